/*
 * Plugin contract registered as "exclusiveSdk_lifecycle_manager" with one slot, "lifecycle". Its
 * getPlugins yields the LifecyclePlugin instances configured for that slot and is declared with
 * the EMPTY default value.
 */
package com.alibaba.android.dingtalk.extension.slot;

import com.alibaba.android.dingtalk.extension.plugin.LifecyclePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;

import java.util.List;

@RegisterPlugin(value = "exclusiveSdk_lifecycle_manager")
public interface ExtensionLifecycleContainer {

	@Slot(value = "lifecycle", defaultValue = SlotDefaultValue.EMPTY)
	List<? extends LifecyclePlugin> getPlugins();
}
