package com.alibaba.android.dingtalk.permission.compat.statistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.permission.compat.util.rimet.TraceUtils;

/**
 * Records each step of a permission request (asked, rationale shown, granted, denied, never ask
 * again, checked) with the page and the permissions it concerns.
 */
public class Statistics {

    public enum Type {
        requestPermissions,
        showRation,
        grant,
        onDenied,
        onNeverAsk,
        hasSelfPermissions
    }

    public static void record(Context context, String[] permissions, Type type) {
        record(context == null ? null : context.getClass().getName(), permissions, type);
    }

    public static void record(Activity activity, String[] permissions, Type type) {
        record(activity == null ? null : activity.getClass().getName(), permissions, type);
    }

    public static void record(Fragment fragment, String[] permissions, Type type) {
        record(fragment == null ? null : fragment.getClass().getName(), permissions, type);
    }

    private static void record(String page, String[] permissions, Type type) {
        String joined = permissions == null ? "" : TextUtils.join(",", permissions);
        TraceUtils.trace("permission " + type + " page=" + page + " permissions=" + joined);
    }
}
