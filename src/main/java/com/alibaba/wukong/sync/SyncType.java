/*
 * Names the sync channels the services use to route pushes and to label acks and monitoring.
 */
package com.alibaba.wukong.sync;

public enum SyncType {
    SYNC, SYNC_A, SYNC_DEVICE, SYNC_B, SYNC_UNIT_FO, SYNC_PARA, FAIL_OVER
}
