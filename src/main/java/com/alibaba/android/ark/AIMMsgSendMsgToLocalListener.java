package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of storing a message locally. */
public interface AIMMsgSendMsgToLocalListener {
    void OnSuccess(AIMMessage msg);

    void OnFailure(AIMError error);
}
