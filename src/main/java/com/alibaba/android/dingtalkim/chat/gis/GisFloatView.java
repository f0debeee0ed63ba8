/*
 * Hosts the floating window through WindowManager and moves it under the user's finger. The mini
 * style is a wrap-content overlay anchored top-end. It drags within the screen margins, snaps to
 * the nearer side on release, and reports drags, snaps, taps and the back key to a DragListener.
 * The full style instead launches ShareLocationActivity on show and finishes it on hide. Positions
 * go through moveTo, which clamps them and records the last one per style in a static cache that
 * applyStyle reads when a view of that style is laid out again.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.floating.FloatingManagerCompat;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.HashMap;
import java.util.Map;

public class GisFloatView extends FrameLayout {
    public static final String TAG = "FloatView";
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private int touchSlop;
    private int screenShortSide;
    private int screenLongSide;
    /**
     * downRaw holds the last processed finger position and advances with each move; pressRaw stays
     * at the initial press and is used only for the slop test.
     */
    private float downRawX;
    private float downRawY;
    private float pressRawX;
    private float pressRawY;
    private boolean dragging;
    private boolean shown = false;
    private int edgeMargin;
    private DragListener dragListener;
    // last window position per style
    private static final Map<FloatWindowStyle, PairWrapper<Integer, Integer>> positionCache = new HashMap<>();

    private final boolean useFloatingManager = false;
    private FloatWindowStyle style;

    public GisFloatView(Context context, FloatWindowStyle style) {
        super(context);
        initMetrics(style);
        initLayoutParams(style);
    }

    private void initMetrics(FloatWindowStyle style) {
        Context context = getContext();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The sides are taken as the min and max of width and height, so they do not depend on the
        // orientation at construction; x is bounded by the short side and y by the long side
        // throughout.
        screenShortSide = Math.min(AndTools.getScreenWidth(context), AndTools.getScreenHeight(context));
        screenLongSide = Math.max(AndTools.getScreenWidth(context), AndTools.getScreenHeight(context));

        if (style == FloatWindowStyle.MiniFloatWindow) {
            edgeMargin = DimenConsts.dp10;
        } else {
            edgeMargin = 0;
        }
    }

    private void initLayoutParams(FloatWindowStyle style) {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = FloatWindowUtil.getWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable leaves key input with the app underneath, and not touch modal lets touches
        // outside the window reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        applyStyle(style);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public synchronized void show() {
        if (useFloatingManager) {
            FloatingManagerCompat.getInstance().showFloatView(this, layoutParams);
            return;
        }
        // The shown flag keeps a second call from adding the same view twice; on failure it stays
        // false and the error is only traced.
        if (shown) {
            return;
        }
        try {
            if (style == FloatWindowStyle.FullFloatWindow) {

                Intent intent = new Intent(getContext(), ShareLocationActivity.class);
                // NEW_TASK is required because the context may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                shown = true;
                return;
            }

            layoutParams.windowAnimations = R.style.ShareLocationAnim;
            windowManager.addView(this, layoutParams);
            shown = true;
        } catch (Exception e) {
            IMTraceUtils.trace(TAG, StringUtils.concat(
                    new String[]{"show TeleConfFloatView error: ", e.getMessage()}));
        }
    }

    public synchronized void hide() {
        if (useFloatingManager) {
            FloatingManagerCompat.getInstance().hideFloatView(this);
            return;
        }
        if (!shown) {
            return;
        }
        try {
            if (style == FloatWindowStyle.FullFloatWindow) {
                final Activity activity = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE"))
                        .getForegroundTopActivity();
                if (activity instanceof ShareLocationActivity) {
                    activity.finish();
                }
                shown = false;
                // A view switched from mini to full was added as a window and is removed here; one
                // shown as full never was, so removal depends on getParent.
                if (getParent() != null) {
                    windowManager.removeView(this);
                }
                return;
            }

            shown = false;
            // shown is cleared before removeView, so after a failed removal the next show still
            // tries to add the view again.
            windowManager.removeView(this);
        } catch (Exception e) {
            IMTraceUtils.trace(TAG, StringUtils.concat(
                    new String[]{"hide TeleConfFloatView error: ", e.getMessage()}));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        if (style == FloatWindowStyle.FullFloatWindow) {
            // Full-style touches get default handling and never drag.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                pressRawX = rawX;
                downRawY = rawY;
                pressRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once the finger strays touchSlop from the press point on either
                // axis. downRaw is not advanced on that event, so the first real move carries the
                // whole distance since the press and the window catches up with the finger.
                if (!dragging) {
                    if (Math.abs(rawX - pressRawX) >= touchSlop || Math.abs(rawY - pressRawY) >= touchSlop) {
                        dragging = true;
                        if (dragListener != null) {
                            dragListener.onDragStart();
                        }
                    }
                } else {
                    int dx = (int) (rawX - downRawX);
                    int dy = (int) (rawY - downRawY);
                    // Under TOP|END gravity x is measured from the right edge, so rightward motion
                    // lowers it; y grows downward from the top.
                    moveTo(layoutParams.x - dx, layoutParams.y + dy);
                    downRawX = rawX;
                    downRawY = rawY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (dragListener != null) {
                        dragListener.onDragEnd();
                    }
                    snapToEdge();
                } else {
                    // A press that never crossed the slop counts as a tap.
                    performClick();
                    dragListener.onViewClick(this, event);
                }
                // Clearing this state readies the next gesture. Returning true for every event,
                // including the down, keeps the rest of the gesture coming to this view.
                dragging = false;
                downRawX = pressRawX = 0;
                downRawY = pressRawY = 0;
                break;
        }

        return true;
    }

    private void snapToEdge() {
        final WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        final int startY = params.y;
        // Picks the target by comparing the view's centre with half the short side; x counts from
        // the right edge. Example: short side 1080, width 200, x 500: 600 ≥ 540, so the view is in
        // the left half and the target is 880, which moveTo then clamps by the edge margin.
        final boolean toRight = params.x + getWidth() / 2 < screenShortSide / 2;

        // Animates x over 500 ms from its current value to 0 (the right edge) or to the short side
        // minus the width (the left edge), holding y at its value when the drag ended. Each frame
        // goes through moveTo.
        ValueAnimator animator = ValueAnimator
                .ofInt(params.x, toRight ? 0 : screenShortSide - getWidth())
                .setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                moveTo(x, startY);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dragListener != null) {
                    dragListener.onSnapEnd(toRight);
                }
            }
        });
        // onSnapStart fires before the animation starts and onSnapEnd fires from its end listener,
        // both with the same side.
        if (dragListener != null) {
            dragListener.onSnapStart(toRight);
        }
        animator.start();
    }

    private void moveTo(int x, int y) {
        // Clamps x to the range from edgeMargin to the short side minus width minus edgeMargin,
        // and y likewise against the long side and height. For example, with short side 1080,
        // width 200 and margin 30, x = 900 becomes 850 and x = 10 becomes 30.
        int marginStart = edgeMargin;
        int marginEnd = screenShortSide - getWidth() - edgeMargin;
        layoutParams.x = Math.min(marginEnd, Math.max(x, marginStart));

        marginStart = screenLongSide - getHeight() - edgeMargin;
        layoutParams.y = Math.min(marginStart, Math.max(y, edgeMargin));

        //position
        PairWrapper<Integer, Integer> position = positionCache.get(style);
        // The clamped position is saved for this style before the window update, so it is kept
        // even if updateViewLayout throws.
        if (position == null) {
            position = new PairWrapper<Integer, Integer>(layoutParams.x, layoutParams.y);
            positionCache.put(style, position);
        } else {
            position.setFirst(layoutParams.x);
            position.setSecond(layoutParams.y);
        }

        try {
            // This throws if the view is not attached to a window; the error is only traced.
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Throwable t) {
            IMTraceUtils.trace(TAG, StringUtils.concat(
                    new String[]{"updateViewLayout error: ", t.getMessage()}));
        }
    }

    private void applyStyle(FloatWindowStyle style) {
        this.style = style;
        PairWrapper<Integer, Integer> position = positionCache.get(style);
        if (style == FloatWindowStyle.MiniFloatWindow) {
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // A cached 0 on either axis is treated as no saved position, so the window falls back
            // to DimenConsts.dp10 from the right and 44 dp from the top.
            if (position == null || position.first == 0 || position.second == 0) {
                layoutParams.x = DimenConsts.dp10;
                layoutParams.y = AndTools.dp2px(null, 44f);
            } else {
                layoutParams.x = position.first.intValue();
                layoutParams.y = position.second.intValue();
            }
        } else {
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // The full style spans the screen from its top-left corner; a y equal to the long side
            // puts the window's top edge at the screen's bottom.
            layoutParams.width = screenShortSide;
            layoutParams.height = screenLongSide;
            layoutParams.x = 0;
            layoutParams.y = screenLongSide;
        }
    }

    public void updateViewLayout(FloatWindowStyle style) {
        // A null style leaves the layout unchanged; otherwise the new style's gravity, size and
        // cached position are applied to the live window.
        if (style == null) {
            return;
        }
        applyStyle(style);
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Throwable t) {
            IMTraceUtils.trace(TAG, StringUtils.concat(
                    new String[]{"updateViewLayout error: ", t.getMessage()}));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener hears every back-key event, down and up alike, before normal dispatch
        // continues.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (dragListener != null) {
                dragListener.onBackPressed();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public interface DragListener {
        void onViewClick(View view, MotionEvent motionEvent);

        void onSnapStart(boolean right);

        void onSnapEnd(boolean right);

        void onDragStart();

        void onDragEnd();

        void onBackPressed();
    }
}
