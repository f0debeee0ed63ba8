/*
 * Keeps a main-thread cache of per-user device status keyed by "<uid>@dingding". It subscribes to
 * the remote device-status service the first time a user is looked up, and delivers server
 * responses and pushes to per-user and all-users listeners. Lookups add tags to pending lists. A
 * 500 ms debounced task on the main handler passes each list to a worker runner, which sends
 * requests of at most 19 users, and the callbacks set each entry's state and devices. After the
 * first non-empty response, a periodic check resubscribes expired entries; an LWP reconnect
 * resubscribes every entry after 30 s; a minute in background unsubscribes subscribed entries, and
 * returning to the foreground resubscribes them. init must run first because it creates the
 * handler all of this scheduling posts to.
 */
package com.dingtalk.deviceStatus;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.RequestCallback;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.IMUtils;
import com.dingtalk.deviceStatus.client.DeviceStatusService;
import com.dingtalk.deviceStatus.models.DeviceStatus;
import com.dingtalk.deviceStatus.models.ObservableDevice;
import com.dingtalk.deviceStatus.models.Result;
import com.dingtalk.deviceStatus.models.Subscribe;
import com.dingtalk.deviceStatus.models.UnSubscribe;
import com.dingtalk.deviceStatus.sync.DeviceStatusSyncHandler;
import com.dingtalk.deviceStatus.utils.DeviceStatusUtils;
import com.selrovel.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The pending lists are drained by tasks posted to mainHandler, and the network requests are sent
 * from a task runner that works on copies of those lists. Callers reach this class through its
 * package-private methods: lookups, listener registration and logout.
 */
class UserDeviceStatusImplWrapper {

    private static final String LOG_TAG = "UDSImplWrapper";

    private static final String THREAD_NAME = "UDSImpl";


    /**
     * Appended to a numeric uid to form cache and listener keys, so 123 becomes "123@dingding";
     * parseUid strips it again by its length of 9 characters.
     */
    private static final String UID_SUFFIX = "@dingding";

    /**
     * 每批订阅/取消订阅请求的最大用户个数
     */
    private static final int MAX_SUBSCRIBE_BATCH_SIZE = 19;

    /**
     * 切到后台 delay 清空所有用户订阅状态
     */
    private static final int BACKGROUND_CLEAN_DELAY_MS = 60 * 1000;

    /**
     * 重新连接网络，最早发订阅请求的延迟时间
     */
    private static final int NETWORK_CONNECTED_DELAY_MS = 30 * 1000;

    /**
     * 过期时间检查时间间隔
     */
    private static final int EXPIRED_TIME_CHECK_INTERVAL_MS = 3 * 60 * 1000;

    /**
     * 用户状态缓存最大个数
     */
    private static final int MAX_CACHE_SIZE = 200;

    /**
     * 订阅状态
     */
    private static final int STATE_INIT = 1;
    /**
     * Entries start in INIT, or return to it on eviction. A lookup moves INIT or FAILED to
     * REQUESTING and enqueues a subscribe. The response handler sets SUCCESS, and an error or
     * empty response sets FAILED. A lookup never re-enqueues a REQUESTING or SUCCESS entry.
     */
    private static final int STATE_REQUESTING = 2;
    private static final int STATE_FAILED = 3;
    private static final int STATE_SUCCESS = 4;


    /**
     * 订阅请求合并时间
     */
    private static final int SUBSCRIBE_DEBOUNCE_MS = 500;

    /**
     * Created in init on the main looper; the debounce, expiry, reconnect, background and
     * notification tasks are all posted here, so a lookup before init has no handler to schedule
     * on.
     */
    private Handler mainHandler;

    /**
     * Seeded from the current network state at registration, so onLwpConnect schedules a
     * resubscribe only on a change from disconnected to connected.
     */
    private volatile boolean lwpConnected;
    /**
     * Set by the first non-empty subscribe response and never reset; it decides whether background
     * and foreground switches stop and restart the expiry check.
     */
    private boolean expiredTimeCheckEnabled;
    /**
     * 切到后台后延迟执行的清理任务
     */
    private Runnable backgroundCleanTask;
    /**
     * 后台清理任务执行后的标记，回到前台时需要重新订阅
     */
    private Object foregroundMarker;

    /**
     * 用户状态缓存
     */
    private UserDeviceStatusHashMap cache = new UserDeviceStatusHashMap();

    /**
     * Starts true and is flipped by the broadcast receiver; scheduleExpiredTimeCheck reads it so
     * the periodic check stops reposting itself while in background.
     */
    private boolean isForeground = true;

    /**
     * 所有状态变化监听
     */
    private ArrayList<IAllUserDeviceStatusChangeListener> allStatusListeners = new ArrayList<IAllUserDeviceStatusChangeListener>();
    /**
     * 指定用户变化监听
     */
    private HashMap<String, ArrayList<IUserDeviceStatusChangeListener>> statusListeners = new HashMap<String, ArrayList<IUserDeviceStatusChangeListener>>();

    /**
     * 待订阅列表
     */
    private ArrayList<ObservableDevice> pendingSubscribes = new ArrayList<ObservableDevice>();
    /**
     * 待取消订阅列表
     */
    private ArrayList<ObservableDevice> pendingUnsubscribes = new ArrayList<ObservableDevice>();

