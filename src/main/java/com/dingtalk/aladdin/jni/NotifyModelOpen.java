package com.dingtalk.aladdin.jni;

/**
 * A config change that the native side hands to NotifyCallbackOpen.onNotify.
 */
public final class NotifyModelOpen {
}
