/*
 * Lets a touch that starts near the left edge drag the activity's content view to the right, then
 * animates it either back to rest or fully off screen. onInterceptTouch decides whether to claim a
 * gesture and sets the shared dragging and rejected flags. onTouchEvent then scrolls the content
 * through onDrag and, on release, picks the target from fling speed or finger position.
 * animateSettle drives a Scroller one animation frame at a time through settleRunnable until
 * onSettleFinished returns to idle and either asks listeners, then the activity, to go back or
 * reports a cancel. findContentView must run first, since the touch path does nothing while
 * contentView is null.
 */
package com.alibaba.android.dingtalkbase.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkbase.tools.AndTools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 滑动侧滑操作封装类
 */
public class SwipeBackHelper {

    public static final int STATE_IDLE = 0;  // 静止状态

    public static final int STATE_DRAGGING = 1;  // 拖动状态

    public static final int STATE_SETTLING = 2;  // 自动向目标滑动状态

    private static final int MAX_SETTLE_DURATION = 600; // 计算出的滑动总时间的最大值

    /**
     * Threshold in dp per second, multiplied by screen density in the constructor; release
     * velocity must exceed it to count as a fling.
     */
    private static final int FLING_VELOCITY_DP = 400;

    /**
     * Horizontal travel from the down point, scaled by density in the constructor, that a release
     * must also exceed before its velocity alone decides the outcome.
     */
    private static final int EDGE_SLOP_DP = 25;

    private static final int INVALID_POINTER_ID = -1;

    private final Activity activity;

    private final Scroller scroller;

    private final int edgeThreshold; // 边界值

    private final int touchSlop;

    private final int minFlingVelocity;

    private final int maxFlingVelocity;

    private final int edgeSlop;

    private View contentView;

    /**
     * Pointer tracked since the last down; resetTouch sets it back to INVALID_POINTER_ID, which
     * makes move and up handling skip.
     */
    private int activePointerId = INVALID_POINTER_ID;

    /**
     * Set by onInterceptTouch once the slop test passes and read by onTouchEvent; cleared by a
     * newly intercepted down or by resetTouch.
     */
    private boolean dragging = false;

    /**
     * Set when the down lands beyond edgeThreshold or vertical movement wins, so later intercept
     * calls return false until the next down.
     */
    private boolean rejected = false;

    private float downX;

    private float downY;

    /**
     * Previous finger x; onDrag scrolls by the difference from it, so it must be advanced on every
     * drag step.
     */
    private float lastX;

    private float lastY;

    private VelocityTracker velocityTracker;

    private int state = STATE_IDLE;

    /**
     * Copy-on-write, so callbacks iterating the list are not disturbed by a listener being added
     * meanwhile.
     */
    private final List<OnSwipeChangeListener> listeners = new CopyOnWriteArrayList<OnSwipeChangeListener>();

