/*
 * Shifts a text range's baseline by the given top value minus the font's ascent; clone copies both
 * stored values.
 */
package com.taobao.android.dinamicx.view.richtext.span;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class VerticalTopSpan extends CharacterStyle implements PublicCloneable {

    private int top;
    private int bottom;

    public VerticalTopSpan(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        Paint.FontMetricsInt fontMetrics = tp.getFontMetricsInt();
        // Ascent -30 and top 5 give a shift of 35.
        int leftShift = -(fontMetrics.ascent - top);
        tp.baselineShift = leftShift;
    }

    @Override
    public Object clone() {
        VerticalTopSpan clone = new VerticalTopSpan(this.top, this.bottom);
        return clone;
    }
}
