package com.alibaba.taurus.uikit.widget.popup;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A bubble with an arrow, shown next to an anchor view in a PopupWindow. Setters chain; callers
 * use several names for the same setting, each listed beside the one it stands for.
 * <p>
 * Side ({@link #setDirection}): 0 above the anchor, 1 below it, any other value below when the
 * bubble fits under the anchor on screen, else above. The arrow sits on the edge facing the
 * anchor. Horizontal gravity ({@link #setGravity}): 0 lines the bubble's left edge up with the
 * anchor's, 2 its right edge, any other value centres it on the anchor; the bubble is then kept
 * inside the screen's left and right margins. The arrow points at the anchor's centre unless an
 * arrow offset (from the bubble's left edge) is set.
 */
public class TaurusPopup {

    private final Context context;
    private final int width;
    private final int height;
    private View content;
    private int cornerRadius;
    private int color = Color.WHITE;
    private int padding;
    private boolean outsideTouchable;
    private boolean cancelable = true;
    private int side = -1;
    private int gravity = 1;
    private int offsetX;
    private int offsetY;
    private boolean showArrow = true;
    private int arrowWidth;
    private int arrowHeight;
    private int arrowOffset = -1;
    private int leftMargin;
    private int rightMargin;
    private boolean dim;
    private float elevation;
    private int animationStyle = -1;
    private int scrollDistance;
    private PopupWindow.OnDismissListener onDismissListener;
    private PopupWindow window;

    public TaurusPopup(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        float density = context.getResources().getDisplayMetrics().density;
        arrowWidth = Math.round(18 * density);
        arrowHeight = Math.round(10 * density);
    }

    public TaurusPopup setContentView(View content) { this.content = content; return this; }
    public TaurusPopup setContent(View content) { return setContentView(content); }

    public TaurusPopup setCornerRadius(int radius) { this.cornerRadius = radius; return this; }
    public TaurusPopup setRadius(int radius) { return setCornerRadius(radius); }

    public TaurusPopup setBackgroundColor(int color) { this.color = color; return this; }
    public TaurusPopup setBgColor(int color) { return setBackgroundColor(color); }
    public TaurusPopup setBubbleColor(int color) { return setBackgroundColor(color); }

    /** Padding inside the bubble, around the content. */
    public TaurusPopup setPadding(int padding) { this.padding = padding; return this; }
    public TaurusPopup setBaseline(int padding) { return setPadding(padding); }

    /** Whether a touch outside the bubble dismisses it. */
    public TaurusPopup setOutsideTouchable(boolean touchable) { this.outsideTouchable = touchable; return this; }
    public TaurusPopup setFocusAndOutsideEnable(boolean enable) { return setOutsideTouchable(enable); }
    public TaurusPopup setDismissOnTouchOutside(boolean dismiss) { return setOutsideTouchable(dismiss); }

    /** Whether the back key dismisses the bubble. */
    public TaurusPopup setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

    public TaurusPopup setDirection(int side) { this.side = side; return this; }
    public TaurusPopup setPosition(int side) { return setDirection(side); }
    public TaurusPopup setVerticalGravity(int side) { return setDirection(side); }
    public TaurusPopup setArrowDirection(int side) { return setDirection(side); }

    public TaurusPopup setGravity(int gravity) { this.gravity = gravity; return this; }
    public TaurusPopup setHorizontalGravity(int gravity) { return setGravity(gravity); }
    public TaurusPopup setTriangleGravity(int gravity) { return setGravity(gravity); }

    public TaurusPopup setOffset(int x, int y) { this.offsetX = x; this.offsetY = y; return this; }
    /** The gap between the anchor and the arrow's tip. */
    public TaurusPopup setOffset(int y) { this.offsetY = y; return this; }
    public TaurusPopup setAnchorOffset(int y) { return setOffset(y); }
    public TaurusPopup setVerticalOffset(int y) { return setOffset(y); }
    public TaurusPopup setOffsetY(int y) { return setOffset(y); }
    public TaurusPopup setHorizontalOffset(int x) { this.offsetX = x; return this; }
    public TaurusPopup setOffsetX(int x) { return setHorizontalOffset(x); }

    public TaurusPopup setShowArrow(boolean show) { this.showArrow = show; return this; }
    public TaurusPopup setArrowEnabled(boolean show) { return setShowArrow(show); }
    public TaurusPopup setArrowSize(int width, int height) { this.arrowWidth = width; this.arrowHeight = height; return this; }
    public TaurusPopup setTriangleSize(int width, int height) { return setArrowSize(width, height); }
    public TaurusPopup setArrowHeight(int height) { this.arrowHeight = height; return this; }
    /** The distance from the bubble's left edge to the arrow's centre. */
    public TaurusPopup setArrowOffset(int offset) { this.arrowOffset = offset; return this; }

    /** The least distance between the bubble and the screen's left and right edges. */
    public TaurusPopup setMargin(int margin) { return setMargin(margin, margin); }
    public TaurusPopup setMargin(int left, int right) { this.leftMargin = left; this.rightMargin = right; return this; }
    public TaurusPopup setLeftMargin(int margin) { this.leftMargin = margin; return this; }
    public TaurusPopup setRightMargin(int margin) { this.rightMargin = margin; return this; }

    /** Whether the screen behind the bubble is dimmed. */
    public TaurusPopup setDimEnabled(boolean dim) { this.dim = dim; return this; }
    public TaurusPopup setBackgroundDimEnable(boolean dim) { return setDimEnabled(dim); }

    public TaurusPopup setElevation(int elevation) { this.elevation = elevation; return this; }

    /** 0 shows and hides the bubble without animation; other values keep the system's. */
    public TaurusPopup setAnimationStyle(int style) { this.animationStyle = style; return this; }

    /** Above 0, the shown bubble floats up and down by this many pixels. */
    public TaurusPopup setScrollDistance(int distance) { this.scrollDistance = distance; return this; }

    public TaurusPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
        if (window != null) {
            window.setOnDismissListener(listener);
        }
        return this;
    }

    public TaurusPopup showAt(View anchor) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        if (content == null || anchor == null || anchor.getWindowToken() == null
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return this;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        FrameLayout bubble = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(cornerRadius);
        bubble.setBackground(background);
        bubble.setPadding(padding, padding, padding, padding);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        bubble.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bubble.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        bubble.measure(measureSpec(width, screenWidth), measureSpec(height, screenHeight));
        int bubbleWidth = bubble.getMeasuredWidth();
        int bubbleHeight = bubble.getMeasuredHeight();
        int arrow = showArrow ? arrowHeight : 0;

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorCenter = location[0] + anchor.getWidth() / 2;
        int x;
        if (gravity == 0) {
            x = location[0];
        } else if (gravity == 2) {
            x = location[0] + anchor.getWidth() - bubbleWidth;
        } else {
            x = anchorCenter - bubbleWidth / 2;
        }
        x = Math.max(leftMargin, Math.min(x + offsetX, screenWidth - rightMargin - bubbleWidth));
        int belowY = location[1] + anchor.getHeight() + offsetY;
        boolean above = side == 0 || (side != 1 && belowY + arrow + bubbleHeight > screenHeight);
        int y = above ? location[1] - offsetY - arrow - bubbleHeight : belowY;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (showArrow) {
            ArrowView arrowView = new ArrowView(context, color, above);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
            int center = arrowOffset >= 0 ? arrowOffset : anchorCenter - x;
            params.leftMargin = Math.max(0, Math.min(center - arrowWidth / 2, bubbleWidth - arrowWidth));
            root.addView(bubble);
            root.addView(arrowView, above ? 1 : 0, params);
        } else {
            root.addView(bubble);
        }
        root.setElevation(elevation);

        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, cancelable);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(outsideTouchable);
        if (animationStyle == 0) {
            window.setAnimationStyle(0);
        }
        window.setOnDismissListener(onDismissListener);
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        if (dim) {
            View decor = root.getRootView();
            if (decor.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) decor.getLayoutParams();
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = 0.4f;
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(decor, params);
            }
        }
        if (scrollDistance > 0) {
            final ObjectAnimator floating = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, 0, above ? -scrollDistance : scrollDistance);
            floating.setDuration(800);
            floating.setRepeatMode(ValueAnimator.REVERSE);
            floating.setRepeatCount(ValueAnimator.INFINITE);
            floating.start();
            root.setTag(floating);
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    floating.cancel();
                }
            });
        }
        return this;
    }

    public TaurusPopup show(View anchor) { return showAt(anchor); }
    public TaurusPopup showAtAnchor(View anchor) { return showAt(anchor); }
    public TaurusPopup showAtAnchorView(View anchor) { return showAt(anchor); }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            if (window.getContentView().getTag() instanceof ValueAnimator) {
                ((ValueAnimator) window.getContentView().getTag()).cancel();
            }
            window.dismiss();
        }
    }

    public void close() {
        dismiss();
    }

    private static int measureSpec(int size, int max) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(max, size == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    /** A triangle pointing up (bubble below the anchor) or down (bubble above it). */
    private static class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean pointsDown;
        private final Path path = new Path();

        ArrowView(Context context, int color, boolean pointsDown) {
            super(context);
            paint.setColor(color);
            this.pointsDown = pointsDown;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            path.reset();
            if (pointsDown) {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2f, h);
            } else {
                path.moveTo(0, h);
                path.lineTo(w, h);
                path.lineTo(w / 2f, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
