/*
 * Full-screen rich text input panel that takes over a caller's ExpandEditText and shows it inside
 * a bottom sheet, with a toolbar and an optional response view. Construction inflates the layout,
 * moves the edit text into its container and builds a RichInputController over the toolbar. show()
 * switches the window to adjust-resize, focuses the text and attaches the keyboard listener, then
 * expands the sheet on a later message. hide() takes the edit text out, detaches the listener and
 * hides the sheet; the sheet's HIDDEN callback then makes the view GONE, drops the edit listener
 * and reports Collapse. Keyboard events reach the toolbar only while the panel is enabled and
 * VISIBLE.
 */
package com.alibaba.android.dingtalkbase.widgets.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.android.dingtalkbase.DingtalkBaseTraceUtils
import com.alibaba.android.dingtalkbase.R
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.GlobalLayoutListenerUtil
import com.alibaba.android.dingtalkbase.utils.SoftInputUtils
import com.alibaba.android.dingtalkbase.widgets.views.expand.ExpandEditListenerWrapper
import com.alibaba.android.dingtalkbase.widgets.views.expand.ExpandEditText
import com.alibaba.android.dingtalkbase.widgets.views.input.KeyboardLayoutListener
import com.alibaba.android.dingtalkbase.widgets.views.richinput.OnRichInputClickListener
import com.alibaba.android.dingtalkbase.widgets.views.richinput.RichInputController
import com.alibaba.android.dingtalkbase.widgets.views.richinput.RichInputViewType
import com.alibaba.android.dingtalkbase.widgets.views.richinput.getViewType
import com.alibaba.android.dingtalkbase.widgets.views.richinput.setViewType
import com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar.RichEditToolbar
import com.alibaba.android.dingtalkbase.widgets.views.richinput.utils.EmotionUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.doraemon.utils.CommonUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Full input panel
 *
 * 全屏输入模式
 */
class InputFullPanelView(context: Context, expandEditText: ExpandEditText) : FrameLayout(context), View.OnClickListener {
    companion object {
        private const val TAG = "RichInputFullPanel"
        private const val TIMEOUT_MS = 500L
    }
    private lateinit var rootView: View
    private lateinit var editView: View
    private lateinit var topView: View
    private lateinit var expandEditText: ExpandEditText
    private lateinit var inputFooterContainer: RichEditToolbar
    private lateinit var inputEditTextContainer: FrameLayout
    private lateinit var responseContainer: FrameLayout
    private lateinit var btnCollapse: View
    private lateinit var bottomSheet: LinearLayout
    protected lateinit var mRichInputController: RichInputController
    private lateinit var keyboardListener: KeyboardLayoutListener
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Half-transparent color read in initViews; its alpha is scaled during slides and restored on
     * expand and on show().
     */
    private var bgColor = 0
    private var enabled = true
    /**
     * Set in onSlide while the user drags the sheet below 70% open; read in the SETTLING state to
     * call hide().
     */
    private var shouldHide = false
    protected var mExpandEditListener: ExpandEditListenerWrapper ? = null
    protected var mOnRichInputClickListener: OnRichInputClickListener ? = null
    /**
     * True from hide() until onPanelHidden, so onSlide keeps fading the background during a
     * programmatic hide as well as during a drag.
     */
    private var isHiding = false

    init {
        // Runs during construction, so every lateinit field is set before any public method can be
        // called.
        setupPanel(context, expandEditText)
    }

    fun setOnRichInputClickListener(onRichInputClickListener: OnRichInputClickListener) {
        mOnRichInputClickListener = onRichInputClickListener
    }

    fun getOnRichInputClickListener(): OnRichInputClickListener? {
        return mOnRichInputClickListener
    }

    private fun shouldIgnoreKeyboardEvents(): Boolean {
        return !enabled || !isVisible
    }

