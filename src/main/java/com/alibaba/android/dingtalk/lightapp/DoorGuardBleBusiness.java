package com.alibaba.android.dingtalk.lightapp;

/**
 * The door guard's Bluetooth business layer that DoorGuardInterface.getBleBusiness hands out
 * (null where the module is absent). No caller in the tree calls a method on it yet.
 */
public interface DoorGuardBleBusiness {
}
