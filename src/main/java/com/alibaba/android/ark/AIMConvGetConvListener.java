package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of a conversation query. */
public interface AIMConvGetConvListener {
    void OnSuccess(ArrayList<AIMConversation> conversations);

    void OnFailure(AIMError error);
}
