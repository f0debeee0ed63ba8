/*
 * Manages one static wake lock for the meeting code. Acquiring creates a screen-dim lock that
 * wakes the device and is held for at most the given timeout, or re-acquires the lock already held
 * with the new timeout. Releasing frees the lock and clears the field. Nothing is acquired when
 * the switch disables the optimization or when the timeout is zero or negative. Errors are logged
 * and swallowed.
 */
package com.alibaba.taurus.avmeeting.impl.utils;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.alibaba.android.dingtalkbase.DingtalkBase;

public class TeleConfTools {

    /**
     * 60 × 1000 = 60,000 ms, which is one minute.
     */
    public static final long DEFAULT_TIMEOUT_MS = 60 * 1000;

    private static final String TAG = "TeleConfTools";

    private static final String WAKE_LOCK_TAG_PREFIX = "avmeeting:conf_";

    private static WakeLock wakeLock;


    /**
     * get cpu wake lock, held for at most {@code timeout} milliseconds
     *
     * @param context context
     * @param timeout 申请的持续时间
     * @param source  锁的申请来源
     * @see #releaseCpuWakeLock(String)
     */
    public static void acquireCpuWakeLock(Context context, long timeout, String source) {
        MeetingLogger.logInfo(TAG, "acquireCpuWakeLock timeout=" + timeout + " source=" + source);
        // 开关关闭时不申请锁
        if (AVMeetingSwitchManagerKt.isOptimizeWakeLockDisabled()) {
            return;
        }
        if (timeout <= 0) {
            return;
        }
        Context ctx = context;
        if (ctx == null) {
            ctx = DingtalkBase.getInstance().getApplication();
        }

        try {
            // The existing lock is acquired again with the new timeout, and no second lock is
            // created; its tag keeps the source from its first creation.
            if (wakeLock != null && wakeLock.isHeld()) {
                MeetingLogger.logInfo(TAG, "acquireCpuWakeLock failed lock is held");
                wakeLock.acquire(timeout);
                return;
            }
            // For example, source "call" gives the tag "avmeeting:conf_call".
            String tag = WAKE_LOCK_TAG_PREFIX + source;
            PowerManager powerManager = (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);
            WakeLock temp = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, tag);
            if (!temp.isHeld()) {
                // Not reference counted, so one release frees the lock however many times it was
                // acquired.
                temp.setReferenceCounted(false);
                temp.acquire(timeout);
            }
            wakeLock = temp;
        } catch (Throwable e) {
            MeetingLogger.logException(TAG, "acquireCpuWakeLock2", e);
        }
    }

    /**
     * Release the timeout cpu wake lock
     *
     * @param source source 锁的申请来源
     * @see #acquireCpuWakeLock(Context, long, String)
     */
    public static void releaseCpuWakeLock(String source) {
        MeetingLogger.logInfo(TAG, "Releasing cpu wake lock source=" + source);
        try {
            if (wakeLock != null) {
                MeetingLogger.logInfo(TAG, "release timeout cpu wake lock" + source);
                wakeLock.release();
                // Clearing the field makes the next acquire build a fresh lock.
                wakeLock = null;
            }
        } catch (Throwable e) {
            MeetingLogger.logInfo(TAG, "Releasing cpu wake lock error source=" + source);
            e.printStackTrace();
        }
    }

}
