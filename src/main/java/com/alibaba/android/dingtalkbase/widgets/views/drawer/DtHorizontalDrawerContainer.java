/*
 * Hosts a horizontal drawer as a full-screen RelativeLayout with two children: a dimming mask and
 * one content view that slides in from the side. The content moves along two paths. showDrawerView
 * and hideDrawerView start a Scroller, and computeScroll lays the content out at the negated
 * current X. Finger drags go through a ViewDragHelper, whose release callback compares a position
 * against dragCloseThreshold and settles open or closed. The geometry comes from setters, normally
 * filled by the V2 builder, and from an IParamComputation that supplies the shade, the clamp and
 * the release position. isDrawerShown and isClosePending are shared by both paths, and the sizing
 * setters must run before setDrawerContentView because adding the content reads them.
 */
package com.alibaba.android.dingtalkbase.widgets.views.drawer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DtHorizontalDrawerContainer extends RelativeLayout implements IDtDrawerContainer {

    /**
     * 左侧边缘拖拽区域的宽度及上下边界
     */
    private static final int EDGE_WIDTH = 100;
    /**
     * Converted from dp once, when the class is first loaded, through the application context.
     * EDGE_WIDTH above is a raw pixel count and is not converted.
     */
    private static final int EDGE_TOP = AndTools.dp2px(DingtalkBase.getInstance().getApplication(), 236.0F);
    private static final int EDGE_BOTTOM_MARGIN = AndTools.dp2px(DingtalkBase.getInstance().getApplication(), 90.0F);

    /**
     * Created in init, so it stays null only when the constructor received a null context.
     */
    @Nullable
    private ViewDragHelper dragHelper;
    /**
     * Scroll distance for showing the drawer. Hiding runs the same distance negated, starting from
     * mHideStartX/mHideStartY.
     */
    protected int mDeltaX;
    protected int mDeltaY;
    /**
     * Targets for settleCapturedViewAt after a drag is released. The hidden pair is used when
     * closing, and the shown pair when opening or snapping back.
     */
    private int hiddenLeft;
    private int hiddenTop;
    private int shownLeft;
    private int shownTop;
    /**
     * Content frame used by onLayout. contentHeight is a bottom coordinate rather than a height;
     * the builder passes marginTop + height.
     */
    private int contentLeft;
    private int contentRight;
    private int contentTop;
    private int contentHeight;
    protected int mDrawerContentWidth;
    protected int mDrawerContentHeight;
    protected int mDrawerContentMarginLeft;
    protected int mDrawerContentMarginTop;
    protected int mOpenStartX;
    protected int mHideStartX;
    protected int mOpenStartY;
    protected int mHideStartY;
    private int animationDuration;
    private ViewGroup parentView;
    private IDtDrawerContainer.IParamComputation paramComputation;
    private IDtDrawerContainer.IDrawerStatusCallback statusCallback;
    /**
     * Compared against the distance that computePositionOnDrag returns, not against a raw left
     * coordinate.
     */
    private int dragCloseThreshold;
    private boolean isDrawerShown = false;
    private boolean isStatusBarImmerse = true;
    private boolean isEdgeTouch = false;
    /**
     * Set by hideDrawerView so that computeScroll fires onDrawerClosed once, when the hide
     * animation has finished.
     */
    private boolean isClosePending = false;
    private boolean isVerticalFullSize;
    private List<Rect> gestureExclusionRects = new ArrayList<>();

    /**
     * Only the value 1 turns on left-edge tracking in setDrawerEnablePull.
     */
    private int horizontalDirection;
    private boolean isPullEnabled;
    private View drawerContentView;
    private View backgroundMask;
    private Context context;
    private Scroller scroller;
    private Method gestureExclusionMethod;
    private static final String TAG = "DtHorizontalDrawerContainer";

    public DtHorizontalDrawerContainer(Context context) {
        this(context, null);
    }

    public DtHorizontalDrawerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtHorizontalDrawerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With a null context the object is left without a scroller, drag helper or mask, and the
        // null checks throughout the class rely on that.
        if (context == null) {
            return;
        }
        this.context = context;
        scroller = new Scroller(this.context);
        setMatchParentLayout();
        init();
        gestureExclusionRects = new ArrayList<>();
        // The strip excluded from system back gestures spans the same x range as the edge zone in
        // onTouchEvent, but it runs to the screen bottom instead of stopping EDGE_BOTTOM_MARGIN
        // above the content height.
        gestureExclusionRects.add(new Rect(0, EDGE_TOP, EDGE_WIDTH, AndTools.getScreenHeight(this.context)));
    }

    /**
     * removeOtherChildren runs before createBackdrop so that the mask becomes the first child. The
     * content is added later, and therefore draws above the mask.
     */
    private void init() {
        createDragHelper();
        removeOtherChildren();
        createBackdrop();
        setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev == null || drawerContentView == null || dragHelper == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // Intercepts only when the touch x lies within the content's horizontal span or to its
        // right, and the drag helper also agrees. Touches left of the content's left edge fall
        // through to the normal dispatch.
        if (ev.getX() > drawerContentView.getLeft() && ev.getX() < drawerContentView.getRight() &&
                dragHelper.shouldInterceptTouchEvent(ev)) {
            return true;
        } else if (ev.getX() > drawerContentView.getRight() && dragHelper.shouldInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the drawer is shown, every event is fed to the drag helper and consumed. Touches
        // therefore never reach views under the container, and a tap outside the content reaches
        // the mask only through the interception path.
        if (isDrawerShown) {
            if (dragHelper != null) {
                dragHelper.processTouchEvent(event);
            }
            return true;
        } else if (isPullEnabled) {
            float eventX = event.getX();
            float eventY = event.getY();

            // 按下时判断是否落在左侧边缘拖拽区域
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The edge zone is 0 < x <= 100 px and EDGE_TOP <= y <= mDrawerContentHeight -
                // EDGE_BOTTOM_MARGIN. The mask is made visible at once but stays transparent until
                // a shade update colours it.
                isEdgeTouch = (eventX > 0) && (eventX <= EDGE_WIDTH) && (eventY >= EDGE_TOP) && (eventY <= (mDrawerContentHeight - EDGE_BOTTOM_MARGIN));
                if (isEdgeTouch && backgroundMask != null) {
                    backgroundMask.setVisibility(View.VISIBLE);
                }
            }
            if (isEdgeTouch) {
                dragHelper.processTouchEvent(event);

                // 手势结束时重置 isEdgeTouch
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isEdgeTouch = false;
                }

                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            updateGestureExclusionRects(gestureExclusionRects);
        }
    }

    /**
     * The reflected method is cached after the first successful lookup. A failure only prints the
     * stack trace and leaves the cache null, so the lookup is retried on the next draw or layout.
     */
    private void updateGestureExclusionRects(List<Rect> list) {
        try {
            if (gestureExclusionMethod == null) {
                gestureExclusionMethod = View.class.getDeclaredMethod("setSystemGestureExclusionRects", List.class);
                gestureExclusionMethod.setAccessible(true);
            }
            gestureExclusionMethod.invoke(this, list);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This overrides the frame that super assigned. For example, a left drawer 300 wide has
        // contentLeft 0 and contentRight 300, so it sits at 0..300 when shown and at -300..0,
        // fully off-screen, when hidden.
        if (isDrawerShown) {
            if (null != drawerContentView) {
                drawerContentView.layout(contentLeft, contentTop, contentRight, getLayoutHeight());
            }
        } else {
            if (null != drawerContentView) {
                drawerContentView.layout(-contentRight, contentTop, contentLeft, getLayoutHeight());
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            updateGestureExclusionRects(gestureExclusionRects);
        }
    }

    @Override
    public void showDrawerView() {
        isDrawerShown = true;
        isClosePending = false;
        if (backgroundMask != null) {
            backgroundMask.setClickable(true);
            backgroundMask.setVisibility(VISIBLE);
        }
        if (scroller != null) {
            scroller.startScroll(mOpenStartX, mOpenStartY, mDeltaX, mDeltaY, animationDuration);
            postInvalidate();
        }
        notifyDrawerShown();
    }

    private void notifyDrawerShown() {
        if (statusCallback != null) {
            statusCallback.onDrawerOpened();
        }
    }

    @Override
    public void hideDrawerView() {
        isDrawerShown = false;
        isClosePending = true;
        if (scroller != null) {
            scroller.startScroll(mHideStartX, mHideStartY, -mDeltaX, -mDeltaY, animationDuration);
            postInvalidate();
        }
        if (backgroundMask != null) {
            backgroundMask.setClickable(false);
        }
    }

    @Override
    public void removeContainer() {
        notifyDrawerClosed();
        removeOtherChildren();
        if (this.parentView != null) {
            this.parentView.removeView(this);
        }
    }

    @Override
    public void computeScroll() {
        if (drawerContentView == null) return;
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (scroller != null && scroller.computeScrollOffset()) {
                if (paramComputation != null) {
                    double shade = paramComputation.computeShadeOnScroll(scroller.getCurrX(), scroller.getCurrY(),
                            parentView);
                    backgroundShadeUpdate(shade);
                }
                final int left = -scroller.getCurrX();
                drawerContentView.layout(left, mDrawerContentMarginTop, left + mDrawerContentWidth, getLayoutHeight());
                postInvalidate();
            } else if (!isDrawerShown) {
                // Reached only after the scroller has finished, so a pending close is reported
                // exactly once and the flag is then cleared.
                if (isClosePending && scroller != null && !scroller.computeScrollOffset()) {
                    isClosePending = false;
                    notifyDrawerClosed();
                }
            }
        }
    }

    private int getLayoutHeight() {
        // Returns a bottom coordinate. When full-size, it grows to the parent's height if the
        // parent is taller than contentHeight; otherwise it is contentHeight itself.
        if (isVerticalFullSize && parentView != null && parentView.getHeight() > contentHeight) {
            return parentView.getHeight();
        }
        return contentHeight;
    }

    private void setMatchParentLayout() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    private void createDragHelper() {
        if (dragHelper != null) return;
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the drawer content can be dragged; the mask is never captured.
                return child == drawerContentView;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                // A drag that starts at the left edge captures the content even when the finger is
                // not on it, which is how a hidden left drawer gets pulled out.
                if (edgeFlags == ViewDragHelper.EDGE_LEFT) {
                    dragHelper.captureChildView(drawerContentView, pointerId);
                }
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the content's top at 0 throughout a drag.
                return 0;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // 横向拖动，所以限制 left 就好
                if (paramComputation != null) {
                    return paramComputation.clampDragPosition(left, parentView);
                }
                return 0;
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                int left = releasedChild.getLeft();
                int right = releasedChild.getRight();
                if (paramComputation != null) {
                    left = paramComputation.computePositionOnDrag(left, right, isDrawerShown, parentView);
                }
                if (isDrawerShown) {
                    if (left >= dragCloseThreshold) {
                        settleToClosed();
                    } else {
                        settleAtShownPosition();
                    }
                } else {
                    if (left >= dragCloseThreshold) {
                        settleToOpen();
                    } else {
                        settleToClosed();
                    }
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                if (paramComputation == null) {
                    return;
                }
                double shade = paramComputation.computeShadeOnDrag(left, top, changedView.getRight(),
                        isDrawerShown, parentView);
                backgroundShadeUpdate(shade);
                if (isDrawerShown && shade < 0.03) {
                    isDrawerShown = false;
                    notifyDrawerClosed();
                }
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // Horizontal drag range handed to the drag helper: the container's width minus the
                // content's width.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }
        });
    }

    /**
     * Iterates backwards so that removals do not shift the indices still to be visited. The mask
     * is the only child kept.
     */
    private void removeOtherChildren() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (backgroundMask != child) {
                removeView(child);
            }
        }
    }

    /**
     * The mask is full-size and transparent, and a click on it hides the drawer. It starts GONE
     * and non-clickable, and showDrawerView and settleToOpen enable it.
     */
    private void createBackdrop() {
        backgroundMask = new View(getContext());
        backgroundMask.setBackgroundColor(0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(backgroundMask);
        backgroundMask.setLayoutParams(params);
        backgroundMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDrawerView();
            }
        });
        backgroundMask.setClickable(false);
        backgroundMask.setVisibility(GONE);
    }

    /**
     * Falls back to an empty FrameLayout when no view was given. The width, height and full-size
     * flag must already be set, because they are read here.
     */
    private void addContentView() {
        if (drawerContentView == null) {
            drawerContentView = new FrameLayout(context);
        }
        int width = mDrawerContentWidth;
        int height = isVerticalFullSize ? ViewGroup.LayoutParams.MATCH_PARENT : mDrawerContentHeight;
        LayoutParams params = new LayoutParams(width, height);

        addView(drawerContentView);
        drawerContentView.setLayoutParams(params);
        //设置前导内容背景色，使用dt前景色。且设置状态栏高度的padding
        drawerContentView.setBackgroundColor(getResources().getColor(R.color.ui_common_fg_color));
        drawerContentView.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    private int getStatusBarHeight() {
        // The status bar padding applies only when immersion is on and the context is an Activity;
        // otherwise it is 0.
        return isStatusBarImmerse && context instanceof Activity ? AndTools.getStatusBarHeight((Activity) context) : 0;
    }

    protected void backgroundShadeUpdate(double shade) {
        if (backgroundMask != null && drawerContentView != null) {
            // Maps the shade ratio to a black alpha: 1.0 gives 204 (about 80% opacity), 0.5 gives
            // 102, and the cast truncates fractions.
            backgroundMask.setBackgroundColor(Color.argb((int) (shade * 204.8), 0, 0, 0));
        }
    }

    /**
     * The opened callback fires even when there is no drag helper and nothing moved.
     */
    private void settleToOpen() {
        if (dragHelper != null) {
            dragHelper.settleCapturedViewAt(shownLeft, shownTop);
            isDrawerShown = true;
            isClosePending = false;
            invalidate();
            if (backgroundMask != null) {
                backgroundMask.setClickable(true);
            }
        }
        notifyDrawerShown();
    }

    private void settleToClosed() {
        if (dragHelper == null) return;
        dragHelper.settleCapturedViewAt(hiddenLeft, hiddenTop);
        // Only a drawer that was actually shown gets a deferred closed callback. Settling an
        // unopened drawer back to hidden reports nothing.
        isClosePending = isDrawerShown;
        isDrawerShown = false;
        invalidate();
        if (backgroundMask != null) {
            backgroundMask.setClickable(false);
            backgroundMask.setVisibility(GONE);
        }
    }

    /**
     * Snaps the drawer back to open without changing any state or firing a callback.
     */
    private void settleAtShownPosition() {
        if (dragHelper == null) return;
        dragHelper.settleCapturedViewAt(shownLeft, shownTop);
        invalidate();
    }

    private void notifyDrawerClosed() {
        if (statusCallback != null) {
            statusCallback.onDrawerClosed();
        }
    }

    /**
     * Showing scrolls from the open start by delta; hiding scrolls from the hide start by the
     * negated delta.
     */
    public void setScrollParam(int openStartX, int hideStartX, int deltaX, int openStartY, int hideStartY, int deltaY) {
        mOpenStartX = openStartX;
        mHideStartX = hideStartX;
        mDeltaX = deltaX;
        mOpenStartY = openStartY;
        mHideStartY = hideStartY;
        mDeltaY = deltaY;
    }

    public void setDrawerContentSize(int width, int height) {
        mDrawerContentWidth = width;
        mDrawerContentHeight = height;
    }

    public void setParamComputationCallback(IDtDrawerContainer.IParamComputation callback) {
        paramComputation = callback;
    }

    public void setDrawerClosedCallback(IDtDrawerContainer.IDrawerStatusCallback callback) {
        statusCallback = callback;
    }

    public void setDragReleaseParam(int hiddenLeft, int hiddenTop, int shownLeft, int shownTop) {
        this.hiddenLeft = hiddenLeft;
        this.hiddenTop = hiddenTop;
        this.shownLeft = shownLeft;
        this.shownTop = shownTop;
    }

    public void setContentPosition(int contentMarginLeft, int contentMarginTop) {
        mDrawerContentMarginLeft = contentMarginLeft;
        mDrawerContentMarginTop = contentMarginTop;
    }

    public void setContentLayoutParams(int contentLeft, int contentRight, int contentTop,
                                       int contentHeight) {
        this.contentLeft = contentLeft;
        this.contentRight = contentRight;
        this.contentTop = contentTop;
        this.contentHeight = contentHeight;
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    public void setDragCloseThreshold(int threshold) {
        dragCloseThreshold = threshold;
    }

    public void setIsStatusBarImmerse(boolean isStatusBarImmerse) {
        this.isStatusBarImmerse = isStatusBarImmerse;
    }

    /**
     * Adds the view immediately, so the sizing, full-size and immersion setters must be called
     * before this one.
     */
    public void setDrawerContentView(View view) {
        drawerContentView = view;
        addContentView();
    }

    public void setParentView(ViewGroup view) {
        parentView = view;
    }

    public void setHorizontalDirection(int horizontalDirection) {
        this.horizontalDirection = horizontalDirection;
    }

    @Override
    public void setDrawerEnablePull(boolean enablePull) {
        isPullEnabled = enablePull;
        if (dragHelper != null) {
            if (isPullEnabled && horizontalDirection == 1) {
                dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
            } else {
                dragHelper.setEdgeTrackingEnabled(0);
            }
        }
    }

    public void setIsVerticalFullSize(boolean isVerticalFullSize) {
        this.isVerticalFullSize = isVerticalFullSize;
    }

}
