/*
 * LinearLayout whose visibility, click and long click can be switched off by config entries named
 * in layout attributes or set in code. setVisibility records what the caller asked for and passes
 * it through DingTalkViewConfigHelper, which may turn it into GONE. Click and long click are
 * refused when the helper says so. Because the requested value is kept, changing the visibility
 * config id later can restore the view.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.dingtalk.dingtalkframework.widget.R;

/**
 * 定制 LinearLayout，支持可见性/点击/长按的配置化控制。
 */
public class DingTalkLinearLayout extends LinearLayout {

    /**
     * Config ids for visibility, click and long click, read from layout attributes or set by the
     * setters. A null or empty id means the helper leaves that behavior unchanged.
     */
    private String visibilityConfigId;
    private String clickableConfigId;
    private String longClickableConfigId;
    // Visibility last requested by callers, before the config is applied
    private int requestedVisibility;
    /**
     * Stays false until setVisibility first runs. Until then getRequestedVisibility falls back to
     * the view's current visibility.
     */
    private boolean requestedVisibilitySet;

    public DingTalkLinearLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public DingTalkLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DingTalkLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.android_widget_DingTalkLinearLayout);
        visibilityConfigId = ta.getString(R.styleable.android_widget_DingTalkLinearLayout_visibilityConfigId);
        clickableConfigId = ta.getString(R.styleable.android_widget_DingTalkLinearLayout_clickableConfigId);
        longClickableConfigId = ta.getString(R.styleable.android_widget_DingTalkLinearLayout_longClickableConfigId);
        ta.recycle();
        // 稍后重新应用可见性配置
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after construction, so the config is applied even if nobody ever calls
                // setVisibility. It reuses the caller's requested value when there is one.
                setVisibility(getRequestedVisibility());
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        requestedVisibility = visibility;
        requestedVisibilitySet = true;
        // The config can only force GONE and never makes a view visible, so a requested INVISIBLE
        // stays INVISIBLE whatever the config says.
        super.setVisibility(DingTalkViewConfigHelper.applyVisibilityConfig(visibility, visibilityConfigId));
    }

    private int getRequestedVisibility() {
        return requestedVisibilitySet ? requestedVisibility : getVisibility();
    }

    @Override
    public boolean performClick() {
        if (!DingTalkViewConfigHelper.canPerformClick(getContext(), clickableConfigId)) {
            // Returning before super means the click listener is not invoked at all.
            return false;
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        if (!DingTalkViewConfigHelper.canPerformLongClick(getContext(), longClickableConfigId)) {
            return false;
        }
        return super.performLongClick();
    }

    public void setVisibilityConfigId(String visibilityConfigId) {
        this.visibilityConfigId = visibilityConfigId;
        // For example, a requested VISIBLE with a config that forces GONE shows the view as GONE.
        // Switching to an empty id makes it VISIBLE again, because the requested value was kept.
        setVisibility(getRequestedVisibility());
    }

    public void setClickableConfigId(String clickableConfigId) {
        // Nothing is reapplied here, because the id is read at the next click.
        this.clickableConfigId = clickableConfigId;
    }

    public void setLongClickableConfigId(String longClickableConfigId) {
        this.longClickableConfigId = longClickableConfigId;
    }
}
