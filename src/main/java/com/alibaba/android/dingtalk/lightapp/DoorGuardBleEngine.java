package com.alibaba.android.dingtalk.lightapp;

/**
 * The door guard's Bluetooth engine that DoorGuardInterface.getBleEngine hands out (null where
 * the module is absent). No caller in the tree calls a method on it yet.
 */
public interface DoorGuardBleEngine {
}
