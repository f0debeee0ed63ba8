/*
 * Keeps a per-user cloud copy of chat drafts in a shared Tangle CoMap and mirrors it in an
 * in-memory HashMap keyed by conversation id. init loads the container for the current uid, reads
 * every stored entry into drafts, registers coMapListener for remote changes, and only then sets
 * ready. Until ready is true, the read methods return empty results and the write methods do
 * nothing. Local saves and clears write both the HashMap and the CoMap, while remote PUT and
 * REMOVE events update only the HashMap. Each change bumps or restores the conversation's
 * last-modify time and posts a conversation-changed event.
 */
package com.alibaba.android.dingtalkim.chat.draft;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.tangle.sdk.DJCoMapOpType;
import com.alibaba.android.tangle.sdk.DJContainerPolicy;
import com.alibaba.android.tangle.sdk.DJOnCoMapChangedEventListener;
import com.alibaba.android.tangle.sdk.DJOperationContext;
import com.alibaba.android.tangle.sdk.DJTypedValue;
import com.alibaba.android.tangle.sdk.cds.CoMap;
import com.alibaba.android.tangle.sdk.impl.Tangle;
import com.alibaba.android.tangle.sdk.loader.Loader;
import com.alibaba.android.tangle.sdk.loader.container.Container;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.conversation.ConversationEventPoster;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CloudDraftManager {
    private static final String logTag = "CloudDraftManager";

    /**
     * Cap on cached drafts; when it is reached and a new conversation id arrives, evictOldest runs
     * first, e.g. an 11th cid evicts one of the existing ten.
     */
    private static final int maxDraftCount = 10;
    /**
     * Drafts whose text exceeds 5000 characters are not saved to the cloud at all; they are not
     * truncated.
     */
    private static final int maxDraftLength = 5000;

    private static final String draftMapKey = "im_conversation_draft_map";
    /**
     * Container address; %d is filled with the current uid so each account loads its own draft
     * container.
     */
    private static final String draftUrlFormat = "tangle://dingtalk/im_draft/im_conversation_draft?uid=%d";

    /**
     * Set only after init's container callback restores all entries without throwing; each read
     * and write method checks it first, and release clears it.
     */
    private boolean ready = false;
    /**
     * In-memory view of the cloud map, keyed by conversation id; texts here are in display form,
     * with mention tokens already converted back to names.
     */
    private HashMap<String, DraftModel> drafts = new HashMap<String, DraftModel>();
    private CoMap draftMap;
    private Container container;

    /**
     * Applies changes made by other clients to the in-memory cache; events from this device
     * (context.local) are skipped because saveDraft and clearDraft update drafts themselves before
     * writing draftMap.
     */
    private DJOnCoMapChangedEventListener coMapListener = new DJOnCoMapChangedEventListener() {
        @Override
        public void onMapChanged(DJOperationContext context, DJCoMapOpType type, String key, DJTypedValue value) {
            if (context == null || context.local) {
                return;
            }
            switch (type) {
                case PUT:
                    DraftModel newDraft = deserializeDraft(value.value);
                    // A remote PUT with unparsable JSON or empty text is ignored rather than
                    // treated as a removal.
                    if (newDraft == null || TextUtils.isEmpty(newDraft.getDraftText())) {
                        return;
                    }

                    // Makes room before inserting a conversation that is not yet cached.
                    if (!drafts.containsKey(key) && drafts.size() >= maxDraftCount) {
                        evictOldest();
                    }

                    DraftModel oldDraft = drafts.get(key);
                    // Same text as the cached draft, so no cache write, time bump or change event
                    // follows.
                    if (oldDraft != null && TextUtils.equals(oldDraft.mDraftText, newDraft.mDraftText)) {
                        return;
                    }

                    drafts.put(key, newDraft);
                    updateConversationTime(key, true);
                    break;
                case REMOVE:
                    drafts.remove(key);
                    updateConversationTime(key, false);
                    break;
            }
        }
    };

    /**
     * Answers from the cache only; before init completes it reports no draft.
     */
    protected boolean hasDraft(Conversation conversation) {
        if (!ready || conversation == null) {
            return false;
        }
        return drafts.containsKey(conversation.conversationId());
    }

    protected String getDraftText(Conversation conversation) {
        if (!ready || conversation == null) {
            return "";
        }
        DraftModel model = drafts.get(conversation.conversationId());
        if (model != null) {
            return model.getDraftText();
        }
        return "";
    }

    /**
     * Writes the cache first, then draftMap as JSON. Empty text and text over maxDraftLength are
     * dropped silently. Unchanged text returns before any write, so the conversation time is not
     * bumped. A conversation that is already cached is replaced in place without eviction.
     */
    protected void saveDraft(Conversation conversation, DraftModel model) {
        if (!ready || conversation == null || model == null || TextUtils.isEmpty(model.getDraftText())) {
            return;
        }
        if (model.mDraftText.length() > maxDraftLength) {
            return;
        }
        String cid = conversation.conversationId();
        TraceUtils.logTraceError("im", logTag, StringUtils.concat("[CloudDraftManager] saveDraft. cid=", conversation.conversationId()));
        DraftModel oldDraft = drafts.get(cid);
        if (oldDraft != null && TextUtils.equals(oldDraft.getDraftText(), model.getDraftText())) {
            return;
        }

        if (drafts.size() >= maxDraftCount && oldDraft == null) {
            evictOldest();
        }
        // The cache keeps the caller's model in display form; only the serialized copy carries uid
        // and role-id tokens.
        drafts.put(conversation.conversationId(), model);
        draftMap.putString(conversation.conversationId(), serializeDraft(model));
        updateConversationTime(conversation.conversationId(), true);
    }

    /**
     * Returns the cached instance itself, so DraftManager setting mMode on it also changes the
     * cached entry.
     */
    protected DraftModel recoverDraft(Conversation conversation) {
        if (!ready || conversation == null) {
            return null;
        }
        TraceUtils.logTraceError("im", logTag, StringUtils.concat("[CloudDraftManager] recoverDraft. cid=", conversation.conversationId()));
        return drafts.get(conversation.conversationId());
    }

    /**
     * Removes the draft from the cache and the cloud map, then resets the conversation time to its
     * latest message.
     */
    protected void clearDraft(Conversation conversation) {
        if (!ready || conversation == null) {
            return;
        }
        String cid = conversation.conversationId();
        drafts.remove(cid);
        draftMap.remove(cid);
        updateConversationTime(conversation.conversationId(), false);
        TraceUtils.logTraceError("im", logTag, StringUtils.concat("[LocalDraftManager] clear. cid=", conversation.conversationId()));
    }

    /**
     * Converts a copy so the cached model keeps its readable mention text; mentions become uid
     * tokens and role names become role-id tokens before JSON encoding. WriteNonStringKeyAsString
     * writes the Long keys of the mention maps as strings.
     */
    private String serializeDraft(DraftModel model) {
        DraftModel copy = model.copy();
        copy.mDraftText = replaceAtTokens(copy.mDraftText, copy.mAtUidMap, true);
        copy.mDraftText = AtRoleTextUtils.convertRoleNamesToTokens(copy.mDraftText, copy.mAtRoleIdMap, null);
        return FastJsonProxy.toJsonStringFeatures(copy, SerializerFeature.WriteNonStringKeyAsString);
    }

    /**
     * Reverse of serializeDraft: parses the JSON, then turns uid tokens and role-id tokens back
     * into display names. Returns null when parsing yields nothing, and callers treat that as no
     * draft.
     */
    private DraftModel deserializeDraft(String modelString) {
        DraftModel model = FastJsonProxy.parseClassPlain(modelString, DraftModel.class);
        if (model == null) {
            return null;
        }
        model.mDraftText = replaceAtTokens(model.mDraftText, model.mAtUidMap, false);
        model.mDraftText = AtRoleTextUtils.convertRoleIdTokensToNames(model.mDraftText, model.mAtRoleIdMap);
        return model;
    }

    // Switches mentions between the "@name\7" form and the "@uid " form; u2p selects the uid form.
    private String replaceAtTokens(String text, Map<Long, String> map, boolean u2p) {
        // Example with map {42: Ann}: for the uid form, "hi @Ann\7" becomes "hi @42 ".
        // String.replace replaces every occurrence for each entry; a null or empty map leaves the
        // text unchanged.
        if (text == null || map == null || map.isEmpty()) {
            return text;
        }
        for (Map.Entry<Long, String> entry : map.entrySet()) {
            String uid = String.valueOf(entry.getKey());
            String name = entry.getValue();
            String postToken = StringUtils.concatObjects("@", name, '\7');
            String preToken = StringUtils.concatObjects("@", uid, ' ');

            if (u2p) {
                text = text.replace(postToken, preToken);
            } else {
                text = text.replace(preToken, postToken);
            }
        }
        return text;
    }

    /**
     * Linear scan for the smallest mUpdateTime; on ties, the first entry in HashMap iteration
     * order wins. The evicted draft is removed from both the cache and the cloud map, so other
     * devices lose it too.
     */
    private void evictOldest() {
        String oldestKey = null;
        long oldestTime = Long.MAX_VALUE;
        for (Map.Entry<String, DraftModel> entry : drafts.entrySet()) {
            long time = entry.getValue().mUpdateTime;
            if (time < oldestTime) {
                oldestTime = time;
                oldestKey = entry.getKey();
            }
        }
        if (oldestKey != null) {
            drafts.remove(oldestKey);
            draftMap.remove(oldestKey);
        }

        updateConversationTime(oldestKey, false);
    }

    /**
     * Only conversations already in memory are touched. With update true, the last-modify time
     * becomes now; with false, it falls back to the latest message's creation time, or stays as is
     * when there is no message. A change event is posted in both cases.
     */
    private void updateConversationTime(String cid, boolean update) {
        Conversation conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cid);
        if (conversation == null) {
            return;
        }
        if (update) {
            conversation.updateLastModifyTime(System.currentTimeMillis());
        } else {
            Message lastMessage = conversation.latestMessage();
            if (lastMessage != null) {
                conversation.updateLastModifyTime(lastMessage.createdAt());
            }
        }
        ConversationEventPoster.postConversationChanged(conversation);
    }

    /**
     * Returns early when the cloud-draft gray switch is off, when already ready, or when no user
     * is signed in (uid 0). Loading is asynchronous: ready is set later inside onContainerReady,
     * so calls made right after init still see no drafts.
     */
    protected void init() {
        if (!IMGrayUtil.isChatCloudDraftEnabled() || ready) {
            return;
        }
        long uid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        if (uid == 0) {
            return;
        }

        TraceUtils.logTraceError("im", logTag, "[CloudDraftManager] init start");
        try {
            Tangle.getInstance().init(ContextUtils.getContext());
            Loader loader = Tangle.getInstance().getLoader();
            if (loader == null) {
                return;
            }

            // Example: uid 12345 gives the url ending in ?uid=12345.
            String url = String.format(Locale.getDefault(), draftUrlFormat, uid);
            IMTraceUtils.trace(logTag, "url:", url);
            loader.load(url, DJContainerPolicy.IM_SINGLE_USER, new Loader.OnLoaderCallback() {
                @Override
                public void onContainerReady(Container container, boolean fromCache) {
                    // A cached container is skipped; only a non-cache callback restores drafts and
                    // sets ready.
                    if (fromCache) {
                        return;
                    }
                    try {
                        CloudDraftManager.this.container = container;
                        draftMap = CloudDraftManager.this.container.getMap(draftMapKey);
                        draftMap.addEventListener(coMapListener);
                        for (String cid : draftMap.getKeys()) {
                            String value = draftMap.getString(cid);
                            DraftModel model = deserializeDraft(value);
                            if (model != null && !TextUtils.isEmpty(model.getDraftText())) {
                                drafts.put(cid, model);
                                // Each restored draft moves its conversation's last-modify time to
                                // now.
                                updateConversationTime(cid, true);
                            }
                        }
                        TraceUtils.logTraceError("im", logTag, "[CloudDraftManager] init success. cids=" + drafts.keySet().toString());
                    } catch (Throwable e) {
                        TraceUtils.logTraceError("im", logTag, "[CloudDraftManager] restore draft failed. " + e.toString());
                        // Any failure while restoring leaves ready false, so the manager stays
                        // inactive.
                        return;
                    }
                    ready = true;
                }

                @Override
                public void onError(String code, String reason) {

                }
            });
        } catch (Throwable e) {
            TraceUtils.logTraceError("im", logTag, "[CloudDraftManager] init failed. " + e.toString());
            return;
        }
    }

    /**
     * Clears ready and the cache and detaches the listener; because ready is false again, a later
     * init can reload the container.
     */
    protected void release() {
        ready = false;
        drafts.clear();

        if (draftMap != null) {
            draftMap.removeEventListener(coMapListener);
        }
        if (container != null) {
            container.release();
            container = null;
        }
    }
}
