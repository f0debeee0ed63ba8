/*
 * Launch task that starts the document-signing activator. Normally it runs at once on the calling
 * thread. When isDebug is set, it waits 10 seconds on the main-thread handler and then runs on a
 * new worker thread named after the task.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.dinggov.docsign.DocSignActivator;

/**
* <p><b><span style="color:#BF0A10;">Package:</span></b> com.alibaba.taurus.launch</p>
* <p><b><span style="color:#BF0A10;">File:</span></b> DocSignTask.java</p>
*/
public class DocSignTask extends LaunchTasK {
    private static final String moduleName = "DocSign";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public DocSignTask() {
        // isDebug is read inside the super call, so it must be a static field, and its value at
        // construction is what the base receives.
        super(moduleName, isDebug);
    }

    /**
     * 显式校验当前是主进程
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
        if (isDebug) {
            // The main handler only provides the 10000 ms wait; the activator work itself moves
            // off the main thread through the worker thread below.
            MainLooperHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndTools.newThread("DocSignTask").start(new Runnable() {
                        @Override
                        public void run() {
                            new DocSignActivator().start(null);
                        }
                    });
                }
            }, 10000);
        } else {
            // Outside debug, the activator starts synchronously on whichever thread runs execute.
            new DocSignActivator().start(null);
        }
    }
}
