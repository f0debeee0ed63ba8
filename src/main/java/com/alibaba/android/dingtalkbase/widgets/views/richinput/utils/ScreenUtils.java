/*
 * Reports screen orientation from the resources configuration, using the application context when
 * none is given.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.alibaba.android.dingtalkbase.DingtalkBase;

public class ScreenUtils {


    /**
     * 获取屏幕方向
     *
     * @return ORIENTATION_LANDSCAPE ORIENTATION_PORTRAIT
     */
    public static int getOrientation(Context context) {
        // A null context falls back to the application context from DingtalkBase.
        if (context == null) {
            context = DingtalkBase.getInstance().getContext();
        }
        final Resources resources = context.getResources();
        // Missing resources or configuration are reported as portrait.
        if (resources == null || resources.getConfiguration() == null) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return resources.getConfiguration().orientation;
    }

    /**
     * 获取屏幕方向
     *
     * @return true 横屏 ; false 竖屏
     */
    public static boolean isLandscape(Context context) {
        return (getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * 获取屏幕方向
     *
     * @return true 竖屏 ; false 横屏
     */
    public static boolean isPortrait(Context context) {
        // Anything not landscape, including undefined, counts as portrait.
        return !isLandscape(context);
    }
}
