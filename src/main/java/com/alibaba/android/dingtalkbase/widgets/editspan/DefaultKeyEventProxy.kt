/*
 * Handles keys for text that contains IntegratedSpan ranges. Arrow keys go to DpadKeyEvent first.
 * A Delete press with a collapsed cursor just after such a span removes the whole span's text in
 * one step. Returning true consumes the key; returning false lets normal editing go ahead.
 */
package com.alibaba.android.dingtalkbase.widgets.editspan

import android.text.Editable
import android.text.Selection
import android.view.KeyEvent

class DefaultKeyEventProxy : KeyEventProxy {
    private val dpadKeyEvent: DpadKeyEvent = DpadKeyEvent()
    override fun handleKey(keyEvent: KeyEvent, text: Editable): Boolean {
        // An arrow key consumed here never reaches the delete logic below.
        if (dpadKeyEvent.handleKey(keyEvent, text)) return true
        if (keyEvent.keyCode == KeyEvent.KEYCODE_DEL &&
            keyEvent.action == KeyEvent.ACTION_DOWN
        ) {
            val selectionStart = Selection.getSelectionStart(text)
            val selectionEnd = Selection.getSelectionEnd(text)
            // When a range is selected, deleting it is left to the default handler.
            if (selectionEnd != selectionStart) {
                return false
            }
            val spans = text.getSpans(
                selectionStart, selectionEnd,
                IntegratedSpan::class.java
            )
            // find the IntegratedSpan that ends at the cursor
            var willDel: IntegratedSpan? = null
            if (spans != null) {
                for (span in spans) {
                    // Only a span that ends exactly at the cursor counts. For example, with the
                    // cursor at 7 a span over 3..7 is chosen, while a cursor inside or before a
                    // span deletes one character as usual.
                    if (text.getSpanEnd(span) == selectionStart) {
                        willDel = span
                        break
                    }
                }
            }
            if (willDel != null) {
                // delete the whole span range at once
                val spanStart = text.getSpanStart(willDel)
                val spanEnd = text.getSpanEnd(willDel)
                // This guards against a span end beyond the text length. In both cases the key is
                // still reported as consumed.
                if (text.length >= spanEnd) {
                    text.replace(spanStart, spanEnd, "")
                    text.removeSpan(willDel)
                }
                return true
            }
            return false
        }
        return false
    }
}
