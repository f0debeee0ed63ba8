/*
 * Contract for a rich-edit toolbar: its editor, its container, the keyboard height, whether the
 * footer area is visible, and one listener slot.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar

import android.view.ViewGroup
import com.alibaba.android.dingtalkbase.widgets.views.expand.ExpandEditText

interface IRichEditToolbar {
    var editor: ExpandEditText
    var toolbarContainer: ViewGroup
    /**
     * Unless an implementer overrides them, reads return null and writes are ignored.
     */
    var statisticsArgs: Map<String, String>?
        get() = null
        set(_) {}

    fun toolbarId(): Int
    fun setKeyboardHeight(height: Int)

    fun showInputFooterView()
    fun hideInputFooterView()

    fun isInputFooterShowing(): Boolean

    fun setToolbarListener(listener: RichEditToolbarListener)
    fun removeToolbarListener()
}
