package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Asked by the engine for tokens of a user. */
public interface AIMAuthTokenCallback {
    void OnCallback(AIMUserId userId, AIMAuthTokenGotCallback callback, AIMAuthTokenExpiredReason reason);
}
