/*
 * Receives the current values after a change, such as CoLruCache's sorted list.
 */
package com.alibaba.android.tangle.sdk.widgets;

public interface OnDataChangedListener<T> {
    void onDataChanged(T values);
}
