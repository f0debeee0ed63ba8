package com.alibaba.android.dingtalkbase.iconfont;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.alibaba.android.dingtalkbase.tools.AndTools;

/**
 * Draws an icon-font glyph, optionally inside a rounded border.
 * The bounds are fixed from the measured glyph size plus padding and border width.
 * The border is drawn by filling the background with the border color, then filling the inner area with white.
 */
public class IconFontBorderDrawable extends Drawable {
    private String fontName;
    private String text;

    private Paint paint;
    private int color;
    private float textSize;
    private int borderColor;
    private float borderWidth;
    private float cornerRadius;
    private boolean hasBorder;
    private float padding;

    private float textWidth;
    private float textHeight;
    private float textBottom;
    private Paint.FontMetrics fontMetrics;


    /**
     * 圆角带边框文字
     *
     * @param fontName font name
     * @param color    color
     * @param size     text size in pixels
     */
    public IconFontBorderDrawable(String fontName, int color, float size, Context context) {
        // Defaults: the border takes the glyph color, with a 0.75dp border, 3dp corner radius and
        // 1.5dp padding, and the border is on.
        this(fontName, color, size, color, AndTools.dp2px(context, 0.75f), AndTools.dp2pxFloat(context, 3f), true, AndTools.dp2pxFloat(context, 1.5f));
    }

    /**
     * 圆角带边框文字
     *
     * @param fontName  font name
     * @param color     color
     * @param size      text size in pixels
     * @param hasBorder has border
     */
    public IconFontBorderDrawable(String fontName, int color, float size, boolean hasBorder, Context context) {
        this(fontName, color, size, color, AndTools.dp2px(context, 0.75f), AndTools.dp2pxFloat(context, 3f), hasBorder, AndTools.dp2pxFloat(context, 1.5f));
    }

    /**
     * @param fontName     font name
     * @param color        color
     * @param size         text size in pixels
     * @param borderColor  border color
     * @param borderWidth  border width
     * @param cornerRadius corner radius of the border
     * @param hasBorder    has border
     * @param padding      space between the glyph and the border on each side
     */
    public IconFontBorderDrawable(String fontName, int color, float size, int borderColor, float borderWidth, float cornerRadius, boolean hasBorder, float padding) {
        this.fontName = fontName;
        // getIconName drops a "prefix_" part, so "abc_home" draws "home". The full fontName still
        // picks the typeface in init.
        CharSequence name = IconFontUtils.getIconName(fontName);
        this.text = name == null ? null : name.toString();
        this.color = color;
        this.textSize = size;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.cornerRadius = cornerRadius;
        this.hasBorder = hasBorder;
        this.padding = padding;

        init();
    }

    private void init() {
        paint = new Paint();
        paint.setTypeface(IconFontUtils.getTypeface(fontName));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetrics();
        // Width uses the glyph's advance, but height uses its tight ink bounds, so the box hugs
        // the glyph vertically.
        textWidth = paint.measureText(text);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        textHeight = textBounds.bottom - textBounds.top;
        textBottom = textBounds.bottom;
        // Bounds are fixed here and never recomputed. For example, a 20px glyph with 2px padding
        // and a 1px border gives 20 + (2 + 1) * 2 = 26px. The int cast drops fractions.
        setBounds(0, 0, (int) (textWidth + (padding + borderWidth) * 2), (int) (textHeight + (padding + borderWidth) * 2));
    }


    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        // The ring comes from filling the outer rect with borderColor, then a white rect inset by
        // borderWidth. The inner radius shrinks by borderWidth so the ring stays even at the
        // corners. This changes the paint color, so the glyph must be drawn after it with its own
        // color.
        if (hasBorder) {
            paint.setColor(borderColor);
            canvas.drawRoundRect(new RectF(rect), cornerRadius, cornerRadius, paint);
            paint.setColor(Color.WHITE);
            RectF clipRect = new RectF(rect.left + borderWidth, rect.top + borderWidth, rect.right - borderWidth, rect.bottom - borderWidth);
            canvas.drawRoundRect(clipRect, cornerRadius - borderWidth, cornerRadius - borderWidth, paint);
        }
        paint.setColor(color);
        // The first term is the bottom of the ink box once centered in the bounds. Subtracting
        // the glyph's ink bottom offset lifts that to a baseline. With CENTER alignment, x is the horizontal
        // middle.
        canvas.drawText(text, rect.left + rect.width() / 2, rect.bottom - (rect.height() - textHeight) / 2f - textBottom, paint);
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
}
