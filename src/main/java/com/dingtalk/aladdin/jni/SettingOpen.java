package com.dingtalk.aladdin.jni;

/**
 * The settings that AladdinServiceOpen.initialize hands to the native service; the native side reads them.
 */
public final class SettingOpen {
}
