package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of reading group members. */
public interface AIMGroupGetMembersListener {
    void OnLocal(ArrayList<AIMGroupMember> members);

    void OnRefresh(ArrayList<AIMGroupMember> members);

    void OnFailure(AIMError error);
}
