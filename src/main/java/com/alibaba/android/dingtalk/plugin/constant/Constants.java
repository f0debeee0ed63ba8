/*
 * Defines one shared string constant, PLUGIN, whose value is "plugin".
 */
package com.alibaba.android.dingtalk.plugin.constant;

public class Constants {
    public static final String PLUGIN = "plugin";
}
