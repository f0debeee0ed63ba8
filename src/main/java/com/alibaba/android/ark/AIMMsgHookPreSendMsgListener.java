package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Hands a hooked message back to the send. */
public interface AIMMsgHookPreSendMsgListener {
    void OnStart();

    void OnProgress(double progress);

    void OnSuccess(AIMMsgHookPreSendMsgResult result, boolean asyncSend);

    void OnFailure(AIMError error);
}
