package com.dingtalk.aladdin.jni;

/**
 * Receives the answer of AladdinServiceOpen.getSuitableUris from the native side.
 */
public abstract class GetSuitableUrisCallbackOpen {
}
