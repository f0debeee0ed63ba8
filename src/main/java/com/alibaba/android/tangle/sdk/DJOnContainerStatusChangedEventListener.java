/*
 * Receives the new DJTangleStatus each time the status is reported.
 */
package com.alibaba.android.tangle.sdk;

public interface DJOnContainerStatusChangedEventListener {
    void onStatusChanged(DJTangleStatus newStatus);
}
