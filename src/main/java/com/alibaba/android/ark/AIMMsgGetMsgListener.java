package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of reading one message. */
public interface AIMMsgGetMsgListener {
    void OnSuccess(AIMMessage msg);

    void OnFailure(AIMError error);
}
