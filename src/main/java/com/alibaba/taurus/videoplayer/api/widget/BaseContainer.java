/*
 * Holds one render view at a time inside an inner full-size FrameLayout that every constructor
 * creates through init. setRenderView empties that inner layout before adding the new view,
 * centred at its own size, and destroy empties it too, so callers never remove the old render view
 * themselves.
 */
package com.alibaba.taurus.videoplayer.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 播放View容器，传入渲染的View前需要清除外部之前残留的View
 */
public class BaseContainer extends FrameLayout {

    private Context context;
    /**
     * Inner layout that receives render views; they are added here rather than to this view
     * directly, so clearing it leaves this view's own child in place.
     */
    private FrameLayout container;

    public BaseContainer(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BaseContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public BaseContainer(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        addContainer();
    }

    private void addContainer() {
        container = new FrameLayout(context);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Final, so subclasses cannot skip the clearing step; calling it twice with different views
     * leaves only the second one.
     */
    public final void setRenderView(View renderView) {
        clearRenderViews();
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(renderView, layoutParams);
    }

    public void destroy() {
        clearRenderViews();
    }

    private void clearRenderViews() {
        // Every constructor creates the inner container; the null check is kept as a safeguard.
        if (container != null) {
            container.removeAllViews();
        }
    }

}
