package com.alibaba.android.tangle.sdk;

/**
 * value is the counter's current value, not the amount just added.
 */
public interface DJOnCoCounterValueChangedEventListener {
    /**
     @param context 操作环境信息
     @param value 当前值
     */
    void onValueChanged(DJOperationContext context, long value);
}
