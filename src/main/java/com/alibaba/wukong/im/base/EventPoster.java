/*
 * Fans out connection status and device status events to registered status listeners. Listeners
 * live in one static copy-on-write list shared by the synchronized add and remove methods and the
 * posting methods. Each post drops null or empty input, then hands the work to the UI thread,
 * where it loops over every listener. Listeners therefore always run on the UI thread, never on
 * the caller's thread.
 */
package com.alibaba.wukong.im.base;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.DeviceStatus;
import com.alibaba.wukong.im.IMListener;
import com.alibaba.wukong.im.IMStatus;
import com.alibaba.wukong.im.StatusNotifyListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息事件Poster类
 *
 */
public class EventPoster {
    /**
     * Copy-on-write, so a post running on the UI thread loops over a snapshot and never fails when
     * listeners are added or removed during delivery.
     */
    private static final List<StatusNotifyListener> listeners = new CopyOnWriteArrayList<StatusNotifyListener>();

    /**
     * No instances; everything is static.
     */
    private EventPoster() {
    }

    /**
     * 添加一个监听事件，该监听定义在 {@link com.alibaba.wukong.im.StatusNotifyListener}
     *
     * @param listener 开发者的监听
     */
    public static synchronized void addListener(IMListener listener) {
        if (listener == null) {
            return;
        }

        // Only StatusNotifyListener instances are stored; any other IMListener is silently
        // ignored, and adding the same listener twice makes it fire twice.
        if (listener instanceof StatusNotifyListener) {
            listeners.add((StatusNotifyListener) listener);
        }
    }

    /**
     * 移除一个监听事件，该监听定义在 {@link com.alibaba.wukong.im.StatusNotifyListener}
     *
     * @param listener 开发者的监听
     */
    public static synchronized void removeListener(IMListener listener) {
        if (listener == null) {
            return;
        }

        if (listener instanceof StatusNotifyListener) {
            listeners.remove(listener);
        }
    }

    /**
     * A null or empty list posts nothing; otherwise every listener gets the same list object on
     * the UI thread.
     */
    public static void postDeviceStatus(final List<DeviceStatus> statuses) {
        if (statuses == null || statuses.isEmpty()) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                for (StatusNotifyListener listener : listeners) {
                    listener.onDeviceStatusReceived(statuses);
                }
            }
        });
    }

    /**
     * A null status posts nothing; otherwise onStatusChanged runs for each listener on the UI
     * thread.
     */
    public static void postStatus(final IMStatus status) {
        if (status == null) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (StatusNotifyListener listener : listeners) {
                    listener.onStatusChanged(status);
                }
            }
        });
    }
}
