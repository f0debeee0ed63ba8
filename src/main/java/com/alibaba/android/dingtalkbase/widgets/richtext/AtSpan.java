/*
 * Paints @-mention text in the paint's link color with no underline; clicking it does nothing
 * here.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 处理 @span
 */
class AtSpan extends ClickableSpan {
    public AtSpan() {
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
