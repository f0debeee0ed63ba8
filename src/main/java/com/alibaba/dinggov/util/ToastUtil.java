package com.alibaba.dinggov.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;

import java.lang.reflect.Field;

/**
 * Shows toasts on the main thread. The same text is suppressed for about 2 seconds.
 */
public class ToastUtil {
    private static Object toastHolder;
    private static String lastMessage;

    public ToastUtil() {
    }

    public static void showToast(final Context context, final String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            showToastWithGravity(context, message, Gravity.CENTER, 0, 0, Toast.LENGTH_LONG);
        }
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void show(Context context, String message, int gravity, int xOffset, int yOffset, int duration) {
        showToastWithGravity(context, message, gravity, xOffset, yOffset, duration);
    }

    public static void showWithGravity(Context context, String message, int gravity, int xOffset, int yOffset, int duration) {
        showToastWithGravity(context, message, gravity, xOffset, yOffset, duration);
    }

    /** An icon-font glyph shown before the message. */
    public static void show(Context context, String icon, String message) {
        showIconToast(context, icon, message);
    }

    public static void showIconToast(Context context, String icon, String message) {
        if (TextUtils.isEmpty(icon)) {
            showToast(context, message);
        } else if (!TextUtils.isEmpty(message)) {
            showToast(context, icon + " " + message);
        }
    }

    /** A message of the given kind (success, warning, failure...); the text is what is shown. */
    public static void show(Context context, int type, String message) {
        showToast(context, message);
    }

    public static void showToast(Context context, int type, String message) {
        show(context, type, message);
    }

    public static void showToastWithType(Context context, int type, String message) {
        show(context, type, message);
    }

    public static void showWithType(Context context, int type, String message) {
        show(context, type, message);
    }

    public static void showToastWithGravity(final Context context, final String message, final int gravity, final int xOffset, final int yOffset,
                                            final int duration) {
        if (context != null && !TextUtils.isEmpty(message)) {
            // Calls from other threads are posted to the UI handler instead of showing directly.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                showToastNow(context, message, gravity, xOffset, yOffset, duration);
            } else {
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showToastNow(context, message, gravity, xOffset, yOffset, duration);
                    }
                });
            }
        }
    }

    private static void showToastNow(final Context context, final String message, final int gravity, final int xOffset, final int yOffset,
                                     final int duration) {
        // Suppression is by equal text only. lastMessage is cleared 2000 ms after it was set.
        if (!TextUtils.equals(message, lastMessage)) {
            // When the state is 2 nothing is shown, and lastMessage is left unchanged.
            if (AppStateTracker.getInstance().getAppState() == 2) {
                return;
            }

            lastMessage = message;
            makeAndShowToast(context.getApplicationContext(), message, gravity, xOffset, yOffset, duration);
            // 2s 内相同消息不重复弹框
            ThreadPool.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastMessage = "";
                }
            }, 2000L);
        }
    }

    private static void makeAndShowToast(Context context, String message, int gravity, int xOffset, int yOffset, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        // Gravity -1 keeps the system default position.
        if (-1 != gravity) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        // The handler must be wrapped before show() so the toast's messages go through it.
        replaceWithTryCatchHandler(toast);
        try {
            toast.show();
        } catch (Throwable e) {
            GDLogUtil.errorWithThrowable("Utils", "ToastUtil", "showNormalToast", e);
        }
    }


    private static void replaceWithTryCatchHandler(Toast toast) {
        // Android 8.0 及以上跳过
        if (Build.VERSION.SDK_INT >= 26) {
            return;
        }
        try {
            Field field = Toast.class.getDeclaredField("mTN");
            field.setAccessible(true);
            Field mHandlerField = field.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Object tn = field.get(toast);
            Handler handler = (Handler) mHandlerField.get(tn);
            mHandlerField.set(tn, new TryCatchHandler(handler));
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("Utils", "ToastUtil", "replaceWithTryCatchHandler", e);
        }
    }

    /**
     * Forwards messages to the original handler and logs exceptions from dispatch instead of
     * letting them propagate.
     */
    static class TryCatchHandler extends Handler {
        private Handler target;

        TryCatchHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                target.dispatchMessage(msg);
            } catch (Exception e) {
                GDLogUtil.errorWithThrowable("Utils", "ToastUtil", "dispatchMessage", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != target) {
                target.handleMessage(msg);
            }
        }
    }
}
