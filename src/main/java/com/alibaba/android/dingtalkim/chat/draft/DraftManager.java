/*
 * Single entry point that combines a local draft store on the Conversation with a cloud store,
 * using MODE_LOCAL and MODE_CLOUD as bit flags to pick targets. Reads prefer the local store and
 * fall back to the cloud one; writes and clears go to whichever stores the mode bits select. Only
 * the cloud store needs init and release.
 */
package com.alibaba.android.dingtalkim.chat.draft;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

public class DraftManager {
    public static final int MODE_LOCAL = 1;
    public static final int MODE_CLOUD = 1 << 1;
    /**
     * Both bits set (value 3); clearDraft uses it to clear both stores.
     */
    public static final int MODE_ALL = MODE_LOCAL | MODE_CLOUD;

    private final LocalDraftManager localManager;
    private final CloudDraftManager cloudManager;

    private DraftManager() {
        localManager = new LocalDraftManager();
        cloudManager = new CloudDraftManager();
    }

    public void init() {
    	cloudManager.init();
    }
    
    public void release() {
    	cloudManager.release();
    }
    
    public boolean hasDraft(Conversation conversation) {
        return localManager.hasDraft(conversation) || cloudManager.hasDraft(conversation);
    }

    public String getDraftText(Conversation conversation) {
        String localText = localManager.getDraftText(conversation);
        // Empty or null local text falls back to the cloud text.
        return TextUtils.isEmpty(localText) ? cloudManager.getDraftText(conversation) : localText;
    }

    public void saveDraft(Conversation conversation, DraftModel model, int saveMode) {
        if ((saveMode & MODE_LOCAL) != 0) {
            localManager.saveDraft(conversation, model);
        }
        if ((saveMode & MODE_CLOUD) != 0) {
            cloudManager.saveDraft(conversation, model);
        }
    }

    /**
     * Tags the returned model with the store it came from, e.g. mMode == MODE_CLOUD for a
     * cloud-restored draft; returns null when neither store has one.
     */
    public DraftModel recoverDraft(Conversation conversation) {
        DraftModel model;
        model = localManager.recoverDraft(conversation);
        if (model != null) {
            model.mMode = MODE_LOCAL;
            return model;
        }
        model = cloudManager.recoverDraft(conversation);
        if (model != null) {
            model.mMode = MODE_CLOUD;
        }
        return model;
    }

    public void clearDraft(Conversation conversation) {
        clearDraftByMode(conversation, MODE_ALL);
    }

    public void clearDraftByMode(Conversation conversation, int mode) {
        if ((mode & MODE_LOCAL) != 0) {
            localManager.clearDraft(conversation);
        }
        if ((mode & MODE_CLOUD) != 0) {
            cloudManager.clearDraft(conversation);
        }
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first accessed, and the JVM
     * initializes that class thread-safely.
     */
    public static DraftManager getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static final DraftManager instance = new DraftManager();

        private InstanceHolder() {}
    }
}