    /**
     * 订阅请求任务
     */
    private Runnable subscribeTask = new Runnable() {
        @Override
        public void run() {
            // asyncSubscribe copies the list before the clear on the next line, so the request
            // holds every tag queued so far and tags added afterwards start a new batch.
            asyncSubscribe(pendingSubscribes);
            pendingSubscribes.clear();
        }
    };
    /**
     * 取消订阅请求任务
     */
    private Runnable unsubscribeTask = new Runnable() {
        @Override
        public void run() {
            // Same snapshot-then-clear order as the subscribe task, for the pending unsubscribe
            // tags.
            asyncUnsubscribe(pendingUnsubscribes);
            pendingUnsubscribes.clear();
        }
    };

    /**
     * A single instance, so removeCallbacks in onEnterBackground can cancel the chain that
     * onExpiredTimeCheckTask keeps reposting.
     */
    private Runnable expiredTimeCheckTask = new Runnable() {
        @Override
        public void run() {
            onExpiredTimeCheckTask();
        }
    };

    private Runnable networkConnectedTask = new Runnable() {
        @Override
        public void run() {
            innerNetworkConnectedTask();
        }
    };

    /**
     * Kept as one shared instance so postNotifyAllUserDeviceStatusChange can remove an already
     * queued run before posting, collapsing several requests into one notification.
     */
    private Runnable notifyAllTask = new Runnable() {
        @Override
        public void run() {
            if (isLogEnabled()) {
                Log.e(LOG_TAG, "mPostNotifyAllUserTask run: ");
            }
            notifyAllListeners();
        }
    };

