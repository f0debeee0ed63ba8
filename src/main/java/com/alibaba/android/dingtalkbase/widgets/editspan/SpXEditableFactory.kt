/*
 * Builds the editor's Editable and attaches every given NoCopySpan across the whole text. The
 * inclusive-inclusive flags keep each span covering text that is inserted at either end. OR-ing in
 * SPAN_PRIORITY sets the highest priority bits, so these spans sort ahead of ordinary ones.
 */
package com.alibaba.android.dingtalkbase.widgets.editspan

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned

class SpXEditableFactory(private val mNoCopySpans: List<NoCopySpan>) : Editable.Factory() {
    override fun newEditable(source: CharSequence): Editable {
        val builder = SpannableStringBuilder.valueOf(source)
        for (span in mNoCopySpans) {
            builder.setSpan(
                span,
                0,
                source.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE or Spanned.SPAN_PRIORITY
            )
        }
        return builder
    }
}
