package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of starting the engine. */
public interface AIMEngineStartListener {
    void onSuccess();

    void onFailure(AIMError error);
}
