/*
 * EmojiconEditText that lets outside listeners observe input-connection setup and private IME
 * commands. It relays both through a private ExpandEditEventPoster, which registerListener fills
 * and unregisterListener empties.
 */
package com.alibaba.android.dingtalkbase.widgets.views.expand

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText

class ExpandEditText : EmojiconEditText {
    private val eventPoster = ExpandEditEventPoster()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Super runs first, so listeners receive outAttrs already filled by the base class and may
        // still adjust it before it is returned to the IME.
        val inputConnection = super.onCreateInputConnection(outAttrs)
        eventPoster.dispatchEditorInfo(outAttrs)
        return inputConnection
    }

    override fun onPrivateIMECommand(action: String?, data: Bundle?): Boolean {
        // Listeners are told before the base handling, and they have no effect on the returned
        // result.
        eventPoster.dispatchPrivateCommand(action, data)
        return super.onPrivateIMECommand(action, data)
    }

    fun registerListener(listener: ExpandEditListenerWrapper?) {
        eventPoster.addListener(listener)
    }

    fun unregisterListener(listener: ExpandEditListenerWrapper?) {
        eventPoster.removeListener(listener)
    }
}
