/*
 * An EditText that, behind a gray switch, treats IntegratedSpan ranges as single units. With the
 * switch on, each constructor installs an Editable factory that attaches a SpanChangedWatcher to
 * the text, and a key listener. Hardware keys, and keys that come from the input method, are both
 * passed through dispatchSpanKeyEvent to the current KeyEventProxy. A single-character backspace
 * from the soft keyboard is turned into Delete key events, so the proxy can remove a whole span.
 * With the switch off, none of this is installed and the view behaves like a plain
 * AppCompatEditText.
 */
package com.alibaba.android.dingtalkbase.widgets.editspan

import android.content.Context
import android.text.NoCopySpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

import androidx.appcompat.widget.AppCompatEditText

import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil

open class SpanXEditText: AppCompatEditText {

    // Gray switch: whether spans are handled as one integrated unit
    val isSpanIntegrateEnable = BaseGrayUtil.isChatInputSpanIntegrateEnabled()

    constructor(context: Context): super(context) {
        if(isSpanIntegrateEnable) {
            val spans = ArrayList<NoCopySpan>().apply {
                add(SpanChangedWatcher())
            }
            setEditableFactory(SpXEditableFactory(spans))

            // Hardware key events reach the proxy through this listener; returning true stops the
            // view's own handling of the key.
            setOnKeyListener(object: OnKeyListener{
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    return dispatchSpanKeyEvent(event)
                }

            })
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if(isSpanIntegrateEnable) {
            val spans = ArrayList<NoCopySpan>().apply {
                add(SpanChangedWatcher())
            }
            setEditableFactory(SpXEditableFactory(spans))

            setOnKeyListener(object: OnKeyListener{
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    return dispatchSpanKeyEvent(event)
                }

            })
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if(isSpanIntegrateEnable) {
            val spans = ArrayList<NoCopySpan>().apply {
                add(SpanChangedWatcher())
            }
            setEditableFactory(SpXEditableFactory(spans))

            setOnKeyListener(object: OnKeyListener{
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    return dispatchSpanKeyEvent(event)
                }

            })
        }
    }

    /**
     * Defaults to DefaultKeyEventProxy. It is read on every dispatch, so a replacement made
     * through setKeyEventProxy takes effect at once.
     */
    private var keyEventProxy: KeyEventProxy = DefaultKeyEventProxy()

    /**
     * Returns false when the switch is off, the event is null or the view has no text, so callers
     * fall back to default handling.
     */
    private fun dispatchSpanKeyEvent(event: KeyEvent?): Boolean {
        if(!isSpanIntegrateEnable) {
            return false
        }
        if (event == null) {
            return false
        }
        val editable = text
        return if (editable != null) {
            keyEventProxy.handleKey(event, editable)
        } else {
            false
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        if(!isSpanIntegrateEnable) {
            return super.onCreateInputConnection(outAttrs)
        }
        // AppCompatEditText may give no connection; then there is nothing to wrap.
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        // Wrapping the connection routes the input method's key and delete calls through the span
        // logic.
        return CustomInputConnectionWrapper(connection,true)
    }

    fun setKeyEventProxy(keyEventProxy: KeyEventProxy) {
        this.keyEventProxy = keyEventProxy
    }

    inner class CustomInputConnectionWrapper(target: InputConnection, mutable: Boolean) : InputConnectionWrapper(target, mutable) {
        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // A backward delete of exactly one character becomes a Delete down and up pair sent
            // through sendKeyEvent, which lets the proxy remove a whole span. For example,
            // backspace just after a span over 3..7 deletes 3..7. If the down event is not
            // accepted, the up event is not sent. Other lengths, including forward deletes, go to
            // the wrapped connection unchanged.
            return if (beforeLength == 1 && afterLength == 0) {
                (sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)))
            } else super.deleteSurroundingText(beforeLength, afterLength)
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // The proxy sees every key from the input method first. Only keys it does not consume
            // are passed on to the wrapped connection.
            return dispatchSpanKeyEvent(event) || super.sendKeyEvent(event)
        }
    }

}
