/*
 * Chooses a sync path per user: when the gray flag is set it builds a SyncManagerPool, replays
 * cached stream filters and event adapters onto it and connects it; otherwise, or if any v2 step
 * throws, it constructs the v1 handler set. Stream filters are kept in typeFilters, so
 * registrations made before the pool exists are applied during init. onLogin and the network
 * reconnect listener run on the sync SDK init executor and compare the pool's session key with the
 * current open id before acting. getSyncContextRawData returns serialized sync context from
 * whichever path is active, and one shared instance is held by the nested Holder class.
 */
package com.alibaba.wukong.syncv2;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.HulkPushHandler;
import com.alibaba.wukong.auth.StreamEventAdapter;
import com.alibaba.wukong.auth.StreamEventManager;
import com.alibaba.wukong.auth.SyncManagerPool;
import com.alibaba.wukong.idl.sync.models.SyncContextModel;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.deviceSync.SyncDeviceHandler;
import com.alibaba.wukong.sync.failover.SyncFailOverHandler;
import com.alibaba.wukong.sync.impl.SyncAHandler;
import com.alibaba.wukong.sync.impl.SyncBHandler;
import com.alibaba.wukong.sync.impl.SyncHandler;
import com.alibaba.wukong.sync.impl.SyncParaHandler;
import com.alibaba.wukong.sync.impl.SyncUnitFoHandler;
import com.alibaba.wukong.syncv2.util.SyncThreadUtils;
import com.alibaba.wukong.syncv2.util.SyncUtils;
import com.alibaba.wukong.syncv2.util.SyncV2MonitorUtil;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * sync service
 */
public class SyncServiceV2 {

    public static final String TAG = "SyncServiceV2";

    /**
     * Per-user gray switch that selects the v2 pool path in init and getSyncContextRawData. It is
     * volatile because it is rewritten on the executor thread by loadGrayFlags and read from
     * caller threads.
     */
    public volatile boolean grayEnabled;

    /**
     * When true, initSyncV2 connects the pool before adding cached streams and listeners, and when
     * false it connects after. On the v1 path it also clears syncManager and removes the "feynman"
     * topic handler.
     */
    public volatile boolean runFirst;

    /**
     * Null until initSyncV2 creates it, and set back to null on init failure, on logout and by v1
     * init under runFirst. Some methods copy it into a local first, so their null check and their
     * call use the same reference.
     */
    public SyncManagerPool syncManager;

    /**
     * compareAndSet on this flag lets registerNetworkListener add the LWP listener at most once
     * for the singleton.
     */
    public final AtomicBoolean listenerRegistered = new AtomicBoolean(false);

    /**
     * Holds every filter ever passed to registerStream, so each v2 init can replay them.
     * Copy-on-write lets registerCachedStreams iterate while other threads add filters.
     */
    public final List<SyncDataHandler.TypeFilter> typeFilters = new CopyOnWriteArrayList<>();

    /**
     * Flags are loaded at construction, so the first init can run without an explicit
     * loadGrayFlags.
     */
    private SyncServiceV2() {
        loadGrayFlags();
    }

    public static SyncServiceV2 getInstance() {
        return Holder.getInstance();
    }

    /**
     * A pool that reports not running becomes a SyncException, which sends initSyncV2 into its v1
     * fallback.
     */
    private void openManager(SyncManagerPool syncManager)
            throws SyncException {
        TraceUtils.logSyncV2(TAG, "open manager,", syncManager);
        boolean result = syncManager.isRunning();
        if (!result) {
            throw new SyncException("open fail");
        }
    }

    /**
     * A false result from connectAll becomes a SyncException. initSyncV2 falls back to v1 on it,
     * while the reconnect task only reports it.
     */
    private void runManager(SyncManagerPool syncManager) throws SyncException {
        boolean result = syncManager.connectAll();
        if (!result) {
            throw new SyncException("run fail");
        }
    }

    private void registerCachedStreams() {
        TraceUtils.logSyncV2(TAG, "init registerStream, cache size:", typeFilters.size());
        for (SyncDataHandler.TypeFilter typeFilter : typeFilters) {
            registerStreamInner(typeFilter);
        }
    }

    /**
     * Registers immediately when a pool exists. Otherwise the filter lives only in typeFilters
     * until the next v2 init, and the miss is logged only under gray.
     */
    private void registerStreamInner(SyncDataHandler.TypeFilter filter) {
        final SyncManagerPool syncManager = this.syncManager;
        if (syncManager != null) {
            syncManager.registerFilter(filter);
            return;
        }

        if (grayEnabled) {
            TraceUtils.logSyncV2(TAG, "registerStreamInner sync manager is null, id:",
                    AuthService.getInstance().getOpenId());
        }
    }

