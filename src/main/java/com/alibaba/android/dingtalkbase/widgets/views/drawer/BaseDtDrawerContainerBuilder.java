/*
 * Builds a drawer overlay on top of a full-screen parent. The setters record the content view, the
 * slide direction and the size. build() then takes its size from the parent, keeps or creates a
 * translucent black shade, re-adds the content view and lets the subclass compute mStartX,
 * mStartY, mDeltaX and mDeltaY. Showing or hiding starts the Scroller, and each redraw through
 * computeScroll moves the content view and fades the shade in step with how much of the content is
 * shown. The content view should be set after this view is attached, because its parent is
 * captured at that moment.
 */
package com.alibaba.android.dingtalkbase.widgets.views.drawer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.alibaba.android.dingtalkbase.tools.AndTools;

/**
 * @导航容器的基础容器，需要现在外部指定全屏的ViewGroup，然后内部很自动适配
 * 1.模仿Drawer抽屉，需要指定抽屉的各种参数；
 * 2.黑色半透明背景；点击背景则关闭抽屉
 * 3.可以指定弹出抽屉的方向，可替换
 */
public abstract class BaseDtDrawerContainerBuilder extends RelativeLayout implements IDtDrawerContainerBuilder {

    public static final int HORIZONTAL_DIRECTION_FROM_LEFT   =  1;
    public static final int HORIZONTAL_DIRECTION_FROM_RIGHT  = -1;
    public static final int VERTICAL_DIRECTION_TO_TOP        =  1;
    public static final int VERTICAL_DIRECTION_TO_BOTTOM     = -1;

    /**
     * 滚动时间
     */
    private static int scrollDuration = 500;

    private Context         context;

    /**
     * 背景蒙版，一般为黑色半透明背景
     */
    private View            shadeView;

    /**
     * 添加到外部容器的父容器
     */
    private ViewGroup       parentContainer;

    private Scroller        scroller;

    /**
     * 中间drawer区块的内容
     * （中间的抽屉内容，表示一些筛选条件和字段列表）
     */
    private View            drawerContentView;

    /**
     * mScreenWidth:    整个区的宽、高，包括背景部分；
     *
     * mDrawerContentMarginLeft：Drawer之间部分的边距，位置定位的左边距和上边距
     * mDrawerContentMarginTop：
     * mDrawerContentHeight:    抽屉区域的宽高
     * mDrawerContentWidth
     * STEP: mDeltaX，mDeltaY用于滑动窗的滑动量，如果左右方向定位则用X，上下方向定位则用Y即可；
     */
    protected int           mScreenHeight;
    protected int           mScreenWidth;

    protected int           mDrawerContentMarginLeft;
    protected int           mDrawerContentMarginTop;
    protected int           mDrawerContentHeight;
    protected int           mDrawerContentWidth;
    protected int           mStartX;
    protected int           mStartY;
    protected int           mDeltaX;
    protected int           mDeltaY;

    /**
     * 正一负-1，1表示在左边或上边，-1表示在右边或下边
     */
    protected int           mHorizontalDirection    = HORIZONTAL_DIRECTION_FROM_LEFT;
    protected int           mVerticalDirection      = VERTICAL_DIRECTION_TO_BOTTOM;
    /**
     * Both direction setters write this one weight: -1 for left or bottom, 1 for right or top.
     * Whichever setter is called last decides its value.
     */
    protected int           mDirectionWeight        = -1;

    private View.OnClickListener clickListener;

    @Override
    public IDtDrawerContainerBuilder setDrawerContentView(View contentView) {
        if (contentView == null || contentView == drawerContentView) {
            return this;
        }
        this.drawerContentView = contentView;
        // The parent is read only here. If this view is not attached yet, it stays null, and
        // build() and computeScroll fall back to the screen size from initLayout.
        parentContainer = (ViewGroup) getParent();

        return this;
    }

    @Override
    public IDtDrawerContainerBuilder setDrawerHorizontalDirection(int direction) {
        // Any value other than the two constants is ignored and the current direction is kept; the
        // vertical setter does the same.
        if (HORIZONTAL_DIRECTION_FROM_LEFT != direction &&
            HORIZONTAL_DIRECTION_FROM_RIGHT != direction) {
            return this;
        }
        mHorizontalDirection = direction;
        mDirectionWeight = HORIZONTAL_DIRECTION_FROM_LEFT == direction ? -1 : 1;
        return this;
    }

    @Override
    public IDtDrawerContainerBuilder setDrawerVerticalDirection(int direction) {
        if (VERTICAL_DIRECTION_TO_BOTTOM != direction &&
            VERTICAL_DIRECTION_TO_TOP != direction) {
            return this;
        }
        mVerticalDirection = direction;
        mDirectionWeight = VERTICAL_DIRECTION_TO_BOTTOM == direction ? -1 : 1;
        return this;
    }

    @Override
    public IDtDrawerContainerBuilder setDrawerPosition(int x, int y, int height, int width) {
        // Height comes before width in the arguments. Negative sizes clamp to 0, while x and y are
        // stored unchecked.
        int temWidth = width < 0 ? 0 : width;
        int temHeight = height < 0 ? 0 : height;
        mDrawerContentMarginLeft = x;
        mDrawerContentMarginTop = y;
        mDrawerContentHeight = temHeight;
        mDrawerContentWidth = temWidth;

        return this;
    }

    public BaseDtDrawerContainerBuilder(Context context) {
        this(context, null);
    }

