package com.dingtalk.aladdin.jni;

/**
 * The trace service that AladdinServiceOpen.setTraceService hands to the native side.
 */
public interface TraceInterfaceOpen {
}
