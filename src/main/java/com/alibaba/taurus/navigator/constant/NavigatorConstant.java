/*
 * Holds the numeric app code 15 for the navigator.
 */
package com.alibaba.taurus.navigator.constant;

public class NavigatorConstant {

    // 应用编号
    public static final int NAVIGATOR_CODE = 15;

}
