package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of creating a user manager. */
public interface AIMManagerCreateListener {
    void onSuccess(AIMManager manager);

    void onFailure(AIMError error);
}
