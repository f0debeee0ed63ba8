/*
 * Collects drawer settings fluently, derives all of the geometry from the screen size, the parent
 * and the direction, then creates a DtHorizontalDrawerContainer, configures it and adds it to the
 * parent. Direction 1 means a left drawer, and any other value follows the right-drawer branches.
 * The inner paramComputation is the math the container calls during scrolls, drags and releases,
 * and it reads this builder's fields live. build returns null when the constructor received a null
 * parent or context.
 */
package com.alibaba.android.dingtalkbase.widgets.views.drawer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.tools.AndTools;

public class DtHorizontalDrawerContainerBuilderV2 implements IDtDrawerContainerBuilderV2 {

    protected int openStartX;
    protected int hideStartX;
    protected int deltaX;
    protected int openStartY;
    protected int hideStartY;
    protected int deltaY;
    protected int drawerContentWidth;
    protected int drawerContentHeight;
    protected int contentMarginLeft;
    protected int contentMarginTop;
    protected int screenWidth;
    protected int screenHeight;
    private int animationDuration = 500;
    private int dragCloseThreshold = 200;
    protected int horizontalDirection = 1;
    private ViewGroup parentView;
    private boolean isStatusBarImmerse = true;
    private boolean isVerticalFullSize = true;
    private Context context;
    private View drawerContentView;
    private IDtDrawerContainer.IDrawerStatusCallback statusCallback;
    private int contentLeft;
    private int contentRight;
    private int contentTop;
    private int contentHeight;
    /**
     * Returned as the shade whenever the screen width is not positive, which avoids a division by
     * zero.
     */
    private double defaultShadeRatio = 0.8;

    private IDtDrawerContainer.IParamComputation paramComputation = new IDtDrawerContainer.IParamComputation() {
        @Override
        public double computeShadeOnScroll(int currX, int currY, ViewGroup viewGroup) {
            final int value = 1 == horizontalDirection ?
                    (drawerContentWidth - Math.abs(currX)) :
                    (screenWidth - Math.abs(currX));
            return screenWidth != 0 ? value / (double) screenWidth : defaultShadeRatio;
        }

        @Override
        public double computeShadeOnDrag(int left, int top, int right, boolean isDrawerShown, ViewGroup container) {
            final double value = 1 == horizontalDirection ?
                    (isDrawerShown ? (drawerContentWidth + left) : (double) right) :
                    (screenWidth - left);
            return screenWidth > 0 ? value / screenWidth : defaultShadeRatio;
        }

        @Override
        public int computePositionOnDrag(int left, int right, boolean isDrawerShown, ViewGroup container) {
            if (1 == horizontalDirection) {
                return isDrawerShown ? (Math.abs(left)) : right;
            } else {
                return isDrawerShown ? (drawerContentWidth - (screenWidth - left)) : (screenWidth - left);
            }
        }

        @Override
        public int clampDragPosition(int left, ViewGroup container) {
            // Example with width 800: left 50 becomes 0, left -900 becomes -800, and left -300
            // stays -300.
            if (horizontalDirection == 1) {
                return (left > 0 || -drawerContentWidth >= left)
                        ? ((-drawerContentWidth >= left) ? -drawerContentWidth : 0) : left;
            } else {
                // Right drawer keeps left within [screenWidth - width, screenWidth].
                return Math.min(screenWidth, Math.max(screenWidth - drawerContentWidth, left));
            }
        }

        @Override
        public int computeVerticalOffset(int top, ViewGroup container) {
            return 0;
        }
    };

    /**
     * With a null argument, parentView stays null, so build later returns null.
     */
    public DtHorizontalDrawerContainerBuilderV2(Context context, ViewGroup parent) {
        if (parent == null || context == null) {
            return;
        }
        parentView = parent;
        this.context = context;
        initScreenSize();
    }

    @Override
    public IDtDrawerContainerBuilderV2 setDrawerContentView(View view) {
        if (view != null && view != drawerContentView) {
            drawerContentView = view;
        }
        return this;
    }

    @Override
    public IDtDrawerContainerBuilderV2 setHorizontalDirection(int direction) {
        // Whatever value is passed ends up stored. Only 1 selects the left-drawer math.
        if (1 == direction || -1 == direction) {
            horizontalDirection = direction;
        }
        horizontalDirection = direction;
        return this;
    }

    @Override
    public IDtDrawerContainerBuilderV2 setDrawerStatusCallback(IDtDrawerContainer.IDrawerStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
        return this;
    }

    @Override
    public IDtDrawerContainerBuilderV2 setDrawerContentWidth(int width) {
        // Negative widths become 0, and a width of 0 is replaced by the screen width in
        // computeLayoutSizes.
        drawerContentWidth = Math.max(0, width);
        return this;
    }

    /**
     * 横向抽屉不使用该参数
     */
    @Override
    public IDtDrawerContainerBuilderV2 setDrawerContentOffset(int offset) {
        return this;
    }

    @Override
    public IDtDrawerContainerBuilderV2 setDrawerContentHeight(int height) {
        drawerContentHeight = Math.max(0, height);
        return this;
    }

