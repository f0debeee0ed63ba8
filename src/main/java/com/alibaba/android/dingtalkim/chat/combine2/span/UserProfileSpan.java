/*
 * Replaces a span of text with a small avatar followed by the sender's name, drawn on one line.
 * Builder creates the span reflectively, copies settings into its fields and calls initialize,
 * which prepares the paints and display name and starts loading the avatar image. During layout,
 * getSize reports the width and re-centres the line metrics on the avatar. draw then paints the
 * loaded image, the default drawable, or a coloured rounded square with one initial. Both
 * drawables are held only weakly, so on any frame getAvatarDrawable may restart the load and fall
 * back to the default.
 */
package com.alibaba.android.dingtalkim.chat.combine2.span;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.combinedholder.MsgSenderInfo;
import com.alibaba.android.dingtalkim.imtools.scene.ImageMagicianUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.image.ImageMagician.DrawableLoadCallback;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UserProfileSpan extends ReplacementSpan {
    /**
     * Shared by all instances and keyed by the initial's text size, so the initial's font metrics
     * are measured once per size rather than on every draw.
     */
    private static HashMap<Float, FontMetricsInt> fontMetricsCache = new HashMap();
    /**
     * Chooses between the two corner-radius formulas in getCornerRadius.
     */
    protected static boolean useFractionalRadius = true;
    private static final String logTag = "UserProfileSpan";
    protected int textSize;
    protected int textColor;
    protected int backgroundColor;
    protected  Paint backgroundPaint;
    protected  Paint initialPaint;
    protected TextPaint textPaint;
    protected MsgSenderInfo senderInfo;
    protected String displayName;
    protected String avatarText;
    protected float initialTextSize;
    /**
     * The garbage collector can reclaim drawables held in these weak references; getAvatarDrawable
     * rebuilds or reloads them when that happens.
     */
    protected WeakReference<Drawable> defaultAvatar;
    protected WeakReference<Drawable> loadedAvatar;
    private Rect avatarBounds;
    /**
     * Non-null while a load for this sender is in flight, which keeps repeated calls from starting
     * duplicate requests. Either callback clears it.
     */
    private MsgSenderInfo loadingSender;
    protected TextView textView;
    protected Activity activity;
    protected ImageMagician imageMagician;
    private static final int imageSize = 14;
    private static final int defaultAvatarWidth;
    private static final int defaultAvatarHeight;
    private static final int avatarGap;
    private static final int maxNameLength = 8;
    private static final int endPadding;

    /**
     * These defaults leave displayName empty rather than null, so getSize can measure it even when
     * the sender has no nickname.
     */
    public UserProfileSpan() {
        textSize = DimenConsts.dp12;
        displayName = "";
        initialTextSize = DimenConsts.dp6;
    }

    public void initialize() {
        Drawable defaultDrawable = ContextUtils.getDrawable(R.drawable.avater_default_bg);
        // avatarBounds must exist before loadAvatar runs, because the load callback and
        // getAvatarDrawable size their drawables with it.
        avatarBounds = new Rect(0, 0, defaultAvatarWidth, defaultAvatarHeight);
        defaultDrawable.setBounds(avatarBounds);
        defaultAvatar = new WeakReference(defaultDrawable);
        loadAvatar(senderInfo);
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // The name is drawn bold only when the sender id equals the current user's id.
        if (senderInfo != null && senderInfo.senderId == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textPaint.setTypeface(Typeface.DEFAULT);
        }

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Style.FILL);
        backgroundPaint.setAntiAlias(true);
        initialPaint = new Paint();
        initialPaint.setColor(-1);
        initialPaint.setAntiAlias(true);
        initialPaint.setTextSize(initialTextSize);
        if (senderInfo != null && senderInfo.nickname != null) {
            displayName = senderInfo.nickname;
            // avatarText is set only here, so it stays null for a sender without a nickname, and
            // draw then shows no initial.
            avatarText = StringUtils.toAvatarText(senderInfo.nickname);
        }

    }

    private void loadAvatar(MsgSenderInfo senderInfo) {
        if (senderInfo != null && senderInfo.profile != null) {
            String avatarMediaId = senderInfo.profile.avatarMediaId;
            // A load starts only for a non-empty media id that also maps to a non-empty display
            // URL; otherwise the default drawable stays in use.
            if (!TextUtils.isEmpty(avatarMediaId) && !TextUtils.isEmpty(ImageMagicianUtils.toDisplayUrl(avatarMediaId))) {
                // Compares against the in-flight sender with equals, so a second call for the same
                // sender while it is loading is ignored.
                if (!senderInfo.equals(loadingSender)) {
                    loadingSender = senderInfo;
                    String imageUrl = ImageMagicianUtils.toDisplayUrl(avatarMediaId);
                    // Requests a 14 by 14 version of the image; the drawn size still comes from
                    // avatarBounds.
                    imageUrl = TFSImageStrategy.getInstance().getResizedUrl(imageUrl, 14, 14);
                    if (imageMagician == null) {
                        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                    }

                    DrawableLoadCallback callback = EventButlerUtil.wrapCallback(new DrawableLoadCallback() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            loadingSender = null;
                            if (drawable != null) {
                                // Giving the loaded image the default's bounds keeps the avatar
                                // the same size whichever drawable is shown, so widths already
                                // returned by getSize stay valid.
                                drawable.setBounds(avatarBounds);
                                loadedAvatar = new WeakReference(drawable);
                                // Redraws the host view only while it is attached to a window;
                                // this is how the new image gets shown.
                                if (ViewCompat.isAttachedToWindow(textView)) {
                                    textView.invalidate();
                                }
                            }

                        }

                        @Override
                        public void onException(String code, String msg) {
                            loadingSender = null;
                            TraceUtils.logTraceError("im", logTag, StringUtils.concat("UserProfileSpan:mImageMagician.loadImageDrawable fail:",code," reason,", msg));
                        }
                    }, DrawableLoadCallback.class, activity);
                    imageMagician.loadImageDrawable(imageUrl, 29, false, null, null, callback);
                }
            }
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        Drawable drawable = getAvatarDrawable();
        int headerWidth = defaultAvatarWidth;
        if (drawable != null) {
            Rect bounds = drawable.getBounds();
            headerWidth = bounds.width();
            if (fm != null) {
                FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.descent - fmPaint.ascent;
                int drHeight = bounds.bottom - bounds.top;
                int centerY = fmPaint.ascent + fontHeight / 2;
                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = centerY + drHeight / 2;
                fm.descent = fm.bottom;
            }
        }

        Rect rect = new Rect();
        // Truncation rewrites the field itself, so later calls measure and draw the shortened
        // name. For example, "ABCDEFGHIJ" becomes "ABCDEFGH..." and stays that way on later
        // passes, because the first eight characters are kept.
        if (displayName.length() > 8) {
            displayName = displayName.substring(0, 8) + "...";
        }
        textPaint.getTextBounds(displayName, 0, displayName.length(), rect);
        return headerWidth + rect.width() + avatarGap + endPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float xStart, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getAvatarDrawable();
        if (drawable == null) {
            return;
        }

        Rect bounds = drawable.getBounds();
        int headerWidth = bounds.width();
        int headerHeight = bounds.height();
        canvas.save();
        FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        // For example, with y at 100, ascent at -12 and descent at 4, fontHeight is 16 and centerY
        // is 96; a 14-pixel-high avatar then gives transY of 89.
        int centerY = y + fmPaint.descent - fontHeight / 2;
        int drHeight = drawable.getBounds().bottom - drawable.getBounds().top;
        int transY = centerY - drHeight / 2;
        canvas.translate(xStart, (float)transY);
        float width;
        float radius;
        // A profile with an empty avatar media id gets a rounded square with an initial instead of
        // the drawable, even though a default drawable was returned above.
        if (this.shouldShowInitial()) {
            backgroundPaint.setColor(this.getBackgroundColor());
            width = (float)headerWidth;
            radius = (float)headerHeight;
            RectF rect = new RectF(0.0F, 0.0F, width, radius);
            float radius1 = this.getCornerRadius(headerWidth, headerHeight);
            canvas.drawRoundRect(rect, radius1, radius1, backgroundPaint);
            FontMetricsInt fm1 = fontMetricsCache.get(this.initialTextSize);
            if (fm1 == null) {
                fm1 = initialPaint.getFontMetricsInt();
                fontMetricsCache.put(this.initialTextSize, fm1);
            }

            // Centres the initial vertically: the spare height (avatar height minus bottom - top)
            // is halved, then -top is added to turn that top offset into a baseline.
            int baseline = (headerHeight - fm1.bottom + fm1.top) / 2 - fm1.top;
            // For avatar text longer than two characters, only the second-to-last character is
            // drawn; for example, "ABC" gives "B". Shorter text is drawn whole. Both are centred
            // horizontally at half the avatar width.
            if (StringUtils.isNotEmpty(this.avatarText) && this.avatarText.length() > 2) {
                String realInitialText = this.avatarText.substring(this.avatarText.length() - 2, this.avatarText.length() - 1);
                this.initialPaint.setTextAlign(Align.CENTER);
                canvas.drawText(realInitialText, width / 2.0F, (float)baseline, this.initialPaint);
            } else if (this.avatarText != null) {
                this.initialPaint.setTextAlign(Align.CENTER);
                canvas.drawText(this.avatarText, width / 2.0F, (float)baseline, this.initialPaint);
            }
        } else {
            drawable.draw(canvas);
        }

        canvas.restore();
        width = xStart + (float)headerWidth + (float)avatarGap;
        radius = (float)y;
        canvas.drawText(displayName, width, radius, textPaint);
    }

    private boolean shouldShowInitial() {
        return senderInfo != null && senderInfo.profile != null && TextUtils.isEmpty(senderInfo.profile.avatarMediaId);
    }

    private float getCornerRadius(int drawableWidth, int drawableHeight) {
        // With the fractional setting the radius is a sixth of the shorter side; otherwise it is a
        // quarter, rounded down by the shift. For a 42 by 42 avatar that is 7.0 against 10.
        if (useFractionalRadius) {
            return (float)Math.min(drawableWidth, drawableHeight) / 6.0F;
        } else {
            int shortSide = Math.min(drawableWidth, drawableHeight);
            return shortSide >> 2;
        }
    }

    /**
     * Prefers the loaded image. If it was never loaded or has been collected, this asks loadAvatar
     * to try again and returns the default drawable, recreating it with avatarBounds if that
     * reference was cleared too.
     */
    private Drawable getAvatarDrawable() {
        Drawable drawable = null;
        if (loadedAvatar == null) {
            drawable = null;
        } else {
            drawable = loadedAvatar.get();
        }

        if (drawable == null) {
            loadAvatar(senderInfo);
            drawable = defaultAvatar.get();
            if (drawable == null) {
                drawable = ContextUtils.getDrawable(R.drawable.avater_default_bg);
                drawable.setBounds(avatarBounds);
                defaultAvatar = new WeakReference(drawable);
            }
        }
        return drawable;
    }

    private int getBackgroundColor() {
        return -16749826;
    }

    static {
        // These sizes come from dimension constants once, at class load, and are shared by all
        // instances.
        defaultAvatarWidth = DimenConsts.dp14;
        defaultAvatarHeight = DimenConsts.dp14;
        avatarGap = DimenConsts.dp4;
        endPadding = DimenConsts.dp12;
    }

    /**
     * Creates the span through its no-argument constructor, so any subclass passed as T needs one.
     * Setters write fields directly and only build runs initialize, so settings changed after
     * build are not reflected in the paints.
     */
    public static class Builder<T extends UserProfileSpan> {
        protected T span;

        public Builder(Class<T> clazz) {
            try {
                span = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                IMTraceUtils.trace("UserProfileSpan", StringUtils.concat("Builder error: " ,e.getMessage()));
            }
        }

        public UserProfileSpan.Builder setTextSize(int textSize) {
            span.textSize = textSize;
            return this;
        }

        public UserProfileSpan.Builder setTextColor(int textColor) {
            span.textColor = textColor;
            return this;
        }

        public UserProfileSpan.Builder setBackgroundColor(int backgroundColor) {
            span.backgroundColor = backgroundColor;
            return this;
        }

        public UserProfileSpan.Builder setSenderInfo(MsgSenderInfo senderInfo) {
            span.senderInfo = senderInfo;
            return this;
        }

        public UserProfileSpan.Builder setTextView(TextView textView) {
            span.textView = textView;
            return this;
        }

        public UserProfileSpan.Builder setActivity(Activity act) {
            span.activity = act;
            return this;
        }

        public T build() {
            span.initialize();
            return span;
        }
    }
}