    /**
     * Adapters come from StreamEventManager rather than a local cache, and the boolean result of
     * each addStreamEventListener call is ignored here.
     */
    private void addCachedListeners() {
        List<StreamEventAdapter> adapters = StreamEventManager.getInstance().getAdapters();
        TraceUtils.logSyncV2(TAG, "init addStreamEventListener, size:", adapters.size());
        for (StreamEventAdapter adapter : adapters) {
            addStreamEventListener(adapter);
        }
    }

    /**
     * Both flags are reread on login and after a failed v2 init.
     */
    private void loadGrayFlags() {
        grayEnabled = AuthGrayUtils.isEnabledForCurrentUser();
        runFirst = AuthGrayUtils.isSyncHandlerOptEnabled();
    }

    /**
     * Synchronized and a no-op once a pool exists, so repeated init calls from login or from
     * context reads do not build a second pool.
     */
    private synchronized void initSyncV2() {
        if (syncManager != null) {
            TraceUtils.logSyncV2(TAG, "initSyncV2...... has init......");
            return;
        }

        TraceUtils.logSyncV2(TAG, "initSyncV2...... last use v2 ? "
                + AuthGrayUtils.isLastTimeSyncV2Enabled(),
                ", openId:",
                AuthService.getInstance().getOpenId());
        try {

            syncManager = new SyncManagerPool();
            TraceUtils.logSyncV2(TAG, "create manager pool, ", syncManager);

            // Recorded before open and run, so it stays set even when a later step throws.
            AuthGrayUtils.setLastTimeSyncV2Enabled(true);

            openManager(syncManager);

            // With runFirst: connect first, then replay filters and adapters. Without it: replay
            // first, then connect.
            if (runFirst) {
                TraceUtils.logSyncV2(TAG, "execute run......");
                runManager(syncManager);

                registerCachedStreams();
                addCachedListeners();
            } else {

                registerCachedStreams();
                addCachedListeners();

                runManager(syncManager);
            }

            SyncV2MonitorUtil.getInstance().reportLoadSuccess();
        } catch (Throwable e) {
            TraceUtils.logSyncV2(TAG, "init sync v2 fail:", e.getMessage());

            syncManager = null;

            AuthGrayUtils.cacheUserSwitch(false);

            loadGrayFlags();

            // fall back to sync v1
            initSyncV1();

            SyncV2MonitorUtil.getInstance().reportLoadError(e);
        }

    }

    /**
     * The handler instances are not stored, so everything they set up happens in their
     * constructors.
     */
    private synchronized void initSyncV1() {
        TraceUtils.logSyncV2(TAG, "initSyncV1......");
        SyncUtils.updateSyncV1Info();

        new SyncHandler();
        new SyncAHandler();
        new SyncBHandler();
        new SyncParaHandler();
        new SyncUnitFoHandler();
        new SyncDeviceHandler();
        new SyncFailOverHandler();
        new HulkPushHandler();

        // Under runFirst the v1 path also drops any pool reference and removes the "feynman" topic
        // handler.
        if (runFirst) {
            syncManager = null;
            SyncUtils.removeTopicHandler("feynman");
        }
    }

