/*
 * Moves a single view over time by offsetting its position rather than scrolling its content.
 * startScroll records the target and starts an OverScroller from the view's current left and top.
 * The caller must then call continueScroll on every frame, for example from computeScroll; each
 * call shifts the view toward the scroller's current point and reports progress. Only one scroll
 * runs at a time: the scrolling flag stays set until continueScroll sees the scroller finish,
 * clears the state and reports completion.
 */
package com.alibaba.android.dingtalkbase.widgets.views.drag;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

/**
 * 用来做简单的自由滑动的帮助类。
 */
public class DtScrollHelper {
    /*
     * 用来定义滑动插值器。
     */
    public static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Quintic ease-out, (t-1)^5 + 1, which is fast at first and slows to a stop; t = 0.5
            // gives 0.96875.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };


    private OverScroller scroller;
    private boolean scrolling = false;

    private OnScrollListener scrollListener;

    private View scrollTarget;

    public DtScrollHelper(Context context){
        scroller = new OverScroller(context, SCROLL_INTERPOLATOR);
    }

    /**
     * 滚动一个View到某个位置。
     * @param  view  开始滚动的view
     * @param dx         x的偏移
     * @param dy         y的偏移
     * @param duration   滚动持续时间，单位是毫秒
     * @param listener   实现了OnScrollListener的监听器，可以回调到滚动的过程
     */
    public boolean startScroll(View view, int dx, int dy, int duration, OnScrollListener listener){
        // Returns false without starting for a null view, a scroll already running, or a zero
        // offset; in that case the current target and listener stay in place.
        if(null==view) return false;
        if(scrolling) return false;
        if(dx==0&&dy==0) return false;
        scrolling=true;
        scrollTarget=view;
        // Nothing here invalidates the view, so progress depends on the caller driving
        // continueScroll.
        scroller.startScroll(scrollTarget.getLeft(), scrollTarget.getTop(), dx, dy, duration);
        scrollListener=listener;
        return true;
    }

    public boolean isScrolling(){
        return scrolling;
    }

    /**
     * 推进当前滚动。
     * @return  如果返回true，说明滚动在继续
     */
    public boolean continueScroll(){
        if(!scrolling) return false;
        if(null==scrollTarget) return false;
        if(scroller.computeScrollOffset()){
            final int newLeft = scroller.getCurrX();
            final int newTop = scroller.getCurrY();
            // The view moves by the step since its current position, not to an absolute place.
            // Example: starting at left 0, with the current x at 30 and the view's left at 20, it
            // moves by 10.
            final int dx = newLeft - scrollTarget.getLeft();
            final int dy = newTop - scrollTarget.getTop();
            if (dx != 0) {
                ViewCompat.offsetLeftAndRight(scrollTarget, dx);
            }
            if (dy != 0) {
                ViewCompat.offsetTopAndBottom(scrollTarget, dy);
            }
            // Aborting once the final point is reached makes the next computeScrollOffset return
            // false, so the following call runs the finish branch.
            if(newLeft==scroller.getFinalX()&&newTop==scroller.getFinalY()){
                scroller.abortAnimation();
            }
            if(null!=scrollListener){
                // The listener receives the absolute position and the total offset since the
                // start.
                scrollListener.onScrollProcess(scrollTarget, newLeft, newTop, newLeft-scroller.getStartX(), newTop-scroller.getStartY());
            }
            return true;
        }else{
            scrolling=false;
            View targetView=scrollTarget;
            OnScrollListener listener=scrollListener;
            // State is cleared before onScrollFinished, so the listener may start a new scroll
            // from inside the callback.
            scrollTarget=null;
            scrollListener=null;
            if(null!=listener){
                listener.onScrollFinished(targetView);
            }
            return false;
        }
    }

    public interface OnScrollListener{
        public void onScrollProcess(View scrolledView, int left, int top, int dx, int dy);
        public void onScrollFinished(View scrolledView);
    }
}
