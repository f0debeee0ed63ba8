/*
 * Shows messages through one shared Toast, posting to the main thread through a main-looper
 * Handler when called from another thread. Each fence helper loads a fixed string resource, toasts
 * it and sends the same text as a notification through NotifyUtil; only the geofence-entry helper
 * passes an id. showNotice and showMessage simply forward to showToast.
 */
package com.zenraria.emmsdk.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.component.mam.util.NotifyUtil;

public class ToastUtil {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread, where the toast is
     * created and shown.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showNotice(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showTimeFenceIn(Context context) {
        String msg = context.getString(R.string.zenraria_timeFence_in_tips);
        showToast(context, msg);
        NotifyUtil.notifyNewMessage(context, msg);
    }

    public static void showTimeFenceOut(Context context) {
        String msg = context.getString(R.string.zenraria_timeFence_out_tips);
        showToast(context, msg);
        NotifyUtil.notifyNewMessage(context, msg);
    }

    public static void showMixFenceIn(Context context) {
        String msg = context.getString(R.string.zenraria_mixFence_in_tips);
        showToast(context, msg);
        NotifyUtil.notifyNewMessage(context, msg);
    }

    public static void showMixFenceOut(Context context) {
        String msg = context.getString(R.string.zenraria_mixFence_out_tips);
        showToast(context, msg);
        NotifyUtil.notifyNewMessage(context, msg);
    }

    public static void showGeoFenceIn(Context context, int id) {
        String msg = context.getString(R.string.zenraria_geoFence_in_tips);
        showToast(context, msg);
        NotifyUtil.notifyMessageWithId(context, msg, id);
    }

    public static void showGeoFenceOut(Context context) {
        String msg = context.getString(R.string.zenraria_geoFence_out_tips);
        showToast(context, msg);
        NotifyUtil.notifyNewMessage(context, msg);
    }

    /**
     * One toast instance reused by every call, with setText swapping its text; package-private so
     * ToastTextRunnable shares the same instance.
     */
    static Toast toast = null;

    public static void showToast(final Context context, final String text) {
        // Off the main thread the work is posted and runs later; on it, the toast is shown at
        // once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = getToast(context);
                    toast.setText(text);
                    toast.show();
                }
            });

        } else {
            Toast toast = getToast(context);
            toast.setText(text);
            toast.show();
        }
    }

    /**
     * The toast is created with the first caller's context and placeholder text that showToast
     * overwrites before show; it is centred, and that context stays with it for later calls.
     */
    private static Toast getToast(Context context) {
        if (toast == null) {
            synchronized (ToastUtil.class) {
                if (toast == null) {
                    //创建一个空的toast
                    toast = Toast.makeText(context, "temp", Toast.LENGTH_SHORT);
                    //设置toast显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
            }
        }
        return toast;
    }

}
