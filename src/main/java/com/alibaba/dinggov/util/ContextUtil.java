/*
 * Holds one static Context set through setAppContext and reads resources from it. Every getter
 * returns null or 0 until a context has been set, and the resource getters also check
 * getResources.
 */
package com.alibaba.dinggov.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class ContextUtil {

    /**
     * Held for the life of the process, so passing an application context avoids keeping an
     * activity alive.
     */
    private static Context appContext;

    public static Context getAppContext(){
         return appContext;
    }

    public static  void setAppContext( Context context){
        appContext = context;
    }

    public static AssetManager getAssets(){
        return appContext != null ? ContextUtil.appContext.getAssets() : null;
    }

    public static String getString(@androidx.annotation.StringRes int resId) {
        return appContext != null ? ContextUtil.appContext.getString(resId) : null;
    }

    /**
     * Returns 0 when no context is set, which is the same int as a fully transparent color.
     */
    public static int getColor2(@androidx.annotation.ColorRes int resId) {
        return appContext != null && appContext.getResources() != null
            ? appContext.getResources().getColor(resId) : 0;
    }

    public static ColorStateList getColorStateList2(@androidx.annotation.ColorRes int resId) {
        return appContext != null && appContext.getResources() != null
            ? appContext.getResources().getColorStateList( resId) : null;
    }

    public static int getDimensionPixelOffset2(@androidx.annotation.DimenRes int resId) {
        return appContext != null && appContext.getResources() != null
            ? appContext.getResources().getDimensionPixelOffset( resId) : 0;
    }

    public static Drawable getDrawable2(@androidx.annotation.DrawableRes int resId) {
        return appContext != null && appContext.getResources() != null
            ? appContext.getResources().getDrawable(resId) : null;
    }

}
