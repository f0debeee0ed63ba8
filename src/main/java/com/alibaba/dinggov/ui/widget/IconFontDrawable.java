/*
 * Draws a single glyph from an icon font, picking the glyph text by drawable state from an
 * IconFontStateList and the color from a ColorStateList. The glyph is scaled to the smaller side
 * of the bounds and centered both ways. The font is held in a static field shared by every
 * instance and loaded on first use from the "taurus_iconfont.ttf" asset, first through the app
 * context and then through the instance's own context. Setters replace the lists or the size and
 * call invalidateSelf, and state changes redraw only when either list depends on state.
 */
package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;

public class IconFontDrawable extends Drawable {

    private Paint paint;

    /**
     * Drawable-level alpha, 0 to 255; draw() multiplies it into each color's own alpha.
     */
    private int alpha = 255;

    /**
     * -1 means no intrinsic size until one of the size setters is called.
     */
    private int iconWidth = -1;
    private int iconHeight = -1;

    private Context context;

    /**
     * Shared by every instance and by both loaders, so the asset is read at most once after a
     * successful load; a failed load leaves it null and the next new Paint tries again.
     */
    private static Typeface iconTypeface;

    private IconFontStateList iconStateList;
    private ColorStateList iconColorList;

    /**
     * Set only by setIconFont; draw() passes it to the state list as the fallback when no state
     * item matches.
     */
    private String iconText;

    @Deprecated
    private static Typeface loadDefaultTypeface() {
        if(iconTypeface==null){
            try {
                iconTypeface = Typeface.createFromAsset(BundlePlatform.getAppContext().getAssets(), "taurus_iconfont.ttf");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return iconTypeface;
    }

    private Typeface loadContextTypeface(){
        if(iconTypeface == null){
            if(context != null){
                try {
                    iconTypeface = Typeface.createFromAsset(context.getAssets(), "taurus_iconfont.ttf");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return iconTypeface;
    }

    public IconFontDrawable(Context context, String iconFont, int color) {
        this(context, IconFontStateList.ofSingleValue(iconFont), ColorStateList.valueOf(color));
    }

    @Deprecated
    public IconFontDrawable(String iconFont, int color) {
        // This constructor leaves context null, so only the app-context loader can find the font.
        this(IconFontStateList.ofSingleValue(iconFont), ColorStateList.valueOf(color));
    }

    public IconFontDrawable(Context context, IconFontStateList iconStateList, ColorStateList iconColorList) {
        this.context = context;
        this.iconStateList = iconStateList;
        this.iconColorList = iconColorList;
    }

    @Deprecated
    public IconFontDrawable(IconFontStateList iconStateList, ColorStateList iconColorList) {
        this.iconStateList = iconStateList;
        this.iconColorList = iconColorList;
    }

    public void setIconFontAndColor(String iconFont, int color) {
        setIconStateListAndColorList(IconFontStateList.ofSingleValue(iconFont), ColorStateList.valueOf(color));
    }

    public void setIconStateListAndColorList(IconFontStateList iconStateList, ColorStateList iconColorList) {
        this.iconStateList = iconStateList;
        this.iconColorList = iconColorList;
        invalidateSelf();
    }

    public void setIconColor(int color) {
        setIconColorList(ColorStateList.valueOf(color));
    }

    public void setIconColorList(ColorStateList iconColorList) {
        this.iconColorList = iconColorList;
        invalidateSelf();
    }

    public void setIconFont(String iconFont){
        this.iconText = iconFont;
        setIconStateList(IconFontStateList.ofSingleValue(iconFont));
    }

    public void setIconStateList(IconFontStateList iconStateList) {
        this.iconStateList = iconStateList;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    @Deprecated
    public int getOpacity() {
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // Without either list there is nothing to resolve, so nothing is drawn.
        if(iconStateList == null || iconColorList == null) {
            return;
        }
        Paint paint = getPaint();
        int color = iconColorList.getColorForState(getState(), 0);
        paint.setColor(color);
        // Example: a color with alpha 128 and a drawable alpha of 128 gives 128 * 128 / 255 = 64
        // in integer math.
        paint.setAlpha(Color.alpha(color) * alpha / 255);

        String text = TextUtils.isEmpty(iconText) ? "" : iconText;
        // A matching state item wins; otherwise a non-empty iconText is used, else the list's own
        // default.
        text = iconStateList.resolveValue(getState(), text);

        Rect bound = getBounds();
        if(bound.width() <= 0 || bound.height() <= 0){
            return;
        }
        // Font size equals the smaller side, so 48 x 32 bounds draw a 32 px glyph.
        paint.setTextSize(Math.min(bound.width(), bound.height()));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centers the box from top to bottom of the font metrics on centerY: with top -30, bottom
        // 8 and centerY 24, the baseline is 24 - 4 + 15 = 35, so the box spans 5 to 43 with its
        // middle at 24.
        float baseline = bound.centerY() - fontMetrics.bottom/2 - fontMetrics.top/2;
        // CENTER text alignment, set in getPaint, makes centerX the horizontal middle of the
        // glyph.
        canvas.drawText(text, bound.centerX(), baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // The paint alpha set here is replaced by draw(), which recomputes it from the stored
        // alpha and the current color.
        getPaint().setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        // Stateful only when both lists exist and at least one of them varies with state.
        return iconStateList != null && iconColorList != null && (iconStateList.hasStateSpecs() || iconColorList.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean stateful = isStateful();
        if(stateful){
            invalidateSelf();
        }
        // Returning true tells the framework the drawable changed and needs drawing again.
        return stateful;
    }

    @Override
    public int getIntrinsicWidth() {
        return iconWidth;
    }

    public void setIconSize(int iconSize) {
        iconWidth = iconSize;
        iconHeight = iconSize;

        // Keeps the top-left corner and resizes both sides; draw() fits the glyph to the new box.
        setBounds(getBounds().left, getBounds().top, getBounds().left + iconSize, getBounds().top + iconSize);
        invalidateSelf();
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;

        setBounds(getBounds().left, getBounds().top, getBounds().left + iconWidth, getBounds().bottom);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
        setBounds(getBounds().left, getBounds().top, getBounds().right, getBounds().top + iconHeight);
        invalidateSelf();
    }

    private Paint getPaint() {
        if(paint == null){
            paint = new Paint();
            // The app-context path is tried first; the instance context is a fallback for when
            // that load failed.
            Typeface iconTypeface = loadDefaultTypeface();
            if(iconTypeface == null){
                iconTypeface = loadContextTypeface();
            }
            paint.setTypeface(iconTypeface);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        return paint;
    }
}
