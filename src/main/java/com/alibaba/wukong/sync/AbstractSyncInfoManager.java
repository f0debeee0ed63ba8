/*
 * Keeps one sync cursor (pts, seq, timestamp, high pts and a tag string) in SharedPreferences,
 * with an in-memory copy held in mSyncInfo. getSyncInfo loads the cursor from preferences once,
 * caches it and hands out cloneSyncInfo() results. updateSyncInfo writes the cursor to preferences
 * first and then makes it the cache. Subclasses supply the preference key set, topic and unit, a
 * task queue and a listener registry. Both public paths are synchronized, and reset drops the key
 * and the cache so the next call builds them again.
 */
package com.alibaba.wukong.sync;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.utils.PrefsTools;

import java.util.List;

abstract public class AbstractSyncInfoManager {

    public volatile SharedPrefKey mPrefKey;
    public volatile SyncInfo mSyncInfo;

    public synchronized SyncInfo getSyncInfo() {
        // Once cached, preferences are not read again until reset() clears mSyncInfo.
        if (mSyncInfo != null) {
            return mSyncInfo.cloneSyncInfo();
        }

        // The key is built lazily; if buildKey() returns null, the call fails below and the key is
        // tried again on the next call.
        if (mPrefKey == null) {
            mPrefKey = buildKey();
        }

        PrefsTools prefsTools = PrefsTools.getInstance();
        SharedPreferences prefs = prefsTools.getPreferences();
        if (mPrefKey == null || prefs == null) {
            TraceUtils.logTraceError("[TAG] Sync info", "[SYNC] syncInfo invalid", "base");
            return null;
        }

        SyncInfo syncInfo = new SyncInfo();
        // Keys never written read as 0, and the tag reads as "", so a new user starts from a zero
        // cursor.
        syncInfo.mPts = prefs.getLong(mPrefKey.SYNC_PTS, 0);
        syncInfo.mSeq = prefs.getLong(mPrefKey.SYNC_SEQ, 0);
        syncInfo.mTimestamp = prefs.getLong(mPrefKey.SYNC_TIME, 0);
        syncInfo.mHighPts = prefs.getLong(mPrefKey.SYNC_H_PTS, 0);
        syncInfo.mTooLong2Tag = prefs.getString(mPrefKey.SYNC_TOOLONG2_TAG, "");
        syncInfo.mTopic = getSyncTopic();
        syncInfo.mUnit = getUnit();
        mSyncInfo = syncInfo;
        // The full cursor is logged only when both pts and high pts are 0, which is the
        // not-yet-synced state.
        if (syncInfo.mPts == 0 && syncInfo.mHighPts == 0){
            TraceUtils.logTrace("[TAG] Sync info", "[SYNC] get syncInfo topic=" + syncInfo.mTopic + ",unit=" + syncInfo.mUnit + ", syncInfo=" + syncInfo.toString(), "base");
        }
        TraceUtils.logSyncV2("[TAG] get Sync info", "key:", mPrefKey, ", sync info:[", syncInfo, "]");
        return syncInfo.cloneSyncInfo();
    }

    abstract public String getSyncTopic();

    /**
     * Subclasses that do not override this report no unit.
     */
    public String getUnit() {
        return null;
    }

    public synchronized void reset() {
        mPrefKey =null;
        mSyncInfo =null;
    }

    public synchronized boolean updateSyncInfo(SyncInfo syncInfo) {
        if (mPrefKey == null) {
            mPrefKey = buildKey();
        }

        PrefsTools prefsTools = PrefsTools.getInstance();
        SharedPreferences prefs = prefsTools.getPreferences();
        if (syncInfo == null || mPrefKey == null || prefs == null) {
            TraceUtils.logTraceError("[TAG] Sync info", "[SYNC] syncInfo invalid in update", "base");
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The numeric fields are always written, zeros included.
        editor.putLong(mPrefKey.SYNC_PTS, syncInfo.mPts);
        editor.putLong(mPrefKey.SYNC_SEQ, syncInfo.mSeq);
        editor.putLong(mPrefKey.SYNC_TIME, syncInfo.mTimestamp);
        editor.putLong(mPrefKey.SYNC_H_PTS, syncInfo.mHighPts);
        // An empty incoming tag is not stored, so the saved tag stays; the incoming object takes
        // the cached tag so that memory matches preferences.
        if (!TextUtils.isEmpty(syncInfo.mTooLong2Tag)) {
            editor.putString(mPrefKey.SYNC_TOOLONG2_TAG, syncInfo.mTooLong2Tag);
        } else if(mSyncInfo!=null && !TextUtils.isEmpty(mSyncInfo.mTooLong2Tag)){
            syncInfo.mTooLong2Tag = mSyncInfo.mTooLong2Tag;
        }

        prefsTools.commitEditor(editor);
        // Topic and unit come from this manager, not from the caller, and the caller's object
        // itself becomes the cache.
        syncInfo.mTopic = getSyncTopic();
        syncInfo.mUnit = getUnit();
        mSyncInfo = syncInfo;

        TraceUtils.logSyncV2("[TAG] update Sync info", "key:", mPrefKey, ", sync info:[", syncInfo, "]");
        return true;
    }

    /**
     * May return null; getSyncInfo and updateSyncInfo then log an error and fail.
     */
    abstract public SharedPrefKey buildKey();

    /**
     * task execute
     */
    abstract public void pollTask();
    abstract public boolean isIdling();
    abstract public boolean offerTask(AbstractSyncDownTask task);
    abstract public AbstractSyncDownTask createTask(SyncInfo syncInfo);

    /**
     * SyncEventListener
     */
    abstract public void addSyncEventListener(SyncEventListener l);
    abstract public void removeSyncEventListener(SyncEventListener l);
    abstract public List<SyncEventListener> getSyncEventListeners();
}
