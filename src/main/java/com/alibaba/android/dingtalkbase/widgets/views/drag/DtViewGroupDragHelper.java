/*
 * Bottom-anchored drawer children of a ViewGroup are dragged and animated here, on top of AndroidX
 * ViewDragHelper. The host ViewGroup must forward onLayout, onInterceptTouchEvent, onTouchEvent
 * and computeScroll here: touches go to ViewDragHelper, whose callback clamps, tracks and settles
 * the captured drawer. Code-driven moves (close, hide, show, open) instead run through
 * DtScrollHelper, which computeScroll advances before any ViewDragHelper settle. Each drawer's
 * position lives in its DragViewHolder as a state plus a visible height above the parent's bottom
 * edge, and onLayout places the views from that. The helper also tracks the drawer being dragged
 * (currentHolder) and the last one opened (openedHolder), and reports progress as 0–100
 * percentages to the listeners.
 */
package com.alibaba.android.dingtalkbase.widgets.views.drag;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import com.alibaba.android.dingtalkbase.DingtalkBaseTraceUtils;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.doraemon.Doraemon;

import java.util.ArrayList;
import java.util.List;

public class DtViewGroupDragHelper {
    public static final int GRAVITY_BOTTOM = 1;
    public static final int GRAVITY_TOP = 2;
    public static final int STATE_CLOSED = 1;
    public static final int STATE_OPENED = 2;
    public static final int STATE_SETTLING = 3;
    /**
     * 隐藏 (hidden): the drawer has no visible height; getOffset reports 0 for it.
     */
    public static final int STATE_HIDDEN = 4;//隐藏

    private static final String TAG = "DtDrawer";

    /**
     * Compared with the release velocity from ViewDragHelper, in pixels per second; only a faster
     * release decides open or closed by direction alone.
     */
    private static final int MIN_FLING_VELOCITY = 4000;
    /**
     * Runs the code-driven scroll animations; while it is scrolling, tryCaptureView refuses every
     * drag.
     */
    private DtScrollHelper scrollHelper;
    private ViewDragHelper dragHelper;
    /**
     * Holder captured by the current gesture; set in tryCaptureView and reset to null once the
     * drag state goes idle.
     */
    private DragViewHolder currentHolder;
    /**
     * Holder last seen fully open, either when a drag settles there or when smoothOpenDrawer
     * finishes; the close methods and a settle into the closed position clear it.
     */
    private DragViewHolder openedHolder;
    private ViewGroup parent;
    private OnDragEventListener dragEventListener;
    private boolean isDragging = false;
    /**
     * Last drag deltas seen by clampViewPositionVertical, passed to canDrag on the next capture
     * attempt; lastDx is only ever set to 0 and both go back to 0 when the drag goes idle.
     */
    private int lastDx = 0;
    private int lastDy = 0;
    /**
     * Registered drawers in the order they were added; addDrawer never adds a second holder for
     * the same view, so a lookup by view finds at most one.
     */
    private List<DragViewHolder> holders = new ArrayList<>(2);

    /**
     * When set, touch lookup prefers visible drawer children, and each holder's own listener can
     * veto its capture.
     */
    private boolean orderingEnabled = false;
    /**
     * scroll插值器的修正 (correction by the scroll interpolator): damps downward drags with an ease-out
     * curve, and only when the BaseGrayUtil switch is also on.
     */
    private boolean interpolationEnabled = false; //scroll插值器的修正

