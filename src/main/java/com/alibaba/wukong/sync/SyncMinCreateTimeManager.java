/*
 * Keeps a per-user minimum create time in preferences, using a lazily created singleton. Saves are
 * throttled to one every 15 minutes by server time, or by local time when the server time is 0. A
 * registered MinCreateTimeProcess takes the value instead of preferences. Reads are immediate,
 * while writes run on the WKManager executor.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.utils.PrefsTools;
import com.selrovel.protocol.android.LWP;

public class SyncMinCreateTimeManager {

    public static final String PREF_KEY_MIN_CREATE_TIME = "pref_min_create_time_";
    /**
     * 15 minutes in milliseconds, 900000.
     */
    public static final long MIN_CREATE_TIME_STEP = 15 * 60 * 1000L;

    public MinCreateTimeProcess mMinCreateTimeProcess;
    public long mLastSaveTime;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    public static volatile SyncMinCreateTimeManager mInstance;

    public static SyncMinCreateTimeManager getInstance() {
        if (mInstance == null) {
            synchronized (SyncMinCreateTimeManager.class) {
                if (mInstance == null) {
                    mInstance = new SyncMinCreateTimeManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Gives 0 when no user is signed in or nothing has been stored.
     */
    public long getMinCreateTime() {
        long time = 0;
        long openId = AuthService.getInstance().getOpenId();
        if (openId > 0) {
            String prefKey = PREF_KEY_MIN_CREATE_TIME + openId;
            time = PrefsTools.getInstance().getLong(prefKey, 0);
            TraceUtils.logTrace("SyncMin", "Sync getMinCreateTime:" + time, "base");
        }
        return time;
    }

    public void saveMinCreateTime(String unit, SyncPushPackageModel model) {
        // Null, zero and negative times are dropped without saving.
        if (model == null || model.minCreateTime == null || model.minCreateTime <= 0) {
            TraceUtils.logTrace("SyncMin", "Sync MinCreateTime is invalid", "base");
            return;
        }
        saveMinCreateTime(unit, model.minCreateTime);
    }

    public void saveMinCreateTime(String unit, long minCreateTime) {
        long now = LWP.currentServerTime();
        if (now == 0) {
            now = System.currentTimeMillis();
        }
        // Example: last save at 1,000,000 and now 1,500,000 gives 500,000, under 900,000, so this
        // value is dropped rather than queued.
        if (now - mLastSaveTime < MIN_CREATE_TIME_STEP) {
            return;
        }
        // The stamp is updated before choosing a path, so the throttle covers the delegated path
        // too.
        mLastSaveTime = now;
        if (mMinCreateTimeProcess != null) {
            TraceUtils.logSyncV2("SyncMin", "saveMinCreateTime, unit:", unit, ", time:", minCreateTime);
            mMinCreateTimeProcess.syncMinCreateTimeUpdate(unit, minCreateTime);
            return;
        }
        setMinCreateTime(minCreateTime);
    }

    public void setMinCreateTime(final long minCreateTime) {
        WKManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The open id is read when the task runs, so a user switch before then stores
                // under the new user.
                long openId = AuthService.getInstance().getOpenId();
                if (openId > 0) {
                    String prefKey = PREF_KEY_MIN_CREATE_TIME + openId;
                    PrefsTools.getInstance().putLong(prefKey, minCreateTime);
                    TraceUtils.logTrace("SyncMin", "Sync set minCreateTime v2:" + minCreateTime, "base");
                }
            }
        });
    }

    public void setSyncTimeProcess(MinCreateTimeProcess minCreateTimeProcess) {
        mMinCreateTimeProcess = minCreateTimeProcess;
    }
}
