// Stand-in for the maker's mPaaS QuinoxlessPrivacyUtil: whether the user agreed to the privacy terms (kept in SharedPreferences)
package com.alipay.mobile.framework.quinoxless;

import android.content.Context;
import android.content.Intent;

public class QuinoxlessPrivacyUtil {
    public static final String ACTION_PRIVACY_AGREED = "com.alipay.mobile.framework.quinoxless.PRIVACY_AGREED";
    private static final String PREFS = "mpaas_privacy";

    public static boolean isUserAgreed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("agreed", false);
    }

    public static void setUserAgreedState(Context context, boolean agreed) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("agreed", agreed).apply();
    }

    public static void sendPrivacyAgreedBroadcast(Context context) {
        Intent intent = new Intent(ACTION_PRIVACY_AGREED);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