    public DtViewGroupDragHelper(final ViewGroup parent) {
        // A null parent leaves every field unset; onLayout and computeScroll check for that and
        // return early.
        if (parent == null) {
            return;
        }

        this.parent = parent;

        scrollHelper = new DtScrollHelper(parent.getContext());

        dragHelper = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
            @Override
            public int getOrderedChildIndex(int index) {
                // ViewDragHelper asks for the child at each index from the top of the stack
                // downward. With ordering on, this walks down from the asked index to the nearest
                // visible drawer, so a drawer below plain children can still be chosen.
                // ViewDragHelper then checks whether the touch falls inside that child.
                if (orderingEnabled) {
                    for (int i = index; i >= 0; --i) {
                        final View child = parent.getChildAt(i);
                        if (child.getVisibility() == View.VISIBLE && DtDrawerUtils.isDrawerView(child)) {
                            logDebug("DtDrawer.getOrderedChildIndex:child=%s/%s,index=%s,i=%s",
                                    child.getClass().getSimpleName(), child.getContentDescription(), index, i);
                            return i;
                        }
                    }
                }
                // Default ordering: the index itself.
                return super.getOrderedChildIndex(index);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                // On idle, the drawer counts as open only when its visible height plus
                // bottomOffset exactly equals its measured height. For example, height 800 and
                // bottomOffset 50 open at a visible height of 750; any other height counts as
                // closed.
                if (state == ViewDragHelper.STATE_DRAGGING) {
                    isDragging = true;
                } else if (state == ViewDragHelper.STATE_IDLE) {
                    //如果被拖动的View滑动到最顶端，则是打开；否则都是关闭

                    if (currentHolder != null && currentHolder.view != null) {
                        if (currentHolder.currentOffset + currentHolder.bottomOffset == currentHolder.view.getMeasuredHeight()) {
                            openedHolder = currentHolder;

                            if (currentHolder.captureListener != null) {
                                currentHolder.captureListener.onOpened();
                            }

                            currentHolder.state = STATE_OPENED;

                            // A V3 listener is called twice, first with the holder and then
                            // through the plain percentage method.
                            if (dragEventListener instanceof OnDragEventListenerV3) {
                                ((OnDragEventListenerV3) dragEventListener).onDragProcess(currentHolder, 100);
                            }

                            if (dragEventListener != null) {
                                dragEventListener.onDragProcess(100);
                            }
                        } else {
                            if (currentHolder.captureListener != null) {
                                currentHolder.captureListener.onClosed();
                            }

                            currentHolder.state = STATE_CLOSED;

                            if (openedHolder == currentHolder) {
                                openedHolder = null;
                            }

                            if (dragEventListener instanceof OnDragEventListenerV3) {
                                ((OnDragEventListenerV3) dragEventListener).onDragProcess(currentHolder, 0);
                            }

                            if (dragEventListener != null) {
                                dragEventListener.onDragProcess(0);
                            }
                        }
                    }

                    // Runs after every idle, even with no captured holder, so the next capture
                    // starts with zero deltas and no stale holder.
                    lastDy = 0;
                    lastDx = 0;
                    currentHolder = null;
                    isDragging = false;

                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);

                if (currentHolder != null) {
                    // Visible height of the drawer above the parent's bottom edge; onViewReleased,
                    // getOffset during SETTLING and the idle check all read this value.
                    currentHolder.currentOffset = parent.getHeight() - top;

                    if (dragEventListener != null && currentHolder.gravity == GRAVITY_BOTTOM) {
                        // Progress is the height shown above the peek, as a share of the height
                        // that can be shown above it. With parent 1000, peek 100, child 600 and
                        // top 700: (1000 - 700 - 100) * 100 / (600 - 100) = 40. The clamp keeps
                        // top inside the drawer's bounds, so a drag stays within 0..100.
                        int originalProgress = parent.getHeight() - top - currentHolder.peekHeight;
                        int maxProgress = changedView.getMeasuredHeight() - currentHolder.peekHeight;
                        // A drawer whose peek equals its height has no range and is reported as
                        // fully open, which also avoids dividing by zero.
                        int progress = maxProgress == 0 ? 100 : originalProgress * 100 / maxProgress;

                        if (dragEventListener instanceof OnDragEventListenerV3) {
                            ((OnDragEventListenerV3) dragEventListener).onDragProcess(currentHolder, progress);
                        }

                        dragEventListener.onDragProcess(progress);

                        if (currentHolder.captureListener != null) {
                            currentHolder.captureListener.onDragProgress(progress);
                        }

                        if (currentHolder.captureListener instanceof OnCaptureListenerV2) {
                            ((OnCaptureListenerV2) currentHolder.captureListener).onHolderDragProgress(currentHolder, progress);
                        }
                    }
                }


            }

            @Override
            public boolean tryCaptureView(View child, final int pointerId) {
                // A running code-driven scroll owns the view, so no drag may start until it ends.
                if (scrollHelper.isScrolling()) {
                    logDebug("DtDrawer.tryCaptureView[0]:child=%s/%s,left=%s,top=%s,right=%s,bottom=%s",
                            child.getClass().getSimpleName(), child.getContentDescription(), child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    return false;
                }

                //已打开的Drawer由监听方决定是否屏蔽拖动
                if (!orderingEnabled && openedHolder != null && openedHolder.view == child
                        && openedHolder.captureListener != null
                        && openedHolder.captureListener.canDrag(lastDx, lastDy)) {
                    // Reached when ordering is off and the opened drawer's listener answers
                    // canDrag with true for the last deltas, which per its contract blocks
                    // capture.
                    logDebug("DtDrawer.tryCaptureView[1]:child=%s/%s,left=%s,top=%s,right=%s,bottom=%s",
                            child.getClass().getSimpleName(), child.getContentDescription(), child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    return false;
                }
                for (final DragViewHolder holder : holders) {
                    if (holder != null && holder.view == child && child.getVisibility() == View.VISIBLE) {
                        // With ordering on, the same veto applies to any holder; breaking out
                        // falls through to the final refusal.
                        if (orderingEnabled && holder.captureListener != null
                                && holder.captureListener.canDrag(lastDx, lastDy)) {
                            break;
                        }

                        // The offset at capture time, read back at release to measure how far the
                        // drag moved the drawer.
                        holder.startOffset = holder.getOffset();
                        currentHolder = holder;
                        // SETTLING makes getOffset return currentOffset, which
                        // onViewPositionChanged keeps updated during the drag.
                        currentHolder.state = STATE_SETTLING;
                        return true;
                    }
                }
                logDebug("DtDrawer.tryCaptureView[3]:child=%s/%s,left=%s,top=%s,right=%s,bottom=%s",
                        child.getClass().getSimpleName(), child.getContentDescription(), child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                return false;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // ViewDragHelper passes the proposed top, so subtracting dy gives the top before
                // this move.
                final int baseTop = top - dy;
                lastDx = 0;
                lastDy = dy;

                DragViewHolder holder = currentHolder;
                // Behind this switch, the holder is looked up from the dragged child itself rather
                // than taken from currentHolder.
                if (orderingEnabled && BaseGrayUtil.isViewDragFixEnabled()) {
                    holder = findHolder(child);
                }

                if (holder != null && holder.view != null && holder.view == child) {
                    // Only bottom drawers move; any other child, or a holder that does not match,
                    // is pinned at top 0.
                    if (holder.gravity == GRAVITY_BOTTOM) {
                        final int parentHeight = parent.getHeight();
                        final int height = child.getMeasuredHeight();
                        // Fully shown when the child's top is here; a child taller than the parent
                        // gives a negative bound.
                        final int topBound = parentHeight - height;
                        // Only the peek height shows when the child's top is here.
                        final int bottomBound = parentHeight - holder.peekHeight;

                        // Downward moves are scaled by 1 - easeOut(top / bottomBound), so they
                        // shrink near the closed bound. With bottomBound 900 and a proposed top of
                        // 450, the ratio is 0.5, easeOut gives 0.75, and a dy of 20 moves only 5
                        // pixels. A ratio outside [0,1] makes easeOut return 0, so the full dy
                        // applies.
                        if (interpolationEnabled && dy > 0 && bottomBound > 0 && BaseGrayUtil.isScrollDecelerateEnabled()) {
                            float ratio = top * 1.0f / bottomBound;
                            float ratio2 = easeOut(ratio);
                            top = (int) (baseTop + (1.0f - ratio2) * dy);
                        }

                        // The max/min pair keeps the top between fully shown and peek-only.
                        top = Math.max(top, topBound);
                        top = Math.min(top, bottomBound);
                        return top;
                    }
                }
                return 0;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A positive range marks a registered child as vertically draggable for
                // ViewDragHelper's touch-slop check; any other child gets 0.
                for (final DragViewHolder holder : holders) {
                    if (holder != null && holder.view == child) {
                        int value = child.getMeasuredHeight();
                        logDebug("DtDrawer.getViewVerticalDragRange:child=%s/%s,height=%s",
                                child.getClass().getSimpleName(), child.getContentDescription(), value);
                        return value;
                    }
                }
                logDebug("DtDrawer.getViewVerticalDragRange:child=%s/%s,height=%s",
                        child.getClass().getSimpleName(), child.getContentDescription(), 0);
                return 0;
            }


            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Releases of any view other than the captured drawer are ignored, apart from the
                // final invalidate being skipped too.
                if (currentHolder == null ||
                        currentHolder.view == null ||
                        currentHolder.view != releasedChild) {
                    return;
                }

                if (currentHolder.gravity == GRAVITY_BOTTOM) {
                    final int parentHeight = parent.getHeight();
                    final int top = releasedChild.getTop();
                    // Visible height of the drawer at release.
                    final int padding = parentHeight - top;
                    // The drawer closes when less than a share of its height is visible:
                    // getCloseThreshold for a V2 listener, otherwise half. With height 600 and 250
                    // visible, 250 < 300, so it closes.
                    boolean isClosed = padding < (currentHolder.captureListener instanceof OnCaptureListenerV2 ? ((OnCaptureListenerV2) currentHolder.captureListener).getCloseThreshold() : 0.5f) * releasedChild.getMeasuredHeight();

                    if (isClosed && currentHolder.captureListener instanceof OnCaptureListenerV2) {
                        OnCaptureListenerV2 captureListenerV2 = (OnCaptureListenerV2) currentHolder.captureListener;
                        float flingThreshold = captureListenerV2.getFlingThreshold();

                        // Positive when the drag reduced the visible height since capture (moved
                        // down). From start 100 to now 250 the value is -150.
                        float offset = currentHolder.startOffset - currentHolder.getOffset();

                        // A pending close can be overturned by distance alone. With a threshold of
                        // 100, the -150 above exceeds it, so isClosed becomes false and the drawer
                        // opens.
                        if (flingThreshold > 0 && Math.abs(offset) > flingThreshold) {
                            isClosed = offset > 0;
                        }
                    }

                    // Velocity decides only for a plain listener, or for a V2 listener whose
                    // isFlingEnabled returns false. A downward release (positive yvel) faster than
                    // MIN_FLING_VELOCITY closes; an upward one opens.
                    if ((currentHolder.captureListener instanceof OnCaptureListenerV2 ? !((OnCaptureListenerV2) currentHolder.captureListener).isFlingEnabled() : true)) {
                        if (Math.abs(yvel) > MIN_FLING_VELOCITY) {
                            isClosed = yvel > 0;
                        }
                    }

                    boolean interceptViewRelease = false;
                    if (currentHolder.captureListener instanceof OnCaptureListenerV2) {
                        // A V2 listener may take over the release; answering true settles the
                        // drawer at its open position whichever way isClosed went.
                        interceptViewRelease = ((OnCaptureListenerV2) currentHolder.captureListener).interceptViewRelease(currentHolder, isClosed);

                        if (interceptViewRelease) {
                            currentHolder.currentOffset = currentHolder.view.getMeasuredHeight() - currentHolder.bottomOffset;
                            // settleCapturedViewAt is only accepted by ViewDragHelper from inside
                            // onViewReleased, so the target has to be chosen in this method.
                            dragHelper.settleCapturedViewAt(0, parent.getHeight() - currentHolder.currentOffset);
                        }
                    }

                    if (currentHolder != null){
                        logDebug("DtDrawer.onViewReleased[3]:toClose=%s,padding=%s,height=%s,interceptViewRelease=%s,curPosition=%s",
                                isClosed, padding, releasedChild.getMeasuredHeight(), interceptViewRelease, currentHolder.currentOffset);
                        // Closed settles at the peek height; open settles at the measured height
                        // minus bottomOffset, which the idle check then treats as open.
                        if (!interceptViewRelease) {
                            if (isClosed) {
                                currentHolder.currentOffset = currentHolder.peekHeight;
                                dragHelper.settleCapturedViewAt(0, parent.getHeight() - currentHolder.peekHeight);
                            } else {
                                currentHolder.currentOffset = currentHolder.view.getMeasuredHeight() - currentHolder.bottomOffset;
                                dragHelper.settleCapturedViewAt(0, parent.getHeight() - currentHolder.currentOffset);
                            }
                        }
                    }
                }

                // Triggers computeScroll, which keeps advancing the settle until ViewDragHelper
                // goes idle.
                parent.invalidate();
            }
        });
    }

