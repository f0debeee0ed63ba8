// Stand-in for the maker's quinox SharedPreferenceUtil: the framework's default preferences
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    private static final SharedPreferenceUtil INSTANCE = new SharedPreferenceUtil();

    public static SharedPreferenceUtil getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getDefaultSharedPreference(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_quinox", Context.MODE_PRIVATE);
    }
}
