package com.alibaba.android.dingtalkui.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.dingtalkui.utils.ContextUtils;

/**
 * The UI kit's toasts, from any thread: a plain one, and a success (green) or failure (red) one
 * shown in the middle of the screen. duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1).
 */
public class DtToastTool {
    private static final int SUCCESS_COLOR = 0xE6199B5A;
    private static final int FAILURE_COLOR = 0xE6D9363E;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void show(CharSequence message, int duration) {
        showToast(message, duration);
    }

    public static void showToast(CharSequence message, int duration) {
        post(message, duration, 0);
    }

    public static void showSuccess(CharSequence message, int duration) {
        post(message, duration, SUCCESS_COLOR);
    }

    public static void showSuccessToast(CharSequence message, int duration) {
        showSuccess(message, duration);
    }

    public static void showFailure(CharSequence message, int duration) {
        post(message, duration, FAILURE_COLOR);
    }

    public static void showError(CharSequence message, int duration) {
        showFailure(message, duration);
    }

    public static void showErrorToast(CharSequence message, int duration) {
        showFailure(message, duration);
    }

    /** color 0 gives the system's plain toast. */
    private static void post(final CharSequence message, final int duration, final int color) {
        final Context context = ContextUtils.getAppContext();
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                if (color == 0) {
                    Toast.makeText(context, message, length).show();
                    return;
                }
                float density = context.getResources().getDisplayMetrics().density;
                TextView view = new TextView(context);
                view.setText(message);
                view.setTextColor(Color.WHITE);
                int padding = Math.round(16 * density);
                view.setPadding(padding, padding / 2, padding, padding / 2);
                GradientDrawable background = new GradientDrawable();
                background.setColor(color);
                background.setCornerRadius(8 * density);
                view.setBackground(background);
                Toast toast = new Toast(context);
                toast.setView(view);
                toast.setDuration(length);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            sMainHandler.post(show);
        }
    }
}