    private fun setupPanel(context: Context, richEditText: ExpandEditText) {
        val activity = AndTools.getActivity(context)
        // The listener is created here but only attached to the activity's global layout in show()
        // and detached in hide().
        keyboardListener = KeyboardLayoutListener(activity, object: KeyboardLayoutListener.Callback {
            override fun onKeyboardShow() {
                if (shouldIgnoreKeyboardEvents()) {
                    return
                } else {
                    trace(TAG, "onKeyboardShow, ${this@InputFullPanelView}")
                    this@InputFullPanelView.onKeyboardShow()
                }
            }

            override fun onKeyboardHide() {
                if (shouldIgnoreKeyboardEvents()) {
                    return
                } else {
                    trace(TAG, "onKeyboardHide, ${this@InputFullPanelView}")
                    this@InputFullPanelView.onKeyboardHide()
                }
            }

            override fun onKeyboardHeightChange(height: Int) {
                if (shouldIgnoreKeyboardEvents()) {
                    return
                } else {
                    trace(TAG, "onKeyboardHeightChange, $height")
                    this@InputFullPanelView.onKeyboardHeightChange(height)
                }
            }
        })
        // Stored before the controller is built, because the controller and the richEditText
        // getter read this field.
        expandEditText = richEditText
        // With this view as root, the inflated children are attached here, so findViewById in
        // initViews searches them.
        val rootView = LayoutInflater.from(context).inflate(layoutId, this)
        initViews(rootView)

        // 添加富文本编辑框
        inputEditTextContainer.removeAllViews()
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        richEditText.gravity = Gravity.TOP or Gravity.LEFT
        richEditText.maxLines = 200
        // The passed edit text must not already have a parent, since ViewGroup.addView throws if
        // it does.
        inputEditTextContainer.addView(richEditText, params)
        // Must follow initViews, which sets the toolbar field that the controller wraps.
        mRichInputController = RichInputController(context, expandEditText, inputFooterContainer, true)
        mRichInputController.setToolbar()
        inputFooterContainer.setExpandEditText(expandEditText)

        // 添加富文本栏表情分类数据
        val tabList = EmotionUtils.getEmotionTabs()
        inputFooterContainer.refreshEmotion(tabList)

    }

    val layoutId: Int
        get() = R.layout.dt_rich_input_full_panel

