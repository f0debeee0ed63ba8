package com.alibaba.lightapp.runtime.module.manager;

/**
 * Which plugin set the light-app runtime serves: DEFAULT_MODULE is the plugins registered with
 * PluginExtensionManager (the app's own).
 */
public final class ModuleConfig {

    public enum Mode {
        DEFAULT_MODULE
    }

    private static volatile Mode mode = Mode.DEFAULT_MODULE;

    private ModuleConfig() {
    }

    public static void setMode(Mode newMode) {
        mode = newMode;
    }
}
