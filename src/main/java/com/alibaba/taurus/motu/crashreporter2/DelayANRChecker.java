/*
 * Decides whether an ANR belongs to this process. check first looks at the main thread's current
 * message, and if it has been running for 5 seconds or more it calls onAnr at once. Otherwise it
 * sets the idle marker and posts a LoopChecker, which polls ActivityManager's error-state list up
 * to 20 times. It calls onAnr on a new NOT_RESPONDING entry for this pid, or onNoAnr when the
 * polls run out. lastLongMsg persists between checks, so the same ANR report is never matched
 * twice.
 */
package com.alibaba.taurus.motu.crashreporter2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;

public class DelayANRChecker {
    private static final int STATE_ERROR = -1;
    private static final int STATE_ANR = 1;
    private static final int STATE_NOT_ANR = 2;
    private static String lastLongMsg = null;

    /**
     * new Handler() binds to the calling thread's looper. On a thread without one, the exception
     * is swallowed and neither callback fires.
     */
    public static void check(Context context, final Callback callback) {
        if (callback == null) {
            return;
        }
        try {
            if (isMainThreadBlocked()) {
                callback.onAnr();
                return;
            }
            LastAnrStatusManager.getInstance().setIdle();
            postLoopCheck(context, callback);
        } catch (Exception ignore) {
        }
    }

    private static boolean isMainThreadBlocked() {
        Message mainMsg = MessageMaker.getMainMessage();
        if (mainMsg == null) {
            return false;
        }
        long startAt = mainMsg.getWhen();
        if (startAt < 100) {
            return false; // msg 太新，不是anr
        }
        // Example: when=10000 at uptime 15200 gives 5200 ms elapsed, which counts as blocked.
        long elapse = SystemClock.uptimeMillis() - startAt;
        // 通过判断业务执行阻塞的时间≥5000来判断是否出现anr
        return elapse >= 5000;
    }

    private static int checkProcessErrorState(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return STATE_ERROR;
	}

        List<ActivityManager.ProcessErrorStateInfo> errList = am.getProcessesInErrorState();
        if (errList != null) {
            for (ActivityManager.ProcessErrorStateInfo info : errList) {
                // A leftover entry from an earlier ANR has the same longMsg, so it is skipped and
                // yields STATE_NOT_ANR.
                if (info.pid == android.os.Process.myPid() && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                        && !TextUtils.equals(lastLongMsg, info.longMsg)) {
                    lastLongMsg = info.longMsg;
                    return STATE_ANR;
                }
            }
        }

        return STATE_NOT_ANR;
    }

    private static void postLoopCheck(Context context, Callback callback) {
        new Handler().post(new LoopChecker(20, context, callback));
    }

    public interface Callback {
        void onAnr();

        void onNoAnr();
    }

    static class LoopChecker implements Runnable {
        int remainingChecks;
        final Context context;
        final Callback callback;

        public LoopChecker(int remainingChecks, Context context, Callback callback) {
            this.remainingChecks = remainingChecks;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The first run happens at once, and the count starts at 20. That gives at most 20
            // polls, 19 gaps of 500 ms, about 9.5 s before onNoAnr. STATE_ERROR just keeps
            // polling.
            remainingChecks--;
            int state = checkProcessErrorState(context);
            if (state == STATE_ANR) {
                callback.onAnr();
                return;
            }

            if (remainingChecks > 0) {
                new Handler().postDelayed(this, 500);
            } else {
                callback.onNoAnr();
            }
        }
    }
}
