package com.alibaba.android.ark;

/** Result of renaming a group. */
public interface AIMGroupUpdateTitleListener {
    void OnSuccess();

    void OnFailure(AIMError error);
}
