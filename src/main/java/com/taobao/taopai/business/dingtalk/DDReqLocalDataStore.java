package com.taobao.taopai.business.dingtalk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalkbase.DingtalkBase;

/**
 * Keeps the last reply of a request, keyed by the request, for the request builders' local
 * cache. The replies live in a private preferences file, so they outlast the process.
 */
public class DDReqLocalDataStore {

    private static final String PREFS_NAME = "taopai_request_cache";

    private static SharedPreferences prefs() {
        return DingtalkBase.getInstance().getApplication()
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored reply, or null when there is none for the key
     */
    public static String getLocalData(String key) {
        return prefs().getString(key, null);
    }

    public static void saveLocalData(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
