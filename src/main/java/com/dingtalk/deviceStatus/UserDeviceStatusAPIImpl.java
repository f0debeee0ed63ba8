/*
 * Main-thread entry point for querying users' device statuses and subscribing to their changes.
 * One lazily created instance owns a UserDeviceStatusImplWrapper, which is initialised in the
 * constructor. Each public call checks the thread and then delegates to that wrapper. Per-user
 * listeners are keyed by the user id they report.
 */
package com.dingtalk.deviceStatus;

import android.os.Looper;
import android.util.AndroidRuntimeException;

import com.alibaba.android.dingtalkim.utils.IMUtils;

import java.util.List;

public class UserDeviceStatusAPIImpl implements IUserDeviceStatusAPI {

    private static UserDeviceStatusAPIImpl instance;

    /**
     * The thread check runs before the null test, so in debug builds the instance is only created
     * on the main thread.
     */
    public static IUserDeviceStatusAPI getInstance() {
        checkMainThread();
        if (instance == null) {
            instance = new UserDeviceStatusAPIImpl();
        }
        return instance;
    }

    private UserDeviceStatusImplWrapper wrapper;

    /**
     * init runs once, right after the wrapper is built, before any query can reach it.
     */
    private UserDeviceStatusAPIImpl() {
        wrapper = new UserDeviceStatusImplWrapper();
        wrapper.init();
    }

    @Override
    public IUserDeviceStatusInfo getUserDeviceStatus(long userId) {
        checkMainThread();
        return wrapper.getUserDeviceStatus(userId);
    }

    @Override
    public List<IUserDeviceStatusInfo> getUserDeviceStatuses(List<Long> userIds) {
        checkMainThread();
        return wrapper.getUserDeviceStatusList(userIds);
    }

    @Override
    public void registerListener(IUserDeviceStatusChangeListener listener) {
        checkMainThread();
        // A null listener is skipped, because its user id is the wrapper's key.
        if (listener == null) {
            return;
        }
        wrapper.addStatusListener(listener.getUserId(), listener);
    }

    @Override
    public void unregisterListener(IUserDeviceStatusChangeListener listener) {
        checkMainThread();
        if (listener == null) {
            return;
        }
        wrapper.removeStatusListener(listener.getUserId(), listener);
    }

    @Override
    public void registerAllListener(IAllUserDeviceStatusChangeListener listener) {
        checkMainThread();
        // No null check here; the listener is handed to the wrapper as is.
        wrapper.addAllStatusListener(listener);
    }

    @Override
    public void unregisterAllListener(IAllUserDeviceStatusChangeListener listener) {
        checkMainThread();
        wrapper.removeAllStatusListener(listener);
    }

    private static void checkMainThread() {
        // Only debug builds enforce the main thread; otherwise calls pass from any thread.
        if (IMUtils.isDebug()) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                throw new AndroidRuntimeException("Please call the main thread");
            }
        }
    }

    public static void destroy() {
        // Logs the wrapper out only if an instance exists. The instance is kept, so a later
        // getInstance returns the same object.
        if (instance != null) {
            instance.wrapper.userLogout();
        }
    }
}
