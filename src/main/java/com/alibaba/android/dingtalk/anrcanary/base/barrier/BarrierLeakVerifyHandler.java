/*
 * Main-looper handler that decides whether a suspected barrier is blocking sync messages. Async
 * messages raise a shared counter and sync messages reset it to zero. THRESHOLD async deliveries
 * in a row mean no sync message ran in between. The handler then removes the barrier by token,
 * drops its remaining messages, informs the callback and reports success or failure to
 * ViabilityManager.
 */
package com.alibaba.android.dingtalk.anrcanary.base.barrier;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

class BarrierLeakVerifyHandler extends Handler {

    public static final int MSG_ASYNC = 0;
    public static final int MSG_SYNC = 1;
    public static final int THRESHOLD = 3;

    /**
     * Static and shared across instances; BarrierLeakDetector resets it to 0 before posting each
     * new batch.
     */
    public static final AtomicInteger asyncCount = new AtomicInteger(0);

    /**
     * Held weakly so the handler does not keep the callback reachable.
     */
    private final WeakReference<IBarrierLeakVerifyCallback> callbackRef;


    public interface IBarrierLeakVerifyCallback {

        void onBarrierLeakChecked(boolean hasFixed);
    }

    public BarrierLeakVerifyHandler(IBarrierLeakVerifyCallback callback, Looper mainLooper) {
        super(mainLooper);
        callbackRef = new WeakReference<IBarrierLeakVerifyCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_ASYNC) {
            int count = asyncCount.incrementAndGet();
            if (ACUtils.isGrayAndDebug()) {
                ACLog.logError("asyncMessage, count = " + count);
            }
            // With posting order async, sync, async, sync, async, sync and no barrier, each sync
            // message resets the count, so it never passes 1. A barrier holds back all three sync
            // messages, letting the count reach 3.
            if (count >= THRESHOLD) {
                int token = msg.arg1;
                boolean hasFixed = ACUtils.removeSyncBarrier(token);

                if (ACUtils.isGrayAndDebug()) {
                    ACLog.logError("removeSyncBarrier, token = " + token + ", hasFixed = " + hasFixed);
                }

                // Clears the queued sync messages as well, so none of this run is delivered after
                // the decision and disturbs the counter.
                removeCallbacksAndMessages(null);
                notifyCallback(hasFixed);

                if (hasFixed) {
                    ViabilityManager.getInstance().reportSuccess(ViabilityType.BARRIER_LEAK_DETECT);
                } else {
                    ViabilityManager.getInstance().reportFail(ViabilityType.BARRIER_LEAK_DETECT);
                }
            }
        } else if (msg.what == MSG_SYNC) {
            asyncCount.set(0);
            if (ACUtils.isGrayAndDebug()) {
                ACLog.logError("syncMessage, count 0");
            }
        }
    }

    private void notifyCallback(boolean hasFixed) {
        // The callback may already have been collected, in which case only the viability report
        // below happens.
        IBarrierLeakVerifyCallback callback = callbackRef.get();
        if (null != callback) {
            callback.onBarrierLeakChecked(hasFixed);
        }
    }

}
