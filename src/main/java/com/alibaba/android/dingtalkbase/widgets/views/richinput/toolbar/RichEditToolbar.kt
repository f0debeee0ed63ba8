/*
 * Builds the bottom toolbar of a rich-text input. It inflates a fixed layout, sets up a send
 * button and a sticky emotion button, and manages a footer panel whose height follows the keyboard
 * height. Taps on buttons go through onClick. The emotion button flips its selected state, and
 * toggleFooterView either shows the emotion footer through InputFooterEmotion with the keyboard
 * hidden, or reopens the footer container and brings the keyboard back. Selection is read through
 * getButtonOrSticky, so a visible sticky emotion button wins over the one in buttonMap. Every
 * constructor runs init before any lateinit view field is used, and setEditor must run before
 * getEditor.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.dingtalkbase.R
import com.alibaba.android.dingtalkbase.models.EmotionTabModel
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.SoftInputUtils
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView
import com.alibaba.android.dingtalkbase.widgets.views.expand.ExpandEditText
import com.alibaba.android.dingtalkbase.widgets.views.input.EmotionHandler
import com.alibaba.android.dingtalkbase.widgets.views.richinput.RichEditButtonTypeEnum
import com.alibaba.android.dingtalkbase.widgets.views.richinput.getKeyboardHeight
import com.alibaba.android.dingtalkbase.widgets.views.richinput.button.BaseRichEditButton
import com.alibaba.android.dingtalkbase.widgets.views.richinput.button.OnRichEditButtonSelectedListener
import com.alibaba.android.dingtalkbase.widgets.views.richinput.button.RichEditButtonEmotion
import com.alibaba.android.dingtalkbase.widgets.views.richinput.footer.BaseInputFooter
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.android.dingtalkui.widget.button.DtButton
import com.alibaba.android.dingtalkui.widget.button.DtButtonSizeInterface
import java.util.ArrayList
import java.util.EnumMap
import java.util.LinkedHashMap

/**
 * The toolbar is its own click listener for the emotion buttons it wires in
 * addEmotionButtonToContainer, so taps on both the container copy and the sticky copy reach
 * onClick.
 */
class RichEditToolbar : LinearLayout, View.OnClickListener, IRichEditToolbar {

    /**
     * Stored in mRichEditToolbarListener, which is internal, so other code in the same module can
     * read it directly.
     */
    override fun setToolbarListener(listener: RichEditToolbarListener?) {
        mRichEditToolbarListener = listener
    }

    override fun removeToolbarListener() {
    }

    override fun setToolbarContainer(toolbarContainer: ViewGroup?) {
    }

    /**
     * The id is the view id, so it is View.NO_ID unless one was set in XML or code.
     */
    override fun toolbarId(): Int {
        return id
    }

    /**
     * Returns the inflated toolbar_container row, which is where addEmotionButtonToContainer
     * places the emotion button from buttonMap.
     */
    override fun getToolbarContainer(): ViewGroup {
        return toolbarContainer
    }

    override fun setStatisticsArgs(param: Map<String, String>?) {
        this.statisticsArgs = param
    }

    override fun getStatisticsArgs(): Map<String, String>? {
        return this.statisticsArgs
    }

    private val lightThemeLinecolor = R.color.ui_common_line_light_color

    /**
     * Starts from getKeyboardHeight(context) and is replaced by setKeyboardHeight.
     * showInputFooterView and toggleFooterView size the footer from this value.
     */
    private var keyboardHeight = getKeyboardHeight(context)
    private lateinit var toolbarContainer: LinearLayout
    private lateinit var stickyLayout: View
    private lateinit var stickyGradient: View

    /**
     * This panel sits below the toolbar. Its height tracks keyboardHeight, and when it is GONE,
     * isInputFooterShowing returns false without checking any footer.
     */
    private lateinit var inputFooterContainer: View

