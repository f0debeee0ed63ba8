package com.alibaba.android.dingtalkui.icon;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** Helpers for icon drawables: a tintable wrapper, and an icon with a red "new" dot. */
public class IconUtils {
    private static final int BADGE_COLOR = 0xFFFF3B30;

    /** A wrapper that can be tinted without touching the drawable it wraps. */
    public static Drawable wrapDrawable(Drawable drawable) {
        return drawable == null ? null : DrawableCompat.wrap(drawable.mutate());
    }

    /** The icon with a red dot, a quarter of its width, at its top right corner. */
    public static Drawable withNewBadge(Drawable icon) {
        return icon == null ? null : new BadgedDrawable(icon);
    }

    /** The icon in a clickable style: drawn at half opacity while pressed. */
    public static Drawable convertToIcon(Drawable icon) {
        return icon == null ? null : new PressableDrawable(icon);
    }

    private static class PressableDrawable extends android.graphics.drawable.DrawableWrapper {
        PressableDrawable(Drawable icon) {
            super(icon.mutate());
        }

        @Override
        public boolean isStateful() {
            return true;
        }

        @Override
        protected boolean onStateChange(int[] state) {
            boolean pressed = false;
            for (int s : state) {
                pressed |= s == android.R.attr.state_pressed;
            }
            getDrawable().setAlpha(pressed ? 0x80 : 0xFF);
            invalidateSelf();
            return true;
        }
    }

    private static class BadgedDrawable extends Drawable {
        private final Drawable icon;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BadgedDrawable(Drawable icon) {
            this.icon = icon;
            paint.setColor(BADGE_COLOR);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            icon.setBounds(bounds);
        }

        @Override
        public int getIntrinsicWidth() {
            return icon.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return icon.getIntrinsicHeight();
        }

        @Override
        public void draw(Canvas canvas) {
            icon.draw(canvas);
            Rect b = getBounds();
            float radius = b.width() / 8f;
            canvas.drawCircle(b.right - radius, b.top + radius, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            icon.setAlpha(alpha);
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            icon.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
