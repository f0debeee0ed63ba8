/*
 * Stores drafts on the Conversation itself: the text goes into its draft message and the rest of
 * the model into string entries of its local extras. saveDraft writes those entries, recoverDraft
 * rebuilds a DraftModel from them, and clearDraft removes them and empties the draft message.
 * Whether a draft exists is judged only by a non-empty draft message.
 */
package com.alibaba.android.dingtalkim.chat.draft;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

class LocalDraftManager {
    private static final String logTag = "LocalDraftManager";

    protected boolean hasDraft(Conversation conversation) {
        return conversation != null && !TextUtils.isEmpty(conversation.draftMessage());
    }

    protected String getDraftText(Conversation conversation) {
        if (conversation != null) {
            return conversation.draftMessage();
        }
        return "";
    }

    /**
     * Role names in the text are replaced by role-id tokens before storing, and this assignment
     * changes the caller's model. A model saved with MODE_ALL therefore reaches the cloud store
     * already tokenized.
     */
    protected void saveDraft(Conversation conversation, DraftModel model) {
        if (conversation != null && model != null && !TextUtils.isEmpty(model.getDraftText())) {
            model.mDraftText = AtRoleTextUtils.convertRoleNamesToTokens(model.getDraftText(), model.mAtRoleIdMap, null);
            conversation.updateDraftMessage(model.getDraftText());
            // Existing extras are updated in place, so unrelated keys are kept; a fresh map is
            // used when there are none.
            Map<String, String> ext = conversation.localExtras();
            if (ext == null) {
                ext = new HashMap<>();
            }
            // getType may derive the type from mMsgId when it is unset.
            ext.put("draft_type", String.valueOf(model.getType()));
            // Optional fields are written only when present.
            if (model.getAtUidMap() != null) {
                ext.put("at_uids", StringUtils.mapToString(model.getAtUidMap()));
            }
            if (model.getAtRoleIdMap() != null) {
                ext.put("at_role_ids", StringUtils.mapToString(model.getAtRoleIdMap()));
            }
            if (!TextUtils.isEmpty(model.getTransText())) {
                ext.put("translate_text", model.getTransText());
            }

            // The reply id is stored only for response drafts with a real id, matching the type
            // check in recoverDraft.
            if (model.mType == DraftModel.DRAFT_TYPE_RESPONSE && model.mMsgId != -1) {
                ext.put("draft_msg_id", String.valueOf(model.mMsgId));
            }
            TraceUtils.logTraceError("im", logTag, StringUtils.concat("[LocalDraftManager] saveDraft. cid=", conversation.conversationId()));
            conversation.updateLocalExtras(ext);
        }
    }

    /**
     * Returns null when there are no extras, even if a draft message exists. The model is built
     * through the typed constructor, so mUpdateTime is the recovery time rather than the save
     * time.
     */
    protected DraftModel recoverDraft(Conversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.draftMessage())) {
            return null;
        }
        Map<String, String> ext = conversation.localExtras();
        if (ext == null) {
            return null;
        }
        // DRAFT_TYPE_NORMAL is passed as the fallback for the stored type value.
        DraftModel model = new DraftModel(ConvertVoUtil.toInt(ext.get("draft_type"), DraftModel.DRAFT_TYPE_NORMAL));
        model.mAtUidMap = StringUtils.stringToMap(ext.get("at_uids"));
        model.mAtRoleIdMap = StringUtils.stringToMap(ext.get("at_role_ids"));
        // Turns the role-id tokens written by saveDraft back into display names.
        model.mDraftText = AtRoleTextUtils.convertRoleIdTokensToNames(conversation.draftMessage(), model.mAtRoleIdMap);
        model.mTransText = ext.get("translate_text");
        if (model.mType == DraftModel.DRAFT_TYPE_RESPONSE) {
            model.mMsgId = ConvertVoUtil.toLong(ext.get("draft_msg_id"));
        }
        TraceUtils.logTraceError("im", logTag, StringUtils.concat("[LocalDraftManager] recoverDraft. cid=", conversation.conversationId()));
        return model;
    }

    /**
     * Removes only the draft keys from the extras, writes the extras back, then empties the draft
     * message; a conversation whose extras are null is left untouched, draft text included.
     */
    protected void clearDraft(Conversation conversation) {
        if (conversation == null || conversation.localExtras() == null) {
            return;
        }
        Map<String, String> ext = conversation.localExtras();
        ext.remove("at_uids");
        ext.remove("at_role_ids");
        ext.remove("translate_text");
        ext.remove("draft_type");
        ext.remove("draft_msg_id");
        conversation.updateLocalExtras(ext);
        conversation.updateDraftMessage("");
        TraceUtils.logTraceError("im", logTag, StringUtils.concat("[LocalDraftManager] clear. cid=", conversation.conversationId()));
    }
}
