package com.alibaba.android.dingtalkui.icon;

import android.content.res.ColorStateList;
import android.graphics.Rect;

import com.alibaba.android.dingtalkbase.iconfont.IconFontDrawable;

/**
 * An icon-font glyph drawable of the UI kit with its own size: the width and height it reports,
 * and a padding between its bounds and the glyph.
 */
public class DtIconFontDrawable extends IconFontDrawable {
    private int width = -1;
    private int height = -1;
    private int padding;

    public DtIconFontDrawable(String fontName, int color) {
        super(fontName, color);
    }

    public DtIconFontDrawable(String fontName, ColorStateList colorStateList) {
        super(fontName, colorStateList);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIntrinsicWidth(int width) {
        setWidth(width);
    }

    public void setIntrinsicHeight(int height) {
        setHeight(height);
    }

    public void setIconWidth(int width) {
        setWidth(width);
    }

    public void setIconHeight(int height) {
        setHeight(height);
    }

    public void setIconColor(ColorStateList colorStateList) {
        setColorStateList(colorStateList);
    }

    public void setIconColor(int color) {
        setColorStateList(ColorStateList.valueOf(color));
    }

    public void setIconPadding(int padding) {
        setPadding(padding);
    }

    /** Space kept free on each side of the glyph, in pixels. */
    public void setPadding(int padding) {
        this.padding = Math.max(0, padding);
        fitGlyph(getBounds());
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        fitGlyph(bounds);
    }

    private void fitGlyph(Rect bounds) {
        int side = Math.min(bounds.width(), bounds.height()) - 2 * padding;
        if (side > 0) {
            setTextSize(side);
        }
    }
}