    /**
     * toolbar状态，SEND-展示发送按钮，ADD_APP-隐藏发送按钮
     */
    private var toolbarMode = RichEditToolbarMode.NONE
    /**
     * Optional. When it is set, toggleFooterView focuses it and opens the soft input for it.
     * Without it, the soft input is opened for the tapped view.
     */
    private var expandEditText: ExpandEditText? = null


    /**
     * setToolbarMode turns the gradient on in SEND mode and off in ADD_APP mode.
     */
    private fun setGradientViewVisible(visible: Boolean) {
        stickyGradient.visibility =
            if (visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private lateinit var sendButton: DtButton
    private lateinit var emotionButton: RichEditButtonEmotion
    private var sendClickLisener: View.OnClickListener? = null
    internal var mRichEditToolbarListener: RichEditToolbarListener? = null
    private var emotionHandler: EmotionHandler? = null

    /**
     * Mirrors the visibility that setStickyEmotionEnable gives emotionButton.
     */
    private var stickyEmotionEnable = false


    /**
     * addInputFooterListener keeps this list free of duplicates and nulls.
     */
    private var inputFooterListeners = ArrayList<InputFooterListener>()
    /**
     * The same EnumMap instance is handed to InputFooterEmotion, so whatever that class holds here
     * is what resetInputFooterState and isInputFooterShowing iterate over.
     */
    private val inputFooterMap = EnumMap<RichEditButtonTypeEnum, BaseInputFooter>(RichEditButtonTypeEnum::class.java)
    /**
     * Keyed by each button's own type, so a later button of the same type replaces an earlier one.
     * Insertion order is kept.
     */
    private val buttonMap = LinkedHashMap<RichEditButtonTypeEnum, BaseRichEditButton>()
    private var pendingText = ""
    /**
     * Reading it through getEditor before setEditor throws UninitializedPropertyAccessException.
     */
    private lateinit var editor: ExpandEditText

    /**
     * Property initializers run before any constructor body, so this object exists before init()
     * assigns the lateinit views.
     */
    private var inputFooterEmotion = InputFooterEmotion(this, inputFooterMap)
    private var statisticsArgs: Map<String, String>? = null
    private var buttonClickListener: View.OnClickListener? = null

    /**
     * 存放每个按钮选中状态的map（用户点击动作引起的切换）
     */
    private val buttonToggleStates = EnumMap<RichEditButtonTypeEnum, Boolean>(RichEditButtonTypeEnum::class.java)

    /**
     * Every constructor ends in init(), so the views are looked up once per instance, whichever
     * overload the inflater or caller uses.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init()
    }

    /**
     * Inflating with attachToRoot set to true puts the layout inside this view, so the returned
     * parent is the toolbar itself. sendButton must be found before setupSendButton, and
     * emotionButton before any later layout call.
     */
    fun init() {
        val parent = LayoutInflater.from(context)
            .inflate(R.layout.dt_rich_edit_toolbar, this, true)


        // 配置基础属性
        orientation = VERTICAL

        toolbarContainer = parent.findViewById(R.id.toolbar_container)
        stickyLayout = parent.findViewById(R.id.layout_sticky)
        stickyGradient = parent.findViewById(R.id.stick_layout_gradient)
        sendButton = parent.findViewById(R.id.btn_send)
        // The send label is kept to one line because configureSendButton gives it a fixed width.
        val label: TextView = sendButton.findViewById(R.id.tv)
        label.setSingleLine()
        setupSendButton()

        emotionButton = parent.findViewById(R.id.btn_emotion)
        inputFooterContainer = parent.findViewById(R.id.input_footer_container)

        setupButtonListeners()
    }

    /**
     * Sizing runs before the margins. Both change sendButton in place.
     */
    private fun setupSendButton() {
        configureSendButton()
        setSendButtonMargins()
    }

    private fun configureSendButton() {
        // The sizes are a dimen height, a 14dp icon, a 4dp icon gap, no stroke and square corners.
        sendButton.setSizeConfig(object : DtButtonSizeInterface {
            override fun getHeight(): Int {
                return ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_edit_send_button_height)
            }

            override fun getIconSize(): Int {
                return ContextUtils.getDimensionPixelSize(R.dimen.dp14)
            }

            override fun getIconMargin(): Int {
                return ContextUtils.getDimensionPixelSize(R.dimen.dp4)
            }

            override fun getStrokeWidth(): Int {
                return 0
            }

            override fun isRounded(): Boolean {
                return false
            }
        })
        // The fixed width is applied only when the label already has layout params. Otherwise the
        // label is left as inflated.
        val label = sendButton.findViewById<TextView>(R.id.tv)
        val width = ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_edit_send_button_width)
        label.layoutParams?.apply {
            this.width = width
        }
    }

