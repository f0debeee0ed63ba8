package com.alibaba.android.dingtalkbase.utils.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** A link in a text, drawn in the given colour without underline; subclasses open it in onClick. */
public abstract class LinkClickableSpan extends ClickableSpan {
    private final int color;

    public LinkClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
