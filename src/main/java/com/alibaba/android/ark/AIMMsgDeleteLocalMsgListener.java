package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of a message operation. */
public interface AIMMsgDeleteLocalMsgListener {
    void OnSuccess();

    void OnFailure(AIMError error);
}
