/*
 * Groups a SyncSdkProxy and a SyncDeviceProxy, built in that order, and forwards each call to
 * both. Boolean results are combined with &=, which does not short-circuit, so every manager is
 * called even after one reports false. The open id is read once at construction and reported as
 * the session key, while the sync context bytes come from the SDK proxy. The initialized flag
 * makes connectAll run the managers only once per setup.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.syncv2.SyncException;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步模块管理器
 *
 */
public class SyncManagerPool {

    public final List<BaseSyncManager> handlers = new ArrayList<BaseSyncManager>();
    public final long openId;
    public volatile boolean initialized;

    public SyncManagerPool() throws SyncException {
        // Captured once, so later changes to the service's open id are not seen; a SyncException
        // from creating a manager aborts construction.
        openId = AuthService.getInstance().getOpenId();
        handlers.add(new SyncSdkProxy());
        handlers.add(new SyncDeviceProxy());
    }

    public void setup() {
        for (BaseSyncManager handler : handlers) {
            handler.setup();
        }
        // Resetting the flag after setup lets the next connectAll call run every manager again.
        initialized = false;
    }

    public void registerFilter(SyncDataHandler.TypeFilter filter) {
        // Null filters stop here; each manager handles the rest in its own unregisterFilter, where
        // SyncSdkProxy registers the filter's stream.
        if (filter == null) {
            return;
        }
        for (BaseSyncManager handler : handlers) {
            handler.unregisterFilter(filter);
        }
    }

    public long getSessionKey() {
        return openId;
    }

    /**
     * Returns the first SyncSdkProxy's session bytes, or null if none is present.
     */
    public byte[] isStarted() {
        byte[] result = null;
        for (BaseSyncManager handler : handlers) {
            if (handler instanceof SyncSdkProxy) {
                result = handler.getSessionKey();
                break;
            }
        }
        return result;
    }

    public boolean isRunning() {
        boolean result = true;
        for (BaseSyncManager handler : handlers) {
            result &= handler.isStarted();
        }
        return result;
    }

    /**
     * 只执行一次, 之后直接返回true
     */
    public boolean connectAll() {
        // The flag is set whatever the result, so once the first call has finished, later calls
        // return true even if that call reported false.
        if (initialized) return true;

        boolean result = true;
        for (BaseSyncManager handler : handlers) {
            result &= handler.isRunning();
        }
        initialized = true;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SyncManagerPool{");
        builder.append("mOpenId=").append(openId);
        builder.append(", hashCode=").append(hashCode());
        builder.append('}');
        return builder.toString();
    }

    public boolean stopStream(StreamEventAdapter adapter) {
        // A null adapter returns false without calling any manager.
        if (adapter == null) {
            return false;
        }

        boolean result = true;
        for (BaseSyncManager handler : handlers) {
            result &= handler.stopStream(adapter);
        }
        return result;
    }

    public boolean startStream(StreamEventAdapter adapter) {
        if (adapter == null) {
            return false;
        }

        boolean result = true;
        for (BaseSyncManager handler : handlers) {
            result &= handler.startStream(adapter);
        }
        return result;
    }
}
