/*
 * Receiver handed to NestEngine.start; manager callbacks carry the uid with its NestManager.
 */
package com.dingtalk.nest.core;

public interface NestPlatformBridge {
    void onStart();

    void onStop();

    void onManagerCreated(long uid, NestManager manager);

    void onManagerReleased(long uid, NestManager manager);
}
