package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Told when conversations are added, removed or refreshed. */
public interface AIMConvListListener {
    void OnAddedConversations(ArrayList<AIMConversation> convs);

    void OnRemovedConversations(ArrayList<String> cids);

    void OnRefreshedConversations(ArrayList<AIMConversation> convs);
}
