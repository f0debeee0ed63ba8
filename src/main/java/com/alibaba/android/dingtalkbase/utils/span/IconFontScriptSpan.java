package com.alibaba.android.dingtalkbase.utils.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.iconfont.IconFontUtils;

/**
 * Draws an icon-font glyph in place of the character it covers, such as the read mark after an
 * "@" mention: the glyph at its own size and colour, moved by the offsets, with padding around it.
 */
public class IconFontScriptSpan extends ReplacementSpan {
    private String text = "";
    private int textSize;
    private int textColor;
    private int iconColor;
    private int horizontalOffset;
    private int verticalOffset;
    private Rect padding = new Rect();

    /** The read or unread mark of an "@" mention. */
    public static IconFontScriptSpan create(boolean read) {
        Context context = DingtalkBase.getInstance().getApplicationContext();
        return new Builder<>(IconFontScriptSpan.class)
                .setTextSize(DimenConsts.dp14)
                .setText(context.getString(read ? R.string.icon_message_read : R.string.icon_message_unread))
                .setPadding(new Rect(0, 0, DimenConsts.dp4, 0))
                .setTextColor(context.getResources().getColor(R.color.ui_common_blue1_color))
                .setIconColor(context.getResources().getColor(read ? R.color.ui_common_green1_color
                        : R.color.ui_common_level4_base_color))
                .build();
    }

    private Paint glyphPaint(Paint paint) {
        Paint glyph = new Paint(paint);
        Typeface typeface = IconFontUtils.getTypeface(text);
        if (typeface != null) {
            glyph.setTypeface(typeface);
        }
        if (textSize > 0) {
            glyph.setTextSize(textSize);
        }
        glyph.setColor(iconColor != 0 ? iconColor : textColor);
        return glyph;
    }

    private String glyph() {
        return String.valueOf(IconFontUtils.getIconName(text));
    }

    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(glyphPaint(paint).measureText(glyph())) + padding.left + padding.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        canvas.drawText(glyph(), x + padding.left + horizontalOffset, y + verticalOffset + padding.top - padding.bottom,
                glyphPaint(paint));
    }

    public static class Builder<T extends IconFontScriptSpan> {
        private final Class<T> spanClass;
        private String text = "";
        private int textSize;
        private int textColor;
        private int iconColor;
        private int horizontalOffset;
        private int verticalOffset;
        private Rect padding = new Rect();

        public Builder(Class<T> spanClass) {
            this.spanClass = spanClass;
        }

        public Builder<T> setText(String text) {
            this.text = text != null ? text : "";
            return this;
        }

        public Builder<T> setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder<T> setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder<T> setIconColor(int iconColor) {
            this.iconColor = iconColor;
            return this;
        }

        public Builder<T> setHorizontalOffset(int horizontalOffset) {
            this.horizontalOffset = horizontalOffset;
            return this;
        }

        public Builder<T> setVerticalOffset(int verticalOffset) {
            this.verticalOffset = verticalOffset;
            return this;
        }

        public Builder<T> setPadding(Rect padding) {
            this.padding = padding != null ? padding : new Rect();
            return this;
        }

        public T build() {
            T span;
            try {
                span = spanClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("span class needs a no-argument constructor: " + spanClass, e);
            }
            IconFontScriptSpan target = span;
            target.text = text;
            target.textSize = textSize;
            target.textColor = textColor;
            target.iconColor = iconColor;
            target.horizontalOffset = horizontalOffset;
            target.verticalOffset = verticalOffset;
            target.padding = new Rect(padding);
            return span;
        }
    }
}
