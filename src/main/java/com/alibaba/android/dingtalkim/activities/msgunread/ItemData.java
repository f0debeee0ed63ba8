package com.alibaba.android.dingtalkim.activities.msgunread;

import com.alibaba.android.dingtalkim.models.ConversationUserProfileObject;

/** One receiver of a message in the unread sheet. */
public class ItemData {
    public final long userId;
    public ConversationUserProfileObject profile;
    /** The message @-mentions this receiver. */
    public boolean isAtMe;
    /** The receiver has read the message. */
    public boolean hasClickInteraction;
    /** The receiver has also clicked the message's interaction. */
    public boolean isInteractionHighlighted;

    public ItemData(long userId) {
        this.userId = userId;
    }
}
