/*
 * Adapts the sync SDK's SyncManager to the BaseSyncManager calls: open, run, close, stream
 * registration and event listeners each map to one SyncManager call. The SyncError from those
 * calls is reduced to a boolean with SyncUtils.isSyncErrorFree. Construction creates the manager
 * through SyncManagerFactory, installs a global log handler and declares eight topics with their
 * protocol types. Stream ids are registered with the SDK lazily, the first time a filter carries
 * them.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;

import com.alibaba.android.sync.SyncError;
import com.alibaba.android.sync.SyncLogHandler;
import com.alibaba.android.sync.SyncLogLevel;
import com.alibaba.android.sync.SyncManager;
import com.alibaba.android.sync.SyncProtocolType;
import com.alibaba.android.sync.SyncStreamPreference;
import com.alibaba.android.sync.SyncTopicPreference;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.syncv2.SyncException;
import com.alibaba.wukong.syncv2.impl.SyncManagerFactory;
import com.alibaba.wukong.syncv2.util.SyncUtils;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 使用SDK默认的处理代理
 */
public class SyncSdkProxy extends BaseSyncManager {
    /**
     * Holds ids whose registerStream succeeded; CopyOnWriteArraySet.add is atomic, so only one
     * caller at a time wins the first registration of an id.
     */
    public final Set<String> registeredStreamIds = new CopyOnWriteArraySet<String>();
    public final SyncManager syncManager;

    public SyncSdkProxy() throws SyncException {
        syncManager = SyncManagerFactory.createSyncManager();
        // Throwing on null lets every later method use syncManager without a null check.
        if (syncManager == null) {
            throw new SyncException("sync manager create return null.");
        }

        // 设置日志
        setupLogging();

        ArrayList<SyncTopicPreference> topics = new ArrayList<SyncTopicPreference>();
        // Each topic carries its RELIABLE, UNRELIABLE or HYBRID type; the list is traced, then
        // handed to the SDK in one call.
        topics.add(new SyncTopicPreference("sync", SyncProtocolType.RELIABLE));
        topics.add(new SyncTopicPreference("synca", SyncProtocolType.RELIABLE));
        topics.add(new SyncTopicPreference("syncb", SyncProtocolType.RELIABLE));
        topics.add(new SyncTopicPreference("para", SyncProtocolType.UNRELIABLE));
        topics.add(new SyncTopicPreference("hulk", SyncProtocolType.UNRELIABLE));
        topics.add(new SyncTopicPreference("unitFo", SyncProtocolType.RELIABLE));
        topics.add(new SyncTopicPreference("feynman", SyncProtocolType.HYBRID));
        topics.add(new SyncTopicPreference("failover", SyncProtocolType.UNRELIABLE));
        TraceUtils.logSyncV2("SyncSdkProxy", "topic list:", topics);
        syncManager.setupSupportTopics(topics);
    }

    @Override
    public void putHandler(String streamId, BaseStreamDataHandler handler) {
        syncManager.addStreamDataHandler(streamId, handler);
    }

    @Override
    public byte[] getSessionKey() {
        // Returns the SDK's sync context bytes, which SyncManagerPool.isStarted exposes.
        return syncManager.getSyncContext();
    }

    @Override
    public boolean isStarted() {
        // Opens the SDK on every call and logs a non-free error; SyncManagerPool.isRunning goes
        // through this.
        SyncError syncError = syncManager.open();
        logError(syncError, "open");
        return SyncUtils.isSyncErrorFree(syncError);
    }

    @Override
    public boolean isRunning() {
        // Calls run on the SDK; unlike open, errors are not logged here.
        return SyncUtils.isSyncErrorFree(syncManager.run());
    }

    public final void setupLogging() {
        // Installed at debug level, but the callback drops debug and lower levels, null levels and
        // empty text, so only higher levels reach the trace.
        SyncManager.setGlobalLogHandler(SyncLogLevel.LOG_DEBUG, new SyncLogHandler() {
            @Override
            public void onLog(SyncLogLevel syncLogLevel, String s) {
                // debug日志不打印
                if (syncLogLevel == null || TextUtils.isEmpty(s) || syncLogLevel.getValue() <= SyncLogLevel.LOG_DEBUG.getValue()) {
                    return;
                }

                TraceUtils.logSyncSdk("SYNC PROXY", "level: ", syncLogLevel.name(), ", content: ", s);
            }
        });
    }

    public final void logError(SyncError syncError, Object... info) {
        // Quiet for a null error and for one whose code is 0, so callers can pass every result here
        // without checking it first.
        if (syncError == null || syncError.code == 0) {
            return;
        }

        TraceUtils.logSyncV2("SyncSdkProxy", "error:", syncError, ", desc:", CommonUtils.getAppendString(info));
    }

    @Override
    public void unregisterFilter(SyncDataHandler.TypeFilter filter) {
        // Filters that SyncUtils.isDeviceFilter accepts are skipped here; a null filter or an
        // empty stream id also returns early, the latter after tracing the filter's types.
        if (SyncUtils.isDeviceFilter(filter)) {
            return;
        }
        if (filter == null) {
            return;
        }

        String streamId = filter.getStreamId();
        if (TextUtils.isEmpty(streamId)) {
            TraceUtils.logSyncV2("SyncSdkProxy", "streamId is none, types: ", filter.getObjectTypes().toString());
            return;
        }

        // 首次出现的streamId先注册流
        if (registeredStreamIds.add(streamId)) {
            SyncStreamPreference preference = SyncUtils.createStreamPreference(streamId);
            SyncError syncError = syncManager.registerStream(preference);
            logError(syncError, "first register stream id: ", streamId);
            // On failure the id is removed again so the next filter carrying it retries; the
            // filter still goes to registerFilter either way.
            if (!SyncUtils.isSyncErrorFree(syncError)) {
                registeredStreamIds.remove(streamId);
            }
        }

        registerFilter(filter);
    }

    @Override
    public void setup() {
        // Setup closes the SDK manager; a later isStarted call opens it again.
        syncManager.close();
    }

    @Override
    public boolean startStream(StreamEventAdapter adapter) {
        // The adapter's stream id keys the listener, so stopStream needs an adapter with the same
        // id to remove it.
        SyncError syncError = syncManager.addStreamEventListener(adapter.getStreamId(), adapter);
        logError(syncError, "addStreamEventListener: ", adapter.getStreamId());

        return SyncUtils.isSyncErrorFree(syncError);
    }

    @Override
    public boolean stopStream(StreamEventAdapter adapter) {
        SyncError syncError = syncManager.removeStreamEventListener(adapter.getStreamId(), adapter);
        logError(syncError, "removeStreamEventListener: ", adapter.getStreamId());
        return SyncUtils.isSyncErrorFree(syncError);
    }
}
