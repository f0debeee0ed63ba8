package com.alibaba.android.dingtalk.alphabase.callback;

/**
 * Status of a CoAP message sent with DoorGuardInterface.sendCoapMessage. No caller in the tree
 * implements or calls it yet.
 */
public interface CoapStatusCallback {
}
