package com.alibaba.android.dingtalk.plugin.biz;

/**
 * The business modules; Lego keeps one PluginManager for each.
 */
public enum Module {
    IM
}
