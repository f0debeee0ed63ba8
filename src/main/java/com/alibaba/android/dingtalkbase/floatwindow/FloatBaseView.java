/*
 * Base view for a floating window. Every constructor inflates the subclass's layout and adds it at
 * full screen width and wrap-content height. It then calls initViews and initListeners in that
 * order.
 */
package com.alibaba.android.dingtalkbase.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkbase.tools.AndTools;

/**
 * 悬浮窗RootView
 */

public abstract class FloatBaseView extends RelativeLayout {

    public FloatBaseView(Context context) {
        super(context);
        setupView();
    }

    public FloatBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public FloatBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    public FloatBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    /**
     * 子类初始化View
     */
    private void setupView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the layout's own root layout params are dropped and
        // replaced by the ones built below.
        View contentView = inflater.inflate(getLayoutId(), null);
        int width = AndTools.getScreenWidth(getContext());
        LayoutParams layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);

        // These run from the superclass constructor, before any subclass field initializers, so
        // subclass fields are not yet set when they run.
        initViews();
        initListeners();
    }

    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化监听
     */
    protected abstract void initListeners();

    /**
     * 刷新UI
     */
    public abstract void refreshViews(FloatDisplayAsyncObject floatDisplayAsyncObject);
}
