/*
 * Receives one map change: the operation kind, a key, a new value and context.
 */
package com.alibaba.android.tangle.sdk;

public interface DJOnCoMapChangedEventListener {
    void onMapChanged(DJOperationContext context, DJCoMapOpType type, String key, DJTypedValue newValue);
}
