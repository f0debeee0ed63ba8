/*
 * Holds one chat draft: its text, mention maps from uid and role id to name, an optional
 * translated text, an optional referenced message id for reply drafts, and an update time. The
 * fastjson field names define the JSON used by the cloud store. mType and mMode are transient, and
 * mType is derived from mMsgId when unset. The map setters and parseDraftText return this so a
 * draft can be filled in one chain.
 */
package com.alibaba.android.dingtalkim.chat.draft;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DraftModel implements Serializable {

    public static final int DRAFT_TYPE_NORMAL = 0;
    public static final int DRAFT_TYPE_RESPONSE = 1;

    @JSONField(name = "draftText")
    String mDraftText;
    @JSONField(name = "atUidMap")
    HashMap<Long, String> mAtUidMap;
    @JSONField(name = "atRoleIdMap")
    HashMap<Long, String> mAtRoleIdMap;
    @JSONField(name = "transText")
    String mTransText;
    /**
     * -1 means no referenced message; any other value makes getType report a reply draft.
     */
    @JSONField(name = "refMsgId")
    long mMsgId = -1;
    @JSONField(name = "updateTime")
    public long mUpdateTime;
    protected transient int mType = -1;
    /**
     * Which store a recovered draft came from, set by DraftManager.recoverDraft; otherwise -1.
     */
    protected transient int mMode = -1;

    public DraftModel() {
    }

    protected DraftModel(int type) {
        mType = type;
        mUpdateTime = AndTools.getCurrentTime();
    }

    /**
     * The mention maps get new HashMap instances so changes to the copy's maps leave this draft
     * alone; mMode is not copied.
     */
    protected DraftModel copy() {
        DraftModel model = new DraftModel();
        model.mDraftText = mDraftText;
        model.mTransText = mTransText;
        if (mAtUidMap != null) {
            model.mAtUidMap = new HashMap<>(mAtUidMap);
        }
        if (mAtRoleIdMap != null) {
            model.mAtRoleIdMap = new HashMap<>(mAtRoleIdMap);
        }
        model.mMsgId = mMsgId;
        model.mUpdateTime = mUpdateTime;
        model.mType = mType;
        return model;
    }

    /**
     * A non-empty sendText takes priority over originalText. Whitespace-only text becomes "". With
     * the translate bar shown and the separator present, the text after the nine-character
     * separator goes to mTransText, e.g. "hi$-$+$+$-$hola" gives the draft "hi" and the
     * translation "hola".
     */
    public DraftModel parseDraftText(String originalText, String sendText, boolean showTranslateBar) {
        if (originalText == null) {
            return this;
        }
        mDraftText = !TextUtils.isEmpty(sendText) ? sendText : originalText;
        if (mDraftText.trim().length() <= 0) {
            mDraftText = "";
            return this;
        }
        if (showTranslateBar && ChatUtil.containsTransSeparator(mDraftText)) {
            int index = mDraftText.indexOf("$-$+$+$-$");
            mTransText = mDraftText.substring(index + 9);
            mDraftText = mDraftText.substring(0, index);
        }

        return this;
    }

    /**
     * A null or empty map leaves the current map unchanged instead of clearing it.
     */
    public DraftModel setAtUidMap(Map<Long, String> atUidMap) {
        if (atUidMap != null && atUidMap.size() > 0) {
            mAtUidMap = new HashMap<>(atUidMap);
        }
        return this;
    }

    public DraftModel setAtRoleIdMap(Map<Long, String> atRoleIdMap){
        if (atRoleIdMap != null && atRoleIdMap.size() > 0) {
            mAtRoleIdMap = new HashMap<>(atRoleIdMap);
        }

        return this;
    }

    public void setRefMsgId(long msgId) {
        mMsgId = msgId;
    }

    public long getRefMsgId() {
        return mMsgId;
    }

    public HashMap<Long, String> getAtUidMap() {
        return mAtUidMap;
    }

    public HashMap<Long, String> getAtRoleIdMap(){
        return mAtRoleIdMap;
    }

    /**
     * Derives the type lazily from the reference id when unset, e.g. a draft parsed from JSON with
     * refMsgId 88 becomes DRAFT_TYPE_RESPONSE.
     */
    public int getType() {
        if (mType == -1) {
            mType = mMsgId != -1 ? DRAFT_TYPE_RESPONSE : DRAFT_TYPE_NORMAL;
        }
        return mType;
    }

    public String getDraftText() {
        return mDraftText;
    }

    public void setDraftText(String draftText) {
        mDraftText = draftText;
    }

    public String getTransText() {
        return mTransText;
    }

    public void setTransText(String transText) {
        mTransText = transText;
    }

    public int getMode() {
        return mMode;
    }
}
