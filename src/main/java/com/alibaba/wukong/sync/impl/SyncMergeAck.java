/*
 * Merges the acks of many sub-handlers into one ack or one failure on the wrapped AckCallback.
 * Pending SyncAck objects are kept in a concurrent map. Each onAck removes one, and when the map
 * is empty the before-processors decide between acking and failing the callback; after-processors
 * then run, and finish sets the finished flag and fires the end-processors. A main-thread timer,
 * started in the constructor, fails the merge with code 408 if the map is not drained in time.
 * Once finished is set, later acks and failures return early.
 */
package com.alibaba.wukong.sync.impl;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.sync.AckCallbackWrapper;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncType;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.alibaba.wukong.utils.DebugTools;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.protocol.android.Foreground;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncMergeAck {
    public static final String TAG = "SyncMergeAck";
    public ReceiverMessageHandler.AckCallback callback;
    /**
     * Holds the sub-acks still awaited; only the keys matter, since every value stored is true. A
     * concurrent map lets addPendingAck and onAck run on different threads without a lock.
     */
    public Map<SyncAck, Boolean> pendingAcks = new ConcurrentHashMap<SyncAck, Boolean>();
    /**
     * Static, so all instances share one main-looper handler; the timeout therefore always runs on
     * the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The three processor lists stay null until the first add, and every reader treats null as
     * "none registered".
     */
    public List<BeforeProcessor> beforeProcessors = null;
    public List<SyncMergeAck.AfterProcessor> afterProcessors = null;
    public List<EndProcessor> endProcessors = null;
    /**
     * Volatile because onAck reads it before taking the lock, and finish may have set it on
     * another thread.
     */
    public volatile boolean finished = false;
    /**
     * Default of 20 s. The constructor raises it to 60 s when the app is in the background.
     */
    public long timeoutMillis = 20000;
    /**
     * Passed to AckUtils.ackCallback when the merge succeeds.
     */
    public boolean autoAck = false;

    public SyncType syncType;

    /**
     * Background state at construction time. The timeout alarm reports it next to the background
     * state at the moment of the timeout.
     */
    public final boolean dispatchInBackground;
    /**
     * Read once per instance. When true, a timeout does not call finish.
     */
    public final boolean grayEnabled;

    /**
     * The timer starts here, so the merge must drain within timeoutMillis of construction. For
     * example, an instance created while the app is in the background has 60000 ms.
     */
    public SyncMergeAck(ReceiverMessageHandler.AckCallback callback) {
        this.callback = callback;
        dispatchInBackground = Foreground.get().isBackground();
        if (dispatchInBackground) {
            timeoutMillis = 60000;
        }
        mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
        grayEnabled = AuthGrayUtils.isEnabledForCurrentUser();
    }

    /**
     * The tag is what handleFail and onAck log for this sub-ack.
     */
    public SyncAck createAck(String tag) {
        return new SyncAck(this, tag);
    }

    /**
     * Returns null, not an empty list, when count is 0 or less. For count 3 it returns three
     * untagged SyncAck objects bound to this merge.
     */
    public List<SyncAck> createAcks(int count) {
        if (count <= 0) {
            return null;
        }
        List<SyncAck> acks = new ArrayList<SyncAck>();
        for (int i = 0; i < count; i++) {
            acks.add(new SyncAck(this));
        }
        return acks;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    /**
     * Restarts the timer from now. Removing the earlier post keeps only one timeout queued, so
     * setTimeout(5000) called 10 s after construction fires at about 15 s and not also at the
     * first deadline.
     */
    public void setTimeout(long millis) {
        timeoutMillis = millis;

        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.postDelayed(timeoutRunnable, millis);
    }

    public void setAutoAck(boolean autoAck) {
        this.autoAck = autoAck;
    }

    /**
     * Passes a null ack and isTimeout true. handleFail then skips AckUtils.failAck and uses the
     * wrapper's timeout hook and the flow alarm instead.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handleFail(null, "408", true);
        }
    };

    public void addPendingAck(SyncAck ack) {
        pendingAcks.put(ack, true);
    }

    /**
     * A failure with no sub-ack. The log then lists the remaining pending keys in place of a tag.
     */
    public void failAck(String msg) {
        failAck(null, msg);
    }

    public void failAck(SyncAck ack, String msg) {
        handleFail(ack, msg, false);
    }

    /**
     * Only an AckCallbackWrapper is told of the dispatch; any other callback type is left alone.
     */
    public void dispatch() {
        if (callback instanceof AckCallbackWrapper) {
            ((AckCallbackWrapper) callback).onDispatch();
        }
    }

    /**
     * Synchronized so a failure cannot interleave with onAck's completion block or with finish.
     * Logging comes before the finished check, so late failures still appear in the log.
     */
    private synchronized void handleFail(SyncAck ack, String msg, boolean isTimeout) {
        String tag = ack == null ? null : ack.getTag();
        TraceUtils.log(TAG, "[SYNC] ack failed " + (tag == null ?
                        "remain: " + pendingAcks.keySet() : tag)
                        + ", msg:" + msg
                        + ", isBackground:" + Foreground.get().isBackground());

        if (finished) {
            return;
        }

        if (isTimeout) {
            TraceUtils.log(TAG, "[SYNC] ack timeout " + pendingAcks.keySet());

            // The debug-mode throw is skipped while a debugger is attached; the alarm and the
            // wrapper hook below still run.
            if (!Debug.isDebuggerConnected()) {
                DebugTools.throwInDebugMode("sync handler ack timeout, object type: ",
                                            pendingAcks.keySet().toString());
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("desc", "sync handler ack timeout");
            params.put("objectType", pendingAcks.keySet().toString());
            params.put("isDispatchBackground", String.valueOf(dispatchInBackground));
            params.put("isTimeoutBackground", String.valueOf(Foreground.get().isBackground()));

            WKManager.reportFlowAlarm(params);

            if (callback instanceof AckCallbackWrapper) {
                ((AckCallbackWrapper) callback).timeout(pendingAcks.keySet());
            }
        }

        // Cancels the pending timer so an explicit failure is not followed by a second failure
        // from the timeout path.
        mainHandler.removeCallbacks(timeoutRunnable);
        // Before-processors are told of the failure on timeouts too, and their return values are
        // not used on this path.
        runBeforeProcessors(false);


        // On a timeout the callback is not failed here; only the wrapper's timeout hook has been
        // told.
        if (!isTimeout && callback != null) {
            AckUtils.failAck(callback, msg);
        }

        runAfterProcessors(false);

        if (isTimeout && grayEnabled) {
            // a timeout leaves the ack unfinished here
        } else {
            finish();
        }
    }

    /**
     * Completes the merge when no sub-acks remain. A null ack removes nothing but still reaches
     * the emptiness check, so with an empty map it completes at once; SyncParaTask relies on this
     * when it has nothing to dispatch.
     */
    public void onAck(SyncAck ack) {
        WKTrace wkTrace = TraceUtils.startTrace("[TAG] Sync ack", "base");
        try {
            String tag = ack == null ? null : ack.getTag();
            wkTrace.logInfo("[SYNC] ack succ " + tag + " remain " + pendingAcks.size());

            if (finished) {
                return;
            }

            if (ack != null) {
                // An unknown or already-removed ack is only logged, and the code still goes on to
                // the emptiness check.
                Boolean pending = pendingAcks.remove(ack);
                if (pending == null) {
                    wkTrace.logError("[SYNC] ack not match " + tag);
                }
            }

            // Re-checked under the lock. If two threads empty the map together, the first to enter
            // calls finish, and the second sees finished true and does nothing.
            synchronized (this) {
            if (!finished && pendingAcks.isEmpty()) {
                mainHandler.removeCallbacks(timeoutRunnable);
                // A before-processor that returns false turns this success into a failure of the
                // callback with "beforeProcess failed".
                if (runBeforeProcessors(true)) {
                    TraceUtils.logParts(TAG, new Object[]{"merge ack success, id:", tag});

                        AckUtils.ackCallback(callback, autoAck);
                    runAfterProcessors(true);
                } else {
                    TraceUtils.logParts(TAG, new Object[]{"merge ack fail, id:", tag});

                    AckUtils.failAck(callback, "beforeProcess failed");
                    runAfterProcessors(false);
                }
                finish();
            }
            }
        } finally {
            TraceUtils.endTrace(wkTrace);
        }
    }

    /**
     * 成功时若有处理器返回false，则返回false，ack按失败处理
     */
    private boolean runBeforeProcessors(boolean ackSuccess) {
        // With no list, success is assumed. On success the loop stops at the first false, so later
        // processors are not asked. On failure every non-null processor is called, and the result
        // is always true.
        if (beforeProcessors == null) return true;

        if (ackSuccess) {
            for (BeforeProcessor processor : beforeProcessors) {
                if (processor == null) continue;
                if (!processor.onBeforeAckSuccess()) {
                    return false;
                }
            }
        } else {
            for (BeforeProcessor processor : beforeProcessors) {
                if (processor == null) continue;
                processor.onBeforeAckFailed();
            }
        }

        return true;
    }

    /**
     * After-processors return nothing. Null entries are skipped, and a null list means nothing
     * runs.
     */
    private void runAfterProcessors(boolean ackSuccess) {
        if (afterProcessors == null) return;

        if (ackSuccess) {
            for (AfterProcessor processor : afterProcessors) {
                if (processor == null) continue;
                processor.onAfterAckSuccess();
            }
        } else {
            for (AfterProcessor processor : afterProcessors) {
                if (processor == null) continue;
                processor.onAfterAckFailed();
            }
        }

    }

    /**
     * 移除ack的回调，并通知EndProcessor
     */
    private synchronized void finish() {
        // Clearing the lists releases the registered processors. End-processors are cleared after
        // they run, so a second finish call runs none of them.
        TraceUtils.log(TAG, "finish...:" + this);
        finished = true;
        if (beforeProcessors != null) {
            beforeProcessors.clear();
        }
        if (afterProcessors != null) {
            afterProcessors.clear();
        }

        if (endProcessors != null) {
            for (EndProcessor endProcessor : endProcessors) {
                if (endProcessor == null) continue;
                endProcessor.end();
            }
            endProcessors.clear();
        }
    }

    /**
     * The list is created under the lock, so concurrent first adds share one list.
     * CopyOnWriteArrayList lets the loops in onAck and handleFail iterate over a snapshot while
     * other threads add or remove.
     */
    public void addBeforeProcessor(BeforeProcessor processor) {
        synchronized (this) {
            if (beforeProcessors == null) {
                beforeProcessors = new CopyOnWriteArrayList<BeforeProcessor>();
            }
        }

        beforeProcessors.add(processor);
    }

    public void addAfterProcessor(SyncMergeAck.AfterProcessor processor) {
        synchronized (this) {
            if (afterProcessors == null) {
                afterProcessors = new CopyOnWriteArrayList<AfterProcessor>();
            }
        }

        afterProcessors.add(processor);
    }

    /**
     * Does nothing if no list was ever created or if the processor is null; the other remove
     * methods follow the same rule.
     */
    public void removeBeforeProcessor(BeforeProcessor processor) {
        if (beforeProcessors == null) return;
        if (processor == null) return;

        beforeProcessors.remove(processor);
    }

    public void removeAfterProcessor(AfterProcessor processor) {
        if (afterProcessors == null) return;
        if (processor == null) return;

        afterProcessors.remove(processor);
    }

    public void addEndProcessor(EndProcessor processor) {
        synchronized (this) {
            if (endProcessors == null) {
                endProcessors = new CopyOnWriteArrayList<EndProcessor>();
            }
        }

        endProcessors.add(processor);
    }

    public void removeEndProcessor(EndProcessor processor) {
        if (endProcessors == null) return;
        if (processor == null) return;

        endProcessors.remove(processor);
    }

    /**
     * Returns an empty string when there is no callback.
     */
    public String getMid() {
        return callback != null ? callback.getMid() : "";
    }


    /**
     * The success hook can veto the ack; the failure hook is only a notice.
     */
    public interface BeforeProcessor {
       boolean onBeforeAckSuccess();
       void onBeforeAckFailed();
    }

    public interface AfterProcessor {
        void onAfterAckSuccess();
        void onAfterAckFailed();
    }

    /**
     * Called from finish, on whichever thread completed or failed the merge.
     */
    public interface EndProcessor {
        void end();
    }
}
