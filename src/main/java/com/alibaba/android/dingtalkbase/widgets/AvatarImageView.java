package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.utils.MediaIdUtils;
import com.bumptech.glide.Glide;

/**
 * A round user avatar. It shows the picture behind the media id or link, and until then, or
 * without one, the end of the name on a colored circle (the color follows the name). A burn-chat
 * avatar never shows the picture; with neither picture nor name, the default resource shows.
 */
public class AvatarImageView extends ImageView {
    public static final int DEFAULT_VIEW_SIZE_DP = 40;
    /** Pixel size picture links are requested at. */
    public static final int DEFAULT_SIZE = 120;
    private static final int[] COLORS = {0xFF5C8DF6, 0xFF44B7A6, 0xFFF6A54A, 0xFFEE6E6E, 0xFF8E7CF2, 0xFF4DB2E6};

    private float textSizePx;
    private int imageSizePx;
    private int defaultRes;
    private boolean burnChat;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        imageSizePx = DEFAULT_SIZE;
    }

    /** Text size of the name, in sp. */
    public void setTextSize(float sp) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /** Size pictures are requested at, in dp. */
    public void setTFSImageSize(int dp) {
        imageSizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public void setDefaultRes(int resId) {
        defaultRes = resId;
    }

    public void setBurnChat(boolean burnChat) {
        this.burnChat = burnChat;
    }

    public void setAvatar(String name, String mediaId) {
        Drawable textAvatar = TextUtils.isEmpty(name) ? null : new NameDrawable(name, textSizePx);
        String url = burnChat || TextUtils.isEmpty(mediaId) ? null : MediaIdUtils.resolveMediaIdUrl(mediaId);
        if (TextUtils.isEmpty(url)) {
            try {
                Glide.with(this).clear(this);
            } catch (IllegalArgumentException ignored) {
                // the view's activity is already gone
            }
            if (textAvatar != null) {
                setImageDrawable(textAvatar);
            } else if (defaultRes != 0) {
                setImageResource(defaultRes);
            } else {
                setImageDrawable(null);
            }
            return;
        }
        try {
            Glide.with(this).load(url).override(imageSizePx).circleCrop().placeholder(textAvatar).error(textAvatar).into(this);
        } catch (IllegalArgumentException e) {
            // the view's activity is already gone
            setImageDrawable(textAvatar);
        }
    }

    /** The last two characters of a name (the first letter of each word for Latin names) on a circle. */
    static final class NameDrawable extends Drawable {
        private final String text;
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        NameDrawable(String name, float textSizePx) {
            this.text = com.alibaba.android.dingtalkbase.utils.StringUtils.toAvatarText(name.trim());
            circle.setColor(COLORS[Math.abs(name.hashCode() % COLORS.length)]);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextSize(textSizePx);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float radius = Math.min(b.width(), b.height()) / 2f;
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, circle);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2f, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            circle.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circle.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
