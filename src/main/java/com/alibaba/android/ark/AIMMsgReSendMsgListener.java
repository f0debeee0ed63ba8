package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of sending again. */
public interface AIMMsgReSendMsgListener {
    void OnProgress(double progress);

    void OnSuccess(AIMMessage msg);

    void OnFailure(AIMError error);
}
