package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.dingtalk.launcherbase.config.HomeTabConfig;

/**
 * The home tab configuration that RimetDDContext registers in InterfaceFactory. HomeTabConfig
 * declares nothing beyond BaseInterface, so registering it is all it does: lookups of
 * HomeTabConfig then find an implementation (hasImpl() true).
 */
public class HomeTabConfigImpl extends HomeTabConfig {
}
