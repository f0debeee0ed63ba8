package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Read status of a message. */
public interface AIMMsgListMsgsReadStatus {
    void OnSuccess(AIMMsgReadStatus status);

    void OnFailure(AIMError error);
}
