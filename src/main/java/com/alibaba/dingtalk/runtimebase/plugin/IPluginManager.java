package com.alibaba.dingtalk.runtimebase.plugin;

import android.content.Intent;

import java.util.concurrent.Executor;

public interface IPluginManager {
    /**
     * An interface field is implicitly static and final, so this limit is one shared constant for
     * every implementation.
     */
    public static final int MAX_CONCURRENT_PLUGINS = 5;

    /**
     * To execute an action of a plugin instance, which is specified by class name.
     * @param className the class name
     * @param method Class instance method to be executed
     * @param callbackId Passed from caller
     * @param params Parameters for the method
     */
    public String exec(String className, String method, String callbackId, String params, String version, boolean syncCall, int executeTimeout);

    /**
     * Use setExecutorService to set the Executor for plugin methods.
     */
    public void setExecutorService(Executor executorService);

    /**
     * The handle methods take the same arguments as the Activity callbacks they are named after,
     * so a host can pass each call on unchanged.
     */
    public void handleCreate();

    public void handleResume();

    public void handlePause();

    public void handleDestroy();

    public void handleNewIntent(Intent intent);

    public void handleActivityResult(int requestCode, int resultCode, Intent intent);
}
