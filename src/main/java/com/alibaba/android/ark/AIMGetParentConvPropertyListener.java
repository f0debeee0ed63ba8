package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Result of reading a parent conversation property. */
public interface AIMGetParentConvPropertyListener {
    void OnSuccess(String property);

    void OnFailure(AIMError error);
}
