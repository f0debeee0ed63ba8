/*
 * An image view that can show a placeholder background color until an image arrives, draw an extra
 * drawable pinned to its top-right corner, and tell registered listeners when its drawable
 * changes. setImageDrawable clears the placeholder background once a placeholder resource has been
 * set, swaps the image, and then notifies listeners only if the drawable instance changed. onDraw
 * paints the normal image first and the corner drawable afterwards, so the corner drawable sits on
 * top. The URL string is only stored and returned for callers.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;

import java.util.ArrayList;

public class RichTextImageView extends MakeupImageView {

    /**
     * Color resource id from setPlaceHolderColorRes; zero means no placeholder was set, and
     * setImageDrawable checks this before removing the background.
     */
    private int placeHolderColor;

    private String originalUrl;

    /**
     * Each listener is kept at most once, because addOnSetDrawableListener skips ones already
     * present.
     */
    private ArrayList<OnSetDrawableListener> onSetDrawableListeners = new ArrayList<>();

    public RichTextImageView(Context context) {
        this(context, null);
    }

    public RichTextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlaceHolderColorRes(int colorRes) {
        placeHolderColor = colorRes;
        setBackgroundColor(getResources().getColor(colorRes));
    }

    public void addOnSetDrawableListener(OnSetDrawableListener onSetDrawableListener) {
        if (!onSetDrawableListeners.contains(onSetDrawableListener)) {
            onSetDrawableListeners.add(onSetDrawableListener);
        }
    }

    public void removeOnSetDrawableListener(OnSetDrawableListener onSetDrawableListener) {
        onSetDrawableListeners.remove(onSetDrawableListener);
    }

    /**
     * Corner overlay; its bounds width, set by the caller, decides how far from the right edge it
     * is drawn, and the two margins shift it away from the top and right edges.
     */
    private Drawable topAndRightDrawable;
    private int topMargin;
    private int rightMargin;

    public void setTopAndRightDrawable(Drawable drawable, int topMargin, int rightMargin) {
        this.topAndRightDrawable = drawable;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        // Redraw so the new overlay or margins show without waiting for another layout pass.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base image is drawn first so the overlay is painted over it.
        super.onDraw(canvas);
        drawTopAndRightDrawable(canvas);
    }

    private void drawTopAndRightDrawable(Canvas canvas) {
        if (null == topAndRightDrawable) {
            return;
        }

        // Before layout the size is zero and no right edge is known, so nothing is drawn.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // Example: view width 200, drawable bounds width 24, rightMargin 8 gives x = 168; the
        // drawable then paints inside its own bounds relative to this translated origin.
        final float x = getWidth() - topAndRightDrawable.getBounds().width() - rightMargin;
        final float y = topMargin;
        canvas.translate(x, y);
        topAndRightDrawable.draw(canvas);
        // Undo the translation so later drawing on the same canvas is not offset.
        canvas.translate(-x, -y);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // 设置了占位颜色后，显示图片时要去除背景色
        if (placeHolderColor != 0) {
            setBackground(null);
        }

        // Read before super replaces it, so listeners fire only when a different instance
        // (including null) is set, not when the same drawable is set again.
        Drawable oldDrawable = getDrawable();
        super.setImageDrawable(drawable);

        if (onSetDrawableListeners != null && onSetDrawableListeners.size() > 0 && drawable != oldDrawable) {
            // Iterate over a copy so a listener that adds or removes listeners during its callback
            // does not break the loop.
            ArrayList<OnSetDrawableListener> listeners = new ArrayList<>(onSetDrawableListeners);
            for (OnSetDrawableListener listener : listeners) {
                listener.onDrawableSet(drawable);
            }
        }
    }

    public void setOriginalUrl(String url) {
        this.originalUrl = url;
    }

    public String getOriginalUrl() {
        return this.originalUrl;
    }

    public interface OnSetDrawableListener {

        void onDrawableSet(Drawable drawable);
    }
}
