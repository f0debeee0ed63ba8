package com.alibaba.android.dingtalk.anrcanary.base.viability;

/**
 * How an ability turned out: it works, it failed, or it does not apply on this device.
 */
public enum ViabilityResult {
    SUCCESS,
    FAIL,
    NA
}
