/*
 * Contract for a rich-edit toolbar: its editor, its container, the keyboard height, whether the
 * footer area is visible, and one listener slot.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar

import android.view.ViewGroup
import com.alibaba.android.dingtalkbase.widgets.views.expand.ExpandEditText

interface IRichEditToolbar {
    fun setEditor(editor: ExpandEditText)
    fun getEditor(): ExpandEditText
    fun setToolbarContainer(toolbarContainer: ViewGroup?)
    fun getToolbarContainer(): ViewGroup
    fun setStatisticsArgs(param: Map<String, String>?)
    fun getStatisticsArgs(): Map<String, String>?

    fun toolbarId(): Int
    fun setKeyboardHeight(height: Int)

    fun showInputFooterView()
    fun hideInputFooterView()

    fun isInputFooterShowing(): Boolean

    fun setToolbarListener(listener: RichEditToolbarListener?)
    fun removeToolbarListener()
}
