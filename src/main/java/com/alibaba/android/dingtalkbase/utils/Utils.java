package com.alibaba.android.dingtalkbase.utils;

import android.graphics.Color;
import android.os.Build;
import android.os.Looper;

import com.alibaba.android.dingtalkbase.DingtalkBase;

/** Small helpers: threads, the SDK level, colours and the signed-in user. */
public final class Utils {

    private Utils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isSdkVersionAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /** The signed-in user's uid, or 0 before the DD context is set. */
    public static long getCurrentUid() {
        return DingtalkBase.getInstance().getDDContext() == null ? 0 : DingtalkBase.getInstance().getDDContext().getCurrentUid();
    }

    /** color1 mixed with ratio of color2, channel by channel (alpha too). */
    public static int blendColor(int color1, int color2, float ratio) {
        float keep = 1f - ratio;
        return Color.argb(Math.round(Color.alpha(color1) * keep + Color.alpha(color2) * ratio),
                Math.round(Color.red(color1) * keep + Color.red(color2) * ratio),
                Math.round(Color.green(color1) * keep + Color.green(color2) * ratio),
                Math.round(Color.blue(color1) * keep + Color.blue(color2) * ratio));
    }

    /** The colour with its alpha multiplied by alpha (0..1). */
    public static int applyAlpha(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}
