// Stand-in for the screen measures of the maker's Taopai video SDK: reads the width from the
// display metrics of the given context.
package com.taobao.taopai.business.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
