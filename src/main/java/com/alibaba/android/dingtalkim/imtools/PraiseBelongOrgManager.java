package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.android.dingtalkim.models.LikeEmotionObject;
import com.alibaba.android.dingtalkim.models.LikeEmotionResultObject;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the quick praise emotions that may be used in a conversation: those for every
 * organization and those of the conversation's own organization.
 */
public class PraiseBelongOrgManager {

    /** Receives a filtered result that is ready only after filter returned. */
    public interface PraiseBelongOrgFilterListener {
        void onFiltered(LikeEmotionResultObject result, Conversation conversation);
    }

    private Conversation conversation;

    public PraiseBelongOrgManager(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * The result with the emotions of other organizations left out. The organization is read from
     * the conversation, so the answer is always returned at once and the listener is not called.
     */
    public LikeEmotionResultObject filter(LikeEmotionResultObject result, PraiseBelongOrgFilterListener listener) {
        if (result == null || result.emotions == null) {
            return result;
        }
        long orgId = ConversationUtils.getOrgId(conversation);
        List<LikeEmotionObject> kept = new ArrayList<LikeEmotionObject>();
        for (LikeEmotionObject emotion : result.emotions) {
            if (emotion != null && (emotion.orgId <= 0 || emotion.orgId == orgId)) {
                kept.add(emotion);
            }
        }
        LikeEmotionResultObject filtered = new LikeEmotionResultObject();
        filtered.version = result.version;
        filtered.emotions = kept;
        return filtered;
    }
}
