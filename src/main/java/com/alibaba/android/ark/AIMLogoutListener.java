package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of logging out. */
public interface AIMLogoutListener {
    void OnSuccess();

    void OnFailure(AIMError error);
}
