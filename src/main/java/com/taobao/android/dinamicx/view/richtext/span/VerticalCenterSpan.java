/*
 * Shifts a text range's baseline to center it in a container, using the container height, the text
 * height and an optional pixel offset.
 */
package com.taobao.android.dinamicx.view.richtext.span;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class VerticalCenterSpan extends CharacterStyle implements PublicCloneable {

    private int containerHeight;
    private int textHeight;
    private int offset;

    public VerticalCenterSpan(int containerHeight, int textHeight) {
        this.containerHeight = containerHeight;
        this.textHeight = textHeight;
    }

    public VerticalCenterSpan(int containerHeight, int textHeight, int offset) {
        this.containerHeight = containerHeight;
        this.textHeight = textHeight;
        this.offset = offset;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        int spanShift = 0;
        // spanShift = offset - (container - text) / 2 - text, with integer division; container
        // 100, text 40 and offset 0 give -70.
        spanShift -= (containerHeight - textHeight) / 2;
        spanShift -= textHeight;
        spanShift += offset;
        Paint.FontMetrics fontMetrics = tp.getFontMetrics();
        // With descent 10, ascent -30 and bottom 12 this gives 20 - 12 + 70 = 78 pixels.
        tp.baselineShift = (int) ((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.bottom - spanShift);
    }

    @Override
    public Object clone() {
        VerticalCenterSpan clone = new VerticalCenterSpan(this.containerHeight, this.textHeight, this.offset);
        return clone;
    }
}
