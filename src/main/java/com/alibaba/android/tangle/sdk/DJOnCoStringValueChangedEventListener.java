package com.alibaba.android.tangle.sdk;

/**
 * value is the whole latest string, not the changed part.
 */
public interface DJOnCoStringValueChangedEventListener {
    /**
     @param context 操作环境信息
     @param value 当前最新值
     */
    void onValueChanged(DJOperationContext context, String value);
}
