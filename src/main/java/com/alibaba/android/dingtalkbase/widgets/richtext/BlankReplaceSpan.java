/*
 * Replaces the characters it covers with an invisible gap: getSize reports DimenConsts.dp3
 * whatever the text is, and draw paints nothing.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.alibaba.android.dingtalkbase.consts.DimenConsts;

/**
 * 留白字符
 */
public class BlankReplaceSpan extends ReplacementSpan {

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return DimenConsts.dp3;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
    }

}
