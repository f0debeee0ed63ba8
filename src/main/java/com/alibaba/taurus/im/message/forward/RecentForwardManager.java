/*
 * Keeps a per-account list of recently forwarded-to conversation ids in an LRU cache of at most 20
 * entries, saved as one comma-joined string in isolated key-value storage whose module name
 * includes the current access token. Callers stage candidates with addTempCid and
 * markTempCidForwarded. commitTempCids, which persistCids runs first, moves the forwarded,
 * non-empty ids that are not the self chat into the cache, and persistCids then writes the cache
 * back. Account messages of type 3 drop the storage and cache, and type 1 rebuilds them. The
 * methods that read or write the cache call ensureCache first, so it is rebuilt lazily after a
 * reset.
 */
package com.alibaba.taurus.im.message.forward;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.wukong.im.adapter.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecentForwardManager {
    private static final String RECENT_FORWARD_KEY = "recent_forward";
    private static final String RECENT_CID_KEY = RECENT_FORWARD_KEY + "_cid";

    /**
     * Stays null until StorageService is available; because the module name carries the access
     * token, each account reads its own stored string.
     */
    private ISpStorage storage;
    // lru cache for fast query
    private LruCache<String, String> cidCache;
    /**
     * Bounds the LRU cache and is also the point at which addTempCid starts dropping the oldest
     * staged entry.
     */
    private static final int MAX_RECENT_SIZE = 20;
    /**
     * Staged ids that have not reached the cache yet; they live only in memory and are lost unless
     * committed.
     */
    private LinkedList<TempCidModel> tempCids = new LinkedList<>();

    /**
     * Runs once, on first use of Holder, so the cache is loaded and the account listener
     * registered a single time per process.
     */
    private RecentForwardManager() {
        ensureCache();
        registerAccountListener();
    }

    public static RecentForwardManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static final RecentForwardManager INSTANCE = new RecentForwardManager();
    }

    private void registerAccountListener() {
        BundlePlatform.registerReceiver(CommonAccountMessage.class, message -> {
            onAccountMessage(message);
        });
    }

    private void onAccountMessage(CommonAccountMessage message) {
        if (message == null) {
            return;
        }
        // type 3 drops the per-account state, type 1 reloads it
        if (message.getType() == 3) {
            // Nulling both makes the next ensureCache open storage under whatever access token is
            // current then.
            storage = null;
            cidCache = null;
        } else if (message.getType() == 1) {
            ensureCache();
        }
    }

    /**
     * Opens storage if it is missing and resets the cache so it is rebuilt from storage. It then
     * builds a cache when none exists. If storage is still unavailable the cache starts empty and
     * works in memory only until a later call finds the service.
     */
    public void ensureCache() {
        if (storage == null) {
            StorageService storageService = BundlePlatform.getService(StorageService.class);
            if (storageService != null) {
                storage = storageService.getSpStorage(new StorageOption.Builder()
                        .setModuleName(RECENT_FORWARD_KEY + ':' + LoginManager.getInstance().getAccessToken())
                        .setIsolation(true)
                        .build());
                // a cache built while there was no storage is read again from it
                cidCache = null;
            }
        }
        if (cidCache == null) {
            String oldRecentCids = storage != null ? storage.getString(RECENT_CID_KEY, "") : "";
            cidCache = new LruCache<>(MAX_RECENT_SIZE);
            if (!TextUtils.isEmpty(oldRecentCids)) {
                // The string holds ids from least to most recent, as encodeCids writes them.
                // Putting them in that order restores recency: "a,b,c" leaves c as the most
                // recent. A repeated id keeps only its last position.
                String[] split = oldRecentCids.split(",");
                for (String cid : split) {
                    cidCache.put(cid, cid);
                }
            }
        }
    }

    /**
     * snapshot copies the entries without touching access order, so the list runs from least to
     * most recent.
     */
    public List<String> getRecentCids() {
        ensureCache();
        List<String> all = new ArrayList<>();
        Map<String, String> snapshot = cidCache.snapshot();
        Set<String> set = snapshot.keySet();
        for (String cid : set) {
            all.add(cid);
        }
        return all;
    }

    /**
     * Puts the id as most recent; a duplicate just moves to the front, and a 21st distinct id
     * evicts the least recent one.
     */
    public void addCid(String cid) {
        ensureCache();
        cidCache.put(cid, cid);
    }

    /**
     * Staged ids are committed first so they are included in the write; with no storage the cache
     * changes stay in memory only.
     */
    public void persistCids() {
        ensureCache();
        commitTempCids();
        if (storage != null) {
            storage.putString(RECENT_CID_KEY, encodeCids(cidCache));
        }
    }

    private String encodeCids(LruCache<String, String> cache) {
        if (cache == null || cache.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Map<String, String> snapshot = cache.snapshot();
        for (String key : snapshot.keySet()) {
            sb.append(key).append(",");
        }
        // Drops the trailing comma, e.g. "a,b," becomes "a,b"; an empty cache gives "", which
        // ensureCache reads as no ids.
        return sb.substring(0, sb.length() - 1);
    }

    public void addTempCid(String cid, boolean isForward) {
        // Once 20 entries are staged, the oldest is removed before the new one is appended.
        if (tempCids.size() >= MAX_RECENT_SIZE) {
            tempCids.remove(0);
        }
        tempCids.add(new TempCidModel(cid, isForward));
    }

    /**
     * cid must not be null because equals is called on it. Only the first matching entry is
     * flagged. An id that was never staged is appended already flagged, without the size check
     * addTempCid applies.
     */
    public void markTempCidForwarded(String cid) {
        boolean found = false;
        for (TempCidModel tempCid : tempCids) {
            if (cid.equals(tempCid.cid)) {
                tempCid.forwarded = true;
                found = true;
                break;
            }
        }

        if (!found) {
            tempCids.add(new TempCidModel(cid, true));
        }
    }

    /**
     * Entries that were not flagged as forwarded are discarded. The staged list is cleared after
     * every non-empty commit.
     */
    public void commitTempCids() {
        if (tempCids.size() == 0) {
            return;
        }
        for (TempCidModel temp : tempCids) {
            // 最近转发功能，会话过滤掉私聊
            String singleChatConversationId = ConversationUtils.buildSingleChatCid(Utils.getCurrentUid(), Utils.getCurrentUid());
            // The excluded id is the single chat built from the current uid paired with itself.
            boolean isSingleChat = TextUtils.equals(singleChatConversationId, temp.cid);
            if (!TextUtils.isEmpty(temp.cid) && !isSingleChat && temp.forwarded) {
                addCid(temp.cid);
            }
        }
        tempCids.clear();
    }

    /**
     * Discards staged ids without adding any of them to the cache.
     */
    public void clearTempCids() {
        tempCids.clear();
    }

    /**
     * Holds one staged id and whether a forward to it happened; commitTempCids reads the flag.
     */
    public class TempCidModel {
        String cid;
        boolean forwarded;
        public TempCidModel(String cid, boolean forwarded) {
            this.cid = cid;
            this.forwarded = forwarded;
        }
    }

    public static int getMaxRecentSize() {
        return MAX_RECENT_SIZE;
    }
}
