// Stand-in for the maker's IM kit DensityUtil: dp to pixels
package com.alibaba.mobileim.kit.photodeal.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
