/*
 * Empty subclass whose annotation registers MainBundle with the initializer's bundle id as its
 * group.
 */
package com.quarinia.bundle;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(groups = "kbyrzpne", value = "com.quarinia.bundle.MainBundle")
public class MainBundle__GENERATE extends MainBundle {
}
