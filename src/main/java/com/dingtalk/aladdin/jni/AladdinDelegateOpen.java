/*
 * Receiver of per-URI ready and failed notices, registered through AladdinServiceOpen.setDelegate.
 */
package com.dingtalk.aladdin.jni;

public interface AladdinDelegateOpen {
    void onUriReady(UriOpen uri);

    void onUriFailed(UriOpen uri);
}
