/*
 * Declares a class with no members.
 */
package com.alibaba.android.dingtalk.secaop.common;

public class CommonGrayUtils {
}
