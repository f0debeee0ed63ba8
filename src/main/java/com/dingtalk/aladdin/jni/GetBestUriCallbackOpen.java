package com.dingtalk.aladdin.jni;

/**
 * Receives the answer of AladdinServiceOpen.getBestUri from the native side.
 */
public abstract class GetBestUriCallbackOpen {
}
