/*
 * Static helpers shared across the app: package version lookup, dp-to-pixel conversion, toasts,
 * server time, pooled thread creation and ContentResolver query bundles. Most helpers fall back to
 * the application from DingtalkBase when passed a null context. In the main process with hotpatch
 * enabled, showToast hands the toast to ToastUtils. Otherwise it drops repeats of the last text
 * and runs showToastNow on the main looper. showToastNow records the text and clears it two
 * seconds later, so the same text can show again after that window.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.BaseCoreGrayUtil;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.ProcessUtils;
import com.alibaba.doraemon.androidutils.ToastUtils;
import com.selrovel.protocol.android.LWP;

public class BaseCoreAndTools {
    private static final String TAG="AndTools";

    /**
     * Returns the empty string when no context is available or the package lookup throws, so
     * callers get the same result for a failure as for an empty versionName.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            context = DingtalkBase.getInstance().getApplication();
        }

        String versionName = "";
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    /**
     * Returns -1 when no context is available or the package lookup throws.
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            context = DingtalkBase.getInstance().getApplication();
        }

        int versionCode = -1;
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }


    /**
     * Adds 0.5 for rounding but keeps the float, e.g. 10dp at density 2.0 gives 20.5, not 20. When
     * no display metrics are available the dp value is returned unchanged.
     */
    public static float dp2px(Context context, float dp) {
        if (context == null) {
            context = DingtalkBase.getInstance().getApplication();
        }

        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            float density = context.getResources().getDisplayMetrics().density;
            return dp * density + 0.5F;
        }

        return dp;
    }

    /**
     * Rounds by adding 0.5 before the int cast truncates: 10.3dp at density 1.5 gives 15.45 + 0.5
     * = 15.95, which becomes 15.
     */
    public static int dp2pxInt(Context context, float dp) {
        if (context == null) {
            context = DingtalkBase.getInstance().getApplication();
        }

        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            float scale = context.getResources().getDisplayMetrics().density;

            return (int) (dp * scale + .5f);
        }

        return (int) dp;
    }

    /**
     * Shows the toast centered, with no offset and the short duration.
     */
    public static void showToast(String msg) {
        showToast(msg, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
    }

    // 最近一次展示的Toast文本, 用于过滤短时间内的重复提示
    private static String lastToastMessage;
    /**
     * In the main process with hotpatch enabled, the toast goes straight to ToastUtils with no
     * empty check or repeat filter. Otherwise empty text, and text equal to the last one shown, is
     * dropped. Calls made off the main thread are posted to the main looper, because showToastNow
     * builds the Toast there.
     */
    public static void showToast(final String msg, final int gravity, final int xOffset, final int yOffset, final int duration) {

        if (ProcessUtils.isMainProcess(DingtalkBase.getInstance().getApplication()) && BaseCoreGrayUtil.isHotpatchEnabled()) {
            ToastUtils.show(DingtalkBase.getInstance().getApplication(), msg, gravity, xOffset, yOffset, duration);
        } else {
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            // lastToastMessage is set only in showToastNow, so this compares against the last text
            // actually handed to a Toast.
            if (msg.equals(lastToastMessage)) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToastNow(msg, gravity, xOffset, yOffset, duration);
            } else {
                MainLooperHandler.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        showToastNow(msg, gravity, xOffset, yOffset, duration);
                    }
                });
            }
        }
    }


    private static void showToastNow(final String msg, final int gravity, final int xOffset, final int yOffset, final int duration) {

        Toast toast = Toast.makeText(DingtalkBase.getInstance().getApplication(), msg, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        // Recorded before show(), so a show() that throws still blocks repeats for the two-second
        // window.
        lastToastMessage = msg;
        try {
            toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // After 2000 ms the filter is reset to the empty string, which never equals a non-empty
        // msg, so the same text can be shown again.
        MainLooperHandler.getInstance().postDelayed(new Runnable() {

            @Override
            public void run() {

                lastToastMessage = "";
            }
        }, 2000);
    }


    /**
     * Uses the server-synchronized clock from LWP and falls back to device time when that clock
     * reports zero or a negative value.
     */
    public static long getServerTime() {
        long time = LWP.currentServerTime();
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        return time;
    }

    /**
     * Each call fetches a THREAD artifact from Doraemon, adds it to the named group and caps that
     * group's concurrency at 1, at IMMEDIATE priority.
     */
    public static com.alibaba.doraemon.threadpool.Thread createSingleThread(String threadGroupName) {
        com.alibaba.doraemon.threadpool.Thread singleThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        singleThread.addThread2Group(threadGroupName);
        singleThread.setGroupConcurrents(1);
        singleThread.setPriority(Priority.IMMEDIATE);
        return singleThread;
    }

    /**
     * Works the same way as createSingleThread, but the caller chooses the group's concurrency.
     */
    public static com.alibaba.doraemon.threadpool.Thread createThread(String name, int concurrent) {
        com.alibaba.doraemon.threadpool.Thread singleThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        singleThread.addThread2Group(name);
        singleThread.setGroupConcurrents(concurrent);
        singleThread.setPriority(Priority.IMMEDIATE);
        return singleThread;
    }

    /**
     * Builds the Bundle form of a ContentResolver query, putting each argument only when it is
     * non-null so that absent ones keep the provider's defaults. isAsj true maps to ascending and
     * false to descending. The QUERY_ARG constants come from API 26.
     */
    public static Bundle createQueryArgs(
            String selection, String[] selectionArgs, String[] sortColums,
            Boolean isAsj, Integer limit, Integer offset
    ) {
        Bundle args = new Bundle();
        if (limit != null) {
            args.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
        }
        if (offset != null) {
            args.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
        }
        if (sortColums != null) {
            args.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, sortColums);
        }
        if (isAsj != null) {
            args.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, isAsj ? ContentResolver.QUERY_SORT_DIRECTION_ASCENDING : ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
        }
        if (selection != null) {
            args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        }
        if (selectionArgs != null) {
            args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        }

        return args;
    }

}
