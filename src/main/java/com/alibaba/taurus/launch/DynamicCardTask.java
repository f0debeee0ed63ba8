/*
 * Launch task that adds the card-data JS API service to the web service in the main process.
 */
package com.alibaba.taurus.launch;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.dynamiccard.impl.GetCardDataImpl;
import com.alibaba.taurus.web.service.WebService;

public class DynamicCardTask extends LaunchTasK {

    private static final String moduleName = "DynamicCard";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public DynamicCardTask() {
        super(moduleName);
    }

    /**
     * 显式校验当前是主进程
     *
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // A process name containing ':' is rejected as secondary.
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
        // Each run adds a new GetCardDataImpl instance.
        BundlePlatform.getService(WebService.class).addJsApiService(new GetCardDataImpl());
    }
}