    public BaseDtDrawerContainerBuilder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDtDrawerContainerBuilder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The Scroller only produces coordinates; computeScroll applies them by laying out the
        // content view.
        scroller = new Scroller(this.context);
        initLayout();
    }

    @Override
    public IDtDrawerContainerBuilder build() {
        // The parent size replaces the screen size only when a parent was captured; a parent that
        // has not been laid out yet reports 0.
        if (null != parentContainer) {
            mScreenWidth = parentContainer.getWidth();
            mScreenHeight = parentContainer.getHeight();
        }
        // Order matters. Clearing first keeps the shade and drops the content view added by an
        // earlier build, so repeated builds do not stack children. The content is added after the
        // shade so it draws above it, and the animation parameters come last, once the sizes are
        // final.
        removeOtherViews();
        addShadeView();
        addDrawerContentView();
        countAnimationParam();
        return this;
    }

    @Override
    public void showDrawerView() {
        scrollOpen();
    }

    @Override
    public void hideDrawerView() {
        scrollHide();
    }

    private void initLayout() {
        // MATCH_PARENT makes the container and its shade cover the whole parent.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        mScreenWidth = AndTools.getScreenWidth(context);
        mScreenHeight = AndTools.getScreenHeight(context);
    }

    /**
     * 最底部背景黑色半透明效果
     * {@link #shadeView}
     */
    private void addShadeView() {
        // The shade is created once and kept across builds. It stays fully opaque black until the
        // first backgroundShadeUpdate, and tapping it starts the hide animation.
        if (null != shadeView) {
            return;
        }
        shadeView = new View(getContext());
        shadeView.setBackgroundColor(Color.BLACK);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(shadeView);
        shadeView.setLayoutParams(lp);
        shadeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDrawerView();
            }
        });
    }

    private void removeOtherViews() {
        // Walks backwards so that removing a child does not shift the indices still to be visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (shadeView != v) {
                removeView(v);
            }
        }
    }

    /**
     * 中部的Drawer内容部分
     */
    private void addDrawerContentView() {
        // The size comes from setDrawerPosition; without that call it is 0 by 0.
        LayoutParams lp = new LayoutParams(mDrawerContentWidth, mDrawerContentHeight);
        /**
         * 未指定内容view时使用空的FrameLayout
         */
        drawerContentView = null == drawerContentView ? new FrameLayout(context) : drawerContentView;
        addView(drawerContentView);
        drawerContentView.setLayoutParams(lp);
    }

    protected void scrollOpen() {
        // postInvalidate schedules a redraw, which drives computeScroll frame by frame.
        scroller.startScroll(mStartX, mStartY, mDeltaX, mDeltaY, scrollDuration);
        postInvalidate();
    }

    protected void scrollHide() {
        // Hiding starts at the stored margins and applies the opening deltas negated, over the
        // same duration.
        scroller.startScroll(mDrawerContentMarginLeft, mDrawerContentMarginTop, -mDeltaX, -mDeltaY, scrollDuration);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (null == drawerContentView) {
            return;
        }
        // Runs only while the Scroller is still animating; each frame posts another redraw until
        // the animation ends.
        if (scroller.computeScrollOffset()) {
            /** X轴或Y轴上不可见部分的宽高 */
            int offsetX = mDrawerContentWidth - java.lang.Math.abs(scroller.getCurrX());
            int offsetY = mDrawerContentHeight - java.lang.Math.abs(scroller.getCurrY());
            int refScreenAreaSize = mScreenWidth * mScreenHeight;
            // Alpha is the shown content area divided by the parent area. For example, 300 by 1000
            // content in a 1000 by 1000 parent gives 0.3.
            float alpha = (float) (offsetX * offsetY) / (float) (null != parentContainer ? parentContainer.getWidth() * parentContainer.getHeight() : refScreenAreaSize);
            backgroundShadeUpdate(alpha);
            // From the left, the view sits at -currX. From the right, it is pinned so that offsetX
            // pixels show at the right edge, e.g. screen 1000 and offsetX 300 give l 700. Top and
            // bottom work the same way on Y.
            int l = mHorizontalDirection == HORIZONTAL_DIRECTION_FROM_LEFT ? (-scroller.getCurrX()) : (mScreenWidth - offsetX);
            int t = mVerticalDirection == VERTICAL_DIRECTION_TO_TOP ? (-scroller.getCurrY()) : (mScreenHeight - offsetY);
            drawerContentView.layout(l, t, l + mDrawerContentWidth, t + mDrawerContentHeight);
            postInvalidate();
        }
    }

    /**
     * 随动画进行，背景的黑色半透明背景也逐渐消失；或,之间背景本身有的，等到点击背景时，在进行动画和消失
     * Q: 已知条件：X轴或Y轴上不可见部分的宽高
     * S: 那就根据transparent = 128 / refScreenAreaSize * (offsetX * offsetY);
     * 所以,transparent线性改变
     */
    protected void backgroundShadeUpdate(float alpha) {
        if (null == shadeView || null == drawerContentView) {
            return;
        }
        // Alpha 0 means none of the content is shown, so both views are set to GONE and stop
        // taking taps.
        shadeView.setVisibility(alpha > 0 ? VISIBLE : GONE);
        drawerContentView.setVisibility(alpha > 0 ? VISIBLE : GONE);
        // Alpha 0.3 gives (int) 38.4 = 38 out of 255. 128 is the darkest the shade gets, reached
        // when the content fills the parent.
        shadeView.setBackgroundColor(Color.argb((int) (128d * alpha), 0, 0, 0));
    }

    /**
     * 计算动画定位，各种参数
     */
    protected abstract void countAnimationParam();

}
