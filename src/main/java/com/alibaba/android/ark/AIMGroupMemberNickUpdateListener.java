package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of setting a group nick. */
public interface AIMGroupMemberNickUpdateListener {
    void OnSuccess(AIMGroupMember member);

    void OnFailure(AIMError error);
}
