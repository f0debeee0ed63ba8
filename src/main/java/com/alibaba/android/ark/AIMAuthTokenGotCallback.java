package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Hands the engine the tokens it asked for. */
public interface AIMAuthTokenGotCallback {
    void OnSuccess(AIMAuthToken token);

    void OnFailure(int code, String reason);
}
