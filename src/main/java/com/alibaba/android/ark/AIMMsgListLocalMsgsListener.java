package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A page of local messages. */
public interface AIMMsgListLocalMsgsListener {
    void OnSuccess(ArrayList<AIMMessage> msgs, boolean hasMore);

    void OnFailure(AIMError error);
}
