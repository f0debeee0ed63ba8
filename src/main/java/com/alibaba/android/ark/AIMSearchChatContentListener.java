package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of a chat search. */
public interface AIMSearchChatContentListener {
    void OnSuccess(ArrayList<AIMSearchChatResult> results, int total);

    void OnFailure(AIMError error);
}
