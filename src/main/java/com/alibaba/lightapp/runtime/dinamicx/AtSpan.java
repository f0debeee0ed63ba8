/*
 * A click span with no click action that draws its text in the paint's link color without an
 * underline, used for rich-text links and mentions.
 */
package com.alibaba.lightapp.runtime.dinamicx;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class AtSpan extends ClickableSpan {
    public AtSpan() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(false);
    }
}
