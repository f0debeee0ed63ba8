/*
 * Starts the framework by building its managers from the plugin names, plugin infos and raw
 * configs that GeneratedCodeImpl supplies. A PluginGenerator, if one is given, may add to those
 * maps before any manager sees them. PluginManagerImpl must exist before
 * ConfigManagerImpl.loadExtensions runs, because that method looks up its config extensions
 * through PluginManagerImpl.getInstance(). The ready flag is set only after every manager is
 * built, so isReady() reporting true means all getters return constructed objects.
 */
package com.alibaba.dingtalk.dingtalkframework.impl;

import android.app.Application;

import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.promise.PromiseManager;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotManager;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.promise.PromiseManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotManagerImpl;

import java.util.Map;

public class DingTalkFrameworkImpl extends DingTalkFramework {
	private static volatile DingTalkFrameworkImpl instance;

	public static DingTalkFrameworkImpl getInstance() {
		return instance;
	}

	public DingTalkFrameworkImpl(Application application, boolean debuggable) {
		this(application, debuggable, null);
	}

	public DingTalkFrameworkImpl(Application application, boolean debuggable, PluginGenerator pluginGenerator) {
		// The static instance is published before construction ends, so getInstance() called from
		// another thread during construction can return an object whose managers are still null;
		// check isReady() first.
		instance = this;
		this.application = application;
		this.debuggable = debuggable;

		GeneratedCode generatedCode = new GeneratedCodeImpl();

		Map pluginNames = generatedCode.getClassNames();
		Map<String, PluginInfo> extensions = generatedCode.getPluginInfos();
		Map<String, RawConfig> configs = generatedCode.getRawConfigs();
		// The generator receives the same map objects that are passed on below, so whatever it
		// puts into them becomes visible to the plugin and config managers.
		if (pluginGenerator != null) {
			pluginGenerator.populate(pluginNames, extensions, configs);
		}
        this.pluginManager = new PluginManagerImpl(pluginNames, extensions);
		this.configManager = new ConfigManagerImpl(configs);
        this.slotManager = new SlotManagerImpl();
        this.promiseManager = new PromiseManagerImpl();
        // The generated code object also answers condition functions, so one object provides both
        // the generated data and the condition evaluation.
        this.conditionCommander = generatedCode;
		this.configManager.loadExtensions();
		this.ready = true;
    }
	
	/**
	 * Hook for adding plugin classes, plugin infos and raw configs beyond what the generated code
	 * lists; it is called once, inside the constructor.
	 */
	public interface PluginGenerator {
		void populate(Map<Class<?>, String> pluginNames, Map<String, PluginInfo> extensions, Map<String, RawConfig> configs);
	}

	@Override
	public Application getApplication() {
		return this.application;
	}

	@Override
	public boolean isReady() {
		return this.ready;
	}

	@Override
	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	@Override
	public SlotManager getSlotManager() {
		return this.slotManager;
	}

	@Override
	public PromiseManager getPromiseManager() {
		return this.promiseManager;
	}

	@Override
	public ConditionFunctionCommander getConditionFunctionCommander() {
		return this.conditionCommander;
	}

	private Application application;
	private boolean debuggable;
	/**
	 * Volatile so a thread polling isReady() sees the write made at the end of the constructor.
	 */
	private volatile boolean ready;
	private PluginManagerImpl pluginManager;
    private ConfigManagerImpl configManager;
	private SlotManager slotManager;
	private PromiseManager promiseManager;
	private ConditionFunctionCommander conditionCommander;
}