    @Override
    public IDtDrawerContainerBuilderV2 setContentPosition(int marginLeft, int marginTop) {
        contentMarginLeft = marginLeft;
        contentMarginTop = marginTop;
        return this;
    }

    @Override
    public IDtDrawerContainerBuilderV2 setIsStatusBarImmerse(boolean isStatusBarImmerse) {
        this.isStatusBarImmerse = isStatusBarImmerse;
        return this;
    }

    @Override
    public IDtDrawerContainerBuilderV2 setIsVerticalFullSize(boolean isVerticalFullScreen) {
        isVerticalFullSize = isVerticalFullScreen;
        return this;
    }

    @Override
    public IDtDrawerContainerBuilderV2 setAnimationDuration(int duration) {
        animationDuration = duration;
        return this;
    }

    @Override
    public IDtDrawerContainerBuilderV2 setDragCloseThreshold(int threshold) {
        dragCloseThreshold = threshold;
        return this;
    }

    @Override
    public IDtDrawerContainer build() {
        if (parentView == null) {
            return null;
        }
        // The sizes are resolved first because the scroll and layout parameters derive from the
        // final width and height.
        computeLayoutSizes();
        computeScrollParams();
        computeContentLayoutParams();

        DtHorizontalDrawerContainer drawerContainer = new DtHorizontalDrawerContainer(context);

        drawerContainer.setIsVerticalFullSize(isVerticalFullSize);
        // Settle targets: a left drawer hides at -width and shows at 0; a right drawer hides at
        // the screen width and shows at screen width minus width. Both use contentMarginTop as the
        // top.
        drawerContainer.setDragReleaseParam(computeDragReleaseStart(), contentMarginTop,
                computeDragReleaseEnd(), contentMarginTop);

        drawerContainer.setHorizontalDirection(horizontalDirection);
        drawerContainer.setIsStatusBarImmerse(isStatusBarImmerse);

        drawerContainer.setDrawerContentSize(drawerContentWidth, drawerContentHeight);
        drawerContainer.setScrollParam(this.openStartX, hideStartX, deltaX, openStartY, hideStartY, deltaY);
        drawerContainer.setContentPosition(contentMarginLeft, contentMarginTop);

        drawerContainer.setContentLayoutParams(contentLeft, contentRight, contentTop, contentHeight);

        drawerContainer.setAnimationDuration(animationDuration);
        drawerContainer.setDragCloseThreshold(dragCloseThreshold);

        drawerContainer.setParamComputationCallback(paramComputation);
        drawerContainer.setDrawerClosedCallback(statusCallback);
        // The content view is set after all the sizing calls, because adding it reads them.
        drawerContainer.setDrawerContentView(drawerContentView);
        drawerContainer.setParentView(parentView);

        parentView.addView(drawerContainer);
        return drawerContainer;
    }

    private void computeLayoutSizes() {
        // Before the parent is laid out its height is 0, so the screen height is used instead. An
        // explicit height survives only when the drawer is not full-size.
        int parentHeight = (parentView != null && parentView.getHeight() != 0) ? parentView.getHeight() : screenHeight;
        drawerContentHeight = (drawerContentHeight != 0 && !isVerticalFullSize)
                ? drawerContentHeight : parentHeight;
        drawerContentWidth = (drawerContentWidth == 0) ? screenWidth : drawerContentWidth;
    }

    private int computeDragReleaseStart() {
        return 1 == horizontalDirection ?
                (-drawerContentWidth) : screenWidth;
    }

    private int computeDragReleaseEnd() {
        return 1 == horizontalDirection ? 0 : screenWidth - drawerContentWidth;
    }

    private void initScreenSize() {
        screenWidth = AndTools.getScreenWidth(context);
        screenHeight = AndTools.getScreenHeight(context);
    }

    private void computeScrollParams() {
        // The container lays content out at -currX. For a left drawer 800 wide, opening moves
        // currX 800→0, so left goes -800→0. For a right drawer on a 1080 screen with width 300,
        // currX goes -1080→-780, so left goes 1080→780, and hiding reverses this.
        if (1 == horizontalDirection) {
            //left and right
            openStartX = drawerContentWidth;
            hideStartX = 0;
            deltaX = -openStartX;
        } else {
            // right and left
            openStartX = -screenWidth;
            hideStartX = -screenWidth + drawerContentWidth;
            deltaX = drawerContentWidth;
        }
        openStartY = contentMarginTop;
        hideStartY = openStartY;
        deltaY = 0;
    }

    private void computeContentLayoutParams() {
        if (1 == horizontalDirection) {
            contentLeft = 0;
            contentRight = drawerContentWidth;
        } else {
            contentLeft = screenWidth - drawerContentWidth;
            contentRight = screenWidth;
        }
        contentTop = contentMarginTop;
        // Stored as a bottom coordinate, margin + height, which is what the container's layout
        // code expects.
        contentHeight = contentMarginTop + drawerContentHeight;
    }
}
