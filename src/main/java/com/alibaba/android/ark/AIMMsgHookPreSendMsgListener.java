package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Hands a hooked message back to the send. */
public interface AIMMsgHookPreSendMsgListener {
    void OnStart();

    void OnProgress(double progress);

    /** The hooked message is ready to go; asyncSend as the app's pre-send step gives it (this engine always sends in the background). */
    void OnSuccess(AIMMsgHookPreSendMsgResult result, boolean asyncSend);

    void OnFailure(AIMError error);
}
