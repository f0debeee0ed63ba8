package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

/**
 * One tile of a watermark for devices before API 16: the text, the nick and an extra line, each
 * non-empty one on its own line, drawn at -20 degrees over the background colour.
 */
public class WaterBitmap {
    private static final int TEXT_SIZE_SP = 14;

    public static Bitmap createBitmap(Context context, String text, String nick, int textColor, int backgroundColor) {
        return createBitmap(context, text, nick, null, textColor, backgroundColor);
    }

    public static Bitmap createBitmap(Context context, String text, String nick, String extra, int textColor,
                                      int backgroundColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        String[] lines = {text, nick, extra};
        float width = 0;
        int count = 0;
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                width = Math.max(width, paint.measureText(line));
                count++;
            }
        }
        float lineHeight = paint.getFontSpacing();
        int size = (int) Math.max(width, lineHeight * count) * 2 + 1;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        canvas.rotate(-20, size / 2f, size / 2f);
        float y = (size - lineHeight * count) / 2f - paint.ascent();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                canvas.drawText(line, (size - paint.measureText(line)) / 2f, y, paint);
                y += lineHeight;
            }
        }
        return bitmap;
    }
}
