/*
 * Root of the forward preview holders: the constructor inflates the layout named by getLayoutId
 * with no parent and then calls bindViews, and getView returns that root view.
 */
package com.alibaba.android.dingtalkim.forward.preview.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;

public abstract class AbsPreviewHolder {

    protected static final float DEFAULT_SCALE = 0.7f;
    protected Activity activity;
    protected View rootView;
    /**
     * Both thumbnail sizes are 140dp converted to pixels once, when the class loads.
     */
    protected static final int thumbWidth = AndTools.dp2px(null, 140.0F);
    protected static final int thumbHeight = AndTools.dp2px(null, 140.0F);

    /**
     * getLayoutId and bindViews run before any subclass constructor body or field initializer, so
     * overrides must not depend on subclass state set there.
     */
    public AbsPreviewHolder(Activity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        bindViews();
    }

    public View getView() {
        return rootView;
    }

    protected abstract int getLayoutId();

    /**
     * 重写方法以查找并绑定子View
     */
    protected abstract void bindViews();

}
