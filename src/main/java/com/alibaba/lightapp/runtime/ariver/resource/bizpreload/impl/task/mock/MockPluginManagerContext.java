package com.alibaba.lightapp.runtime.ariver.resource.bizpreload.impl.task.mock;

import android.app.Activity;
import android.content.Context;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.lightapp.runtime.INuvaContext;
import com.alibaba.lightapp.runtime.IPluginManagerContext;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;

/**
 * The page context of a PluginManager that runs without a page: the URL is the one the caller
 * sets, the activity the foreground one, and the console goes to the preload log.
 */
public class MockPluginManagerContext implements IPluginManagerContext {
    private static final String TAG = "MockPluginManagerContext";

    private String mUrl;

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public Activity getActivity() {
        Object monitor = Doraemon.getArtifact("LIFECYCLE");
        return monitor instanceof LifecycleMonitor ? ((LifecycleMonitor) monitor).getForegroundTopActivity() : null;
    }

    @Override
    public Context getContext() {
        return Doraemon.getContext();
    }

    @Override
    public void reload() {
        // Nothing is shown, so there is nothing to reload.
    }

    @Override
    public String getRealUrl(String id) {
        return id;
    }

    @Override
    public String getCurrentUrl() {
        return mUrl;
    }

    @Override
    public IConsole console() {
        return new IConsole() {
            @Override
            public void log(Object... args) {
                MiniLogger.tracePreload(TAG, args);
            }

            @Override
            public void debug(Object... args) {
                MiniLogger.tracePreload(TAG, args);
            }

            @Override
            public void info(Object... args) {
                MiniLogger.tracePreload(TAG, args);
            }

            @Override
            public void warn(Object... args) {
                MiniLogger.tracePreload(TAG, args);
            }

            @Override
            public void error(Object... args) {
                MiniLogger.tracePreload(TAG, args);
            }
        };
    }

    @Override
    public INuvaContext getNuvaContext() {
        return null;
    }
}
