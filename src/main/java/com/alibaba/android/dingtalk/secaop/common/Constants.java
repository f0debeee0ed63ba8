/*
 * Keeps the shared log tag that SecAop code passes to its logging calls.
 */
package com.alibaba.android.dingtalk.secaop.common;

/**
 * 通用
 */
public class Constants {
    public static final String TAG = "SecAop";
}
