/*
 * Plugin contract registered as "exclusiveSdk_jsBridge_manager" with one slot, "jsBridge". Its
 * getPlugins yields the JsServicePlugin instances configured for that slot and is declared with
 * the EMPTY default value.
 */
package com.alibaba.android.dingtalk.extension.slot;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;

import java.util.List;

@RegisterPlugin(value = "exclusiveSdk_jsBridge_manager")
public interface ExtensionJSBridgeContainer {

	@Slot(value = "jsBridge", defaultValue = SlotDefaultValue.EMPTY)
	List<? extends JsServicePlugin> getPlugins();
}
