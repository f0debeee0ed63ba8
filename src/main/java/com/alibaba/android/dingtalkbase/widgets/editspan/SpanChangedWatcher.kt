package com.alibaba.android.dingtalkbase.widgets.editspan

import android.text.NoCopySpan
import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable

/**
 * Laid over the whole text by SpXEditableFactory. A cursor placed inside an IntegratedSpan is
 * moved to the span's nearer edge; a BreakableSpan that moves (its text was edited) is asked to
 * break.
 */
class SpanChangedWatcher : SpanWatcher, NoCopySpan {

    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {}

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {}

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (what === Selection.SELECTION_END && Selection.getSelectionStart(text) == nstart) {
            for (span in text.getSpans(nstart, nend, IntegratedSpan::class.java)) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                if (nstart in (spanStart + 1) until spanEnd) {
                    // Example: a span over 2..7 and a tap at 4 puts the cursor at 2; at 5, at 7.
                    Selection.setSelection(text, if (nstart - spanStart <= spanEnd - nstart) spanStart else spanEnd)
                    return
                }
            }
        } else if (what is BreakableSpan) {
            what.tryBreak(text)
        }
    }
}
