package com.alibaba.android.dingtalk.extension.service;

/**
 * A service the app opens to bundles (toasts, dialogs, threads, logs, permissions, native APIs).
 * init is called once before first use.
 */
public abstract class OpenService {

    public abstract void init();
}
