package com.alibaba.android.dingtalk.beacon;

/**
 * Told how broadcasting a DTBeacon ended (DoorGuardInterface.broadcastBeacon). No caller in the
 * tree calls a method on it yet.
 */
public interface BroadcastBeaconResultListener {
}
