/*
 * Span that hides its text by drawing one space while keeping the original text's width.
 */
package com.alibaba.android.dingtalkim.at;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 把文字绘制为一个空格，宽度保持原文字的宽度
 */
public class BlankReplaceSpan extends ReplacementSpan {
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		float size = paint.measureText(text, start, end);
		// The width is the measured run truncated to int, so 37.8 pixels gives 37; fm is not
		// modified.
		return (int) size;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
					 Paint paint) {
		// Only a space is drawn at the baseline y, so the reserved area stays blank.
		canvas.drawText(" ", 0, 1, x, y, paint);
	}
}
