package com.alibaba.lightapp.runtime.plugin.biz;

import android.os.SystemClock;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The "biz.util" JSBridge namespace of the light-app runtime. The app serves its actions in its
 * own subclass, over these methods; the methods here answer that the action is unsupported.
 */
public class Util extends Plugin {

    /** The shortest time between two calls of one throttled action of this page. */
    static final long MIN_CALL_INTERVAL_MS = 500L;

    private final Map<String, Long> lastCallTimes = new HashMap<>();

    public ActionResponse scan(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse shareImage(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse previewVideo(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse open(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse openLink(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse uploadImage(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse vip(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse ut(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse log(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse chosen(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse uploadAttachment(ActionRequest request) {
        return unsupported(request);
    }

    /**
     * True when the action was not called in the last MIN_CALL_INTERVAL_MS, and then records this
     * call; false for a call that comes too soon (it is not recorded).
     */
    protected synchronized boolean isOutIntervalTime(String action) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastCallTimes.get(action);
        if (last != null && now - last < MIN_CALL_INTERVAL_MS) {
            return false;
        }
        lastCallTimes.put(action, now);
        return true;
    }
}
