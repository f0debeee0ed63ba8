/*
 * Binds an ExpandEditText to a RichEditToolbar. Construction hands the editor to the toolbar and
 * registers this object as the editor's RichEditTextListener and TextWatcher. It also hooks
 * emotion clicks and deletion, and passes EMOTION as the only button. After each text change,
 * updateToolbarMode switches the toolbar to SEND for non-empty text and to NONE for empty text
 * while mode is AUTO. Emotion spans come from emotionHandler when it is set, otherwise from
 * EmotionConversionUtil. The owner calls setToolbar and setOnSendClickListener.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.dingtalkbase.DingtalkBaseTraceUtils
import com.alibaba.android.dingtalkbase.R
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.EmotionConversionUtil
import com.alibaba.android.dingtalkbase.utils.KeyEventUtil
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier
import com.alibaba.android.dingtalkbase.widgets.EmotionParser
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView
import com.alibaba.android.dingtalkbase.widgets.views.expand.ExpandEditText
import com.alibaba.android.dingtalkbase.widgets.views.input.EmotionHandler
import com.alibaba.android.dingtalkbase.widgets.views.richinput.button.BaseRichEditButton
import com.alibaba.android.dingtalkbase.widgets.views.richinput.button.OnRichEditButtonSelectedListener
import com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar.InputFooterListener
import com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar.OnRichEditButtonClickListener
import com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar.RichEditToolbar
import com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar.RichEditToolbarMode
import com.alibaba.android.dingtalkui.utils.ContextUtils

/**
 * 输入框控制器，用于控制输入框和工具栏（富文本表情等控制）
 *
 */
