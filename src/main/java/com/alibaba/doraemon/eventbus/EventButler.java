package com.alibaba.doraemon.eventbus;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;

/**
 * The EVENTBUTLER artifact: ties callbacks and local broadcast receivers to an activity, so that
 * nothing reaches a finished activity and its receivers go away with it.
 */
public class EventButler {

    /**
     * The callback as its interface, passing calls on only while the activity is alive. The answer is of the
     * interface's type, not of the callback's own class: a Kotlin caller that hands it an anonymous object
     * takes the answer as the interface.
     */
    @SuppressWarnings("unchecked")
    public <T> T newCallback(Object callback, Class<? super T> type, Activity activity) {
        return (T) EventButlerUtil.wrap(callback, (Class<Object>) type, activity);
    }

    /** Like newCallback, and cancellable. */
    public <T> AdapterCallback<T> newAdapterCallback(T callback, Class<? super T> type, Activity activity) {
        return new AdapterCallback<>(callback, type, activity);
    }

    /** Registers a local receiver that is unregistered when the activity is destroyed. */
    public void registerLocalReceiver(final BroadcastReceiver receiver, final Activity activity, IntentFilter filter) {
        if (receiver == null || activity == null || filter == null) {
            return;
        }
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        manager.registerReceiver(receiver, filter);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    manager.unregisterReceiver(receiver);
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
