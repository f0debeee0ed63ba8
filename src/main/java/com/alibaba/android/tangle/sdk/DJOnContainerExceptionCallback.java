/*
 * Receives container exceptions as a code string and a message string.
 */
package com.alibaba.android.tangle.sdk;

public interface DJOnContainerExceptionCallback {
    void onException(String code, String message);
}