    /**
     * Computes (t - 1)^5 + 1, which rises fast and eases out at the end; t = 0.5 gives 1 - 0.03125
     * = 0.96875, so most of the distance is covered in the first half of the duration.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Pixel thresholds derive from display density; at density 3.0, minFlingVelocity is 1200 and
     * edgeSlop is 75.
     */
    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
        edgeThreshold = AndTools.dipToPixel(activity, 10.0f);
        scroller = new Scroller(activity, SCROLL_INTERPOLATOR);
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(activity);
        final float density = activity.getResources().getDisplayMetrics().density;
        touchSlop = viewConfiguration.getScaledPagingTouchSlop();
        minFlingVelocity = (int) (FLING_VELOCITY_DP * density);
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        edgeSlop = (int) (EDGE_SLOP_DP * density);
    }

    /**
     * Uses the first child of the android.R.id.content container when there is one, otherwise the
     * container itself; if the lookup returns null the helper stays inactive.
     */
    public void findContentView() {
        View dc = activity.findViewById(android.R.id.content);
        if (dc instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) dc;
            if (root.getChildCount() > 0) {
                contentView = root.getChildAt(0);
            } else {
                contentView = dc;
            }
        } else {
            contentView = dc;
        }
    }

    /**
     * Returns true to claim the gesture. Non-down events short-circuit on the flags left by
     * earlier calls, and the final result is also true whenever the last down was left of
     * edgeThreshold, so an edge press is claimed before any movement.
     */
    public boolean onInterceptTouch(MotionEvent event) {
        if (event == null) {
            return false;
        }
        final int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (dragging) {
                return true;
            }
            if (rejected) {
                return false;
            }
        }

        final int actionId = action & MotionEvent.ACTION_MASK;
        switch (actionId) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                activePointerId = event.getPointerId(0);
                rejected = false;
                dragging = false;

                // 超出边界的不理
                if (downX > edgeThreshold) {
                    rejected = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == INVALID_POINTER_ID) {
                    break;
                }
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                // 实时滑动过程
                final float x = event.getX(pointerIndex);
                final float deltaX = x - lastX;
                final float deltaXAbs = Math.abs(deltaX);
                final float y = event.getY(pointerIndex);
                final float deltaYAbs = Math.abs(y - downY);

                // Dragging starts when horizontal travel exceeds the slop and is more than twice
                // the vertical travel; with slop 16, dx 40 and dy 15 starts a drag (20 > 15),
                // while dx 40 and dy 25 fails that test and, since 25 > 16, rejects the gesture.
                if (deltaXAbs > touchSlop && deltaXAbs * 0.5f > deltaYAbs) {
                    dragging = true;
                    setState(STATE_DRAGGING);
                    // Moving lastX to the slop boundary makes the first onDrag scroll only by the
                    // distance beyond the slop; a down at 5 with slop 16 and a first move to 45
                    // gives lastX 21 and a scroll of 24 rather than 40.
                    lastX = deltaX > 0 ? (downX + touchSlop) : (downX - touchSlop);
                    lastY = y;
                } else if (deltaYAbs > touchSlop) {
                    rejected = true;
                }
                break;
            }
        }
        return dragging || downX < edgeThreshold;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return false;
        }
        if (event == null) return false;
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A down stops a running settle but leaves state at STATE_SETTLING, which the
                // ACTION_UP branch relies on.
                cancelSettle(); // 先打断并停止动画

                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                activePointerId = event.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Created lazily on the first move and freed in resetTouch; the down itself is
                // never added, so velocity comes from move samples only.
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);

                if (dragging && activePointerId != INVALID_POINTER_ID) {
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);
                    onDrag(x, y);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    // A cancelled drag always animates back to rest rather than finishing.
                    animateSettle(false, 0);
                    resetTouch();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A tap that interrupted a settle resumes it toward the target already stored in
                // finishOnSettle.
                if (!dragging && state == STATE_SETTLING) {
                    animateSettle(finishOnSettle, 0);
                    break;
                }
                if (!dragging || activePointerId == INVALID_POINTER_ID) {
                    break;
                }
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                final float x = event.getX(pointerIndex);
                final int distanceX = (int) (x - downX);

                int velocityX = 0;
                final VelocityTracker track = velocityTracker;
                if (track != null) {
                    track.computeCurrentVelocity(1000, maxFlingVelocity);
                    velocityX = (int) track.getXVelocity(activePointerId);
                }
                // A fast and long enough release follows the fling direction; otherwise the finger
                // position decides, so on a 1080-pixel-wide view a slow release at x 600 finishes
                // (600 > 540) and one at x 400 snaps back.
                if (Math.abs(distanceX) > edgeSlop && Math.abs(velocityX) > minFlingVelocity) {
                    animateSettle(velocityX > 0, velocityX);
                } else {
                    animateSettle(x > contentView.getMeasuredWidth() * 0.5, velocityX);
                }
                resetTouch();
                break;
            }
        }
        return dragging || downX < edgeThreshold;
    }

    /**
     * 拖动移动View
     */
    private void onDrag(float x, float y) {
        if (contentView == null) {
            return;
        }
        // The scroll offset is clamped to at most 0, so content only moves right of its rest
        // position; with scrollX -100 and the finger moving right by 30, deltaX is -30 and the new
        // offset is -130.
        final float deltaX = lastX - x;
        lastX = x;
        final float newX = Math.min(0, contentView.getScrollX() + deltaX);
        contentView.scrollTo((int) newX, contentView.getScrollY());

        // Listeners receive the raw finger position and the resulting scroll offset, which is
        // negative while the content is shifted right.
        for (OnSwipeChangeListener l : listeners) {
            if (l == null) {
                continue;
            }
            l.onDragged(x, y);
            l.onScrolled(newX, contentView.getScrollY());
        }
    }

    /**
     * 自动滑动到目标位置的起始方法
     */
    private void animateSettle(boolean finish, int velocity) {
        if (contentView == null) {
            return;
        }
        // Finishing means scrolling to minus the full width, which moves the content entirely off
        // to the right.
        int finalX = finish ? -contentView.getMeasuredWidth() : 0;

        if (!scroller.isFinished()) {
            cancelSettle();
        }

        int startX = contentView.getScrollX();
        int startY = contentView.getScrollY();
        int dx = finalX - startX;

        // Already at the target, so no animation runs, and onSettleFinished reports a release only
        // if the state was not idle.
        if (dx == 0) {
            finishOnSettle = finish;
            onSettleFinished();
            return;
        }

        setState(STATE_SETTLING);

        final int width = contentView.getMeasuredWidth();
        final int halfWidth = width / 2;
        // Duration example on a 1080-pixel width with dx 540: with no velocity it is (1 + 0.5) *
        // 100 = 150 ms; with velocity 2000, sinEase(0.5) is 0, so distance is 540 and 4 *
        // round(270) = 1080 ms, capped to 600.
        final float distanceRatio = Math.min(1.f, 1.0f * Math.abs(dx) / width);
        final float distance = halfWidth + halfWidth * sinEase(distanceRatio);
        int duration;
        final int absVelocity = Math.abs(velocity);
        if (absVelocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / absVelocity));
        } else {
            duration = (int) ((1 + Math.abs(dx) / (float) width) * 100);
        }

        duration = Math.min(duration, MAX_SETTLE_DURATION);

        // Stored so onSettleFinished, and a later resumed settle, know which outcome to report.
        finishOnSettle = finish;
        scroller.startScroll(startX, startY, dx, 0, duration);
        postSettleFrame();
    }

    /**
     * Reschedules settleRunnable for the next animation frame until the scroller reports it is
     * done.
     */
    private void postSettleFrame() {
        if (contentView == null) {
            return;
        }
        if (!scroller.isFinished()) {
            ViewCompat.postOnAnimation(contentView, settleRunnable);
        } else {
            onSettleFinished();
        }
    }

    private boolean finishOnSettle = false;

    /**
     * 自动滑动每一帧执行的Runnable
     */
    Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            if (contentView == null) {
                return;
            }
            // computeScrollOffset advances the scroller to this frame and returns false once the
            // animation has ended, which closes the frame loop.
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                onSettleFinished();
                return;
            }
            final int oldX = contentView.getScrollX();
            final int oldY = contentView.getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            // Listeners hear only about frames that actually moved the view.
            if (oldX != x || oldY != y) {
                contentView.scrollTo(x, y);
                for (OnSwipeChangeListener l : listeners) {
                    if (l == null) {
                        continue;
                    }
                    l.onScrolled(x, y);
                }
            }
            postSettleFrame();
        }
    };

    /**
     * 取消自动滑动
     */
    private void cancelSettle() {
        if (contentView == null) {
            return;
        }
        // abortAnimation ends the scroller without moving the view, and removing the callback
        // drops any frame already posted; state is left unchanged here.
        scroller.abortAnimation();
        contentView.removeCallbacks(settleRunnable);
    }

    /**
     * 自动滑动完成
     */
    private void onSettleFinished() {
        // When called while the scroller still runs, the view is jumped to the scroller's current
        // position and pending frames are cancelled.
        if (!scroller.isFinished()) {
            final int oldX = contentView.getScrollX();
            final int oldY = contentView.getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            cancelSettle();

            if (oldX != x || oldY != y) {
                contentView.scrollTo(x, y);
            }
        }

        // Only a release from dragging or settling is reported, so repeated calls notify
        // once.
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
            notifyRelease(finishOnSettle);
        }
    }

    float sinEase(float t) {
        // Maps t from 0..1 to the sine of a small angle centred on t = 0.5: sinEase(0.5) is 0 and
        // sinEase(1) is about 0.233, so the settle distance ranges from roughly 0.77 to 1.23 times
        // half the width.
        t -= 0.5f;
        return (float) Math.sin(t * 0.47123894f);
    }

    private void resetTouch() {
        // Ends the current gesture: later moves in onTouchEvent do nothing until onInterceptTouch
        // starts a new drag, and the velocity tracker is released.
        dragging = false;
        rejected = false;
        downX = 0;
        downY = 0;
        activePointerId = INVALID_POINTER_ID;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void setState(int newState) {
        // Listeners hear only real transitions, so repeated calls with the same state are silent.
        if (state == newState) {
            return;
        }
        state = newState;

        for (SwipeBackHelper.OnSwipeChangeListener l : listeners) {
            if (l == null) {
                continue;
            }
            l.onStateChanged(state);
        }
    }

    public int getState() {
        return state;
    }

    private void notifyRelease(boolean finishOnSettle) {
        // Every listener is asked, since |= does not short-circuit; the activity's own back
        // handling runs only when none of them returns true.
        if (finishOnSettle) {
            boolean handled = false;
            for (OnSwipeChangeListener l : listeners) {
                if (l == null) {
                    continue;
                }
                handled |= l.onBackRequested();
            }
            if (!handled) {
                activity.onBackPressed();
            }
        } else {
            for (OnSwipeChangeListener l : listeners) {
                if (l == null) {
                    continue;
                }
                l.onSwipeCancelled();
            }
        }
    }

    public void resetPosition() {
        // Returns to rest using the maximum fling velocity as the speed, which yields the shortest
        // velocity-based duration.
        animateSettle(false, maxFlingVelocity);
    }

    public void addSwipeChangeListener(OnSwipeChangeListener l) {
        // Null and already-registered listeners are ignored.
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Callbacks run on the thread that delivers touch events and animation frames; returning true
     * from onBackRequested stops the activity's default back handling.
     */
    public interface OnSwipeChangeListener {

        void onScrolled(float x, float y);

        void onDragged(float x, float y);

        void onStateChanged(int state);

        boolean onBackRequested(); // 返回是否已处理

        void onSwipeCancelled();

    }

}
