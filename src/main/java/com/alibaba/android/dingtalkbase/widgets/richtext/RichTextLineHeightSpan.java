/*
 * Pads each line's font metrics evenly above and below so the line height reaches the given
 * lineHeight; it never shrinks a line.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * 控制 lineHeight 的 LineHeightSpan
 */
public class RichTextLineHeightSpan implements LineHeightSpan {
    private final int lineHeight;

    public RichTextLineHeightSpan(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight1, Paint.FontMetricsInt fm) {
        int originHeight = fm.bottom - fm.top;
        if (originHeight <= 0) {
            return;
        }

        // Example: lineHeight 60 with top -40 and bottom 10 gives originHeight 50 and offset 5, so
        // top becomes -45 and bottom 15. An odd gap such as 11 still gives offset 5 because the
        // division truncates, and a target below the font height changes nothing.
        int addHeight = this.lineHeight - originHeight;
        int offset = (addHeight) / 2;
        if (offset > 0) {
            fm.top -= offset;
            fm.ascent -= offset;
            fm.bottom += offset;
            fm.descent += offset;
        }
    }
}
