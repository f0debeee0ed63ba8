/*
 * Base class for one unit of queued work. start() runs the subclass's execute() on the task's own
 * thread, and the subclass reports back through notifySuccess, notifyFailed and notifyProgress.
 * Results are posted to every registered observer through MainLooperHandler, and the
 * TaskManagerCallback tells the owning queue that the task is done. markFinished lets only the
 * first success or failure through, cancel() stops the thread and reports onCanceled, and an
 * optional timeout fails the task if lastActiveTime is not refreshed in time.
 */
package com.alibaba.android.dingtalkbase.queue;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Priority;
import com.alibaba.android.dingtalkbase.tools.AndTools;

import java.util.HashSet;
import java.util.Set;

public abstract class DDBaseTask {

    private static final String TAG = "DDBaseTask";
    
    //param
    private String key;
    private Object payload;
    /**
     * A raw set of caller tags. The queue adds and removes entries through getFlags, which returns
     * this same set rather than a copy.
     */
    private Set flags = new HashSet();
    
    //status
    private boolean isCanceled;
    /**
     * Set in start() and never cleared, so it tells a task that has been started apart from one
     * that is still waiting.
     */
    private boolean isProcessing;
    private boolean isFinished;
    private final Set<DDTaskProgressObserver> observers = new HashSet<DDTaskProgressObserver>();
    
    //timeout
    private Runnable timeoutRunnable = null;
    //default 2 minutes
    private static final long DEFAULT_TIMEOUT = 2 * 60 * 1000;
    /**
     * Set at construction, so time spent waiting in the queue counts towards the first timeout
     * unless refreshTime is called.
     */
    private long lastActiveTime = System.currentTimeMillis();
    private static final String DEFAULT_ERROR_CODE = "-99999";
    
    //callbacks
    private TaskManagerCallback taskManagerCallback;
    
    private com.alibaba.doraemon.threadpool.Thread runThread;
    
    public DDBaseTask(String key, Object payload) {
        this.key = key;
    	this.payload = payload;
        // Each task gets its own thread, named DDBaseTask_ followed by the key.
        this.runThread = AndTools.createThread(StringUtils.concat(new String[]{TAG,"_",this.key}), 1, Priority.IMMEDIATE);
    }

    /**
     * before start:
     * 1. add observer
     * 2. set callback
     */
    public void start() {
        isProcessing = true;
        logTask("baseTask: start: set mIsProcessing=true");
        // The timeout is armed before execute() is handed to the thread, so it covers the whole
        // run.
        scheduleTimeout();
        runThread.start(new Runnable() {
            @Override
            public void run() {
                // execute() must end in notifySuccess, notifyFailed or a cancel, or the queue
                // never frees this task's running slot.
                execute();
            }
        });
    }
    

    public void cancel(boolean notify) {
        // A second cancel returns here, so observers hear onCanceled only once.
        if (isCanceled) {
            logTask("baseTask: cancel: cancel is true, return");
            return;
        } else {
            isCanceled = true;
            logTask("baseTask: cancel: set cancel is true");
        }

        if (runThread != null) {
            runThread.cancel(true);
            logTask("baseTask: cancel: cancel mRunThread");
        }
        
        notifyStatus(getPayload());

        // With notify false, as cancelAll uses, the queue is not told; the queue clears its own
        // lists in that case.
        if (notify && taskManagerCallback != null) {
            taskManagerCallback.onTaskFinished(this);
        }
    }
    
    public void addObserver(DDTaskProgressObserver observer) {
        if (observer == null) {
            return;
        }
        
        synchronized (observers) {
        	observers.add(observer);
        }
    }
    
    public void setTaskManagerCallback(TaskManagerCallback callback) {
        this.taskManagerCallback = callback;
    }
    
    public void addFlag(String flag) {
        flags.add(flag);
    }
    
    public Set<String> getFlags() {
        return flags;
    }
    
    public String getKey() {
        return key;
    }
    
    public Object getPayload() {
        return payload;
    }
    
    public boolean isProcessing() {
        return isProcessing;
    }
    
    public boolean isCanceled() {
        return isCanceled;
    }
    
    protected abstract void execute();
    
