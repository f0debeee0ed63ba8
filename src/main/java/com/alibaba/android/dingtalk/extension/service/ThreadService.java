package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("open_threadService")
public abstract class ThreadService extends OpenService {

    public abstract void runInUIExecutor(Runnable runnable);

    public abstract void runInComputeExecutor(Runnable runnable);

    public abstract void runInIOExecutor(Runnable runnable);

    /** Runs the task on the executor of that name, one task after another. */
    public abstract void runInSingleExecutor(String name, Runnable runnable);
}
