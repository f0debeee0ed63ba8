/*
 * Provides a lazily created singleton whose initHook stores the given context, initializes
 * SXSecurityGuard and logs its result, then, on Android 10 (API 29) and newer, builds an
 * ActivityTaskHook on that context and calls hookService. mContext stays null until initHook runs.
 */
package com.jaltatix.emm.hook;

import android.content.Context;
import android.os.Build;

import com.jaltatix.emm.hook.activity.ActivityTaskHook;
import com.jaltatix.emm.log.EmmLogUtils;
import com.zenraria.SXSecurityGuard;

public class JaltaTixHook {
    public Context mContext;
    public static final String TAG = "JaltaTixHook";
    public static volatile JaltaTixHook INSTANCE;

    /**
     * Double-checked locking on the volatile INSTANCE means concurrent first calls still create
     * only one object.
     */
    public static JaltaTixHook getInstance() {
        if (INSTANCE == null) {
            synchronized (JaltaTixHook.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JaltaTixHook();
                }
            }
        }
        return INSTANCE;
    }

    public void initHook(Context context) {
        mContext = context;

        EmmLogUtils.i("EmmSDK", "SXSecurityGuard init:" + SXSecurityGuard.init(context));
        // 仅在 Android 10 及以上启用 Hook
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new ActivityTaskHook(context).hookService();
        }
    }

}
