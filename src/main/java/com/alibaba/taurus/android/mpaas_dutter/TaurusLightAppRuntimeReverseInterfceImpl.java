/*
 * Supplies the light-app runtime with its Flutter plugin manager. The one override passes the hook
 * to FlutterPluginManager.create, so a null hook yields null and any other hook yields a new
 * manager bound to it.
 */
package com.alibaba.taurus.android.mpaas_dutter;

import com.alibaba.dingtalk.flutterinterface.plugin.IFlutterHook;
import com.alibaba.dingtalk.runtimebase.plugin.IPluginManager;
import com.alibaba.taurus.android.mpaas_dutter.lightapp.runtime.FlutterPluginManager;
import com.alibaba.taurus.lightapp.TaurusLightAppInterfaceImpl;

public class TaurusLightAppRuntimeReverseInterfceImpl extends TaurusLightAppInterfaceImpl {
	@Override
	public IPluginManager newFlutterPluginManagerInstance(IFlutterHook hook) {
		return FlutterPluginManager.create(hook);
	}
}
