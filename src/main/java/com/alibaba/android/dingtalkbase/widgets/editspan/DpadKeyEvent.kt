/*
 * Moves the cursor across IntegratedSpan ranges as whole units on left and right arrow presses.
 * For each direction it looks up the spans touching the selection end. If one of them ends there
 * (for left) or starts there (for right), the selection end jumps to that span's other edge while
 * the selection start stays where it is. It returns true only when it has moved the selection; any
 * other key, action or position returns false, so default handling applies.
 */
package com.alibaba.android.dingtalkbase.widgets.editspan

import android.text.Editable
import android.text.Selection
import android.view.KeyEvent

class DpadKeyEvent(): KeyEventProxy {

    override fun handleKey(keyEvent: KeyEvent, text: Editable): Boolean {
        if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.action == KeyEvent.ACTION_DOWN) {
            val selectionStart = Selection.getSelectionStart(text)
            val selectionEnd = Selection.getSelectionEnd(text)
            // A zero-length query at the selection end also returns spans that merely start or end
            // at that point.
            val spans = text.getSpans(
                selectionEnd, selectionEnd,
                IntegratedSpan::class.java
            )
            if (spans == null || spans.size == 0) {
                return false
            }
            for (span in spans) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                if (spanEnd == selectionEnd) {
                    // jump over the whole span
                    Selection.setSelection(text, selectionStart, spanStart)
                    return true
                }
            }
        }

        if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.action == KeyEvent.ACTION_DOWN) {
            val selectionStart = Selection.getSelectionStart(text)
            val selectionEnd = Selection.getSelectionEnd(text)
            val spans = text.getSpans(
                selectionEnd, selectionEnd,
                IntegratedSpan::class.java
            )
            if (spans == null || spans.size == 0) {
                return false
            }
            for (span in spans) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                if (spanStart == selectionEnd) {
                    // jump over the whole span
                    Selection.setSelection(text, selectionStart, spanEnd)
                    return true
                }
            }
        }
        return false
    }
}
