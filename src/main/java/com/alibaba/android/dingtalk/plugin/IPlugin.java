package com.alibaba.android.dingtalk.plugin;

/**
 * Marker of a plug-in type. A plug-in interface extends it and carries @Plugin; each
 * implementation carries @Customized with the business code that selects it.
 */
public interface IPlugin {
}
