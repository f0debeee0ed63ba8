/*
 * Keeps a RichInputViewType in a view's keyed tag. A null view, a missing tag or a tag of another
 * type reads back as null.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput

import android.view.View
import com.alibaba.android.dingtalkbase.R

fun View?.setViewType(viewType: RichInputViewType) {
    this?.setTag(R.id.dt_rich_input_view_type, viewType)
}

fun View?.getViewType(): RichInputViewType? {
    return this?.getTag(R.id.dt_rich_input_view_type) as? RichInputViewType
}
