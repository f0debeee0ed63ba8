package com.dingtalk.aladdin.jni;

/**
 * The HTTP service that AladdinServiceOpen.setHttpService hands to the native side.
 */
public interface HttpInterfaceOpen {
}
