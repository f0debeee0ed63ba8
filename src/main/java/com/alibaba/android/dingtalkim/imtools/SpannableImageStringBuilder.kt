/*
 * Builds rich text by appending drawable images to a starting text, each one as an ImageSpan over
 * a placeholder word. build then returns the result as a SpannableString.
 */
package com.alibaba.android.dingtalkim.imtools

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import com.alibaba.android.dingtalkbase.utils.span.RimetImageSpan
import com.alibaba.android.dingtalkbase.widgets.CenterAlignImageSpan
import com.alibaba.android.dingtalkui.utils.ContextUtils

class SpannableImageStringBuilder(str: CharSequence) {
    private val textBuilder = SpannableStringBuilder(str)

    fun appendImage(drawableId: Int, imgSize: Int, isCenterAlign: Boolean): SpannableImageStringBuilder {
        val imgDrawable: Drawable? = ContextUtils.getDrawable(drawableId)
        // A missing drawable appends nothing, and the builder is still returned for chaining.
        imgDrawable?.run {
            // Example: "Hi" becomes "Hi [image]", length 10, and the span covers indices 3 to 10,
            // which is the placeholder text only.
            textBuilder.append(" ")
            textBuilder.append(IMAGE_PLACEHOLDER)
            imgDrawable.setBounds(0, 0, imgSize, imgSize)
            // Both span kinds draw the drawable at imgSize by imgSize, as set by setBounds above.
            val imageSpan: ImageSpan = (if (isCenterAlign) CenterAlignImageSpan(imgDrawable)
            else RimetImageSpan(imgDrawable))
            textBuilder.setSpan(imageSpan, textBuilder.length - IMAGE_PLACEHOLDER.length, textBuilder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    /**
     * Copies the text and its spans into a new SpannableString.
     */
    fun build(): SpannableString = SpannableString(textBuilder)

    companion object {
        const val IMAGE_PLACEHOLDER = "[image]"
    }
}
