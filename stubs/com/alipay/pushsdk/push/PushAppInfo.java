// Stand-in for the maker's push PushAppInfo: the app's push token, kept in SharedPreferences
package com.alipay.pushsdk.push;

import android.content.Context;

public class PushAppInfo {
    private final Context context;

    public PushAppInfo(Context context) {
        this.context = context;
    }

    public void setAppToken(String token) {
        context.getSharedPreferences("push_app_info", Context.MODE_PRIVATE).edit().putString("app_token", token).apply();
    }
}
