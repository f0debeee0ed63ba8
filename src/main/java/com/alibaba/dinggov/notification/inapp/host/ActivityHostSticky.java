/*
 * Keeps one ActivityHost per activity class so that notifications shown in one screen stay with
 * that screen. show() looks up the host for the current top activity, creates one when it is
 * missing and stores it under the activity's class name. The dismiss methods fan out to every
 * stored host. Each per-activity host reports detach to onHostDetached, which drops its map entry,
 * instead of to the controller's listener.
 */
package com.alibaba.dinggov.notification.inapp.host;

import android.app.Activity;
import android.content.Context;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.notification.inapp.BaseInappNotification;
import com.alibaba.dinggov.notification.inapp.BaseNotificationHost;
import com.alibaba.dinggov.notification.inapp.controller.ControllerImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基於Activity的通知显示容器(Sticky模式)
 */
public class ActivityHostSticky extends BaseNotificationHost {
    private Map<String, ActivityHost> hostsByActivity;
    private ControllerImpl controller2;
    private BaseNotificationHost.OnStateChangeListener listener;

    public ActivityHostSticky(ControllerImpl controller, BaseNotificationHost.OnStateChangeListener listener) {
        super(controller, listener);
        hostsByActivity = new ConcurrentHashMap<>();
        controller2 = controller;
        this.listener = listener;
    }

    @Override
    public boolean isShowing() {
        return AppStateTracker.getInstance().getAppState() == 1;
    }

    @Override
    public int getState() {
        return 1;
    }

    @Override
    public void show(BaseInappNotification notification) {
        ActivityHost host = currentHost();
        if (host == null) {
            host = new ActivityHost(controller2, (context, id) -> onHostDetached(context, id));
            // Without a top activity, the new host is still used for this call but is not stored,
            // so later dismisses cannot reach it.
            if (AppStateTracker.getInstance().getTopActivity() != null) {
                Activity activity = (Activity) AppStateTracker.getInstance().getTopActivity().get();
                hostsByActivity.put(keyOf(activity), host);
            }
        }
        if (host != null) {
            host.show(notification);
        }
    }

    private void onHostDetached(Context context, int hostState) {
        // keyOf gives the same class-name key used when storing, so the entry for that activity
        // class is removed; a non-Activity context maps to the empty-string key.
        hostsByActivity.remove(keyOf(context));
    }

    @Override
    public void dismiss(BaseInappNotification notification) {
        for (ActivityHost host : hostsByActivity.values()) {
            if (host != null) {
                host.dismiss(notification);
            }
        }
    }

    @Override
    public void dismissById(String id) {
        for (ActivityHost host : hostsByActivity.values()) {
            if (host != null) {
                host.dismissById(id);
            }
        }
    }

    @Override
    public void dismissAll() {
        for (ActivityHost host : hostsByActivity.values()) {
            if (host != null) {
                host.dismissAll();
            }
        }
    }

    @Override
    public void onReleased() {
        // ignored
    }

    @Override
    public void onBind() {
        // ignored
    }

    private ActivityHost currentHost() {
        return AppStateTracker.getInstance().getTopActivity() != null ? hostFor((Activity) AppStateTracker.getInstance().getTopActivity().get()) : null;
    }

    private ActivityHost hostFor(Context context) {
        return hostsByActivity.get(keyOf(context));
    }

    /**
     * Keys on class name, so two live instances of the same activity class share one host entry.
     */
    private String keyOf(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return "";
        }
        return context.getClass().getName();
    }
}
