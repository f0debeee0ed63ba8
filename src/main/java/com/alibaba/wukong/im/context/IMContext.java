/*
 * Process-wide holder of the IM runtime: the Android context, a main-thread handler, lazily built
 * executors for each work area, the current database name and a low-storage flag. init must run
 * first. It stores the context, starts IMModule and DBManager, and registers a receiver that sets
 * the flag when the device reports low storage. checkLowStorage later reads that flag and posts a
 * STORAGE_FULL status when space runs out. getDbName derives the database file name from the
 * logged-in open id and caches it until it is cleared or refreshed.
 */
package com.alibaba.wukong.im.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DBStatusListener;
import com.alibaba.wukong.WKExecutor;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.base.WKThreadExecutor;
import com.alibaba.wukong.im.IMStatus;
import com.alibaba.wukong.im.adapter.utils.IMDbUtils;
import com.alibaba.wukong.im.base.EventPoster;
import com.alibaba.wukong.im.base.TraceUtil;
import com.alibaba.wukong.im.utils.Utils;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.alibaba.wukong.utils.AndroidTools;

import java.util.concurrent.Executor;

public class IMContext {

    private static IMContext instance;

    private static final String CATEGORY_THREAD_GROUP = "category_thread_group";

    private static final String CONVERSATION_SYNC_THREAD_GROUP = "conversation_sync_thread_group";

    private static final String CONVERSATION_RPC_THREAD_GROUP = "conversation_rpc_thread_group";

    private static final String MESSAGE_SYNC_THREAD_GROUP = "message_sync_thread_group";

    private static final String MESSAGE_RPC_THREAD_GROUP = "message_rpc_thread_group";

    private static final String USER_THREAD_GROUP = "user_thread_group";

    private static final String WK_SINGLE_THREAD_GROUP = "wk_single_thread_group";

    private static final String WK_UNREAD_THREAD_GROUP = "wk_unread_thread_group";

    private static final String WK_MOCK_GROUP = "wk_mock_group";

    /**
     * The storage-low broadcast sets lowStorage when free space is at or below this (50 * 1024 *
     * 1024 = 52,428,800). checkLowStorage clears the flag again once free space is above it.
     */
    private static final long STORAGE_LOW_THRESHOLD = 50 * 1024 * 1024;//50M

    /**
     * checkLowStorage reports storage full when free space is at or below this (5 * 1024 * 1024 =
     * 5,242,880).
     */
    private static final long STORAGE_FULL_THRESHOLD = 5 * 1024 * 1024;//5M

    private static final String DELETE_DATABASE_CMD = "CMD_DELETE_DATABASE";

    /**
     * Volatile because the receiver's task sets it on an executor thread, while checkLowStorage
     * reads and clears it on callers' threads.
     */
    private volatile boolean lowStorage = false;

    protected Context context;

    /**
     * Cached database file name. Null means it must be derived again from the current open id.
     */
    private volatile String dbName;
    private Executor singleExecutor = null;
    /**
     * Created when the class loads and bound to the main looper, so work posted to it runs on the
     * UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each of these executors is built on first use under the IMContext.class lock. Because the
     * fields are volatile, getters can skip the lock once a field is set.
     */
    private volatile Executor categoryExecutor = null;
    private volatile Executor conversationSyncExecutor = null;
    private volatile Executor conversationRpcExecutor = null;
    private volatile Executor messageSyncExecutor = null;
    private volatile Executor messageRpcExecutor = null;
    private volatile Executor userExecutor = null;
    private volatile Executor unreadExecutor = null;
    private volatile Executor mockExecutor = null;

    private IMContext() {
    }

    /**
     * Synchronized so that concurrent first calls still produce a single instance.
     */
    public synchronized static IMContext getInstance() {
        if (instance == null) {
            instance = new IMContext();
        }
        return instance;
    }

