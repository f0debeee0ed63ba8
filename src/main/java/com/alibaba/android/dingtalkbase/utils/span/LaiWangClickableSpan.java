package com.alibaba.android.dingtalkbase.utils.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A tappable span of text in the given colour, without underline; subclasses act in onSpanClick. */
public abstract class LaiWangClickableSpan extends ClickableSpan {
    private final int color;

    public LaiWangClickableSpan(int color) {
        this.color = color;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(View widget) {
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
