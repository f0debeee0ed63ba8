/*
 * Callback for rich text changes; its empty default lets implementers skip it.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput

import android.text.Spannable

interface OnRichInputTextChangedListener {

    /**
     * 输入框内容变化
     *
     * @param before  变化前的文本
     * @param newText 变化后的文本
     */
    fun onRichTextChanged(before: Spannable?, newText: Spannable) {}

}