    /**
     * The margins are 8dp top and bottom and 12dp at the end. They apply only when the send button
     * sits in a FrameLayout. Otherwise nothing changes.
     */
    private fun setSendButtonMargins() {
        val margin = AndTools.dp2px(context, 8f)
        val rightMargin = AndTools.dp2px(context, 12f)
        (sendButton.layoutParams as? FrameLayout.LayoutParams)?.apply {
            setMargins(0, margin, rightMargin, margin)
        }
    }

    /**
     * Creates new button instances on every call, so it is only meant for the one registration
     * pass in setupButtonListeners.
     */
    private fun getBtnList(): List<RichEditButtonEmotion> {
        return listOf(
            RichEditButtonEmotion(context),
        )
    }

    /**
     * All buttons share one listener that reads richEditButtonSelectedListener when each event
     * fires. A listener set after init therefore still receives selection changes.
     */
    private fun setupButtonListeners() {
        val selectedListener = object : OnRichEditButtonSelectedListener {
            override fun onSelectedChanged(view: BaseRichEditButton, selected: Boolean) {
                richEditButtonSelectedListener?.onSelectedChanged(view, selected)
            }
        }

        getBtnList().forEach {
            it.setOnRichEditButtonSelectedListener(selectedListener)
            buttonMap[it.getType()] = it
        }
    }

    override fun setEditor(editor: ExpandEditText) {
        this.editor = editor
    }

    override fun getEditor(): ExpandEditText {
        return editor
    }


    /**
     * Returns early when the mode is unchanged, so repeated calls cause no relayout. Any mode
     * except NONE shows the sticky layout. Switching to NONE hides the layout but leaves the send
     * button and gradient as they were.
     */
    fun setToolbarMode(mode: RichEditToolbarMode) {
        if (toolbarMode == mode) return

        logDebug("setToolbarMode:$mode")
        toolbarMode = mode
        stickyLayout.visibility = if (mode != RichEditToolbarMode.NONE) View.VISIBLE else View.GONE

        // SEND and ADD_APP both relayout the emotion button, because layoutEmotionButton picks its
        // right margin by mode.
        when (mode) {
            RichEditToolbarMode.SEND -> {
                sendButton.visibility = View.VISIBLE
                setGradientViewVisible(true)
                refreshEmotionButtonLayout()
            }
            RichEditToolbarMode.ADD_APP -> {
                sendButton.visibility = View.GONE
                setGradientViewVisible(false)
                refreshEmotionButtonLayout()
            }
            else -> { /* NONE 模式不处理 */
            }
        }
    }

    private var hasAddApp = true
    fun setHasAddApp(hasAddApp: Boolean) {
        this.hasAddApp = hasAddApp
    }

    /**
     * A null drawable is ignored, so the previous background stays. The drawable goes on the
     * gradient view, not on the sticky layout.
     */
    fun setStickyLayoutBackground(drawable: Drawable?) {
        drawable?.let {
            stickyGradient.background = it
        }
    }

    /**
     * Sets the listener directly on sendButton, replacing any listener set before.
     */
    fun setOnSendClickListener(listener: OnClickListener?) {
        sendButton.setOnClickListener(listener)
    }