    /**
     * Runs on the init executor and reinitializes when there is no pool or the pool's session key
     * differs from the new id; for example, a pool keyed 1001 followed by a login as 1002 reloads
     * the flags and calls init.
     */
    public void onLogin(final long openId) {
        SyncThreadUtils.getSyncSdkInitExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (syncManager == null || syncManager.getSessionKey() != openId) {
                    TraceUtils.logSyncV2(TAG, "login success, reInit, openId:", openId);
                    loadGrayFlags();
                    init();
                } else {
                    TraceUtils.logSyncV2(TAG, "login success, hasInit, openId:", openId);
                }
            }
        });
    }

    /**
     * The filter is cached before registering, so one added while no pool exists is still applied
     * at the next v2 init. Adding the same filter twice caches it twice.
     */
    public void registerStream(SyncDataHandler.TypeFilter typeFilter) {
        typeFilters.add(typeFilter);
        registerStreamInner(typeFilter);
    }


    /**
     * Returns the pool's startStream result, or false when there is no pool. Adapters are not
     * cached here; addCachedListeners reads them from StreamEventManager instead.
     */
    public boolean addStreamEventListener(StreamEventAdapter adapter) {
        final SyncManagerPool syncManagerPool = this.syncManager;
        if (syncManagerPool != null) {
            return syncManagerPool.startStream(adapter);
        }

        if (grayEnabled) {
            TraceUtils.logSyncV2(TAG, "addStreamEventListener sync manager is null, id:",
                    AuthService.getInstance().getOpenId());
        }
        return false;
    }

    /**
     * Uses grayEnabled as currently loaded. On the v2 branch the network listener is registered
     * first, so later reconnects call connectAll on the pool again.
     */
    public void init() {
        TraceUtils.logSyncV2(TAG, "init, openId:", AuthService.getInstance().getOpenId(),
                ",gray switch:", grayEnabled);
        if (grayEnabled) {
            registerNetworkListener();
            initSyncV2();
        } else {
            initSyncV1();
        }
    }

    public boolean removeStreamEventListener(StreamEventAdapter adapter) {
        final SyncManagerPool syncManagerPool = this.syncManager;
        if (syncManagerPool != null) {
            return syncManagerPool.stopStream(adapter);
        }
        return false;
    }

    /**
     * Queued on the init executor. It calls setup on the pool and then clears the field, so the
     * next login or context read goes through init again.
     */
    public void logout() {
        SyncThreadUtils.getSyncSdkInitExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (syncManager != null) {
                    syncManager.setup();
                    syncManager = null;
                    TraceUtils.logSyncV2(TAG, "logout manager close!!!!!!");
                }
            }
        });
    }

    /**
     * Each onConnected queues a task that reconnects the existing pool, but only when it belongs
     * to the current open id.
     */
    public void registerNetworkListener() {
        if (listenerRegistered.compareAndSet(false, true)) {
            NetworkListener listener = new NetworkListener.NetworkListenerAdapter() {
                @Override
                public void onConnected() {
                    SyncThreadUtils.getSyncSdkInitExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                long id = AuthService.getInstance().getOpenId();
                                // The open id mismatch is checked before the null check; either
                                // case returns without reconnecting.
                                if (syncManager != null && id != syncManager.getSessionKey()) {
                                    TraceUtils.logSyncV2(TAG, "reg fail, openId:", id,
                                            ", manager:", syncManager);
                                    return;
                                }

                                if (syncManager == null) {
                                    return;
                                }

                                runManager(syncManager);
                                TraceUtils.logSyncV2(TAG, "reg success..., ", syncManager);
                            } catch (Throwable e) {
                                SyncV2MonitorUtil.getInstance().reportLoadError(e);
                                TraceUtils.logSyncV2(TAG, "reg fail...,", syncManager);
                            }
                        }
                    });
                }

                @Override
                public void onDisconnected(Exception cause) {
                    TraceUtils.logSyncV2(TAG, "onDisconnected, cause:", cause.getMessage());
                }
            };

            LWP.addNetworkListener(listener);
        }
    }

    /**
     * Under gray, a missing pool with a nonzero open id triggers init lazily. The pool's bytes are
     * then returned as they are, or null if there is still no pool. Without gray, v1 info is
     * refreshed and the built model is serialized, with null returned on a serialization error.
     */
    public byte[] getSyncContextRawData() {
        long openId = AuthService.getInstance().getOpenId();
        if (grayEnabled) {
            if (!AuthGrayUtils.isLastTimeSyncV2Enabled()) {
                TraceUtils.logSyncV2(TAG, "get sync context, last old, this new.......");
            }
            if (syncManager == null && openId != 0) {
                TraceUtils.logSyncV2(TAG, "get sync context from sync v2 but manager pool is null, create!, id:", openId);
                init();
            }

            final SyncManagerPool syncManagerPool = this.syncManager;
            if (syncManagerPool != null) {
                final byte[] result = syncManagerPool.isStarted();

                try {
                    // Decoding happens only for the log line; if it fails, the raw bytes are still
                    // returned.
                    SyncContextModel model = (SyncContextModel) Utils.getCast().unpack(result, SyncContextModel.class);
                    TraceUtils.logSyncV2(TAG, "get sync context from v2, id:", openId, ", context:", model);
                } catch (Exception e) {
                    TraceUtils.logSyncV2(TAG, "getSyncContextRawData v2 cast error,", e.getMessage());
                }
                return result;
            } else {
                TraceUtils.logSyncV2(TAG, "get sync context from sync v2 but manager pool is null!, id:", openId);
            }
        } else {
            SyncUtils.updateSyncV1Info();
            SyncContextModel syncContextModel = SyncUtils.buildSyncContextModel();
            TraceUtils.logSyncV2(TAG, "get sync context from v1, id:", openId, ", context:", syncContextModel);
            try {
                return Utils.getCast().serialize(syncContextModel, false);
            } catch (Exception e) {
                TraceUtils.logSyncV2(TAG, "getSyncContextRawData cast error,", e.getMessage());
                return null;
            }
        }

        return null;
    }


    /**
     * The instance is created when Holder is first initialized, which the JVM does once, so
     * getInstance is lazy and yields a single instance.
     */
    public static final class Holder {
        public static final SyncServiceV2 instance = new SyncServiceV2();

        public static SyncServiceV2 getInstance() {
            return instance;
        }
    }

}
