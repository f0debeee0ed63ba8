/*
 * Callback that receives the rich-edit button that was clicked.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar

import com.alibaba.android.dingtalkbase.widgets.views.richinput.button.BaseRichEditButton

interface OnRichEditButtonClickListener {
    fun onButtonClick(button: BaseRichEditButton)
}
