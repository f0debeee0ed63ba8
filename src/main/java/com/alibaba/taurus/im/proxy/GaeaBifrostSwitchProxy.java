package com.alibaba.taurus.im.proxy;

/**
 * The switch manager that IMServiceImpl hands to the Bifrost long link when the IM config is set.
 * The long link in this build (stubs/com/dingtalk/bifrost) reads no switch from it, so it carries
 * none.
 */
public class GaeaBifrostSwitchProxy {
}
