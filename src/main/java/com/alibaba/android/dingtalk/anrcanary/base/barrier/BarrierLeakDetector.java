/*
 * Detects a sync barrier left at the head of the main MessageQueue and tries to remove it.
 * checkLeakBarrier reads the queue head by reflection while holding the queue's monitor. If that
 * message has no target and a positive when, and has waited at least allowBlockTime ms, its arg1
 * token is passed on. verifyBarrierLeak then posts THRESHOLD async/sync message pairs to a lazily
 * created BarrierLeakVerifyHandler on the main looper. That handler reports back through
 * onBarrierLeakChecked, which forwards the outcome to registered listeners.
 */
package com.alibaba.android.dingtalk.anrcanary.base.barrier;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.ReflectUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerMgr;

public class BarrierLeakDetector implements BarrierLeakVerifyHandler.IBarrierLeakVerifyCallback {

    /**
     * Created on first use by getHandler and reused by later checks.
     */
    private Handler handler;

    private final ListenerMgr<IBarrierLeakDetectorListener> listeners = new ListenerMgr<IBarrierLeakDetectorListener>();

    private BarrierLeakDetector() {}

    /**
     * The holder class is initialized on first access, which creates the single detector.
     */
    public static BarrierLeakDetector getInstance() {
        return BarrierLeakDetector.InstanceHolder.instance;
    }

    public void checkLeakBarrier(long allowBlockTime) {
        if (ACUtils.isGrayAndDebug()) {
            ACLog.logError("checkLeakBarrier");
        }

        // A null queue, such as when the queue can't be obtained, ends the check silently.
        MessageQueue mainQueue = ACUtils.getMessageQueue(Looper.getMainLooper());
        if (null == mainQueue) {
            return;
        }

        synchronized (mainQueue) {
            Message startMessage = (Message) ReflectUtils.getFieldValue(MessageQueue.class, "mMessages", mainQueue);
            if (null == startMessage) {
                if (ACUtils.isGrayAndDebug()) {
                    ACLog.logError("startMessage null, return");
                }
                return;
            }
            // A sync barrier is a message with no target handler, so a head with a target is an
            // ordinary message and is not treated as a leak.
            if (startMessage.getTarget() != null || startMessage.getWhen() <= 0L) {
                if (ACUtils.isGrayAndDebug()) {
                    ACLog.logError("not barrier message, return");
                }
                return;
            }
            long nowInMs = SystemClock.uptimeMillis();
            // Both values are uptime milliseconds. Example: when = 1000 and now = 7000 give
            // blockTime = 6000; with allowBlockTime = 5000 the check goes on to verification.
            long blockTime = nowInMs - startMessage.getWhen();
            if (blockTime < allowBlockTime) {
                if (ACUtils.isGrayAndDebug()) {
                    ACLog.logError("in allow block time, return, blockTime = " + blockTime);
                }
                return;
            }

            // A sync barrier stores its token in arg1, and the handler later passes this token to
            // removeSyncBarrier.
            int barrierToken = startMessage.arg1;
            verifyBarrierLeak(barrierToken);
        }
    }

    private void verifyBarrierLeak(int barrierToken) {
        ACLog.logInfo("verifyBarrierLeak, barrierToken = " + barrierToken);

        // Resetting the shared counter and clearing the handler's queue keeps messages and counts
        // from an earlier run out of this one.
        BarrierLeakVerifyHandler.asyncCount.set(0);
        Handler handler = getHandler();
        handler.removeCallbacksAndMessages(null);
        // Each round posts an async message and then a sync one. Async messages pass a barrier and
        // sync ones do not, so only a barrier that stays in place lets THRESHOLD async messages
        // run with no sync message in between.
        for (int i = 0; i < BarrierLeakVerifyHandler.THRESHOLD; i++) {
            Message asyncMessage = Message.obtain(handler, BarrierLeakVerifyHandler.MSG_ASYNC);
            asyncMessage.arg1 = barrierToken;
            ACUtils.setAsynchronous(asyncMessage, true);

            Message syncMessage = Message.obtain(handler, BarrierLeakVerifyHandler.MSG_SYNC);
            handler.sendMessage(asyncMessage);
            handler.sendMessage(syncMessage);
        }
    }

    /**
     * Double-checked so that concurrent first calls build only one handler, bound to the main
     * looper with this detector as its callback.
     */
    private Handler getHandler() {
        if (null == handler) {
            synchronized (this) {
                if (null == handler) {
                    handler = new BarrierLeakVerifyHandler(this, Looper.getMainLooper());
                }
            }
        }

        return handler;
    }

    @Override
    public void onBarrierLeakChecked(final boolean hasFixed) {
        ACLog.logInfo("notifyDetectBarrierLeak, hasFixed = " + hasFixed + ", mListeners = " + listeners.getListenerCount());
        if (listeners.isEmpty()) {
            return;
        }

        listeners.notifyListeners(new ListenerMgr.INotifyCallback<IBarrierLeakDetectorListener>() {
            @Override
            public void onNotify(IBarrierLeakDetectorListener listener) {
                listener.onDetectBarrierLeak(hasFixed);
            }
        });
    }

    /**
     * Null listeners are ignored, so notifyListeners never receives one.
     */
    public void addListener(IBarrierLeakDetectorListener listener) {
        if (null == listener) {
            return;
        }

        listeners.addListener(listener);
    }

    public void removeListener(IBarrierLeakDetectorListener listener) {
        listeners.removeListener(listener);
    }

    static class InstanceHolder {

        private static final BarrierLeakDetector instance = new BarrierLeakDetector();

        private InstanceHolder() {}

    }

}
