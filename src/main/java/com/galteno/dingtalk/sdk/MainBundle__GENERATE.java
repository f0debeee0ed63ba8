/*
 * Empty MainBundle subclass that only carries @RegisterPlugin under BUNDLE_ID's group.
 */
package com.galteno.dingtalk.sdk;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(
  groups = MainBundle.BUNDLE_ID,
  value = "com.galteno.dingtalk.sdk.MainBundle")
public class MainBundle__GENERATE extends MainBundle {
}
