/*
 * Click callback for rich-input parts, told which RichInputViewType was clicked.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput

import android.view.View

interface OnRichInputClickListener {

    fun onViewClick(viewType: RichInputViewType, view: View)

}