    /**
     * Fires whatever listener setOnSendClickListener last set.
     */
    fun performSendClick() {
        sendButton.performClick()
    }

    fun setSendEnable(enable: Boolean) {
        logDebug("setSendEnable:$enable")
        sendButton.isEnabled = enable
    }

    private var buttonsEvenly = false
    fun setButtonsEvently(evently: Boolean) {
        this.buttonsEvenly = evently
    }

    /**
     * A null or empty list adds no button but still recomputes the emotion button margins.
     * onConfigurationChanged relies on that.
     */
    fun setButtons(buttonTypes: List<RichEditButtonTypeEnum>?) {
        addEmotionButtonToContainer(buttonTypes, calculateButtonSpacing())
        refreshEmotionButtonLayout()
    }

    fun setButtons() {
        setButtons(null)
    }

    private fun refreshEmotionButtonLayout() {
        layoutEmotionButton(calculateButtonSpacing())
    }

    /**
     * Adds the EMOTION entry from buttonMap to the row with first-button margins. It registers
     * this toolbar as click listener on both that button and the sticky emotionButton.
     */
    private fun addEmotionButtonToContainer(
        buttonTypes: List<RichEditButtonTypeEnum>?,
        buttonSpacing: Int?
    ) {
        if (buttonTypes.isNullOrEmpty()) return
        buttonMap[RichEditButtonTypeEnum.EMOTION]?.apply {
            setOnClickListener(this@RichEditToolbar)
            (parent as? ViewGroup)?.removeView(this)
            toolbarContainer.addView(this, buttonSpacing?.let { createButtonLayoutParams(true, it) })
            emotionButton.setOnClickListener(this@RichEditToolbar)
        }
    }