    public void notifySuccess(final Object result) {
        // Whichever of success, failure or timeout comes first wins. For example, after a
        // timeout's notifyFailed, a late notifySuccess stops here.
        if (!markFinished()) {
            logTask("baseTask: notifySuccess: already finished");
            return;
        }
        cancelTimeout();
        // The queue is told before the cancel check, so a canceled task still frees its slot; only
        // the observers are skipped.
        if (taskManagerCallback != null) {
            taskManagerCallback.onTaskFinished(this);
        }
        
        if (isCanceled) {
            logTask("baseTask: notifySuccess: canceled");
            return;
        }
        
        synchronized (observers) {
            for (final DDTaskProgressObserver observer : observers) {
                // Callbacks are posted rather than called directly, so observer code runs outside
                // the observers lock and off the task thread.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onSuccess(key, result);
                    }
                });
            }
        }
    }

    public void notifyFailed(final Object data, final String errCode, final String errMsg) {
        if (!markFinished()) {
            logTask("baseTask: notifyFailed: already finished");
            return;
        }
        cancelTimeout();
        if (taskManagerCallback != null) {
            taskManagerCallback.onTaskFinished(this);
        }

        if (isCanceled) {
            logTask("baseTask: notifyFailed: canceled");
            return;
        }

        synchronized (observers) {
            for (final DDTaskProgressObserver observer : observers) {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onFailed(key, data, errCode, errMsg);
                    }
                });
            }
        }
    }
    
    /**
     * Unlike the finish methods, progress is still passed on after the task finishes; only a
     * cancel stops it.
     */
    protected void notifyProgress(final int resId, final Object payload, final long current, final long total) {
        if (isCanceled) {
            logTask("baseTask: notifyProgress: canceled");
            return;
        }
        
        synchronized (observers) {
            for (final DDTaskProgressObserver observer : observers) {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onProgress(key, payload, resId, current, total);
                    }
                });
            }
        }
    }
    
    /**
     * Reports onCanceled with the given value; cancel() passes the payload.
     */
    private void notifyStatus(final Object status) {
        cancelTimeout();
        synchronized (observers) {
            for (final DDTaskProgressObserver observer : observers) {
                MainLooperHandler.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        observer.onCanceled(key, status);
                    }
                });
            }
        }
    }

    public void refreshTime() {
        lastActiveTime = System.currentTimeMillis();
    }

    /**
     * Synchronized so that the timeout check and a result from the task thread cannot both get
     * past this point.
     */
    private synchronized boolean markFinished() {
        if (isFinished) {
            return false;
        }
        isFinished = true;
        return true;
    }

    /**
     * Subclasses return true to arm the timeout; by default no timeout is scheduled.
     */
    protected boolean shouldScheduleTimeout() {
        return false;
    }

    private void scheduleTimeout() {
        if (!shouldScheduleTimeout()) {
            return;
        }

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Worked example with the default 120000 ms: the task is constructed at time 0 and
                // refreshTime is called at 90000. The check at 120000 finds 90000 ms remaining and
                // reposts itself. At 210000 remainTime is 0, so the task fails with "Task
                // timeout".
                long remainTime = lastActiveTime + getTimeoutMs() - System.currentTimeMillis();
                if (remainTime > 0) {
                    // This is null after cancelTimeout, so a task that has finished does not
                    // repost.
                    if (timeoutRunnable != null) {
                        MainLooperHandler.getInstance().removeCallbacks(timeoutRunnable);
                        MainLooperHandler.getInstance().postDelayed(timeoutRunnable, remainTime);
                    }
                } else {
                    notifyFailed(getPayload(), getDefaultErrorCode(), "Task timeout");
                }
            }
        };

        MainLooperHandler.getInstance().postDelayed(timeoutRunnable, getTimeoutMs());
    }

    protected long getTimeoutMs() {
        return DEFAULT_TIMEOUT;
    }

    protected String getDefaultErrorCode() {
        return DEFAULT_ERROR_CODE;
    }

    private void cancelTimeout() {
        if (timeoutRunnable != null) {
            MainLooperHandler.getInstance().removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    public interface TaskManagerCallback {
        void onTaskFinished(DDBaseTask task);
    }
    
    private void logTask(String msg) {
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"[DDBaseTask: key: ", String.valueOf(key), "], ", msg}));
    }
    
}
