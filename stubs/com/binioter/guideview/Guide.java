// Stand-in for the unserved com.binioter.guideview library: a translucent mask over the activity with a highlighted
// hole around the target view
package com.binioter.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class Guide {

    private GuideBuilder config;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /** show, under the name some callers use. */
    public void a(Activity activity) {
        show(activity);
    }

    /** Adds the mask over the activity's content. */
    public void show(Activity activity) {
        if (config == null || maskView != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity, this, config, content);
        content.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** dismiss: removes the mask. */
    public void b() {
        if (maskView != null && maskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        maskView = null;
    }

    /** clear: dismisses and drops the configuration, so the guide cannot show again. */
    public void a() {
        b();
        config = null;
    }

    @SuppressLint("ViewConstructor")
    private static final class MaskView extends View {
        private final Guide guide;
        private final GuideBuilder config;
        private final View root;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF target = new RectF();
        private final Path path = new Path();

        MaskView(Context context, Guide guide, GuideBuilder config, View root) {
            super(context);
            this.guide = guide;
            this.config = config;
            this.root = root;
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
        }

        private boolean locateTarget() {
            View view = config.targetView;
            if (view == null || !view.isShown()) {
                return false;
            }
            int[] viewAt = new int[2];
            int[] rootAt = new int[2];
            view.getLocationInWindow(viewAt);
            root.getLocationInWindow(rootAt);
            float left = viewAt[0] - rootAt[0] - config.padding;
            float top = viewAt[1] - rootAt[1] - config.padding;
            target.set(left, top, left + view.getWidth() + 2 * config.padding,
                    top + view.getHeight() + 2 * config.padding);
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!config.overlayTarget && locateTarget()) {
                path.addRoundRect(target, config.corner, config.corner, Path.Direction.CCW);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches inside the highlight reach the target; the mask takes the others, and a tap dismisses it
            // when the guide dismisses itself.
            if (locateTarget() && target.contains(event.getX(), event.getY())) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && config.autoDismiss) {
                guide.b();
            }
            return true;
        }
    }
}
