package com.alibaba.doraemon.androidutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Shows a toast at a given place, from any thread (it is posted to the main thread). */
public class ToastUtils {
    public static void show(final Context context, final String msg, final int gravity, final int xOffset,
                            final int yOffset, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
                toast.setGravity(gravity, xOffset, yOffset);
                toast.show();
            }
        };
        if (HandlerUtils.isMainThread()) {
            show.run();
        } else {
            HandlerUtils.getMainLooperHandler().post(show);
        }
    }
}
