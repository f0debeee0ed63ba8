/*
 * Callback contract for the editor-info and private IME command events that ExpandEditText
 * forwards.
 */
package com.alibaba.android.dingtalkbase.widgets.views.expand

import android.os.Bundle
import android.view.inputmethod.EditorInfo

/**
 * 扩展接收文本编辑事件监听
 */
interface ExpandEditListener {

    fun onEditorInfo(outAttrs: EditorInfo?)

    fun onPrivateCommand(action: String?, data: Bundle?)
}
