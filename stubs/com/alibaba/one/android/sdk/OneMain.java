// Stand-in for the maker's OneMain SDK entry: holds the application context it was started with (set by init)
package com.alibaba.one.android.sdk;

import android.content.Context;

public class OneMain {
    public static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
