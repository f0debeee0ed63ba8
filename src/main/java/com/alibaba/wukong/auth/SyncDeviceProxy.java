/*
 * Adapts a device-level sync manager to the BaseSyncManager contract. The constructor creates the
 * manager, routes its log output into trace logging and sets up a single supported topic. It
 * throws SyncException if the factory returns null, so the final deviceManager field is non-null
 * in every constructed instance. Stream handlers are registered directly on that manager under
 * their key, while several lifecycle overrides return fixed values without touching it.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;

import com.alibaba.android.sync.SyncDeviceManager;
import com.alibaba.android.sync.SyncError;
import com.alibaba.android.sync.SyncLogHandler;
import com.alibaba.android.sync.SyncLogLevel;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.syncv2.SyncException;
import com.alibaba.wukong.syncv2.impl.SyncManagerFactory;
import com.alibaba.wukong.syncv2.util.SyncUtils;

import java.util.ArrayList;

public class SyncDeviceProxy extends BaseSyncManager {

    /**
     * Assigned once in the constructor and exposed publicly, so other code can reach the
     * underlying manager directly.
     */
    public final SyncDeviceManager deviceManager;

    public SyncDeviceProxy() throws SyncException {
        deviceManager = SyncManagerFactory.createSyncDeviceManager();
        if (deviceManager != null) {
            initLogging();

            // Logging is installed before the topics are set up, so any log output during that
            // setup can already reach the handler.
            ArrayList<String> supportTopics = new ArrayList<String>();
            supportTopics.add("syncDev");
            deviceManager.setupSupportTopics(supportTopics);
        } else {
            // Failing here instead of keeping a null manager spares every other method a null
            // check on deviceManager.
            throw new SyncException("sync device manager create return null.");
        }
    }

    @Override
    public void putHandler(String key, BaseStreamDataHandler handler) {
        // Handlers go straight to the device manager; what a repeated key does is decided by
        // addStreamDataHandler.
        deviceManager.addStreamDataHandler(key, handler);
    }

    @Override
    public void unregisterFilter(SyncDataHandler.TypeFilter filter) {
        if (SyncUtils.isDeviceFilter(filter)) {
            TraceUtils.logTraceError(
                    "SyncDeviceSdkProxy", "device registerStream:", String.valueOf(filter.getObjectTypes()));
            registerFilter(filter);
        }
    }

    @Override
    public boolean isStarted() {
        SyncError error = deviceManager.open();
        return SyncUtils.isSyncErrorFree(error);
    }

    /**
     * The handler is installed through a static setter on SyncDeviceManager, not on this instance.
     */
    public final void initLogging() {
        // Registered at debug level, but only messages above debug are forwarded: a message whose
        // level value equals LOG_DEBUG's is dropped, while any higher level is traced.
        SyncDeviceManager.setLogHandler2(SyncLogLevel.LOG_DEBUG, new SyncLogHandler() {
            @Override
            public void onLog(SyncLogLevel level, String s) {
                // Null levels and empty texts are discarded first, so getValue() and name() are
                // never called on a null level.
                if (level != null && !TextUtils.isEmpty(s)) {
                    if (level.getValue() > SyncLogLevel.LOG_DEBUG.getValue()) {
                        TraceUtils.logSyncSdk("SYNC PROXY", "level: ", level.name(), ", content: ", s);
                    }
                }
            }
        });
    }

    @Override
    public void setup() {
        deviceManager.close();
    }

    @Override
    public boolean startStream(StreamEventAdapter event) {
        return true;
    }

    @Override
    public boolean stopStream(StreamEventAdapter event) {
        return true;
    }

    @Override
    public byte[] getSessionKey() {
        return null;
    }

    @Override
    public boolean isRunning() {
        return true;
    }
}
