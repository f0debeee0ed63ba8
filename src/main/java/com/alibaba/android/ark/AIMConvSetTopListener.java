package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of pinning a conversation. */
public interface AIMConvSetTopListener {
    void OnSuccess(long topRank);

    void OnFailure(AIMError error);
}
