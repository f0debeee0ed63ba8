/*
 * Static switchboard for dark mode. When an IDXDarkModeInterface is set, it decides whether dark
 * mode is on, which color to use and how to style a view. Without one, the code reads the system
 * night flag, keeps the normal color and turns off the platform's forced dark on the view.
 */
package com.taobao.android.dinamicx;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DXDarkModeCenter {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DXDrawType {}

    public static final int MODE_AUTO = 0;

    public static final int MODE_LIGHT = 1;

    public static final int MODE_DARK = 2;

    /**
     * Only returned by isDarkModeEnabled; isDarkMode does not read it.
     */
    static boolean darkModeEnabled = false;
    static IDXDarkModeInterface darkModeInterface;

    public static boolean isDarkMode() {
        //先判断是否打开暗黑色模式
        if (DinamicXEngine.getApplicationContext() == null) {
            return false;
        }
        if (DXDarkModeCenter.hasDarkModeInterface()) {
            //如果传入了外部的暗黑色模式配置，则进行处理
            return darkModeInterface.isDarkMode(DinamicXEngine.getApplicationContext());
        } else {
            // True only when the night bits of the system uiMode equal UI_MODE_NIGHT_YES.
            return (DinamicXEngine.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    public static int adjustDarkColor(int darkColor, int normalColor) {

        if (DXDarkModeCenter.darkModeInterface != null) {
            //如果传入了外部的暗黑色模式配置，则进行处理
            return DXDarkModeCenter.darkModeInterface.adjustDarkColor(darkColor, normalColor);
        } else {
            //如果没有传入外部的配置，则使用原始颜色配置
            return normalColor;
        }
    }

    public static boolean isDarkModeEnabled() {
        return DXDarkModeCenter.darkModeEnabled;
    }

    public static boolean hasDarkModeInterface() {
        return DXDarkModeCenter.darkModeInterface != null;
    }

    /**
     * Below API 29 with no interface set, the view is left unchanged, because setForceDarkAllowed
     * exists only from Q onward.
     */
    public static void applyDarkMode(View view) {
        if (DXDarkModeCenter.hasDarkModeInterface()) {

            darkModeInterface.applyDarkMode(view);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //取消view默认的暗黑模式实现
            view.setForceDarkAllowed(false);
        }
    }
}
