/*
 * Keeps the Holmes tag string in one constant for reuse.
 */
package com.alibaba.dingtalk.holmesinterface;

public class HolmesConsts {

    public final static String tagName = "Holmes";
}