    public void setDragEventListener(OnDragEventListener listener) {
        dragEventListener = listener;
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (parent == null) {
            return;
        }

        // Each bottom drawer spans the full width, with its top raised getOffset() above the
        // parent's bottom, so a relayout keeps the position stored in its state. Holders of any
        // other gravity are not laid out here.
        for (final DragViewHolder holder : holders) {
            if (holder == null || holder.view == null) {
                continue;
            }

            final View child = holder.view;
            if (holder.gravity == GRAVITY_BOTTOM) {
                final int childTop = parent.getHeight() - holder.getOffset();
                final int childBottom = childTop + child.getMeasuredHeight();
                child.layout(0, childTop, right - left, childBottom);
            }
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Forward from the host's onInterceptTouchEvent; ViewDragHelper decides whether a drag has
        // started.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always consumes the event so the host keeps receiving the rest of the gesture.
        return true;
    }

    public void computeScroll() {
        if (parent != null) {
            // A code-driven scroll takes precedence; a ViewDragHelper settle only advances in
            // frames with no scroll running.
            if (scrollHelper.continueScroll()) {
                parent.invalidate();
            } else if (dragHelper.continueSettling(true)) {
                // continueSettling(true) posts its final idle change instead of running it during
                // the draw pass.
                parent.invalidate();
            }
        }
    }

    /**
     * Registers the view as a closed drawer.
     */
    public DragViewHolder addDrawer(View view, int peekHeight, OnCaptureListener captureListener) {
        return addDrawer(view, peekHeight, STATE_CLOSED, captureListener);
    }

    public DragViewHolder addDrawer(View view, int peekHeight, int state, OnCaptureListener captureListener) {
        if (parent == null || view == null) {
            return null;
        }

        // Re-registering a view only updates its peek height and listener; the stored state and
        // offset are kept and the given state is ignored.
        DragViewHolder holder = findHolder(view);
        if (holder != null) {
            holder.peekHeight = peekHeight;
            holder.captureListener = captureListener;

            return holder;
        }

        // Every drawer added here is bottom-anchored.
        holder = new DragViewHolder(this, view);
        holder.captureListener = captureListener;
        holder.gravity = GRAVITY_BOTTOM;
        holder.peekHeight = peekHeight;
        // The offset starts at the peek height whatever the state; for states other than SETTLING,
        // getOffset derives the offset from the state instead.
        holder.currentOffset = peekHeight;
        holder.state = state;
        holders.add(holder);

        return holder;
    }

    public void closeCurrentOpenedDrawer(int duration) {
        closeCurrentOpenedDrawer(duration, null);
    }

    /**
     * 关闭当前已打开的Drawer
     */
    public void closeCurrentOpenedDrawer(int duration, final OnDragEventListenerV2 eventListener) {
        // With no open drawer, listeners still get a 0 percent report (a V3 listener with a null
        // holder) so callers waiting on progress are not left hanging.
        if (openedHolder == null || openedHolder.view == null) {
            DingtalkBaseTraceUtils.traceDragView("closeCurrentOpenedDrawer but mOpenedDrawerHolder info is null");
            if (dragEventListener != null) {
                if (dragEventListener instanceof OnDragEventListenerV3) {
                    ((OnDragEventListenerV3) dragEventListener).onDragProcess(openedHolder, 0);
                }
                dragEventListener.onDragProcess(0);
            }
            return;
        }

        if (openedHolder == null || openedHolder.view == null) {
            return;
        }

        // The distance from the current visible height down to the peek; with currentOffset 600
        // and peek 100, dy is 500.
        final int dx = openedHolder.gravity == GRAVITY_TOP ? openedHolder.currentOffset - openedHolder.peekHeight : 0;
        final int dy = openedHolder.gravity == GRAVITY_BOTTOM ? openedHolder.currentOffset - openedHolder.peekHeight : 0;

        if (openedHolder.captureListener != null) {
            openedHolder.captureListener.onCloseStart();
        }

        logDebug("DtDrawer.closeCurrentOpenedDrawer[0]:child=%s/%s,dx=%s,dy=%s",
                openedHolder.view.getClass().getSimpleName(), openedHolder.view.getContentDescription(), dx, dy);

        // Animated by DtScrollHelper rather than ViewDragHelper, so it only moves while
        // computeScroll keeps being called.
        scrollHelper.startScroll(openedHolder.view, dx, dy, duration, new DtScrollHelper.OnScrollListener() {
            @Override
            public void onScrollProcess(View targetView, int curX, int curY, int moveX, int moveY) {
                if (openedHolder != null && openedHolder.gravity == GRAVITY_BOTTOM) {
                    openedHolder.state = STATE_SETTLING;
                    // Height shown above the peek for the current top curY. With parent 1000, curY
                    // 600 and peek 100 this is 300; for a 600-high view the percentage is 300 *
                    // 100 / 500 = 60.
                    final int curPosition = parent.getHeight() - curY - openedHolder.peekHeight;
                    // Stored as the full visible height, the same meaning that
                    // onViewPositionChanged gives it.
                    openedHolder.currentOffset = curPosition + openedHolder.peekHeight;
                    int percent = curPosition * 100 / (targetView.getMeasuredHeight() - openedHolder.peekHeight);

                    if (dragEventListener != null) {
                        if (dragEventListener instanceof OnDragEventListenerV3) {
                            ((OnDragEventListenerV3) dragEventListener).onDragProcess(openedHolder, percent);
                        }
                        dragEventListener.onDragProcess(percent);
                    }

                    if (openedHolder.captureListener != null) {
                        openedHolder.captureListener.onDragProgress(percent);
                    }

                    if (eventListener != null) {
                        eventListener.onDragProcess(percent);
                    }
                }

            }

            @Override
            public void onScrollFinished(View targetView) {
                if (openedHolder != null) {
                    openedHolder.currentOffset = openedHolder.peekHeight;
                    openedHolder.state = STATE_CLOSED;

                    if (openedHolder.captureListener != null) {
                        openedHolder.captureListener.onClosed();
                    }

                    // The V3 listener gets the holder before openedHolder is cleared; plain
                    // listeners are told after it.
                    if (dragEventListener instanceof OnDragEventListenerV3) {
                        ((OnDragEventListenerV3) dragEventListener).onDragProcess(openedHolder, 0);
                    }

                    openedHolder = null;

                    if (dragEventListener != null) {
                        dragEventListener.onDragProcess(0);
                    }

                    if (eventListener != null) {
                        eventListener.onDragFinished();
                    }
                }

            }
        });

        parent.invalidate();
    }

    /**
     * Closes a given drawer, open or not, with the same scroll and callbacks as
     * closeCurrentOpenedDrawer.
     */
    public void closeDrawer(View view, int duration, final OnDragEventListenerV2 eventListener) {
        final DragViewHolder holder = findHolder(view);
        // An unregistered view still produces a 0 percent report, with a null holder for a V3
        // listener.
        if (holder == null || holder.view == null) {
            DingtalkBaseTraceUtils.traceDragView("closeCurrentOpenedDrawer but holder info is null");
            if (dragEventListener != null) {
                if (dragEventListener instanceof OnDragEventListenerV3) {
                    ((OnDragEventListenerV3) dragEventListener).onDragProcess(holder, 0);
                }
                dragEventListener.onDragProcess(0);
            }
            return;
        }

        final int dx = holder.gravity == GRAVITY_TOP ? holder.currentOffset - holder.peekHeight : 0;
        final int dy = holder.gravity == GRAVITY_BOTTOM ? holder.currentOffset - holder.peekHeight : 0;

        if (holder.captureListener != null) {
            holder.captureListener.onCloseStart();
        }

        logDebug("DtDrawer.closeCurrentOpenedDrawer[0]:child=%s/%s,dx=%s,dy=%s",
                holder.view.getClass().getSimpleName(), holder.view.getContentDescription(), dx, dy);

        scrollHelper.startScroll(holder.view, dx, dy, duration, new DtScrollHelper.OnScrollListener() {
            @Override
            public void onScrollProcess(View targetView, int curX, int curY, int moveX, int moveY) {
                if (holder != null && holder.gravity == GRAVITY_BOTTOM) {
                    holder.state = STATE_SETTLING;
                    // Height shown above the peek; the percentage below uses the same ratio as in
                    // closeCurrentOpenedDrawer.
                    final int curPosition = parent.getHeight() - curY - holder.peekHeight;
                    holder.currentOffset = curPosition;
                    int percent = curPosition * 100 / (targetView.getMeasuredHeight() - holder.peekHeight);

                    if (dragEventListener != null) {
                        if (dragEventListener instanceof OnDragEventListenerV3) {
                            ((OnDragEventListenerV3) dragEventListener).onDragProcess(holder, percent);
                        }
                        dragEventListener.onDragProcess(percent);
                    }

                    if (holder.captureListener != null) {
                        holder.captureListener.onDragProgress(percent);
                    }

                    if (eventListener != null) {
                        eventListener.onDragProcess(percent);
                    }
                }

            }

            @Override
            public void onScrollFinished(View targetView) {
                if (holder != null) {
                    holder.currentOffset = holder.peekHeight;
                    holder.state = STATE_CLOSED;

                    if (holder.captureListener != null) {
                        holder.captureListener.onClosed();
                    }

                    // openedHolder is cleared only when it is this drawer, leaving another open
                    // drawer tracked.
                    if (openedHolder == holder) {
                        openedHolder = null;
                    }

                    if (dragEventListener != null) {
                        if (dragEventListener instanceof OnDragEventListenerV3) {
                            ((OnDragEventListenerV3) dragEventListener).onDragProcess(holder, 0);
                        }
                        dragEventListener.onDragProcess(0);
                    }

                    if (eventListener != null) {
                        eventListener.onDragFinished();
                    }
                }

            }
        });

        parent.invalidate();
    }

    /**
     * Hides the drawer by moving it down by its whole visible height, marking it HIDDEN at 100
     * percent. Because the wrapper is typed as OnDragEventListener, Java overload resolution picks
     * the deprecated smoothMoveOpenedDrawer, whose scroll end reports 100.
     */
    @Deprecated
    void smoothHideDrawer(View view, int duration, final OnDragEventListener listener) {
        final DragViewHolder holder = findHolder(view);
        if (holder == null) {
            return;
        }
        OnDragEventListener listener2 = new OnDragEventListener() {
            @Override
            public void onDragProcess(int percentage) {
                if (percentage >= 100) {
                    holder.currentOffset = 0;
                    holder.state = STATE_HIDDEN;
                }
                if (listener != null) {
                    if (listener instanceof OnDragEventListenerV3) {
                        ((OnDragEventListenerV3) listener).onDragProcess(holder, percentage);
                    }
                    listener.onDragProcess(percentage);
                }
            }
        };
        // With ordering, the state-derived offset is used; otherwise the stored currentOffset.
        int deltaY = isOrderingEnabled() ? holder.getOffset() : holder.currentOffset;
        smoothMoveOpenedDrawer(holder, 0, deltaY, duration, listener2);
    }

    /**
     * The V2 wrapper makes Java pick the V2 smoothMoveOpenedDrawer. That overload ends with
     * onDragFinished rather than a 100 report, so the hidden state is set in both callbacks.
     * Returns false when there is nothing to do.
     */
    boolean smoothHideDrawer(View view, int duration, final OnDragEventListenerV2 listener) {
        final DragViewHolder holder = findHolder(view);
        // Hiding an already hidden drawer is refused.
        if (holder == null || holder.view == null || holder.state == STATE_HIDDEN) {
            return false;
        }

        logDebug("DtDrawer.smoothHideDrawerV2[0]:child=%s/%s,curPos=%s",
                holder.view.getClass().getSimpleName(), holder.view.getContentDescription(), holder.currentOffset);

        OnDragEventListenerV2 listener2 = new OnDragEventListenerV2() {
            @Override
            public void onDragProcess(int percentage) {
                if (percentage >= 100) {
                    holder.currentOffset = 0;
                    holder.state = STATE_HIDDEN;
                }
                if (listener != null) {
                    if (listener instanceof OnDragEventListenerV3) {
                        ((OnDragEventListenerV3) listener).onDragProcess(holder, percentage);
                    }
                    listener.onDragProcess(percentage);
                }
            }

            @Override
            public void onDragFinished() {
                holder.currentOffset = 0;
                holder.state = STATE_HIDDEN;
                if (listener != null) {
                    listener.onDragFinished();
                }
            }
        };
        int deltaY = isOrderingEnabled() ? holder.getOffset() : holder.currentOffset;
        smoothMoveOpenedDrawer(holder, 0, deltaY, duration, listener2);

        return true;
    }

    /**
     * Moves a hidden drawer back up by its peek height and marks it CLOSED at 100 percent; goes
     * through the deprecated scroll overload, as in the hide variant.
     */
    @Deprecated
    void smoothShowDrawer(View view, int duration, final OnDragEventListener listener) {
        final DragViewHolder holder = findHolder(view);
        if (holder == null) {
            return;
        }
        OnDragEventListener listener2 = new OnDragEventListener() {
            @Override
            public void onDragProcess(int percentage) {
                if (percentage >= 100) {
                    holder.currentOffset = holder.peekHeight;
                    holder.state = STATE_CLOSED;
                }
                if (listener != null) {
                    if (listener instanceof OnDragEventListenerV3) {
                        ((OnDragEventListenerV3) listener).onDragProcess(holder, percentage);
                    }
                    listener.onDragProcess(percentage);
                }
            }
        };
        // Negative dy: the opposite direction to hiding.
        smoothMoveOpenedDrawer(holder, 0, -holder.peekHeight, duration, listener2);
    }

    /**
     * Same as the deprecated show, but only from HIDDEN and with onDragFinished also setting
     * CLOSED; returns whether the scroll was started.
     */
    boolean smoothShowDrawer(View view, int duration, final OnDragEventListenerV2 listener) {
        final DragViewHolder holder = findHolder(view);
        if (holder == null || holder.view == null || holder.state != STATE_HIDDEN) {
            return false;
        }

        logDebug("DtDrawer.smoothShowDrawerV2[0]:child=%s/%s", holder.view.getClass().getSimpleName(), holder.view.getContentDescription());

        OnDragEventListenerV2 listener2 = new OnDragEventListenerV2() {
            @Override
            public void onDragProcess(int percentage) {
                if (percentage >= 100) {
                    holder.currentOffset = holder.peekHeight;
                    holder.state = STATE_CLOSED;
                }
                if (listener != null) {
                    if (listener instanceof OnDragEventListenerV3) {
                        ((OnDragEventListenerV3) listener).onDragProcess(holder, percentage);
                    }
                    listener.onDragProcess(percentage);
                }
            }

            @Override
            public void onDragFinished() {
                holder.currentOffset = holder.peekHeight;
                holder.state = STATE_CLOSED;
                if (listener != null) {
                    listener.onDragFinished();
                }
            }
        };
        smoothMoveOpenedDrawer(holder, 0, -holder.peekHeight, duration, listener2);

        return true;
    }

    /**
     * Scrolls the drawer up to its measured height and marks it open. The wrapper is a plain
     * OnDragEventListener, so the deprecated scroll overload runs and its final 100 report applies
     * the open state.
     */
    public void smoothOpenDrawer(View view, int duration, OnDragEventListener listener) {
        final DragViewHolder holder = findHolder(view);
        if (holder == null || holder.view == null) {
            return;
        }

        logDebug("DtDrawer.smoothOpenDrawer[0]:child=%s/%s,duration=%s",
                holder.view.getClass().getSimpleName(), holder.view.getContentDescription(), duration);

        final OnDragEventListener finalEventListener = listener;
        OnDragEventListener listener2 = new OnDragEventListener() {
            @Override
            public void onDragProcess(int percentage) {
                // At 100 percent the drawer becomes openedHolder and its capture listener gets
                // onOpened.
                if (percentage >= 100) {
                    holder.currentOffset = holder.view.getMeasuredHeight();
                    holder.state = STATE_OPENED;
                    openedHolder = holder;
                    if (holder.captureListener != null) {
                        holder.captureListener.onOpened();
                    }
                }
                if (finalEventListener != null) {
                    if (finalEventListener instanceof OnDragEventListenerV3) {
                        ((OnDragEventListenerV3) finalEventListener).onDragProcess(holder, percentage);
                    }
                    finalEventListener.onDragProcess(percentage);
                }
            }
        };

        // Remaining distance to full height, e.g. height 600 with offset 100 gives 500, passed
        // negated as -500.
        int dy = isOrderingEnabled() ? holder.view.getMeasuredHeight() - holder.getOffset() : holder.view.getMeasuredHeight() - holder.currentOffset;
        smoothMoveOpenedDrawer(holder, 0, -dy, duration, listener2);
    }

    /**
     * Linear search by view identity; null when the view was never registered.
     */
    private DragViewHolder findHolder(View child) {
        for (final DragViewHolder holder : holders) {
            if (holder != null && holder.view == child) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Progress is moveY as a share of dy, made positive, so the negative dy of show and open also
     * reports a positive value; for example dy -500 and moveY -250 give 50. The end of the scroll
     * always reports 100.
     */
    @Deprecated
    private void smoothMoveOpenedDrawer(final DragViewHolder holder, final int dx, final int dy, final int duration, final OnDragEventListener eventListener) {
        if (holder == null || holder.view == null) {
            return;
        }

        logDebug("DtDrawer.smoothMoveOpenedDrawer[0]:child=%s/%s,dx=%s,dy=%s,duration=%s",
                holder.view.getClass().getSimpleName(), holder.view.getContentDescription(), dx, dy, duration);

        scrollHelper.startScroll(holder.view, dx, dy, duration, new DtScrollHelper.OnScrollListener() {
            @Override
            public void onScrollProcess(View targetView, int curX, int curY, int moveX, int moveY) {
                // A zero dy reports no progress, which also avoids dividing by zero.
                if (holder.gravity == GRAVITY_BOTTOM && dy != 0) {
                    holder.state = STATE_SETTLING;
                    final int percent = moveY * 100 / dy;
                    if (eventListener != null) {
                        eventListener.onDragProcess(Math.abs(percent));
                    }
                }
            }

            @Override
            public void onScrollFinished(View targetView) {
                if (eventListener != null) {
                    eventListener.onDragProcess(100);
                }
            }
        });

        parent.invalidate();
    }

    /**
     * Same progress reporting as the deprecated overload, but the end of the scroll calls
     * onDragFinished instead of reporting 100.
     */
    private void smoothMoveOpenedDrawer(final DragViewHolder holder, final int dx, final int dy, final int duration, final OnDragEventListenerV2 eventListener) {
        if (holder == null || holder.view == null) {
            return;
        }

        logDebug("DtDrawer.smoothMoveOpenedDrawerV2[0]:child=%s/%s,dx=%s,dy=%s",
                holder.view.getClass().getSimpleName(), holder.view.getContentDescription(), dx, dy);

        scrollHelper.startScroll(holder.view, dx, dy, duration, new DtScrollHelper.OnScrollListener() {
            @Override
            public void onScrollProcess(View targetView, int curX, int curY, int moveX, int moveY) {
                if (holder.gravity == GRAVITY_BOTTOM && dy != 0) {
                    holder.state = STATE_SETTLING;
                    final int percent = moveY * 100 / dy;
                    if (eventListener != null) {
                        eventListener.onDragProcess(Math.abs(percent));
                    }
                }
            }

            @Override
            public void onScrollFinished(View targetView) {
                if (eventListener != null) {
                    eventListener.onDragFinished();
                }
            }
        });

        parent.invalidate();
    }

    /**
     * Formats and logs only in Doraemon debug mode, so the arguments are not formatted in other
     * modes.
     */
    public void logDebug(String format, Object... args) {
        if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
            Log.i(TAG, String.format(format, args));
        }
    }

    /**
     * Non-null only from capture until the drag goes idle.
     */
    public DragViewHolder getCurrentHolder() {
        return currentHolder;
    }

    public ViewDragHelper getDragHelper() {
        return dragHelper;
    }

    /**
     * Also changes how the hide and open methods measure distance, through getOffset instead of
     * currentOffset.
     */
    public void setOrderingEnabled(boolean orderingEnabled) {
        this.orderingEnabled = orderingEnabled;
    }

    public boolean isOrderingEnabled() {
        return orderingEnabled;
    }

    /**
     * ViewDragHelper.abort snaps any settle to its end and reports idle, so onViewDragStateChanged
     * still decides open or closed.
     */
    public void cancelDrag() {
        dragHelper.abort();
    }

    public void setInterpolationEnabled(boolean interpolationEnabled) {
        this.interpolationEnabled = interpolationEnabled;
    }

    //缓出曲线，输入超出[0,1]时返回0
    private float easeOut(float x) {
        if (x < 0 || x > 1) {
            return 0;
        }

        // 1 - (1 - x)²: x = 0.5 gives 0.75 and x = 0.2 gives 0.36, rising quickly at first and
        // flattening towards 1.
        float ret = 1 - (1 - x) * (1 - x);
        return ret;
    }

    /**
     * Receives progress as a percentage, usually 0..100, where 100 means fully open for drags and
     * closes, or the end of a hide/show/open move.
     */
    public interface OnDragEventListener {
        void onDragProcess(int percentage);
    }

    /**
     * Adds an end-of-move callback, used by the close methods and the V2 hide/show.
     */
    public interface OnDragEventListenerV2 extends OnDragEventListener {
        void onDragFinished();
    }

    /**
     * The helper calls the holder-taking onDragProcess before the plain one on listeners of this
     * type.
     */
    public interface OnDragEventListenerV3 extends OnDragEventListenerV2 {
        void onDragFinished(DragViewHolder holder);

        void onDragProcess(DragViewHolder holder, int percentage);
    }

    public static interface OnCaptureListener {
        /**
         * 当Drawer打开后回调
         */
        void onOpened();

        /**
         * Drawer拖动进度回调
         */
        void onDragProgress(int percentage);

        /**
         * 返回true时该View不会被拖动捕获
         */
        boolean canDrag(int dx, int dy);

        /**
         * Called when a drag settles anywhere other than the open position, or when a close scroll
         * ends.
         */
        void onClosed();

        /**
         * Called before a close scroll starts.
         */
        void onCloseStart();
    }

    /**
     * Extends the capture contract with release decisions that onViewReleased consults.
     */
    public static interface OnCaptureListenerV2 extends OnCaptureListener {
        /**
         * 当Drawer拖动时回调到这里
         */
        void onHolderDragProgress(DragViewHolder holder, int percentage);

        /**
         * 拦截释放后的状态处理，返回true时Drawer停在打开位置
         */
        boolean interceptViewRelease(DragViewHolder holder, boolean isClosed);

        /**
         * 如果拖动的距离尝试关闭的阈值
         */
        float getCloseThreshold();

        /**
         * Minimum change in offset, in pixels since capture, that lets drag direction overturn a
         * pending close.
         */
        float getFlingThreshold();

        /**
         * false lets a release faster than MIN_FLING_VELOCITY decide by direction.
         */
        boolean isFlingEnabled();
    }

    /**
     * Per-drawer position record shared between drag callbacks, layout and the scroll animations.
     */
    public static class DragViewHolder {
        public final View view;
        /**
         * STATE_SETTLING while being dragged or animated; onViewDragStateChanged and the move
         * callbacks set the final state.
         */
        public int state = STATE_CLOSED;
        /**
         * Height left visible when closed.
         */
        public int peekHeight = 0;
        /**
         * Visible height above the parent's bottom edge while moving; getOffset uses it only for
         * states outside the three it handles.
         */
        public int currentOffset = 0;
        /**
         * Part of the view that stays below the parent's bottom edge when open.
         */
        public int bottomOffset = 0;
        /**
         * TOP by default, but addDrawer sets BOTTOM, and only BOTTOM drawers move or are laid out.
         */
        int gravity = GRAVITY_TOP;
        OnCaptureListener captureListener;

        /**
         * getOffset at capture time, compared at release.
         */
        int startOffset = 0;

        private final DtViewGroupDragHelper owner;

        public DragViewHolder(DtViewGroupDragHelper owner, View va) {
            this.owner = owner;
            view = va;
        }

        /**
         * The three settled states map to fixed offsets: peek, zero, or height minus bottomOffset.
         * SETTLING, or any other value, falls back to currentOffset.
         */
        public int getOffset() {
            switch (state) {
                case STATE_CLOSED:
                    return peekHeight;
                case STATE_HIDDEN:
                    return 0;
                case STATE_OPENED:
                    return view != null ? view.getMeasuredHeight() - bottomOffset : 0;
            }
            return currentOffset;
        }

        /**
         * Delegates to the owning helper, so only a holder registered with that helper moves.
         */
        public void smoothOpen(final int duration, OnDragEventListener listener) {
            owner.smoothOpenDrawer(view, duration, listener);
        }
    }
}
