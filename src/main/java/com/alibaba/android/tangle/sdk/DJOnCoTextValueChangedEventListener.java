package com.alibaba.android.tangle.sdk;

public interface DJOnCoTextValueChangedEventListener {
    /**
     * context.local tells whether a local operation caused this change.
     */
    void onTextChanged(DJOperationContext context, String text);
}