    /**
     * getContext returns null until this has run. The storage receiver registered here only
     * schedules the disk check; it does no work in onReceive itself.
     */
    public void init(Context context) {

        this.context = context;

        IMModule.getInstance().init(context);

        IntentFilter lowSpaceIntentFliter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);

        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction())) {
                    // The free-space query runs on the shared executor, not the broadcast thread.
                    // This code only ever sets the flag, never clears it.
                    getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            long freeSpace = AndroidTools.getAvailableStorageSize();
                            if (freeSpace <= STORAGE_LOW_THRESHOLD) {
                                lowStorage = true;
                                TraceUtil.logInfoTagged("[TAG] Disk space", "[BASE] low space");
                            }
                        }
                    });
                }
            }
        }, lowSpaceIntentFliter);

        DBManager.getInstance().init(context);
        // Each database deletion reported by DBManager is counted as one DBErr statistics event.
        DBManager.getInstance().registerStatusListener(new DBStatusListener() {
            @Override
            public void onDelete(String dbName) {
                StatisticsTools.commitCountEvent("DBErr", 1.0);
            }
        });
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public WKExecutor getExecutor() {
        return WKManager.getWKExecutor();
    }


    /**
     * Built with its group name and a second argument of 1. The getters below follow the same
     * double-checked pattern with their own group names.
     */
    public Executor getUnreadExecutor() {
        if (unreadExecutor == null) {
            synchronized (IMContext.class) {
                if (unreadExecutor == null) {
                    unreadExecutor = new WKThreadExecutor(WK_UNREAD_THREAD_GROUP, 1);
                }
            }
        }
        return unreadExecutor;
    }

    /**
     * Unlike the other executor getters, this one takes the instance lock on every call instead of
     * checking a volatile field first.
     */
    public synchronized  Executor getSingleExecutor() {
        if (null == singleExecutor) {
            singleExecutor = new WKThreadExecutor(WK_SINGLE_THREAD_GROUP, 1);
        }
        return singleExecutor;
    }

    public Executor getCategoryExecutor() {
        if (categoryExecutor == null) {
            synchronized (IMContext.class) {
                if (categoryExecutor == null) {
                    categoryExecutor = new WKThreadExecutor(CATEGORY_THREAD_GROUP, 3);
                }
            }
        }
        return categoryExecutor;
    }

    public Executor getConversationSyncExecutor() {
        if (conversationSyncExecutor == null) {
            synchronized (IMContext.class) {
                if (conversationSyncExecutor == null) {
                    conversationSyncExecutor = new WKThreadExecutor(CONVERSATION_SYNC_THREAD_GROUP, 6);
                }
            }
        }
        return conversationSyncExecutor;
    }

    public Executor getConversationRpcExecutor() {
        if (conversationRpcExecutor == null) {
            synchronized (IMContext.class) {
                if (conversationRpcExecutor == null) {
                    conversationRpcExecutor = new WKThreadExecutor(CONVERSATION_RPC_THREAD_GROUP, 6);
                }
            }
        }
        return conversationRpcExecutor;
    }

    public Executor getMessageSyncExecutor() {
        if (messageSyncExecutor == null) {
            synchronized (IMContext.class) {
                if (messageSyncExecutor == null) {
                    messageSyncExecutor = new WKThreadExecutor(MESSAGE_SYNC_THREAD_GROUP, 6);
                }
            }
        }
        return messageSyncExecutor;
    }

    public Executor getMessageRpcExecutor() {
        if (messageRpcExecutor == null) {
            synchronized (IMContext.class) {
                if (messageRpcExecutor == null) {
                    messageRpcExecutor = new WKThreadExecutor(MESSAGE_RPC_THREAD_GROUP, 6);
                }
            }
        }
        return messageRpcExecutor;
    }

    public Executor getUserExecutor() {
        if (userExecutor == null) {
            synchronized (IMContext.class) {
                if (userExecutor == null) {
                    userExecutor = new WKThreadExecutor(USER_THREAD_GROUP, 6);
                }
            }
        }
        return userExecutor;
    }

    public Executor getMockExecutor() {
        if (mockExecutor == null) {
            synchronized (IMContext.class) {
                if (mockExecutor == null) {
                    mockExecutor = new WKThreadExecutor(WK_MOCK_GROUP, 1);
                }
            }
        }
        return mockExecutor;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Reads the volatile field once into a local, so a concurrent clear between the null check and
     * the return can't turn a cached name into null. Only on a miss does it take the lock in
     * refreshDbName.
     */
    public String getDbName() {
        String dbName = this.dbName;
        if (dbName != null) {
            return dbName;
        }
        return refreshDbName();
    }

    /**
     * With a non-zero open id, the name is re-derived from IMDbUtils even when one is cached. With
     * open id 0, a cached name is cleared and null is returned; if the name was already null,
     * nothing is logged. Synchronized on the instance so that two refreshes don't interleave.
     */
    public synchronized String refreshDbName() {

        if (AuthService.getInstance().getOpenId() != 0) {
            dbName = IMDbUtils.getDbFileName();
            Log.v("WKLog", "[DB] reset db " + dbName);
            TraceUtils.logTrace("[TAG] Base", "[DB] reset db " + dbName, "base");

        } else if (dbName != null) {
            dbName = null;
            Log.v("WKLog", "[DB] reset db null");
            TraceUtils.logTrace("[TAG] Base", "[DB] reset db null", "base");
        }

        return dbName;

    }

    /**
     * Asks AuthService on every call. A result of 0 makes refreshDbName yield no database name.
     */
    public long getOpenId() {
        return AuthService.getInstance().getOpenId();
    }

    /**
     * Returns null when AuthService has no latest auth info.
     */
    public String getNickname() {
        AuthInfo info = AuthService.getInstance().latestAuthInfo();
        if (info == null) {
            return null;
        }
        return info.getNickname();
    }

    /**
     * Cheap when the flag is off: it returns false without querying the disk. With the flag on,
     * free space at or below 5,242,880 posts STORAGE_FULL and returns true. Free space above
     * 52,428,800 clears the flag. Anything in between, such as 20 * 1024 * 1024, returns false and
     * keeps the flag, so the next call checks again.
     */
    public boolean checkLowStorage() {
        if (!lowStorage) {
            return false;
        }

        long freeSpace = AndroidTools.getAvailableStorageSize();
        if (freeSpace <= STORAGE_FULL_THRESHOLD) {
            IMStatus status = new IMStatus();
            status.mStatus = IMStatus.StatusType.STORAGE_FULL;
            EventPoster.postStatus(status);
            TraceUtil.logWarnTagged("[TAG] Disk space", "[BASE] space full");
            return true;
        }

        if (freeSpace > STORAGE_LOW_THRESHOLD) {
            lowStorage = false;
        }
        return false;
    }

    /**
     * Reads the VIP_USER cloud setting. A missing setting gives false. Otherwise the user counts
     * as VIP when Utils.parseInt of the value is positive, so "1" qualifies but "0" does not.
     */
    public boolean  isVipUser() {
        CloudSetting cloudSetting = CloudSettingServiceImpl.getInstance().getSetting(CloudSetting.SettingKeys.VIP_USER.getModule(), CloudSetting.SettingKeys.VIP_USER.getKey());
        if (cloudSetting == null) {
            return false;
        }

        String vipUser = cloudSetting.getValue();
        return Utils.parseInt(vipUser) > 0;
    }

    /**
     * Makes the next getDbName go through refreshDbName. It does not take the lock that
     * refreshDbName holds.
     */
    public void clearDbName() {
        dbName = null;
    }
}
