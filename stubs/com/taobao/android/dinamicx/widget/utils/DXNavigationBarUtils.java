// Stand-in for the DinamicX rendering engine (maker SDK, not served): the heights of the system bars, from the framework dimensions
package com.taobao.android.dinamicx.widget.utils;

import android.content.Context;

public class DXNavigationBarUtils {

    public static int getNavigationBarHeight(Context context) {
        return dimension(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return dimension(context, "status_bar_height");
    }

    private static int dimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
