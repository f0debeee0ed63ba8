/*
 * Fetches one user's display name for a given conversation and organization and hands it to a
 * NameEventCallback. fetchName wraps this object through the EVENTBUTLER artifact, tied to the
 * activity, and passes the wrapper to NameInterfaceWrapper.getNameToShow2. Results come back
 * through onSuccess and onException. cancel sets a flag that silences later results and unbinds
 * the wrapper.
 */
package com.alibaba.android.dingtalkim.event;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;

public class NameEvent implements EventButlerCallback {
    public interface NameEventCallback {
        void onSuccess3(NameWrapper nameWrapper);

        void onFailure(String reason, String payload);
    }

    private final Activity activity;
    private final NameEventCallback callback;
    /**
     * Holds the wrapper from the latest fetchName, and each new fetch replaces it. cancel unbinds
     * whichever wrapper is current.
     */
    private  EventButlerCallback<NameWrapper> butlerCallback;
    private boolean cancelled = false;

    public NameEvent(Activity activity, NameEventCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Reached from onSuccess after the cast. A cancelled event drops the result.
     */
    public void notifySuccess(NameWrapper v) {
        if (cancelled) {
            return;
        }
        if (callback != null) {
            callback.onSuccess3(v);
        }
    }

    @Override
    public void onException(String errorCode, String reason) {
        if (cancelled) {
            return;
        }
        if (callback != null) {
            callback.onFailure(errorCode, reason);
        }
    }

    public void onProgressUpdate(NameWrapper v, int progress) {
    }

    @Override
    public void onProgress(Object v, int progress) {
        this.onProgressUpdate((NameWrapper) v, progress);
    }

    @Override
    public void onSuccess(Object v) {
        this.notifySuccess((NameWrapper) v);
    }


    /**
     * Has an empty body. Unbinding is done on butlerCallback, not on this object.
     */
    @Override
    public void unbindEventBulter() {

    }

    public void fetchName(String conversationId, long orgId, long userId, DingtalkBaseConsts.NAME_SCHEME nameScheme) {
        // Clears any earlier cancel, so the same instance can fetch again.
        cancelled = false;
        butlerCallback = ((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(this, EventButlerCallback.class, activity);
        NameInterfaceWrapper.getNameToShow2(conversationId, orgId, userId,
                nameScheme, butlerCallback);
    }

    public void cancel() {
        cancelled = true;
        if (butlerCallback != null) {
            butlerCallback.unbindEventBulter();
        }
    }
}
