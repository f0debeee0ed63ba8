/*
 * Base for a plugin that receives application lifecycle callbacks: attach, pre-create and create
 * with a Context, login and logout, and switches to foreground and background. Every hook is empty
 * by default, and runInProcess reports which process the plugin targets, MAIN unless overridden.
 */
package com.alibaba.android.dingtalk.extension.plugin;

import android.content.Context;

@Deprecated
public abstract class LifecyclePlugin extends OpenPlugin {
    public static final String EXTENSION_POINT_ID = "lifecycle";

    public enum ProcessName {
        MAIN,
        SUB,
        ALL
    }

    public void onAttachBaseApplication(Context context) {
    }

    public void onApplicationPreCreate(Context context) {
    }

    public void onApplicationCreate(Context context) {
    }

    public void onLogin() {
    }

    public void onLogout() {
    }

    public void onEnterForeground() {
    }

    public void onEnterBackground() {
    }

    public ProcessName runInProcess() {
        return ProcessName.MAIN;
    }
}
