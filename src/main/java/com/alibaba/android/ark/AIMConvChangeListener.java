package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Told when conversations change. */
public interface AIMConvChangeListener {
    void OnConvStatusChanged(ArrayList<AIMConversation> convs);

    void OnConvLastMessageChanged(ArrayList<AIMConversation> convs);

    void OnConvClearMessage(ArrayList<AIMConversation> convs);

    void OnConvUnreadCountChanged(ArrayList<AIMConversation> convs);

    void OnConvUTagsChanged(ArrayList<AIMConversation> convs);

    void OnConvTypingEvent(String cid, AIMConvTypingCommand command, AIMConvTypingMessageContent content);

    void OnConvBizTypeChanged(ArrayList<AIMConversation> convs);

    void OnConvNotificationChanged(ArrayList<AIMConversation> convs);

    void OnConvTopChanged(ArrayList<AIMConversation> convs);

    void OnConvDraftChanged(ArrayList<AIMConversation> convs);

    void OnConvUserExtensionChanged(ArrayList<AIMConversation> convs);

    void OnConvExtensionChanged(ArrayList<AIMConversation> convs);

    void OnConvLocalExtensionChanged(ArrayList<AIMConversation> convs);
}
