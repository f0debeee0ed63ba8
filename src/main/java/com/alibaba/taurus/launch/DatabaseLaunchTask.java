/*
 * Launch task that sets up the database manager and then the IM engine. The manager is initialized
 * with the application, switched to encrypted mode and given a statistics hook. Only after all of
 * that is it registered as a service with the IM module. The engine then gets its proxy and is
 * launched, so both steps happen with the manager already configured.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.dingtalkbase.proxy.IMEngineProxyImpl;
import com.alibaba.bee.DBManager;
import com.alibaba.bee.DBStatisticInterface;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.context.IMModule;

import java.util.Map;

public class DatabaseLaunchTask extends LaunchTasK {


    private static final String moduleName = "DBLaunchTask";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public DatabaseLaunchTask() {
        super(moduleName, true);
    }

    /**
     * 显式校验当前是主进程
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // A ':' in the process name means a secondary process, so it returns false.
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
        DBManager.getInstance().init(DinggovAppContext.getApplication());

        // Encryption is turned on after init and before the manager is handed to the IM module.
        DBManager.getInstance().setCryptEnabled(true);
        // Each override passes straight to the inherited implementation, so the hook behaves like
        // its base class.
        DBManager.getInstance().setDBStatisticInterface(new DBStatisticInterface() {
            @Override
            public void customEvent(String trackId, Map<String, String> kv) {
                super.customEvent(trackId, kv);
            }

            @Override
            public void trace(String log, String event, String msg) {
                super.trace(log, event, msg);
            }

            @Override
            public void alarm(boolean sync, Map<String, String> kv) {
                super.alarm(sync,kv);
            }
        });
        // The manager is registered under its class as the key.
        IMModule.getInstance().registerService(DBManager.class, DBManager.getInstance());
        // The proxy is set before launch so that it is in place when the engine starts.
        IMEngine.setProxy(new IMEngineProxyImpl());
        IMEngine.launch(DinggovAppContext.getApplication());

    }
}