    /**
     * Sets up the handler, the push handler, the network listener and the foreground/background
     * receiver. Each call registers another listener and receiver, so it is meant to run once.
     */
    void init() {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "init: ");
        }

        mainHandler = new Handler(Looper.getMainLooper());

        // Pushes can arrive off the main thread, so each list is reposted to mainHandler;
        // handleDevicePush then touches the cache on the same thread as the scheduled tasks.
        new DeviceStatusSyncHandler() {


            @Override
            public void handleDevices(final List<ObservableDevice> devices) {
                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "handlerReceived: ");
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleDevicePush(devices);
                    }
                });

            }
        };

        Application app = DingtalkBase.getInstance().getApplication();
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "init: context = " + app);
        }

        registerNetworkListener();

        // With no application the receiver is not registered, so background cleaning and the
        // foreground resubscribe never happen, while lookups and pushes still work.
        if (app != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.alibaba.android.rimet.background");
            filter.addAction("com.alibaba.android.rimet.foreground");
            LocalBroadcastManager.getInstance(app).registerReceiver(new BackgroundAndForegroundSwitchReceiver(), filter);
        }
    }

    /**
     * Enqueues a subscribe for each SUCCESS entry whose time since lastUpdateTime has reached its
     * expiry. For example, an entry updated at 1,000 ms with no server expiry uses the 30-minute
     * default, so it is re-enqueued at the first check at or after 1,801,000 ms. The entry stays
     * SUCCESS until the new response arrives, and the method always reschedules itself at the end.
     */
    private void onExpiredTimeCheckTask() {
        final Set<Map.Entry<String, InnerUserDeviceStatusInfo>> entries = cache.entrySet();
        if (entries == null) {
            scheduleExpiredTimeCheck();
            return;
        }

        Iterator<Map.Entry<String, InnerUserDeviceStatusInfo>> iterator = entries.iterator();
        // elapsedRealtime is monotonic and is the same clock handleSubscribeResult stores, so
        // wall-clock changes cannot make entries expire early or late.
        final long currentTime = SystemClock.elapsedRealtime();
        while (iterator.hasNext()) {
            final Map.Entry<String, InnerUserDeviceStatusInfo> entry = iterator.next();
            final InnerUserDeviceStatusInfo innerUserDeviceStatusInfo = entry.getValue();
            if (innerUserDeviceStatusInfo.getState() == STATE_SUCCESS) {

                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "onExpiredTimeCheckTask: success");
                }
                if ((currentTime - innerUserDeviceStatusInfo.getLastUpdateTime()) >= innerUserDeviceStatusInfo.getExpiredTime()) {

                    if (isLogEnabled()) {
                        Log.e(LOG_TAG, "onExpiredTimeCheckTask: ExpiredTime");
                    }
                    IMTraceUtils.trace(LOG_TAG, "onExpiredTimeCheckTask  key = " + entry.getKey());
                    // Only the tag is replaced and the state is unchanged, so if no response
                    // refreshes lastUpdateTime, the next check three minutes later enqueues the
                    // entry again.
                    enqueueSubscribe(innerUserDeviceStatusInfo, entry.getKey());
                }

            }
        }
        scheduleExpiredTimeCheck();
    }

    /**
     * Posts one run three minutes ahead; in background nothing is posted, and onEnterForeground
     * restarts the chain.
     */
    private void scheduleExpiredTimeCheck() {
        // 只在前台时继续调度过期检查
        if (isForeground) {
            mainHandler.postDelayed(expiredTimeCheckTask, EXPIRED_TIME_CHECK_INTERVAL_MS);
        }
    }

    /**
     * Only the LWP callbacks change behaviour; the general network available and fail callbacks
     * just log.
     */
    private void registerNetworkListener() {
        lwpConnected = AndTools.isNetworkConnected((Context) null);

        NetWorkStatusManager.getInstance().addListener(new NetWorkStatusManager.NetWorkStatusChangeListener() {
            @Override
            public void onNetworkAvailable() {
                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "onNetworkAvailable: ");
                }
            }

            @Override
            public void onNetworkFail() {
                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "onNetworkFail: ");
                }
            }

            @Override
            public void onLwpConnect() {
                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "onLwpConnect: ");
                }
                // A connect while already flagged connected does nothing, so repeated connect
                // callbacks do not keep pushing the delayed resubscribe back.
                if (!lwpConnected) {
                    scheduleNetworkConnectedTask();
                }
                lwpConnected = true;
            }

            @Override
            public void onLwpDisConnect() {
                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "onLwpDisConnect: ");
                }
                lwpConnected = false;
            }
        });
    }

    /**
     * Removing before posting keeps at most one reconnect task queued. Several reconnects within
     * 30 s move the resubscribe to 30 s after the last one.
     */
    private void scheduleNetworkConnectedTask() {
        mainHandler.removeCallbacks(networkConnectedTask);
        mainHandler.postDelayed(networkConnectedTask, NETWORK_CONNECTED_DELAY_MS);
    }

    /**
     * Re-enqueues every cached entry whatever its state, including FAILED and REQUESTING ones. All
     * tags land in one debounced list, which subscribeInBatches then splits into groups of 19.
     */
    private void innerNetworkConnectedTask() {
        final Set<Map.Entry<String, InnerUserDeviceStatusInfo>> entries = cache.entrySet();
        if (entries == null) {
            return;
        }

        IMTraceUtils.trace(LOG_TAG, "innerNetworkConnectedTask size = " + entries.size());

        for (Map.Entry<String, InnerUserDeviceStatusInfo> entry : entries) {
            enqueueSubscribe(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Applies server pushes. Each device with a non-empty key and at least one status replaces
     * that cached entry's device list. Keys not in the cache, such as evicted users, are dropped,
     * and state and timestamps are left as they are. Per-user listeners fire for each applied
     * device, and all-users listeners fire once after the loop if at least one was applied.
     */
    private void handleDevicePush(List<ObservableDevice> devices) {
        boolean notifyAll = false;
        for (ObservableDevice observableDevice : devices) {
            List<DeviceStatus> deviceStatuses = observableDevice.deviceStatuses;
            if (!TextUtils.isEmpty(observableDevice.key) && deviceStatuses != null && deviceStatuses.size() > 0) {
                InnerUserDeviceStatusInfo innerUserDeviceStatusInfo = cache.get(observableDevice.key);
                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "innerHandlerReceived: innerUserDeviceStatusInfo = " + innerUserDeviceStatusInfo);
                }

                if (innerUserDeviceStatusInfo != null) {
                    IMTraceUtils.trace(LOG_TAG, "innerHandlerReceived key = " + observableDevice.key);
                    ArrayList<IDeviceStatusInfo> list = new ArrayList<IDeviceStatusInfo>();
                    for (DeviceStatus status : deviceStatuses) {
                        list.add(new DeviceStatusInfo(DeviceStatusUtils.getPlatformName(status.platform), status.platform, status.status.intValue()));
                    }
                    innerUserDeviceStatusInfo.setDevices(list);

                    notifyStatusListeners(observableDevice.key, innerUserDeviceStatusInfo);
                    notifyAll = true;
                }
            }
        }

        if (notifyAll) {
            notifyAllListeners();
        }
    }


    /**
     * Returns the live cache entry. The response and push handlers later update this object in
     * place and announce it through listeners, so the first value a caller sees may still be
     * empty. A miss creates an INIT entry, and any INIT or FAILED entry is moved to REQUESTING and
     * enqueued.
     */
    IUserDeviceStatusInfo getUserDeviceStatus(long uidNum) {
        String uid = toUidKey(uidNum);
        // getAndTouch moves the key to most-recent even on a miss, which gives the entry put below
        // its place in the eviction order.
        InnerUserDeviceStatusInfo innerUserDeviceStatusInfo = cache.getAndTouch(uid);

        if (isLogEnabled()) {
            Log.e(LOG_TAG, "innerGetUserDeviceStatus: uidNum = " + uidNum + ",innerUserDeviceStatusInfo = " + innerUserDeviceStatusInfo);
        }

        if (innerUserDeviceStatusInfo == null) {
            innerUserDeviceStatusInfo = new InnerUserDeviceStatusInfo();
            innerUserDeviceStatusInfo.setState(STATE_INIT);
            // Runs before put, so at 200 entries the oldest is evicted first and the cache holds
            // 199 plus the new one, never 201.
            checkCacheLimit();
            cache.put(uid, innerUserDeviceStatusInfo);
        }

        if (isLogEnabled()) {
            Log.e(LOG_TAG, "innerGetUserDeviceStatus: uidNum = "
                    + uidNum + ",data state = " +
                    innerUserDeviceStatusInfo.getState());
        }

        // REQUESTING and SUCCESS entries are skipped, so repeated lookups of one user inside the
        // debounce window add only one tag.
        if (innerUserDeviceStatusInfo.getState() == STATE_INIT
                || innerUserDeviceStatusInfo.getState() == STATE_FAILED) {
            innerUserDeviceStatusInfo.setState(STATE_REQUESTING);
            enqueueSubscribe(innerUserDeviceStatusInfo, uid);
        }

        return innerUserDeviceStatusInfo;
    }

    /**
     * Evicts the least recently looked-up key. Callers may still hold the removed object, so it is
     * reset to INIT with no devices, its last queued subscribe tag is taken out of the pending
     * list, and change notifications are posted so listeners see it cleared. An unsubscribe is
     * queued only if the entry was subscribed.
     */
    private void checkCacheLimit() {
        if (cache.size() == MAX_CACHE_SIZE) {
            String key = cache.oldestKey();
            InnerUserDeviceStatusInfo removed = cache.remove(key);
            boolean wasSubscribed = removed.getState() == STATE_SUCCESS;
            removed.setState(STATE_INIT);
            removed.setDevices(null);

            // 从待订阅列表中移除
            ObservableDevice removedObservableDevice = removed.getObservableDevice();
            // ArrayList.remove drops the first element equal to the tag stored by the last
            // enqueueSubscribe; the boolean result is only logged.
            boolean res = pendingSubscribes.remove(removedObservableDevice);
            if (isLogEnabled()) {
                Log.e(LOG_TAG, "checkCacheLimit: remove network task success = " + res);
            }

            // Posted rather than called directly because eviction happens partway through
            // getUserDeviceStatus, before the new entry is in the cache.
            postNotifyUserDeviceStatusChange(key, removed);
            postNotifyAllUserDeviceStatusChange();

            if (isLogEnabled()) {
                Log.e(LOG_TAG, "checkCacheLimit: size = " + cache.size());
            }
            // Eviction has already reset the state to STATE_INIT above, so this check uses the
            // state the entry had while cached.
            if (wasSubscribed) {
                enqueueUnsubscribe(key);
            }
        }
    }

    /**
     * Each call posts its own runnable carrying the uid and entry, unlike the all-users
     * notification, which is collapsed into a single task.
     */
    private void postNotifyUserDeviceStatusChange(final String uid, final InnerUserDeviceStatusInfo innerUserDeviceStatusInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "postNotifyUserDeviceStatusChange run: ");
                }
                notifyStatusListeners(uid, innerUserDeviceStatusInfo);
            }
        });
    }

    private void postNotifyAllUserDeviceStatusChange() {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "postNotifyAllUserDeviceStatusChange");
        }
        // Removing the queued shared task first means several calls before the main loop runs
        // produce one onAllDeviceStatusChanged.
        mainHandler.removeCallbacks(notifyAllTask);
        mainHandler.post(notifyAllTask);
    }

    private String toUidKey(long uid) {
        return uid + UID_SUFFIX;
    }

    /**
     * Reverses toUidKey. If the remaining text is not a number, Long.parseLong throws and -1 is
     * returned, and listeners then receive -1 as the uid.
     */
    private long parseUid(String uidStr) {
        String uidSub = uidStr.substring(0, uidStr.length() - UID_SUFFIX.length());

        if (isLogEnabled()) {
            Log.e(LOG_TAG, "covUIDLong: uidSub = " + uidSub + ",uidStr = " + uidStr);
        }

        try {
            return Long.parseLong(uidSub);
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Looks up each uid in input order, so the result lines up with the input; every miss or
     * failed entry enqueues a subscribe, and all of them share one debounced request.
     */
    List<IUserDeviceStatusInfo> getUserDeviceStatusList(List<Long> uids) {
        List<IUserDeviceStatusInfo> ret = new ArrayList<IUserDeviceStatusInfo>();
        for (Long uid : uids) {
            ret.add(getUserDeviceStatus(uid));
        }

        return ret;
    }

    /**
     * A fresh tag is made on each call and stored on the entry so checkCacheLimit can find it. No
     * duplicate check is made, so the same key can sit in the pending list twice when the expiry,
     * reconnect or foreground paths enqueue it before the task runs.
     */
    private void enqueueSubscribe(InnerUserDeviceStatusInfo innerUserDeviceStatusInfo, String uid) {
        ObservableDevice observableDeviceTag = new ObservableDevice();
        observableDeviceTag.key = uid;
        innerUserDeviceStatusInfo.setObservableDevice(observableDeviceTag);
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "getUserStatusFormRemote: 1 uid = " + uid + ",size = " + pendingSubscribes.size());
        }
        pendingSubscribes.add(observableDeviceTag);
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "getUserStatusFormRemote: 2 size = " + pendingSubscribes.size());
        }
        scheduleSubscribe();
    }

    /**
     * The tag is not stored on any entry; nothing later removes it from the pending list except
     * the task run or logout.
     */
    private void enqueueUnsubscribe(String uid) {
        ObservableDevice observableDeviceTag = new ObservableDevice();
        observableDeviceTag.key = uid;
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "removeUserStatusFormRemote: 1 uid = " + uid + ",size = " + pendingUnsubscribes.size());
        }
        pendingUnsubscribes.add(observableDeviceTag);
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "removeUserStatusFormRemote: 2 size = " + pendingUnsubscribes.size());
        }
        scheduleUnsubscribe();
    }

    /**
     * Each call restarts the 500 ms timer, so a burst of lookups goes out as one request 500 ms
     * after the last enqueue.
     */
    private void scheduleSubscribe() {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "subscriveRequest: ");
        }
        // 对这个Runnable去重，
        mainHandler.removeCallbacks(subscribeTask);
        mainHandler.postDelayed(subscribeTask, SUBSCRIBE_DEBOUNCE_MS);
    }

    private void scheduleUnsubscribe() {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "unsubscribeRequest: ");
        }

        // 对这个Runnable去重
        mainHandler.removeCallbacks(unsubscribeTask);
        // 延迟500ms发送取消订阅请求
        mainHandler.postDelayed(unsubscribeTask, SUBSCRIBE_DEBOUNCE_MS);
    }

    /**
     * The copy is taken on the calling thread because subscribeTask clears the original right
     * after this returns; each call starts a new runner named with THREAD_NAME.
     */
    private void asyncSubscribe(ArrayList<ObservableDevice> list) {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "asyncSubscribePCState: size = " + list.size());
        }

        final ArrayList<ObservableDevice> copy = new ArrayList<ObservableDevice>(list);
        AndTools.newTaskRunner(THREAD_NAME).start(new Runnable() {
            @Override
            public void run() {
                subscribeInBatches(copy);
            }
        });
    }

    /**
     * Same copy-then-run pattern as asyncSubscribe, for unsubscribe tags.
     */
    private void asyncUnsubscribe(ArrayList<ObservableDevice> list) {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "asyncUnsubscribePCState: size = " + list.size());
        }

        final ArrayList<ObservableDevice> copy = new ArrayList<ObservableDevice>(list);
        AndTools.newTaskRunner(THREAD_NAME).start(new Runnable() {
            @Override
            public void run() {
                unsubscribeInBatches(copy);
            }
        });
    }

    /**
     * Gates every debug log line; the IMTraceUtils trace calls and the size-mismatch log in
     * handleSubscribeResult are not gated.
     */
    private boolean isLogEnabled() {
        return IMUtils.isDebug();
    }

    /**
     * Registered on the local broadcast manager in init, so it only receives the two in-app
     * actions for background and foreground switches.
     */
    class BackgroundAndForegroundSwitchReceiver extends BroadcastReceiver {
        private BackgroundAndForegroundSwitchReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alibaba.android.rimet.background".equals(action)) {
                onEnterBackground();
            } else if ("com.alibaba.android.rimet.foreground".equals(action)) {
                onEnterForeground();
            }
        }
    }

    /**
     * Marks the app as in background, stops the expiry chain if it was ever started, and schedules
     * the unsubscribe clean 60 s later.
     */
    private void onEnterBackground() {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "onEnterBackground: ");
        }
        IMTraceUtils.trace(LOG_TAG, "onEnterBackground, mISEnableExpiredTimeCheck = " + expiredTimeCheckEnabled);

        isForeground = false;

        if (expiredTimeCheckEnabled) {
            if (isLogEnabled()) {
                Log.e(LOG_TAG, "onEnterBackground: remove mExpiredTimeCheckTask");
            }
            mainHandler.removeCallbacks(expiredTimeCheckTask);
        }

        // The clean task nulls its own field and then sets foregroundMarker. onEnterForeground
        // reads these two fields to tell a return within 60 s, which only cancels the clean, from
        // a return after it ran, which resubscribes.
        backgroundCleanTask = new Runnable() {
            @Override
            public void run() {
                backgroundCleanTask = null;
                onBackgroundCleanTask();
                foregroundMarker = new Object();
            }
        };
        mainHandler.postDelayed(backgroundCleanTask, BACKGROUND_CLEAN_DELAY_MS);
    }


    /**
     * Queues unsubscribes for SUCCESS entries but leaves their state SUCCESS, which is what lets
     * onEnterForeground find and resubscribe them later.
     */
    private void onBackgroundCleanTask() {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "onBackgroundCleanTask: ");
        }
        Set<Map.Entry<String, InnerUserDeviceStatusInfo>> entries = cache.entrySet();
        if (entries == null) {
            return;
        }
        IMTraceUtils.trace(LOG_TAG, "onBackgroundCleanTask size = " + entries.size());
        for (Map.Entry<String, InnerUserDeviceStatusInfo> entry : entries) {
            if (entry.getValue().getState() == STATE_SUCCESS) {
                enqueueUnsubscribe(entry.getKey());
            }
        }
    }

    /**
     * Handles three cases. If the clean is still queued, it is cancelled and nothing is resent. If
     * the clean never ran and no marker is set, nothing happens. If the clean ran, the marker is
     * cleared and each SUCCESS entry is resubscribed. In every case the expiry check is restarted
     * once responses have enabled it.
     */
    private void onEnterForeground() {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "onEnterForeground: " +
                    "mEnterBackgroundTask = " + backgroundCleanTask +
                    ",mEnterForegroundTask = " + foregroundMarker);
        }
        IMTraceUtils.trace(LOG_TAG, "onBackgroundCleanTask = " + backgroundCleanTask + "," + foregroundMarker);
        isForeground = true;

        if (expiredTimeCheckEnabled) {
            if (isLogEnabled()) {
                Log.e(LOG_TAG, "onEnterForeground: add mExpiredTimeCheckTask");
            }
            // Posted directly; isForeground was set just above, so scheduleExpiredTimeCheck would
            // post the same task.
            mainHandler.postDelayed(expiredTimeCheckTask, EXPIRED_TIME_CHECK_INTERVAL_MS);
        }

        if (backgroundCleanTask != null) {
            mainHandler.removeCallbacks(backgroundCleanTask);
            backgroundCleanTask = null;
            return;
        }

        if (foregroundMarker == null) {
            return;
        }
        foregroundMarker = null;

        Set<Map.Entry<String, InnerUserDeviceStatusInfo>> entries = cache.entrySet();
        if (entries == null) {
            return;
        }

        for (Map.Entry<String, InnerUserDeviceStatusInfo> entry : entries) {
            InnerUserDeviceStatusInfo info = entry.getValue();
            if (info.getState() == STATE_SUCCESS) {
                enqueueSubscribe(info, entry.getKey());
            }
        }
    }

    /**
     * Runs on the worker runner. Each group becomes its own request with its own callback, so one
     * group can fail while the others succeed.
     */
    private void subscribeInBatches(ArrayList<ObservableDevice> batch) {
        if (batch.size() > MAX_SUBSCRIBE_BATCH_SIZE) {
            ArrayList<ObservableDevice>[] lists = splitList(batch, MAX_SUBSCRIBE_BATCH_SIZE);
            for (ArrayList<ObservableDevice> subBatch : lists) {
                innerSubscribe(subBatch);
            }
        } else {
            innerSubscribe(batch);
        }
    }

    @SuppressWarnings("unchecked")
    private ArrayList<ObservableDevice>[] splitList(ArrayList<ObservableDevice> list, int partSize) {
        int totalSize = list.size();
        // Ceiling division: 45 tags with partSize 19 give 45/19 = 2 plus 1 for the remainder 7, so
        // there are three groups of 19, 19 and 7.
        int groupCount = totalSize / partSize + (totalSize % partSize > 0 ? 1 : 0);

        ArrayList<ObservableDevice>[] ret = new ArrayList[groupCount];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = new ArrayList<ObservableDevice>();
        }

        for (int i = 0; i < totalSize; i++) {
            // Tag i goes to group i / partSize, keeping the original order within and across
            // groups.
            int groupIndex = i / partSize;
            ret[groupIndex].add(list.get(i));
        }

        return ret;
    }


    /**
     * The callback captures the batch so the result handler can compare the requested keys with
     * the keys in the response.
     */
    private void innerSubscribe(final ArrayList<ObservableDevice> batch) {
        final DeviceStatusService deviceStatusService = ServiceFactory.get(DeviceStatusService.class);
        Subscribe subscribe = new Subscribe();
        subscribe.observableDevices = batch;
        deviceStatusService.subscribe(subscribe, new RequestCallback<Result>() {
            @Override
            public void onLoadSuccess(Result result) {
                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "innerSubscribePCState onLoadSuccess: " + (result == null ? null : result.expiredTime));
                }
                // A successful call still goes through the result checks, where a null or empty
                // result is treated as a failure.
                handleSubscribeResult(batch, result);
            }

            @Override
            public void onException(String s, String s1, Throwable throwable) {
                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "innerSubscribePCState onException: s = " + s + ",s1 = " + s1);
                }
                handleSubscribeFailure(batch);
            }
        });
    }

    private void unsubscribeInBatches(ArrayList<ObservableDevice> batch) {
        if (batch.size() > MAX_SUBSCRIBE_BATCH_SIZE) {
            ArrayList<ObservableDevice>[] lists = splitList(batch, MAX_SUBSCRIBE_BATCH_SIZE);
            for (ArrayList<ObservableDevice> subBatch : lists) {
                innerUnsubscribe(subBatch);
            }
        } else {
            innerUnsubscribe(batch);
        }
    }

    private void innerUnsubscribe(ArrayList<ObservableDevice> observableDevices) {
        DeviceStatusService deviceStatusService = ServiceFactory.get(DeviceStatusService.class);
        UnSubscribe unSubscribe = new UnSubscribe();
        unSubscribe.observableDevices = observableDevices;
        // 取消订阅的结果只打日志，不做处理
        deviceStatusService.unSubscribe(unSubscribe, new RequestCallback<Result>() {
            @Override
            public void onLoadSuccess(Result result) {
                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "innerUnsubscribePCState onLoadSuccess: ");
                }
            }

            @Override
            public void onException(String s, String s1, Throwable throwable) {
                if (isLogEnabled()) {
                    Log.e(LOG_TAG, "innerUnsubscribePCState onException: s = " + s + ",s1 = " + s1);
                }
            }
        });
    }

    /**
     * A null or empty response fails the whole batch. Otherwise, requested keys missing from the
     * response are marked SUCCESS with no devices, and keys present get their reported devices.
     * Both loops use the same expiry and the current elapsedRealtime. Only keys still cached are
     * updated, per-user listeners fire for each, and all-users listeners fire once at the end.
     */
    private void handleSubscribeResult(final ArrayList<ObservableDevice> batch, Result result) {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "innerSubscribeSuccess: ");
        }

        if (result == null) {
            handleSubscribeFailure(batch);
            return;
        }
        List<ObservableDevice> observableDevices = result.observableDevices;
        if (observableDevices == null || observableDevices.size() == 0) {
            handleSubscribeFailure(batch);
            return;
        }

        // Only the first non-empty response starts the periodic check; later ones skip this, so
        // one chain runs at a time.
        if (!expiredTimeCheckEnabled) {
            if (isLogEnabled()) {
                Log.e(LOG_TAG, "innerSubscribeSuccess: enable mExpiredTimeCheckTask");
            }
            expiredTimeCheckEnabled = true;
            mainHandler.postDelayed(expiredTimeCheckTask, EXPIRED_TIME_CHECK_INTERVAL_MS);
        }

        // A size mismatch is only logged and traced; both loops below still run.
        if (batch.size() != observableDevices.size()) {
            Log.e(LOG_TAG, "innerSubscribeSuccess: error env request size = "
                    + batch.size() + ",response size = " + observableDevices.size());
            IMTraceUtils.trace(LOG_TAG, "innerSubscribeSuccess request size = "
                    + batch.size() + ",response size = " + observableDevices.size());
        }

        // A missing expiredTime is stored as -1, which getExpiredTime turns into the 30-minute
        // default.
        final long expiredTime = result.expiredTime == null ? -1 : result.expiredTime.longValue();

        for (ObservableDevice key : batch) {
            if (containsDevice(key, observableDevices)) {
                continue;
            }

            InnerUserDeviceStatusInfo innerUserDeviceStatusInfo = cache.get(key.key);
            if (innerUserDeviceStatusInfo == null) {
                continue;
            }
            // Requested users the server did not return are still treated as subscribed, with an
            // empty device list.
            innerUserDeviceStatusInfo.setExpiredTime(expiredTime);
            innerUserDeviceStatusInfo.setLastUpdateTime(SystemClock.elapsedRealtime());
            innerUserDeviceStatusInfo.setState(STATE_SUCCESS);
            innerUserDeviceStatusInfo.setDevices(null);

            notifyStatusListeners(key.key, innerUserDeviceStatusInfo);
        }

        for (ObservableDevice observableDevice : observableDevices) {
            // Response entries with no key cannot be matched to the cache, so they are skipped.
            if (TextUtils.isEmpty(observableDevice.key)) {
                continue;
            }

            InnerUserDeviceStatusInfo innerUserDeviceStatusInfo = cache.get(observableDevice.key);
            if (innerUserDeviceStatusInfo == null) {
                continue;
            }

            innerUserDeviceStatusInfo.setExpiredTime(expiredTime);
            innerUserDeviceStatusInfo.setLastUpdateTime(SystemClock.elapsedRealtime());
            innerUserDeviceStatusInfo.setState(STATE_SUCCESS);

            // A missing or empty status list clears the devices rather than keeping the previous
            // list.
            List<DeviceStatus> deviceStatuses = observableDevice.deviceStatuses;
            if (deviceStatuses != null && deviceStatuses.size() > 0) {
                ArrayList<IDeviceStatusInfo> list = new ArrayList<IDeviceStatusInfo>();
                for (DeviceStatus status : deviceStatuses) {
                    list.add(new DeviceStatusInfo(DeviceStatusUtils.getPlatformName(status.platform), status.platform, status.status.intValue()));
                }
                innerUserDeviceStatusInfo.setDevices(list);
            } else {
                innerUserDeviceStatusInfo.setDevices(null);
            }

            notifyStatusListeners(observableDevice.key, innerUserDeviceStatusInfo);
        }

        notifyAllListeners();
    }


    /**
     * Linear match on key; response entries with a null key never match. Both lists hold at most
     * 19 tags.
     */
    private boolean containsDevice(ObservableDevice key, List<ObservableDevice> devices) {
        for (ObservableDevice d : devices) {
            if (d.key != null && d.key.equals(key.key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks each still-cached entry FAILED without notifying listeners. The expiry check ignores
     * FAILED entries, so a later lookup or an LWP reconnect is what retries it.
     */
    private void handleSubscribeFailure(final ArrayList<ObservableDevice> batch) {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "innerSubscribeFail: ");
        }

        for (ObservableDevice key : batch) {
            InnerUserDeviceStatusInfo innerUserDeviceStatusInfo = cache.get(key.key);
            if (innerUserDeviceStatusInfo == null) {
                continue;
            }
            innerUserDeviceStatusInfo.setState(STATE_FAILED);
        }
    }

    /**
     * Iterates over a copy so a listener that adds or removes itself during the callback does not
     * change the list being looped over.
     */
    private void notifyAllListeners() {
        if (allStatusListeners.size() == 0) {
            return;
        }

        // 把监听器复制到一个local列表后再通知
        ArrayList<IAllUserDeviceStatusChangeListener> local = new ArrayList<IAllUserDeviceStatusChangeListener>(allStatusListeners);
        for (IAllUserDeviceStatusChangeListener listener : local) {
            listener.onAllDeviceStatusChanged();
        }
    }

    /**
     * Delivers only to listeners registered for this exact key; the numeric uid passed to them
     * comes from parseUid.
     */
    private void notifyStatusListeners(final String uidStr, final IUserDeviceStatusInfo userDeviceStatusInfo) {
        if (statusListeners.size() == 0) {
            return;
        }

        ArrayList<IUserDeviceStatusChangeListener> listeners = statusListeners.get(uidStr);
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        final long uid = parseUid(uidStr);
        ArrayList<IUserDeviceStatusChangeListener> local = new ArrayList<IUserDeviceStatusChangeListener>(listeners);
        for (IUserDeviceStatusChangeListener statusChangeListener : local) {
            statusChangeListener.onDeviceStatusChanged(uid, userDeviceStatusInfo);
        }
    }

    /**
     * A listener added twice for one uid is stored once. Listener lists are created on demand and
     * stay in the map even after they empty.
     */
    void addStatusListener(long uid, IUserDeviceStatusChangeListener listener) {
        final String uidStr = toUidKey(uid);
        ArrayList<IUserDeviceStatusChangeListener> statusChangeListeners =
                statusListeners.get(uidStr);
        if (statusChangeListeners == null) {
            statusChangeListeners = new ArrayList<IUserDeviceStatusChangeListener>();
            statusListeners.put(uidStr, statusChangeListeners);
        }

        if (!statusChangeListeners.contains(listener)) {
            statusChangeListeners.add(listener);
        }
    }

    /**
     * Removes one registration; an unknown uid or listener is ignored.
     */
    void removeStatusListener(long uid, IUserDeviceStatusChangeListener listener) {
        final String uidStr = toUidKey(uid);
        ArrayList<IUserDeviceStatusChangeListener> statusChangeListeners =
                statusListeners.get(uidStr);
        if (statusChangeListeners != null) {
            statusChangeListeners.remove(listener);
        }
    }

    /**
     * Duplicates are ignored, so each listener gets one onAllDeviceStatusChanged per notification.
     */
    void addAllStatusListener(IAllUserDeviceStatusChangeListener listener) {
        if (!allStatusListeners.contains(listener)) {
            allStatusListeners.add(listener);
        }
    }

    void removeAllStatusListener(IAllUserDeviceStatusChangeListener listener) {
        allStatusListeners.remove(listener);
    }

    /**
     * Callable from any thread: on the main looper the cache is cleared at once, otherwise the
     * clear is posted so it runs on the thread that owns the cache.
     */
    void userLogout() {
        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            clearAllCache();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    clearAllCache();
                }
            });
        }
    }

    /**
     * Drops entries and pending tags without notifying or unsubscribing; listeners stay registered
     * and any task already queued on the handler still runs.
     */
    private void clearAllCache() {
        IMTraceUtils.trace(LOG_TAG, "innerUserLogout");
        cache.clear();
        pendingSubscribes.clear();
        pendingUnsubscribes.clear();
    }


    /**
     * A HashMap plus a recency list for eviction. Only getAndTouch changes the order, so the plain
     * get used by the response and push handlers does not count as use.
     */
    static class UserDeviceStatusHashMap {

        private HashMap<String, InnerUserDeviceStatusInfo> entries = new HashMap<String, InnerUserDeviceStatusInfo>();
        private ArrayList<String> recentKeys = new ArrayList<String>();

        private UserDeviceStatusHashMap() {
        }

        void put(String key, InnerUserDeviceStatusInfo value) {
            entries.put(key, value);
        }

        Set<Map.Entry<String, InnerUserDeviceStatusInfo>> entrySet() {
            return entries.entrySet();
        }

        InnerUserDeviceStatusInfo get(String key) {
            return entries.get(key);
        }

        /**
         * Moves the key to the end of the recency list even when it is absent from the map;
         * getUserDeviceStatus puts the entry right after a miss.
         */
        InnerUserDeviceStatusInfo getAndTouch(String key) {
            InnerUserDeviceStatusInfo ret = entries.get(key);
            // 将 key 移到最近使用的位置
            recentKeys.remove(key);
            recentKeys.add(key);
            return ret;
        }

        /**
         * Removes the key from both structures so oldestKey cannot return a key that is no longer
         * stored.
         */
        InnerUserDeviceStatusInfo remove(String key) {
            InnerUserDeviceStatusInfo ret = entries.remove(key);
            recentKeys.remove(key);
            return ret;
        }

        int size() {
            return entries.size();
        }

        /**
         * The front of the list is the least recently touched key; null when nothing has been
         * touched.
         */
        String oldestKey() {
            if (recentKeys.size() == 0) {
                return null;
            }
            return recentKeys.get(0);
        }

        void clear() {
            entries.clear();
            recentKeys.clear();
        }
    }

    /**
     * The cache entry that is also returned to callers. It adds the subscribe state, the last
     * queued tag and the timing used by the expiry check.
     */
    static class InnerUserDeviceStatusInfo extends UserDeviceStatusInfo {

        private static final long DEFAULT_EXPIRED_TIME_MS = 30 * 60 * 1000;

        private int state = STATE_INIT;
        private ObservableDevice observableDevice;
        private long lastUpdateTime;
        /**
         * Milliseconds, compared against elapsedRealtime differences; set from the subscribe
         * response.
         */
        private long expiredTime;

        private InnerUserDeviceStatusInfo() {
        }

        int getState() {
            return state;
        }

        void setState(int state) {
            this.state = state;
        }

        void setObservableDevice(ObservableDevice observableDevice) {
            this.observableDevice = observableDevice;
        }

        ObservableDevice getObservableDevice() {
            return observableDevice;
        }

        void setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        long getLastUpdateTime() {
            return lastUpdateTime;
        }

        void setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
        }

        /**
         * Non-positive values, including the initial 0 and the -1 stored for a missing server
         * value, read as the 30-minute default.
         */
        long getExpiredTime() {
            return expiredTime <= 0 ? DEFAULT_EXPIRED_TIME_MS : expiredTime;
        }
    }
}
