// Stand-in for the maker's mPaaS MPLogger: no log server in this build, so logs and events go to android.util.Log
package com.mpaas.mas.adapter.api;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class MPLogger {
    private static final String TAG = "MPLogger";
    private static volatile String userId;

    public static void init(Application application) {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void reportUserLogin(String user) {
        Log.i(TAG, "login " + user);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void event(String event, Map<String, String> attributes) {
        Log.i(TAG, "event " + event + " " + attributes + " user=" + userId);
    }

    public static void event(String event, String eventId, Map<String, String> attributes) {
        Log.i(TAG, "event " + event + "/" + eventId + " " + attributes + " user=" + userId);
    }
}
