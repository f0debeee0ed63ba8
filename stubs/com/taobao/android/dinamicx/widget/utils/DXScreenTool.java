// Stand-in for the DinamicX rendering engine (maker SDK, not served): screen sizes and unit conversion
package com.taobao.android.dinamicx.widget.utils;

import android.content.Context;
import android.content.res.Resources;

public class DXScreenTool {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int pxToDip(Context context, float px) {
        float density = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return Math.round(px / density);
    }
}
