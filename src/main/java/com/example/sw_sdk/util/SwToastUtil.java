package com.example.sw_sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.sw_sdk.init.SWSdk;

/**
 * Toast from anywhere in the meeting SDK, with the context the SDK was initialised with. It is
 * shown on the main thread through ToastUtil, so one toast at a time. Before init nothing shows.
 */
public class SwToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(CharSequence msg) {
        Context context = SWSdk.getInstance().getContext();
        if (context == null || msg == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtil.toastBottom(app, msg);
        } else {
            MAIN.post(() -> ToastUtil.toastBottom(app, msg));
        }
    }
}
