// Stand-in for the maker's DingTalk Nebula H5Log: the container log, written to android.util.Log
package dingtalk.alipay.mobile.nebula.util;

import android.util.Log;

public class H5Log {
    private static final String TAG = "H5Log";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
