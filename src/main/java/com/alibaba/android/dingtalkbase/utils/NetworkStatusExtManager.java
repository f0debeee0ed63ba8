/*
 * Keeps one combined connection status for the app and tells its own listeners whenever it
 * changes. After register, LWP connect, disconnect and extra events from NetWorkStatusManager, and
 * offline sync start and end from WKManager, each trigger a recompute; refresh forces one by hand.
 * The recompute runs on the main thread: computeStatus reads LWP, network and offline sync state,
 * and the result is compared with currentStatus before any listener is called. The status codes
 * have the same values as NetWorkStatusManager's.
 */
package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dingtalk.dingtalkframework.impl.utils.ThreadUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.sync.WKOfflineSyncListener;
import com.selrovel.protocol.android.LWP;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkStatusExtManager {
    public static final int STATUS_EXTRA_EVENT = 5;
    public static final int STATUS_LWP_CONNECT = 3;
    public static final int STATUS_LWP_DISCONNECT = 4;
    public static final int STATUS_NETWORK_AVAILABLE = 1;
    public static final int STATUS_NETWORK_FAIL = 2;
    private static final int STATUS_DEFAULT = 1;
    private static final String LOG_TAG = "NetworkStatusExtManager";

    private final List<StatusChangeListener> statusListeners = new CopyOnWriteArrayList<StatusChangeListener>();
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Holds STATUS_DEFAULT (1) until the first recompute and is written only inside the
     * main-thread runnable.
     */
    private int currentStatus = STATUS_DEFAULT;

    private NetworkStatusExtManager() {
    }

    public static NetworkStatusExtManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void refresh() {
        notifyStatusChanged();
    }


    public void register() {
        // compareAndSet lets only the first call subscribe, so later calls add no second set of
        // listeners.
        if (started.compareAndSet(false, true)) {
            // Network-available and network-fail events stay no-ops from the adapter, so they do
            // not trigger a recompute here.
            NetWorkStatusManager.getInstance().addListener(new NetWorkStatusManager.NetWorkStatusChangeAdapterListener() {
                public void onLwpConnect() {
                    notifyStatusChanged();
                }

                public void onLwpDisConnect() {
                    notifyStatusChanged();
                }

                public void onStatusExtra() {
                    notifyStatusChanged();
                }
            });

            WKManager.registerListener(new WKOfflineSyncListener() {
                public void onStartSync(boolean offlineMessage) {
                    notifyStatusChanged();
                }

                public void onEndSync(boolean offlineMessage) {
                    notifyStatusChanged();
                }
            });

            // Computes the first status at once instead of waiting for an event.
            notifyStatusChanged();
        }
    }

    /**
     * LWP connected gives STATUS_LWP_CONNECT; otherwise an available network gives
     * STATUS_NETWORK_AVAILABLE; otherwise STATUS_NETWORK_FAIL.
     */
    private int computeStatus() {
        int baseStatus = STATUS_NETWORK_FAIL;
        if (LWP.isLwpConnected()) {
            baseStatus = STATUS_LWP_CONNECT;
        } else if (AndTools.isNetworkAvailable(null)) {
            baseStatus = STATUS_NETWORK_AVAILABLE;
        }
        // While connected, an offline message sync still in progress is reported as disconnected,
        // and the first connected result after a disconnected one is reported as
        // STATUS_EXTRA_EVENT. Example: the status is 4 during a sync, and when the sync ends the
        // recompute gives 5. A later recompute, with current now 5, gives 3 and notifies again.
        if (baseStatus == STATUS_LWP_CONNECT) {
            if (WKManager.isReceivingOfflineMsg()) {
                baseStatus = STATUS_LWP_DISCONNECT;
            } else if (currentStatus == STATUS_LWP_DISCONNECT) {
                baseStatus = STATUS_EXTRA_EVENT;
            }
        }
        return baseStatus;
    }

    private void notifyStatusChanged() {
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                int newStatus = computeStatus();
                // Logged on every recompute, including when nothing changed.
                TraceUtils.logTraceError("dingtalkbase", LOG_TAG, com.alibaba.doraemon.utils.StringUtils.getAppendString("notifyStatusChange, before=", String.valueOf(currentStatus), ",new=", String.valueOf(newStatus)));
                // An unchanged status notifies nobody, so repeated events with the same outcome
                // stay silent.
                if (currentStatus == newStatus) {
                    return;
                }
                currentStatus = newStatus;
                // The copy-on-write list iterates over a snapshot, so listeners added or removed
                // during the loop do not affect this pass.
                Iterator<StatusChangeListener> iterator = statusListeners.iterator();

                while (iterator.hasNext()) {
                    StatusChangeListener listener = iterator.next();
                    listener.onStatusChanged(currentStatus);
                }

            }
        };
        if (ThreadUtils.isMainThread()) {
            notify.run();
        } else {
            // Off the main thread the work is posted, so the state is read when the runnable runs,
            // not at call time.
            MainLooperHandler.getInstance().post(notify);
        }
    }

    public void addStatusChangeListener(StatusChangeListener listener) {
        // Null listeners and listeners already registered are ignored.
        if (listener != null && !this.statusListeners.contains(listener)) {
            this.statusListeners.add(listener);
        }

    }

    public void removeStatusChangeListener(StatusChangeListener listener) {
        if (listener != null) {
            this.statusListeners.remove(listener);
        }

    }

    /**
     * The holder class gives a lazily created singleton: INSTANCE is built when getInstance first
     * loads this class.
     */
    static final class InstanceHolder {
        private static final NetworkStatusExtManager INSTANCE = new NetworkStatusExtManager();

        private InstanceHolder() {
        }
    }


    public interface StatusChangeListener {
        void onStatusChanged(int status);
    }
}
