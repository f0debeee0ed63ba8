/*
 * Holds the framework services that the rest of the code reaches globally. A concrete subclass
 * supplies the Application, the readiness flag and the plugin, slot, promise and condition
 * managers. The static getInstance returns the most recently constructed subclass.
 */
package com.alibaba.dingtalk.dingtalkframework.api;

import android.app.Application;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.promise.PromiseManager;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotManager;

/**
 * 框架主类，用于保存通过框架提供的一些全局可访问对象，如SlotManager
 */
public abstract class DingTalkFramework {

    /**
     * Null until a subclass is constructed, so every static getInstance built on it can return
     * null. Volatile makes the constructor's write visible to other threads.
     */
    private static volatile DingTalkFramework instance;

    public static DingTalkFramework getInstance() {
        return instance;
    }

    /**
     * Each construction overwrites the shared instance, so the last one created wins.
     */
    public DingTalkFramework() {
        instance = this;
    }

    public abstract Application getApplication();

    public abstract boolean isReady();

    public abstract PluginManager getPluginManager();

    public abstract SlotManager getSlotManager();

    public abstract PromiseManager getPromiseManager();

    public abstract ConditionFunctionCommander getConditionFunctionCommander();

    private ITrace trace;

    public void setTrace(ITrace trace) {
        this.trace = trace;
    }

    public ITrace getTrace() {
        return trace;
    }
}