open class RichInputController(
    val context: Context,
    richEditText: ExpandEditText,
    val toolbar: RichEditToolbar,
    private val isFullScreen: Boolean
) : TextWatcher, RichEditTextListener {


    /**
     * Assigned in init; the emotion listeners declared below read it only when invoked, which is
     * after init.
     */
    val richEditText: ExpandEditText
    /**
     * Mirrors the watchers added through addTextWatcher; as a HashSet it drops duplicates and
     * keeps no order.
     */
    private val textWatchers: MutableSet<TextWatcher>
    var focusChangeListener: View.OnFocusChangeListener? = null

    /**
     * 输入框模式（AUTO 时根据输入框内容自动设置）
     */
    private var mode: RichEditToolbarMode = RichEditToolbarMode.AUTO
    private var emotionEnabled = false
    private var emotionHandler: EmotionHandler? = null

    /**
     * Handles grid taps: null is ignored and the delete item sends a delete key event. Any other
     * item becomes an emotion span inserted at the cursor.
     */
    private val mOnEmotionClickListener = object : EmotionGridView.OnEmotionClickListener {
        override fun onEmotionClick(emotion: EmotionGridView.EmotionGridItemModel?) {
            emotion ?: return
            if (emotion.resId == R.drawable.emotion_delete) {
                sendDeleteKey()
            } else {
                var emotionIdentifier: String? = null
                // Only these two extension types give a key; any other type leaves the identifier
                // null, which still reaches the conversion call.
                if (emotion.extension is EmotionParser.EmotionIdentifier) {
                    emotionIdentifier = (emotion.extension as EmotionParser.EmotionIdentifier).key
                } else if (emotion.extension is DynamicEmotionIdentifier) {
                    emotionIdentifier = (emotion.extension as DynamicEmotionIdentifier).key
                }
                // The edit text's emoji size is in pixels and is converted to dp for the
                // converters.
                val size = AndTools.pxToDp(context, richEditText.emojiconSize.toFloat())
                val spannableString = emotionHandler?.handleEmotions(context, emotionIdentifier, size.toFloat(), true)
                    ?: EmotionConversionUtil.getInstance()
                        .toEmotionSpannable(context, emotionIdentifier, size)
                // The span is inserted at selectionStart and does not replace a selection.
                val index = richEditText.selectionStart
                val editable = richEditText.text
                editable?.insert(index, spannableString)
            }
        }
    }

    private val emotionDeleteListener = object : EmotionFooterView.EmotionDeleteClickListener {
        override fun onEmotionDeleteClick() {
            sendDeleteKey()
        }
    }

    init {
        this.richEditText = richEditText
        textWatchers = HashSet()
        toolbar.setEditor(richEditText)
        this.richEditText.setRichEditTextListener(this)
        addTextWatcher(this)
        initToolbar()
    }

    private fun initToolbar() {
        toolbar.setOnEmotionClickListener(mOnEmotionClickListener)
        toolbar.setOnEmotionDeleteClickListener(emotionDeleteListener)
        toolbar.addInputFooterListener(object : InputFooterListener {
            override fun onButtonClicked(v: View?, buttonType: RichEditButtonTypeEnum?) {}
            override fun onButtonPressed(buttonType: RichEditButtonTypeEnum?) {}
            override fun onButtonReleased(buttonType: RichEditButtonTypeEnum?) {}
        })
        // Sets the starting SEND or NONE mode from any text already in the edit text.
        syncToolbarMode()
        richEditText.addTextChangedListener(this)
        // Passes EMOTION as the only button to the toolbar.
        toolbar.setButtons(mutableListOf(RichEditButtonTypeEnum.EMOTION))
    }

    private fun syncToolbarMode() {
        updateToolbarMode()
    }

    fun setToolbar() {
        toolbar.setStickyEmotionEnable(false)
        // Buttons are spread evenly only outside full screen.
        toolbar.setButtonsEvently(!isFullScreen)
        toolbar.setEmotionHandler(emotionHandler)
        toolbar.setOnRichEditButtonClickListener(object : OnRichEditButtonClickListener {
            override fun onButtonClick(button: BaseRichEditButton) {}
        })
        toolbar.setOnRichEditButtonSelectedListener(object : OnRichEditButtonSelectedListener {
            override fun onSelectedChanged(button: BaseRichEditButton, selected: Boolean) {}
        })
        toolbar.setStickyLayoutBackground(ContextUtils.getDrawable(R.drawable.dt_rich_input_toolbar_sticky_gradient))
    }

    fun setOnSendClickListener(onSendClickListener: View.OnClickListener) {
        // Wraps the callback so it receives richEditText rather than the clicked send button;
        // InputFullPanelController forwards that view with RichInputViewType.Send.
        toolbar.setOnSendClickListener(View.OnClickListener {
            DingtalkBaseTraceUtils.traceWithTag(TAG, "send click")
            onSendClickListener.onClick(richEditText)
        })
    }

    private fun sendDeleteKey() {
        // Deletes through a key event on the edit text instead of editing its Editable.
        KeyEventUtil.sendDeleteKeyEvent(richEditText)
    }

    fun addTextWatcher(watcher: TextWatcher?) {
        watcher?.let {
            textWatchers.add(it)
            // Removing before adding keeps a watcher registered only once on the edit text when it
            // is added again.
            richEditText.removeTextChangedListener(it)
            richEditText.addTextChangedListener(it)
        }
    }

    fun removeTextWatcher(watcher: TextWatcher?) {
        watcher?.let {
            textWatchers.remove(it)
            richEditText.removeTextChangedListener(it)
        }
    }

    /**
     * 获取所有 TextWatcher
     */
    fun getTextWatchers(): Set<TextWatcher> {
        // Returns the live set, not a copy, so later adds and removes show through this read-only
        // view.
        return textWatchers
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        updateToolbarMode()
    }

    /**
     * Runs from init and from every afterTextChanged. Example: typing "a" into empty text gives
     * SEND, and deleting it gives NONE.
     */
    private fun updateToolbarMode() {
        if (mode != RichEditToolbarMode.AUTO) {
            return
        }
        val text: Editable = richEditText.text
        val newMode = if (text.isNotEmpty()) RichEditToolbarMode.SEND else RichEditToolbarMode.NONE
        toolbar.setToolbarMode(newMode)
    }

    fun toEmotionText(src: CharSequence?): CharSequence? {
        // Converts emotion keys in src at the edit text's emoji size in dp, and returns src when
        // nothing is converted.
        val emotionText = applyEmotions(src, AndTools.pxToDp(context, richEditText.emojiconSize.toFloat()).toFloat())
        return emotionText ?: src
    }

    /**
     * Returns the handler's spannable when a handler exists and gives a non-null result; without a
     * handler it returns the result of EmotionConversionUtil.
     */
    fun applyEmotions(src: CharSequence?, emotionSize: Float): CharSequence? {
        val handler = emotionHandler
        var result: CharSequence? = src
        if (handler != null) {
            val spannableString = handler.handleEmotions(context, src, emotionSize, true)
            if (spannableString != null) {
                result = spannableString
            }
        } else {
            result = EmotionConversionUtil.getInstance()
                .toEmotionSpannable(context, src, emotionSize.toInt())
        }
        return result
    }

    companion object {
        const val TAG = "RichInputController"
        private const val DELAY_MS = 500L
    }
}
