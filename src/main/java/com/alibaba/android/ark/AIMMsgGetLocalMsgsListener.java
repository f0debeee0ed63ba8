package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of a local message query. */
public interface AIMMsgGetLocalMsgsListener {
    void OnSuccess(ArrayList<AIMMessage> msgs);

    void OnFailure(AIMError error);
}
