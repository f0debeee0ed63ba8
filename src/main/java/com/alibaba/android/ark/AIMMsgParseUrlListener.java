package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Preview of a link. */
public interface AIMMsgParseUrlListener {
    void OnSuccess(AIMShareLink link);

    void OnFailure(AIMError error);
}
