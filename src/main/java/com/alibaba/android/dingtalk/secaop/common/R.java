package com.alibaba.android.dingtalk.secaop.common;

/**
 * secaop-common R
 */
public final class R {
    private R() {
    }
}