    /**
     * The button is a square of dt_rich_edit_button_size with 8dp above and below. The leading
     * margin is 12dp for the first button, otherwise the given spacing. The end margin is always
     * 0.
     */
    private fun createButtonLayoutParams(isFirst: Boolean, spacing: Int): ViewGroup.LayoutParams {
        return LinearLayout.LayoutParams(
            ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_edit_button_size),
            ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_edit_button_size)
        ).apply {
            val verticalMargin = AndTools.dp2px(context, 8f)
            val horizontalMargin = if (isFirst) AndTools.dp2px(context, 12f) else spacing
            setMargins(horizontalMargin, verticalMargin, 0, verticalMargin)
        }
    }

    /**
     * Spreads six button slots over the screen width minus both panel margins. The five gaps share
     * the rest, capped at 50dp. For example, with 1080px width, 96px buttons and 48px margins, the
     * result is (1080-48-48-576)/5 = 81px, under a 150px cap at density 3. There is no lower
     * bound, so a very narrow screen gives a negative spacing.
     */
    private fun calculateButtonSpacing(): Int {
        val screenWidthPx = resources.displayMetrics.widthPixels
        val buttonSize = ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_edit_button_size)
        val leftMargin = ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_input_panel_icon_left_margin)
        val rightMargin = ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_input_panel_icon_right_margin)
        val availableSpace = screenWidthPx - leftMargin - rightMargin - (buttonSize * MAX_BUTTONS_PER_ROW)

        return (availableSpace / (MAX_BUTTONS_PER_ROW - 1))
            .coerceAtMost(AndTools.dp2px(context, MAX_BUTTON_SPACING_DP))
    }

    /**
     * The left margin is half the spacing. Outside ADD_APP, the right margin makes room for the
     * send button and is floored at 4dp. For example, spacing 60, send width 180, button 96 and
     * send end margin 36 give 60+30-180+96-36 = -30, which becomes 4dp. In ADD_APP the right
     * margin is the full spacing.
     */
    private fun layoutEmotionButton(buttonSpacing: Int) {
        val buttonSize = ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_edit_button_size)
        val verticalMargin = AndTools.dp2px(context, 8f)
        val horizontalMargin = buttonSpacing / 2
        val buttonWidth = ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_edit_send_button_width)
        val sendMarginRight = ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_edit_send_button_margin_end)
        LinearLayout.LayoutParams(buttonSize, buttonSize).apply {
            if (toolbarMode != RichEditToolbarMode.ADD_APP){
                val rightMarginWithSend =
                    (buttonSpacing + horizontalMargin - buttonWidth + buttonSize - sendMarginRight)
                        .coerceAtLeast(AndTools.dp2px(context, 4f))
                setMargins(
                    horizontalMargin,
                    verticalMargin,
                    rightMarginWithSend,
                    verticalMargin
                )
            }else{
                setMargins(
                    horizontalMargin,
                    verticalMargin,
                    buttonSpacing,
                    verticalMargin
                )
            }
            // A new params object replaces emotionButton's params on every call, so earlier
            // margins are not kept.
            emotionButton.layoutParams = this
        }
    }

    /**
     * The footer container stays visible while the emotion button is selected, so the emotion
     * panel survives the keyboard closing. Button states and buttonToggleStates are not changed
     * here.
     */
    fun onKeyboardHide() {
        if (isLogEnabled()){
            logDebug("onKeyboardHide clear mToggleButtonClickMap")
        }
        if (!isButtonSelected(RichEditButtonTypeEnum.EMOTION)){
            inputFooterContainer.visibility = View.GONE
        }
    }

    /**
     * 设置键盘或者底部功能面板的高度
     */
    override fun setKeyboardHeight(height: Int) {
        // Stores the height first, so a later showInputFooterView uses it even if this refresh is
        // skipped.
        logDebug("setKeyboardHeight:$height")
        keyboardHeight = height
        refreshInputFooterHeight(height)
    }


    /**
     * 刷新输入面板高度为键盘高度
     */
    private fun refreshInputFooterHeight(height: Int) {
        // A height of 0 or less is ignored. A visible container already at this exact height is
        // also skipped, which avoids a layout pass. A hidden container is always resized.
        if (height <= 0 || (inputFooterContainer.visibility == View.VISIBLE && inputFooterContainer.height == height)) {
            if (isLogEnabled()){
                logDebug("refreshInputFooterHeight return, height:$height")
            }
            return
        }

        if (isLogEnabled()){
            logDebug("refreshInputFooterHeight:$height")
        }
        // Changes the existing params in place and reassigns them so a relayout is requested.
        // Without params, new ones are made with full width and this height.
        val lp = inputFooterContainer.layoutParams
        if (lp != null) {
            lp.height = height
            inputFooterContainer.layoutParams = lp
        } else {
            inputFooterContainer.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
            )
        }
    }

    /**
     * The container becomes visible before resizing, so the refresh check sees it as VISIBLE.
     */
    override fun showInputFooterView() {
        inputFooterContainer.visibility = View.VISIBLE
        refreshInputFooterHeight(keyboardHeight)
    }

    /**
     * Hiding also deselects every button that has a footer in inputFooterMap and hides that
     * footer.
     */
    override fun hideInputFooterView() {
        inputFooterContainer.visibility = View.GONE
        resetInputFooterState()
    }

    /**
     * For each footer type, resetButtonState clears the shown button, sticky copy first, and hides
     * the footer. An empty map does nothing.
     */
    fun resetInputFooterState() {
        for (entry in inputFooterMap) {
            resetButtonState(entry.key)
        }
    }

    /**
     * GONE short-circuits to false. An INVISIBLE container still gets its footers checked, and the
     * result is true only if one of them reports isShowing.
     */
    override fun isInputFooterShowing(): Boolean {
        if (inputFooterContainer.visibility == View.GONE) {
            return false
        }

        for (entry in inputFooterMap) {
            val inputFooter = entry.value
            if (inputFooter != null && inputFooter.isShowing()) {
                return true
            }
        }
        return false
    }

    /**
     * 触发指定按钮的点击事件，可以无需调用者输入View对象就可以触发点击行为
     * @param type 按钮类型
     */
    fun performClick(type: RichEditButtonTypeEnum?) {
        // A null type is ignored. A type with no button gives onClick a null, which it ignores
        // because null is not a BaseRichEditButton.
        type?.let { onClick(getButtonOrSticky(it)) }
    }

    /**
     * 查找实际展示的按钮，
     * 优先查找emotion这样的按钮，如果emotion按钮存在于sticky布局中，则查找sticky布局中的按钮
     */
    private fun getButtonOrSticky(type: RichEditButtonTypeEnum): BaseRichEditButton? {
        // The sticky emotion button is returned only when both the sticky layout and the button
        // are VISIBLE. Every other case falls back to buttonMap.
        if (type == RichEditButtonTypeEnum.EMOTION && stickyLayout.visibility == VISIBLE && emotionButton.visibility == VISIBLE) {
            return emotionButton
        }

        return buttonMap[type]
    }


    private var richEditButtonClickListener: OnRichEditButtonClickListener? = null
    private var richEditButtonSelectedListener: OnRichEditButtonSelectedListener? = null

    fun setOnRichEditButtonClickListener(listener: OnRichEditButtonClickListener?) {
        richEditButtonClickListener = listener
    }

    fun setOnRichEditButtonSelectedListener(listener: OnRichEditButtonSelectedListener?) {
        richEditButtonSelectedListener = listener
    }

    /**
     * Only EMOTION and AT have behavior. Every other type is ignored.
     */
    override fun onClick(v: View?) {
        if (v is BaseRichEditButton) {
            val type = v.getType()
            val selected = v.isSelected

            when (type) {
                RichEditButtonTypeEnum.EMOTION -> {
                    // The selection flips before toggleFooterView runs, so isButtonSelected
                    // already reports the new state inside the footer's show call.
                    v.isSelected = !selected
                    toggleFooterView(v, !selected) { inputFooterEmotion.show() }
                }
                else -> {}
            }

            // AT first hides the soft input. The click then goes to buttonClickListener if it is
            // set, and to richEditButtonClickListener only if it is not.
            if (type == RichEditButtonTypeEnum.AT) {
                showInputMethodFor(v)
                when {
                    buttonClickListener != null -> { // 优先级1
                        buttonClickListener?.onClick(v)
                    }
                    else -> { // 优先级2: 使用 RichEditButtonClickListener
                        richEditButtonClickListener?.let {
                            it.onButtonClick(v)
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the tapped type as true in buttonToggleStates, whatever show is. The footer is
     * resized to keyboardHeight and the window is set to adjust-pan before the keyboard and panel
     * swap. When show is true, func runs and the keyboard is hidden. When show is false, the
     * footer container is made visible and the keyboard is reopened.
     */
    private fun toggleFooterView(view: View?, show: Boolean, func: () -> Unit) {
        (view as? BaseRichEditButton)?.let {
            buttonToggleStates[it.getType()] = true
            if (isLogEnabled()){
                logDebug("toggleFooterView, ${it.getType()}:true")
            }
        }
        refreshInputFooterHeight(keyboardHeight)
        SoftInputUtils.setAdjustPan(context)
        if (show) {
            func()
            showInputMethodFor(view)
            expandEditText?.requestFocus()
        } else {
            showInputFooterView()
            if (expandEditText != null) {
                expandEditText?.requestFocus()
                AndTools.showSoftInput(context, expandEditText)
            } else {
                AndTools.showSoftInput(context, view)
            }
        }
    }


    /**
     * Hides the soft keyboard for the view's window through AndTools.hideSoftInput. onClick and
     * toggleFooterView both call it.
     */
    private fun showInputMethodFor(view: View?) {
        AndTools.hideSoftInput(context, view)
    }

    /**
     * Goes through getButtonOrSticky, so with the sticky emotion button visible, its state is the
     * one reported.
     */
    fun isButtonSelected(type: RichEditButtonTypeEnum): Boolean {
        val button = getButtonOrSticky(type)
        return button != null && button.isSelected
    }

    /**
     * Deselects the shown button for this type and hides its footer. A missing button or footer is
     * skipped.
     */
    fun resetButtonState(type: RichEditButtonTypeEnum) {
        val button = getButtonOrSticky(type)
        button?.isSelected = false
        inputFooterMap.get(type)?.hide()
    }

    fun refreshEmotion(emotionTabList: List<EmotionTabModel>?) {
        inputFooterEmotion.setEmotionTabs(emotionTabList)
    }

    fun setEmotionHandler(emotionHandler: EmotionHandler?) {
        this.emotionHandler = emotionHandler
    }

    fun setOnEmotionClickListener(listener: EmotionGridView.OnEmotionClickListener?) {
        inputFooterEmotion.setEmotionClickListener(listener)
    }

    fun setOnEmotionDeleteClickListener(listener: EmotionFooterView.EmotionDeleteClickListener?) {
        inputFooterEmotion.setEmotionDeleteClickListener(listener)
    }


    /**
     * The instance hash code in each message tells apart logs from several toolbars that are alive
     * at once.
     */
    private fun logDebug(msg: String) {
        TraceUtils.trace("dingtalkbase", TAG, "[${this.hashCode()}]$msg")
    }

    /**
     * Only VISIBLE counts, so an INVISIBLE toolbar reports false.
     */
    fun isShowing(): Boolean {
        return visibility == VISIBLE
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    private fun isLogEnabled(): Boolean {
        return true
    }

    /**
     * Rotation can change the screen width, so the emotion button margins are recomputed. The null
     * list means no button is added again.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        setButtons(null)
    }

    /**
     * Reads buttonMap only, unlike getButtonOrSticky, so it never returns the sticky
     * emotionButton.
     */
    fun getButton(type: RichEditButtonTypeEnum): BaseRichEditButton? {
        return buttonMap[type]
    }

    /**
     * Changing this visibility also changes which button getButtonOrSticky returns for EMOTION.
     */
    fun setStickyEmotionEnable(enable: Boolean) {
        stickyEmotionEnable = enable
        if (enable) {
            emotionButton.visibility = VISIBLE
        } else {
            emotionButton.visibility = GONE
        }
    }

    fun isStickyEmotionEnable(): Boolean {
        return stickyEmotionEnable
    }

    fun setExpandEditText(expandEditText: ExpandEditText) {
        this.expandEditText = expandEditText
    }

    /**
     * Null is ignored. A listener already present, by equals, is not added again.
     */
    fun addInputFooterListener(listener: InputFooterListener?) {
        listener?.let {
            if (inputFooterListeners.contains(it)) return // 避免重复添加
            inputFooterListeners.add(it)
        }
    }

    fun removeInputFooterListener(listener: InputFooterListener?) {
        listener?.let { inputFooterListeners.remove(it) }
    }

    /**
     * Returns the live backing list, so the caller sees later additions and removals.
     */
    fun getInputFooterListeners(): List<InputFooterListener> {
        return inputFooterListeners
    }

    /**
     * MAX_BUTTONS_PER_ROW and MAX_BUTTON_SPACING_DP drive calculateButtonSpacing. TAG prefixes
     * every logDebug message.
     */
    companion object {
        const val TAG = "RichEditToolbar"
        private const val MAX_BUTTONS_PER_ROW = 6                  // 每行最大按钮数
        private const val DEFAULT_WEIGHT_UNUSED = 1f
        private const val DEFAULT_ALPHA_UNUSED = 21f
        private const val MAX_BUTTON_SPACING_DP = 50f              // 最大按钮间距(dp)
    }

}
