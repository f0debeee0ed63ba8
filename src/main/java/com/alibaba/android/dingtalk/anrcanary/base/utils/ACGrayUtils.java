/*
 * Holds a single public string key constant and has no behaviour.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

public class ACGrayUtils {


    public static final String GET_ANDROID_METHOD_KEY = "stack_key_method_get_android";






}
