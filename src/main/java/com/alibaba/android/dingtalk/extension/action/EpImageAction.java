package com.alibaba.android.dingtalk.extension.action;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * No defaults are given. Implementers supply both bitmap and drawable getters, plus visibility and
 * the click listener.
 */
@Deprecated
public abstract class EpImageAction {

    /**
     * Image是否显示
     * @return true:显示, false:不显示
     */
    public abstract boolean getVisible();

    /**
     * 获取Image的Bitmap
     * @return Bitmap
     */
    public abstract Bitmap getBitmap();

    /**
     * 获取Image的Drawable
     * @return Drawable
     */
    public abstract Drawable getImageDrawable();

    /**
     * 获取Image的OnClickListener
     * @return OnClickListener
     */
    public abstract View.OnClickListener getOnClickListener();

}
