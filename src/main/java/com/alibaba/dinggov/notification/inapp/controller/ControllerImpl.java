/*
 * Routes in-app notifications to a display host chosen by layout type, 1 for the activity host and
 * 2 for the window host, and keeps a NotificationWarehouse in step with what each host shows.
 * show() applies the notification's show strategy to the warehouse, records the notification and
 * displays it, and it may vibrate and may schedule an automatic dismiss on the main-thread
 * handler. dismiss(), clearByTag() and clearType() remove from the warehouse first and then from
 * the host. When a host detaches, the shared listener clears that host's layout type from the
 * warehouse.
 */
package com.alibaba.dinggov.notification.inapp.controller;

import android.content.Context;
import android.util.SparseArray;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.notification.async.MainThreadHandler;
import com.alibaba.dinggov.notification.hw.VibratorManager;
import com.alibaba.dinggov.notification.inapp.BaseInappNotification;
import com.alibaba.dinggov.notification.inapp.BaseNotificationHost;
import com.alibaba.dinggov.notification.inapp.host.ActivityHost;
import com.alibaba.dinggov.notification.inapp.host.ActivityHostSticky;
import com.alibaba.dinggov.notification.inapp.host.WindowHost;
import com.alibaba.dinggov.notification.inapp.model.NotificationWarehouse;

/**
 * 通知发送控制类
 */
public class ControllerImpl {
    private MainThreadHandler mainHandler;
    private VibratorManager vibratorManager;
    private NotificationWarehouse warehouse;
    private SparseArray<BaseNotificationHost> hosts;

    /**
     * Hosts report their getState() value, which matches the layout type keys used below, so a
     * detaching host wipes both the stored list and the per-tag counts for its own type.
     */
    private BaseNotificationHost.OnStateChangeListener stateListener = new BaseNotificationHost.OnStateChangeListener() {
        @Override
        public void onDetach(Context hostReference, int hostState) {
            warehouse.clearAllOfType(hostState);
        }
    };

    public ControllerImpl(MainThreadHandler mainThreadHandler) {
        this.mainHandler = mainThreadHandler;
        vibratorManager = new VibratorManager(DinggovAppContext.getApplication());
        warehouse = new NotificationWarehouse();
        hosts = new SparseArray<>();
        hosts.put(1, new ActivityHost(this, stateListener));
        hosts.put(2, new WindowHost(this, stateListener));
    }

    /**
     * 转换显示模式
     */
    public void enableSticky(boolean enable) {
        // Passing false leaves the current host for type 1 in place; it does not put back the
        // non-sticky host.
        if (enable) {
            hosts.put(1, new ActivityHostSticky(this, stateListener));
        }
    }

    /**
     * 真实显示
     */
    public void show(BaseInappNotification notification) {
        // Layout types other than 1 and 2 have no entry in hosts and give null here.
        BaseNotificationHost host = hostFor(notification);
        // While the host cannot show, the call does nothing: the notification is neither stored
        // nor shown.
        if (host.isShowing()) {
            // 已经存在,更新内容即可
            if (warehouse.containsNotification(notification)) {
                warehouse.add(notification);
                host.show(notification);
            } else {
                // 数据拦截策略
                switch (notification.getShowStrategy()) {
                    // Strategy 1 drops every stored notification of this layout type, and strategy
                    // 2 drops only those with the same type tag. Both keep the per-tag counts, so
                    // countOf still includes the dropped ones. Any other value drops nothing.
                    case 1:
                        warehouse.clearType(notification.getLayoutType(), false);
                        break;
                    case 2:
                        warehouse.removeWithTag(notification.getLayoutType(), notification.getType(), false);
                        break;
                }
                // 压栈缓存
                warehouse.add(notification);
                // 真正展示
                host.show(notification);
                // 根据配置,决定震动
                if (notification.isPersistent()) {
                    vibratorManager.vibrate();
                }
                // 根据配置,决定自动隐藏
                if (notification.getDuration() > 0) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Goes through removeCounted, so if the notification was already
                            // removed by then, the host is not asked to dismiss it again.
                            dismiss(notification);
                        }
                    }, notification.getDuration());
                }
            }
        }
    }

    /**
     * 关闭通知栏
     */
    public void dismiss(BaseInappNotification notification) {
        if (warehouse.removeCounted(notification)) {
            hosts.get(notification.getLayoutType()).dismiss(notification);
        }
    }

    public void clearByTag(int layoutType, String tag) {
        warehouse.removeAllWithTag(layoutType, tag);
        hosts.get(layoutType).dismissById(tag);
    }

    public void clearType(int type) {
        warehouse.clearAllOfType(type);
        hosts.get(type).dismissAll();
    }

    public int countOf(int layoutType, String tag) {
        return warehouse.countOf(layoutType, tag);
    }

    public void stopVibrator() {
        vibratorManager.cancel();
    }

    private BaseNotificationHost hostFor(BaseInappNotification notification) {
        return hosts.get(notification.getLayoutType());
    }
}
