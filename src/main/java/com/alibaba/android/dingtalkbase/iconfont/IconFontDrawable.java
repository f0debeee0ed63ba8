/*
 * Draws one icon-font glyph centered in whatever bounds it is given, and picks its color from a
 * ColorStateList using the drawable's current state. A key of the form prefix_name chooses both
 * the font, by its prefix through IconFontUtils, and the glyph text, the part after the
 * underscore. The Paint is built lazily on the first draw. A text size of zero or less is replaced
 * on that draw by the shorter side of the bounds and then kept. isStateful and onStateChange let
 * the hosting view push state, so draw can resolve the color again.
 */
package com.alibaba.android.dingtalkbase.iconfont;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Icon Font Drawable
 * 计算初始尺寸的时候使用了 bounds.width() 和 bounds.height() 的最小值
 * 如果需要固定大小的字体的时候，可以使用 setTextSize
 * 如果需要含有 state 的 color，可以使用 setColorStateList，记得先调用 setState
 * 使用 setColor 的情况下，不支持动态 state 的 color
 */
@Deprecated
public class IconFontDrawable extends Drawable {
    private String fontName;
    private String text;
    /**
     * Both constructors and setColor wrap a single color in a state list, so draw always resolves
     * color the same way.
     */
    private ColorStateList colorStateList;
    /**
     * Color last applied to the paint. It starts as the new Paint's default color, so setColor is
     * skipped when the resolved color already matches.
     */
    private int lastColor;
    private Paint paint;

    private float textSize;

    public IconFontDrawable(String fontName, int color) {
        this.fontName = fontName;
        CharSequence name = IconFontUtils.getIconName(fontName);
        this.text = name == null ? null : name.toString();
        this.colorStateList = ColorStateList.valueOf(color);
    }

    public IconFontDrawable(String fontName, ColorStateList colorStateList) {
        this.fontName = fontName;
        CharSequence name = IconFontUtils.getIconName(fontName);
        this.text = name == null ? null : name.toString();
        this.colorStateList = colorStateList;
    }

    public void setColor(int color) {
        this.colorStateList = ColorStateList.valueOf(color);
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    // 像素尺寸
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public void draw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setTypeface(IconFontUtils.getTypeface(fontName));
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            lastColor = paint.getColor();
        }
        if (null != colorStateList) {
            // A state with no matching entry yields 0, which is fully transparent.
            int color = colorStateList.getColorForState(getState(), 0);
            if (color != lastColor) {
                lastColor = color;
                paint.setColor(lastColor);
            }
        }

        Rect rect = getBounds();

        // Zero means unset. The size is filled from the bounds once and stored, so later bound
        // changes do not rescale the glyph; for example, bounds of 48x32 give a size of 32 pixels.
        if (textSize <= 0) {
            textSize = Math.min(rect.width(), rect.height());
        }
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // This centers the full font line box rather than the glyph's ink. With top -40 and bottom
        // 10, textHeight is 50, and in bounds 0..48 the baseline is 48 - (48 - 50) / 2 - 10 = 39.
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        canvas.drawText(text, rect.left + rect.width() / 2, rect.bottom - (rect.height() - textHeight) / 2f - fontMetrics.bottom, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Returns true only when the new state maps to a different color than the one last drawn,
        // telling the caller a redraw is needed. The paint itself is updated in draw.
        int color = colorStateList == null ? lastColor : colorStateList.getColorForState(state, 0);
        boolean hasChanged = lastColor != color;
        return hasChanged;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
