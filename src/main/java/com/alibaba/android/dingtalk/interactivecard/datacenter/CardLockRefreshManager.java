/*
 * Keeps a process-wide table of refresh locks keyed by card instance id. handleLockData counts
 * lock and unlock payloads and records an expiry, and isLocked reports whether renders should be
 * skipped. Both do nothing while the animation gray switch is off. A card counts as locked while
 * its lock count is non-zero and the current time is before the expiry stored by the latest lock.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CardLockRefreshManager {

    private final static String TAG = "CardLockRefreshManager";

    /**
     * lockCount counts nested locks. expireTime is an absolute time on AndTools.getCurrentTime's
     * clock, and each lock replaces it with its own deadline.
     */
    final static class Data {
        long expireTime;
        AtomicInteger lockCount = new AtomicInteger();

        private Data() {
        }
    }

    /**
     * Entries are never removed individually; expired ones stay in the map and are only ignored by
     * isLocked.
     */
    private Map<Long, Data> dataMap = new ConcurrentHashMap<>();

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * makes that creation thread-safe.
     */
    final static class Holder {
        private final static CardLockRefreshManager INSTANCE = new CardLockRefreshManager();

        private Holder() {
        }
    }

    public static CardLockRefreshManager getInstance() {
        return Holder.INSTANCE;
    }

    private CardLockRefreshManager() {
    }

    /**
     * Returns true whenever the gray switch is on and the payload has a "locked" key, even if the
     * card must still be loaded or the load later fails.
     */
    boolean handleLockData(DataCenter dc, long cardId, final JSONObject jsonObject) {
        if (!CardGrayUtil.isAnimEnabled()) {
            return false;
        }
        if (!jsonObject.containsKey("locked")) {
            return false;
        }

        InteractiveCardObject card = dc.getLocalCardInfo(cardId);
        if (card == null) {
            CardTraceUtil.logCard(TAG, "get card from local, id:", String.valueOf(cardId));

            // When the card is not in memory, the state is applied only after the async local
            // read; until then isLocked still reports the old state.
            dc.getLocalRepository().getByIdAsync(cardId, new Callback<InteractiveCardObject>() {

                @Override
                public void onException(String code, String reason) {
                    CardTraceUtil.logCard(TAG, "get card fail code:", code, ", reason:", reason);
                }

                @Override
                public void onSuccess(InteractiveCardObject t) {
                    if (t == null) {
                        CardTraceUtil.logCard(TAG, "get card from local is null, id:", String.valueOf(cardId));
                        return;
                    }
                    applyLockState(t, jsonObject);
                }
            });
        } else {
            applyLockState(card, jsonObject);
        }
        return true;
    }

    private void applyLockState(InteractiveCardObject card, JSONObject jsonObject) {
        // Reuses the existing entry or creates one; the entry is stored again after the update.
        Data data = dataMap.get(card.cardInstanceId);
        if (data == null) {
            data = new Data();
        }

        try {
            boolean locked = jsonObject.getBooleanValue("locked");

            // Example: lock, lock, unlock leaves a count of 1 with the second lock's expiry. An
            // unlock on a fresh entry goes to -1 and is clamped to 0 below.
            if (locked) {
                data.lockCount.incrementAndGet();
                // getLongValue yields 0 for a missing lockExpiredTime, so the expiry equals now
                // and isLocked returns false at once because it compares strictly.
                data.expireTime = AndTools.getCurrentTime() + jsonObject.getLongValue("lockExpiredTime");
            } else {
                data.lockCount.decrementAndGet();
            }
            // At zero or below, the count and the expiry are reset, so extra unlocks never leave a
            // negative balance.
            if (data.lockCount.get() <= 0) {
                data.lockCount.set(0);
                data.expireTime = 0;
            }

            CardTraceUtil.logCard(TAG, "id, ", String.valueOf(card.cardInstanceId),
                    ", lock:", String.valueOf(locked), ", lock count:", String.valueOf(data.lockCount),
                    ", expire time:", String.valueOf(data.expireTime));
            dataMap.put(card.cardInstanceId, data);
        } catch (Exception e) {
            CardTraceUtil.logCard(TAG, "json error,", e.getMessage());
        }
    }

    public boolean isLocked(long cardId) {
        if (!CardGrayUtil.isAnimEnabled()) {
            return false;
        }
        Data data = dataMap.get(cardId);
        if (data == null) {
            return false;
        }
        CardTraceUtil.logCard(TAG, "id:", String.valueOf(cardId), ", count:", String.valueOf(data.lockCount),
                ", expire time:", String.valueOf(data.expireTime), ", isExpire:",
                String.valueOf(AndTools.getCurrentTime() < data.expireTime));
        // Both conditions must hold. Example: a count of 2 with an expiry 1 ms in the past is not
        // locked.
        return data.lockCount.get() != 0 && AndTools.getCurrentTime() < data.expireTime;
    }

    /**
     * Drops every card's lock state at once.
     */
    public void clear() {
        dataMap.clear();
    }
}