    fun initViews(rootView: View) {
        // The panel does not pad itself for system bars; updateTopMargin handles the status bar
        // instead.
        setFitsSystemWindows(false)
        this.rootView = rootView
        // The color is read before resetBackgroundColor so the first background uses it.
        bgColor = ContextUtils.getColor(R.color.dt_rich_input_full_panel_half_transparent)
        resetBackgroundColor()
        topView = findViewById(R.id.top_view)
        editView = findViewById(R.id.edit_view)
        editView.setBackgroundResource(R.drawable.dt_bg_rich_input_edit_layout)
        inputEditTextContainer = findViewById(R.id.et_sendmessage_container)
        inputFooterContainer = findViewById(R.id.rich_input_edit_toolbar)
        responseContainer = findViewById(R.id.fl_response_container)
        btnCollapse = findViewById(R.id.btn_collapse)
        btnCollapse.setOnClickListener(this)
        btnCollapse.visibility = View.VISIBLE
        btnCollapse.setViewType(RichInputViewType.Collapse)
        updateTopMargin()
        bottomSheet = findViewById(R.id.bottom_sheet)
        // The cast fails unless bottom_sheet is laid out in a CoordinatorLayout; the behavior is
        // attached through its layout params.
        var params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = BottomSheetBehavior<LinearLayout>()
        bottomSheetBehavior = behavior
        params.behavior = behavior
        bottomSheet.layoutParams = params
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior?.isHideable = true
        // With skipCollapsed, a downward move goes straight from expanded to hidden, with no
        // collapsed stop.
        bottomSheetBehavior?.skipCollapsed = true
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // EXPANDED restores the full background, HIDDEN finishes the hide and notifies the
            // listener, and SETTLING after a short drag starts hide().
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                trace(TAG, "bottomSheet onStateChanged, newState = $newState, mShouldHide = $shouldHide")
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    resetBackgroundColor()
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    onPanelHidden()
                    // The click listener gets Collapse whether the panel closed through the button
                    // or a drag.
                    mOnRichInputClickListener?.onViewClick(RichInputViewType.Collapse, btnCollapse)
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (shouldHide) {
                        hide()
                    }
                }
            }

            // slideOffset runs from -1 (hidden) through 0 to 1 (expanded) and is clamped to 0..1;
            // with a source alpha of 128 and percent 0.5, the background alpha becomes 64.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val dragging = bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_DRAGGING
                var percent = if (slideOffset < 0) 0f else slideOffset
                if (percent > 1) percent = 1f
                shouldHide = dragging && percent < 0.7f
                trace(TAG, "bottomSheet onSlide, slideOffset = $slideOffset, ", "dragging = $dragging, ", "percent = $percent")
                // While the sheet expands from show() neither flag is set, so the background keeps
                // its full color.
                if (dragging || isHiding) {
                    val srcAlpha = Color.alpha(bgColor)
                    val red = Color.red(bgColor)
                    val green = Color.green(bgColor)
                    val blue = Color.blue(bgColor)
                    this@InputFullPanelView.setBackgroundColor(Color.argb((srcAlpha * percent).toInt(), red, green, blue))
                }
            }
        })
    }

    private fun updateTopMargin() {
        // If the top view's params carry no margins, the top margin is left unchanged.
        val params = topView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = statusBarHeight
        topView.layoutParams = params
    }

    val richInputController: RichInputController
        get() = mRichInputController

    private val statusBarHeight: Int
        private get() {
            val statusBarHeight = AndTools.getStatusBarHeight(AndTools.getActivity(context))
            // A status bar height of zero or less falls back to the panel's margin-top dimension.
            return if (statusBarHeight > 0) statusBarHeight else {
                ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_input_full_panel_margin_top)
            }
        }

    override fun onClick(view: View?) {
        // Only the collapse button is tagged with a view type in this class, so a click on it
        // hides the panel.
        val viewType = view.getViewType()
        if (viewType == RichInputViewType.Collapse) {
            hide()
        }
    }

    /**
     * show() does not make the view VISIBLE, so keyboard events reach it only while that is
     * already set. It resets the hide flags first, so a drag or hide from an earlier session
     * cannot fire.
     */
    fun show(showKeyboard: Boolean) {
        resetBackgroundColor()
        shouldHide = false
        isHiding = false
        SoftInputUtils.setAdjustResize(context)
        requestInputFocus()
        updateInputFooter()
        if (showKeyboard) showKeyboard()
        // Expanding is deferred to the view's message queue, so it runs after show() returns.
        post(object : Runnable {
            override fun run() {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        })
        val activity = AndTools.getActivity(context)
        // Removing before adding keeps repeated show() calls from registering the same listener
        // twice.
        GlobalLayoutListenerUtil.removeOnGlobalLayoutListener(activity, keyboardListener)
        GlobalLayoutListenerUtil.addOnGlobalLayoutListener(AndTools.getActivity(context), keyboardListener)
    }

    private fun resetBackgroundColor() {
        setBackgroundColor(bgColor)
    }

    fun hide() {
        trace(TAG, "hide")
        // The edit text is detached at once, before the sheet finishes animating out.
        inputEditTextContainer.removeAllViews()
        val activity = AndTools.getActivity(context)
        GlobalLayoutListenerUtil.removeOnGlobalLayoutListener(activity, keyboardListener)
        isHiding = true
        // Reaching HIDDEN triggers the sheet callback, which calls onPanelHidden and notifies the
        // click listener.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun onPanelHidden() {
        isHiding = false
        visibility = View.GONE
        removeEditListener(mExpandEditListener)
    }

    /**
     * The field is cleared before the passed wrapper is unregistered from the edit text.
     */
    private fun removeEditListener(listenerWrapper: ExpandEditListenerWrapper?) {
        mExpandEditListener = null
        richEditText.unregisterListener(listenerWrapper)
    }

    protected fun showKeyboard() {
        trace("showKeyboard")
        AndTools.showSoftInput(context, richEditText)
    }

    val richEditText: ExpandEditText
        get() = expandEditText

    fun onKeyboardShow() {
        trace(TAG, "onKeyboardShow")
        updateInputFooter()
        // Adjust-resize is applied again each time the keyboard appears.
        SoftInputUtils.setAdjustResize(context)
    }

    fun onKeyboardHeightChange(keyboardHeight: Int) {
        // The toolbar receives each new keyboard height.
        toolbar.setKeyboardHeight(keyboardHeight)
    }

    fun onKeyboardHide() {
        trace(TAG, "onKeyboardHide")
        toolbar.onKeyboardHide()
    }

    val toolbar: RichEditToolbar
        get() = inputFooterContainer

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change a visible panel refocuses its text, and it refreshes the
        // footer only if the keyboard is open.
        if (isVisible) {
            requestInputFocus()
            if (isKeyboardShowing) {
                // 如果键盘已经显示，则更新输入底栏
                updateInputFooter()
            }
        }
    }

    fun updateInputFooter() {
        toolbar.showInputFooterView()
    }

    val isKeyboardShowing: Boolean
        get() = keyboardListener.isKeyboardShowing
    fun requestInputFocus(): Boolean {
        trace(TAG, "requestInputFocus")
        val editText = richEditText
        // The view is made focusable in both modes before requestFocus, and the result tells
        // whether focus was taken.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        return editText.requestFocus()
    }

    val isVisible: Boolean
        get() = visibility == View.VISIBLE
    fun trace(tag: String?, vararg args: Any?) {
        // The tag gets a "richInput:" prefix and the arguments are joined into one message.
        DingtalkBaseTraceUtils.traceWithTag("richInput:$tag", CommonUtils.getAppendString(*args))
    }
    var responseView: View? = null
        private set

    /**
     * The given view is detached from any earlier parent, since a view can have only one parent.
     * Its current height becomes the fixed height here, so a view not yet laid out reports 0. Any
     * earlier response view is replaced.
     */
    fun addResponseView(view: View) {
        responseView = view
        val parent = view.parent

        if (parent != null) {
            (parent as ViewGroup).removeView(view)
        }

        val height = view.height
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        responseContainer.removeAllViews()
        responseContainer.addView(view, params)
        responseContainer.visibility = View.VISIBLE
    }

    fun removeResponseView() {
        // Clearing and hiding the container leaves the responseView property as it was.
        responseContainer.removeAllViews()
        responseContainer.visibility = View.GONE
    }
}
