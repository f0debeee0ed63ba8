package com.alibaba.android.dingtalk.anrcanary.compat.reflection;

/**
 * How opening the hidden API went.
 */
public enum FreeReflectionResult {
    SUCCESS,
    FAIL,
    REPEAT
}
