package com.alibaba.dinggov.ui.widget.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * A user's avatar: the picture at the avatar URL, and until it loads, or without a URL, the last
 * two characters of the name in white on a coloured tile. setCircleAvatar shows it as a circle,
 * setAvatar as a rounded square.
 */
public class TaurusAvatarImageView extends AppCompatImageView {

    private static final int[] COLORS = {0xFF3296FA, 0xFF15BC83, 0xFFFF943E, 0xFF8C6FF0, 0xFFF25643};

    private float textSizeSp = 14;

    public TaurusAvatarImageView(Context context) {
        super(context);
    }

    public TaurusAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSize(float textSizeSp) {
        this.textSizeSp = textSizeSp;
    }

    public void setAvatar(String name, String avatarUrl) {
        show(name, avatarUrl, false);
    }

    public void setCircleAvatar(String name, String avatarUrl) {
        show(name, avatarUrl, true);
    }

    private void show(String name, String avatarUrl, boolean circle) {
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
        Drawable nameDrawable = new NameDrawable(name, textSizePx, circle);
        if (TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this).clear(this);
            setImageDrawable(nameDrawable);
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(this).load(avatarUrl).placeholder(nameDrawable).error(nameDrawable);
        (circle ? request.circleCrop() : request.centerCrop()).into(this);
    }

    /** The name tile: its colour follows the name, so one user keeps one colour. */
    static class NameDrawable extends Drawable {
        private final String text;
        private final boolean circle;
        private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        NameDrawable(String name, float textSizePx, boolean circle) {
            String trimmed = name == null ? "" : name.trim();
            this.text = trimmed.length() > 2 ? trimmed.substring(trimmed.length() - 2) : trimmed;
            this.circle = circle;
            background.setColor(COLORS[Math.floorMod(trimmed.hashCode(), COLORS.length)]);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSizePx);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF bounds = new RectF(getBounds());
            if (circle) {
                canvas.drawOval(bounds, background);
            } else {
                float radius = Math.min(bounds.width(), bounds.height()) / 6;
                canvas.drawRoundRect(bounds, radius, radius, background);
            }
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            canvas.drawText(text, bounds.centerX(), bounds.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            background.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            background.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
