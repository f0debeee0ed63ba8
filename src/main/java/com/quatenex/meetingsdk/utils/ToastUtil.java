/*
 * Global toast helper: showToast drops null or whitespace-only text and hands anything else to
 * Toaster.d. The one-argument overload delegates with a null context.
 */
package com.quatenex.meetingsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import com.hjq.toast.Toaster;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>
 *     全局toast消息提示工具类
 * </p>
 */
public class ToastUtil {
    public static WindowManager.LayoutParams mParams;
    public static WindowManager mWindowManager;
    public static final LinkedBlockingQueue<String> mTextQueue = new LinkedBlockingQueue<>();
    public static final Object mLock = new Object();
    public static Thread mQueueThread;
    public static Toast toast;
    public static Handler mHandler = new Handler(Looper.getMainLooper());


    public static void showToast(String text) {
        ToastUtil.showToast(text, null);
    }

    /**
     * 显示提示文本
     */
    public static void showToast(String text, Context context) {
        // Blank text is ignored so no empty toast appears.
        if (TextUtil2.isEmpty(text)) {
            return;
        }
        Toaster.d(text);
    }

}
