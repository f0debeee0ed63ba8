package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of an RPC request. */
public interface AIMRpcRequestListener {
    void OnSuccess(HashMap<String, String> headers, byte[] body);

    void OnFailure(AIMError error);
}
