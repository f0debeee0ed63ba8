/*
 * Keeps two per-user sets of conversation ids in preferences: ids whose status needs repair, and
 * ids flagged as too long with more to fetch. Both sets are loaded once when the singleton is
 * built. saveConversations grows them, and restoreConversation or removeConversation shrinks them.
 * Each change rewrites the whole set as one semicolon-joined string under a key that ends with the
 * current uid. restoreConversation checks a cid against both sets, asks the conversation service
 * to force-load it from the server, and drops it from its sets only when a conversation comes
 * back.
 */
package com.alibaba.wukong.im.conversation;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.base.TraceUtil;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.utils.PrefsTools;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationStatusFixManager {
    private static final String STATUS_FIX_KEY_PREFIX = "sp_key_conv_status_fix";
    private static final String TOO_LONG_HAS_MORE_KEY_PREFIX = "sp_key_conv_tl2_more";
    private static final String SEPARATOR = ";";

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile ConversationStatusFixManager instance;

    /**
     * Both sets are synchronized wrappers, and nearly every access also runs under the manager's
     * own monitor.
     */
    private final Set<String> needFixSet = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> tooLong2HasMoreCidSet = Collections.synchronizedSet(new HashSet<String>());

    public static ConversationStatusFixManager getInstance() {
        if (instance == null) {
            synchronized (ConversationStatusFixManager.class) {
                if (instance == null) {
                    instance = new ConversationStatusFixManager();
                }
            }
        }
        return instance;
    }

    private ConversationStatusFixManager() {
        init();
    }

    private void init() {
        // Keys are built with the uid current at construction, so the sets hold that user's ids.
        // Only the status-fix set drops "uid:uid" ids while loading; the too-long set keeps them.
        loadCids(needFixSet, getStatusFixKey(), true);
        loadCids(tooLong2HasMoreCidSet, getTooLong2HasMoreKey(), false);
        TraceUtil.logInfoTagged(null, "ConversationStatusFixManager init mNeedFixSet size=" + needFixSet.size()
                + ", mTooLong2HasMoreCidSet=" + tooLong2HasMoreCidSet.size());
    }

    /**
     * Splits the stored string on ';' and adds each non-empty piece. For example, "a;b:c;;d" with
     * excludeSessionId true adds a and d. A missing or empty stored value leaves the set
     * unchanged.
     */
    private void loadCids(Set<String> set, String key, boolean excludeSessionId) {
        String savedConvIdSet = PrefsTools.getInstance().getString(key, null);

        if (!TextUtils.isEmpty(savedConvIdSet)) {
            String[] convIdArray = savedConvIdSet.split(SEPARATOR);

            if (convIdArray.length > 0) {
                for (String cid : convIdArray) {
                    if (!TextUtils.isEmpty(cid)) {
                        if (excludeSessionId && cid.contains(":")) {
                            // 跳过 "uid:uid" 形式的 id
                            continue;
                        }
                        set.add(cid);
                    }
                }
            }
        }
    }

    /**
     * Answers from memory only, without reading preferences; a null or empty cid gives false.
     */
    public synchronized boolean isTooLong2HasMore(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return false;
        }

        return tooLong2HasMoreCidSet.contains(cid);
    }

    /**
     * A null or empty list does nothing. Otherwise every cid joins the fix set, which is then
     * stored. Ids containing ':' stay in memory but are left out of the stored string. When
     * isTooLong is set, the cids also go into the second set, which is stored under its own key
     * and counted in a statistics event.
     */
    public synchronized void saveConversations(List<String> cids, boolean isTooLong) {
        if (cids == null || cids.isEmpty()) {
            return;
        }
        TraceUtil.logInfoTagged("[TAG] ConversationStatusFixManager", "[ConversationStatusFixManager] saveConversations"
                + " size :" + cids.size() + ", hasMore =" + isTooLong);
        needFixSet.addAll(cids);
        saveCids(needFixSet, getStatusFixKey(), null, true);
        if (isTooLong) {
            StatisticsTools.commitCountEvent("ConvToolong2HasMoreSize",cids.size());
            tooLong2HasMoreCidSet.addAll(cids);
            saveCids(tooLong2HasMoreCidSet, getTooLong2HasMoreKey(), null, false);
        }
    }

    /**
     * The callback gets false at once for an empty cid or for one in neither set. Otherwise the
     * conversation is force-fetched from the server, passing whether it is in the too-long set. On
     * success the callback gets true when no conversation comes back and false when one does. In
     * the latter case the cid is removed and re-stored in each set it was in. On failure the error
     * is passed on and the cid stays.
     */
    public synchronized void restoreConversation(final String cid, final Callback<Boolean> callback) {
        if (TextUtils.isEmpty(cid)) {
            CallbackUtils.onSuccess(callback, false);
            return;
        }

        // Membership is captured before the asynchronous fetch, so the response handler removes
        // the cid only from the sets it was in at call time.
        final boolean inNeedFixSet = needFixSet.contains(cid);
        final boolean inTooLong2HasMoreSet = tooLong2HasMoreCidSet.contains(cid);

        if (!inNeedFixSet && !inTooLong2HasMoreSet) {
            CallbackUtils.onSuccess(callback, false);
            return;
        }

        IMModule.getInstance().getService(ConversationService.class).getConversation(
                new Callback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        onConversationLoaded(conversation);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        CallbackUtils.onException(callback, code, reason);
                        TraceUtil.logInfoTagged("[TAG] ConversationStatusFixManager", "[ConversationStatusFixManager] getConv fail"
                                + " code:" + code + " reason:" + reason + " cid:" + cid);
                    }

                    @Override
                    public void onProgress(Conversation conversation, int i) {
                    }

                    public void onConversationLoaded(Conversation conversation) {
                        CallbackUtils.onSuccess(callback, conversation == null);
                        if (conversation != null) {
                            TraceUtil.logInfoTagged("[TAG] ConversationStatusFixManager", "[ConversationStatusFixManager] getConv exist"
                                    + " restore cid :" + cid);
                            if (inNeedFixSet) {
                                saveCids(needFixSet, getStatusFixKey(), cid, true);
                            }
                            if (inTooLong2HasMoreSet) {
                                saveCids(tooLong2HasMoreCidSet, getTooLong2HasMoreKey(), cid, false);
                            }
                        } else {
                            TraceUtil.logInfoTagged("[TAG] ConversationStatusFixManager", "[ConversationStatusFixManager] getConv null :" + cid);
                        }
                    }
                }
                , cid, inTooLong2HasMoreSet, Conversation.ConversationSourceType.FORCE_FROM_SERVER);
    }

    /**
     * Drops the cid from each set that holds it and re-stores only those sets; a cid in neither
     * set causes no write.
     */
    public synchronized void removeConversation(String cid) {
        if (needFixSet.contains(cid)) {
            saveCids(needFixSet, getStatusFixKey(), cid, true);
        }
        if (tooLong2HasMoreCidSet.contains(cid)) {
            saveCids(tooLong2HasMoreCidSet, getTooLong2HasMoreKey(), cid, false);
        }
    }

    /**
     * Removes the given cid if it is non-empty, then writes every non-null id followed by ';'
     * under the key, in set iteration order. Ids with ':' are skipped when isRemove is true. For
     * example, {x, y} becomes "x;y;" or "y;x;". An empty set writes an empty string, which
     * loadCids reads back as no ids.
     */
    public synchronized void saveCids(Set<String> set, String key, String removed, boolean isRemove) {
        if (!TextUtils.isEmpty(removed)) {
            set.remove(removed);
        }

        StringBuilder savedConvIdSet = new StringBuilder();
        // Iterates over an array copy rather than the live synchronized set.
        String[] convIdArray = set.toArray(new String[0]);
        if (convIdArray.length > 0) {
            for (String cid : convIdArray) {
                if (cid != null) {
                    if (isRemove && cid.contains(":")) {
                        // 跳过 "uid:uid" 形式的 id
                        continue;
                    }
                    savedConvIdSet.append(cid).append(SEPARATOR);
                }
            }
        }

        PrefsTools.getInstance().putString(key, savedConvIdSet.toString());
    }

    /**
     * Appending the uid gives each user a separate stored set; for example, uid 42 gives the
     * prefix followed by 42.
     */
    private String getStatusFixKey() {
        final long uid = IMEngine.getUid();
        return STATUS_FIX_KEY_PREFIX + uid;
    }

    private String getTooLong2HasMoreKey() {
        final long uid = IMEngine.getUid();
        return TOO_LONG_HAS_MORE_KEY_PREFIX + uid;
    }
}
