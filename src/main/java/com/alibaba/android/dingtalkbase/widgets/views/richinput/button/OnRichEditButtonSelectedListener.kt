/*
 * Callback that setSelected runs with the button and its new state.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.button

interface OnRichEditButtonSelectedListener {
    fun onSelectedChanged(button: BaseRichEditButton, selected: Boolean)
}
