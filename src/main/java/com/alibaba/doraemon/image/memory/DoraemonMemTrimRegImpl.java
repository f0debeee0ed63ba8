package com.alibaba.doraemon.image.memory;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide registry of memory pools that give back what they keep when the system runs
 * low: registered with the application for its memory callbacks on first use, it runs every
 * registered trim on low memory and on a trim level of running-low or worse.
 */
public class DoraemonMemTrimRegImpl implements ComponentCallbacks2 {

    private static DoraemonMemTrimRegImpl instance;

    private final List<Runnable> trimmables = new CopyOnWriteArrayList<>();

    public static synchronized DoraemonMemTrimRegImpl getInstance(Context context) {
        if (instance == null) {
            instance = new DoraemonMemTrimRegImpl();
            Context app = context.getApplicationContext();
            (app != null ? app : context).registerComponentCallbacks(instance);
        }
        return instance;
    }

    public void registerMemoryTrimmable(Runnable trim) {
        trimmables.add(trim);
    }

    private void trimAll() {
        for (Runnable trim : trimmables) {
            trim.run();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            trimAll();
        }
    }

    @Override
    public void onLowMemory() {
        trimAll();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
