// Stand-in for the maker's security guard IFCActionCallback: told before a flow-control challenge and of its outcome
package com.alibaba.wireless.security.open.middletier.fc;

import java.util.HashMap;

public interface IFCActionCallback {
    void a(long sessionId, boolean hasUi);

    void a(long sessionId, FCAction.FCMainAction mainAction, long subActions, HashMap extras);
}
