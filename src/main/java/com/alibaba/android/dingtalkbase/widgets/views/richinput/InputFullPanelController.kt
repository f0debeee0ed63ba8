/*
 * Drives a full-screen input panel laid over an Activity's content view and tracks the input
 * state. expand builds a new InputFullPanelView around the given ExpandEditText, attaches it,
 * wires its send button and moves to ActiveFullScreen. hide leaves full screen and picks
 * ActiveNormal or Inactive depending on the keyboard. Each method is guarded by isFullScreen, so
 * it only acts from the opposite state.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.android.dingtalkbase.utils.RimetLog
import com.alibaba.android.dingtalkbase.utils.SoftInputUtils
import com.alibaba.android.dingtalkbase.widgets.views.InputFullPanelView
import com.alibaba.android.dingtalkbase.widgets.views.expand.ExpandEditText

class InputFullPanelController {

    /**
     * Starts as Inactive and changes only through setState, which expand and hide call.
     */
    private var state: RichInputState

    var panelView: InputFullPanelView? = null
        private set

    init {
        state = RichInputState.Inactive
    }

    /**
     * 展示全屏
     *
     * @param expandEditText 输入框
     * @param responseView  回复内容
     */
    fun expand(context: Context, expandEditText: ExpandEditText, responseView: View?) {
        if (isFullScreen()) {
            return
        }
        // A non-Activity context has no content view to attach to, so expand does nothing.
        val activity = context as? Activity ?: return
        val rootView = activity.findViewById<FrameLayout>(android.R.id.content)
        // A panel from an earlier expand may still be attached; removing it keeps a single panel
        // on screen.
        if (panelView != null && panelView!!.parent != null) {
            rootView.removeView(panelView)
        }
        panelView = InputFullPanelView(context, expandEditText)
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.addView(panelView, layoutParams)
        panelView?.apply {
            trace(TAG, "show")
            visibility = View.VISIBLE
            show(true)
            responseView?.let {
                trace(TAG, "addResponseView")
                addResponseView(it)
            }
            // The view passed in is the edit text, because
            // RichInputController.setOnSendClickListener forwards richEditText. The hide() here is
            // the panel's own, not this controller's hide(context).
            richInputController.setOnSendClickListener(View.OnClickListener {
                trace(TAG, "send click")
                hide()
                getOnRichInputClickListener()?.onViewClick(RichInputViewType.Send, it)
            })
        }
        setState(RichInputState.ActiveFullScreen)
    }

    /**
     * 退出全屏
     *
     * @param keyboardShouldShown 是否需要弹出键盘
     */
    fun hide(context: Context, keyboardShouldShown: Boolean = true) {
        if (!isFullScreen()) {
            return
        }
        panelView?.let {
            it.hide()
            // Example: keyboardShouldShown true with the keyboard up gives ActiveNormal; false, or
            // the keyboard down, gives Inactive. With no panel the state stays ActiveFullScreen.
            if (keyboardShouldShown && it.isKeyboardShowing) {
                setState(RichInputState.ActiveNormal)
            } else {
                setState(RichInputState.Inactive)
            }
            SoftInputUtils.setAdjustResize(context)
        }
    }

    fun removeResponseView() {
        panelView?.removeResponseView()
    }

    fun getResponseView(): View? {
        return panelView?.responseView
    }

    fun isFullScreen(): Boolean {
        return state == RichInputState.ActiveFullScreen
    }

    fun setState(newState: RichInputState) {
        // Logs every call, even when the state is unchanged.
        RimetLog.log(TAG, "setState:$newState")
        if (state == newState) {
            return
        }
        state = newState
    }

    companion object {
        private const val TAG = "InputPanelController"
    }

}
