/*
 * Records, per task-context id, which activity class and task a flow started from, so that task
 * can be brought back to the front later. registerSrcTask stores an ActivityTaskRef snapshot in a
 * small LRU cache keyed by the id. moveSrcTaskToFront consumes that entry and reads the current
 * foreground top activity from the LIFECYCLE artifact. It hands off to
 * ActivityTaskUtils.moveActivityTaskToFront only when that top activity sits in a different task.
 */
package com.alibaba.android.dingtalkbase.activitytask;

import android.app.Activity;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public class ActivityTaskChecker {
    private static final String TAG = "ActivityTaskChecker";
    /**
     * LruCache counts each entry as size 1 by default, so at most 10 ids are kept. Registering an
     * 11th evicts the least recently used one, and a later moveSrcTaskToFront for that id returns
     * false.
     */
    private LruCache<String, ActivityTaskRef> srcTaskRefs = new LruCache<>(10);

    private ActivityTaskChecker(){}

    /**
     * Initialization-on-demand holder: INSTANCE is built when getInstance first touches Holder,
     * and class loading guarantees a single instance.
     */
    static class Holder {
        static final ActivityTaskChecker INSTANCE = new ActivityTaskChecker();

        private Holder() {}
    }

    public static ActivityTaskChecker getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns false for an empty id, a null activity or an id already present. An existing entry
     * is never overwritten, so the first registration stands until it is consumed or evicted.
     */
    public boolean registerSrcTask(String taskContextId, Activity activity) {
        if (TextUtils.isEmpty(taskContextId) || activity == null) {
            ActivityTaskTraceUtils.log(TAG, "registerSrcTask param error, activity:" + activity + ", uuid:" + taskContextId);
            return false;
        }
        // get also marks an existing entry as most recently used in the LRU order.
        ActivityTaskRef existedSrcTaskRef = srcTaskRefs.get(taskContextId);
        if (existedSrcTaskRef != null) {
            ActivityTaskTraceUtils.log(TAG, "registerSrcTask return, contains uuid:" + taskContextId);
            return false;
        }
        ActivityTaskRef srcTaskRef = new ActivityTaskRef(activity);
        srcTaskRefs.put(taskContextId, srcTaskRef);
        ActivityTaskTraceUtils.log(TAG, "registerSrcTask success, uuid:" + taskContextId + ", activityClass:" + srcTaskRef.activityClass + ", taskId:" + srcTaskRef.taskId);
        return true;
    }


    /**
     * Snapshot taken at registration time; it keeps only the activity's class and task id, not the
     * Activity object itself.
     */
    static class ActivityTaskRef {
        public int taskId;
        public Class<?> activityClass;

        public ActivityTaskRef(final Activity activity) {
            this.activityClass = activity.getClass();
            this.taskId = activity.getTaskId();
        }
    }
    public boolean moveSrcTaskToFront(String taskContextId) {
        ActivityTaskTraceUtils.log(TAG, "moveSrcTaskToFront, uuid:" + taskContextId);
        // remove runs before any check, so the entry is consumed even when a later check fails,
        // and a second call with the same id returns false.
        ActivityTaskRef srcTaskRef = srcTaskRefs.remove(taskContextId);
        if (srcTaskRef == null) {
            ActivityTaskTraceUtils.log(TAG, "moveSrcTaskToFront return, srcTaskRef is null");
            return false;
        }
        if (srcTaskRef.activityClass == null || srcTaskRef.taskId < 0) {
            ActivityTaskTraceUtils.log(TAG, "moveSrcTaskToFront return, param error activityClass:" + srcTaskRef.activityClass + ", taskId:" + srcTaskRef.taskId);
            return false;
        }
        ActivityTaskTraceUtils.log(TAG, "moveSrcTaskToFront, activityClass:" + srcTaskRef.activityClass + ", taskId:" + srcTaskRef.taskId);
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifecycleMonitor == null) {
            ActivityTaskTraceUtils.log(TAG, "moveSrcTaskToFront return, lifecycleMonitor is null");
            return false;
        }
        Activity topActivity = lifecycleMonitor.getForegroundTopActivity();
        if (topActivity == null) {
            ActivityTaskTraceUtils.log(TAG, "moveSrcTaskToFront return, topActivity is null");
            return false;
        }
        ActivityTaskTraceUtils.log(TAG, "moveSrcTaskToFront topActivity:" + topActivity.getClass().getCanonicalName());
        // The top activity is already in the source task, so there is nothing to move; this is
        // reported as false rather than success.
        if (topActivity.getTaskId() == srcTaskRef.taskId) {
            ActivityTaskTraceUtils.log(TAG, "moveSrcTaskToFront return, taskId is equal");
            return false;
        }
        boolean ret = ActivityTaskUtils.moveActivityTaskToFront(topActivity, srcTaskRef.taskId, srcTaskRef.activityClass);
        ActivityTaskTraceUtils.log(TAG, "moveSrcTaskToFront result:" + ret);
        return ret;
    }
}
