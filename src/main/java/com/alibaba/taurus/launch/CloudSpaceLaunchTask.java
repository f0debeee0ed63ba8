/*
 * Launch task that initializes the cloud documents manager. Only when the inherited isDebug flag
 * is set does it also look up a watermark provider by route and initialize it with the
 * application.
 */
package com.alibaba.taurus.launch;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.docinterface.WpsWatermarkProvider;

public class CloudSpaceLaunchTask extends LaunchTasK {


    private static final String moduleName = "CloudSpaceLaunchTask";

    /**
     * 构造器，初始化任务的基本信息、参数
     */
    public CloudSpaceLaunchTask() {
        super(moduleName);
    }

    /**
     * 显式校验当前是主进程
     * @param processName 当前进程名
     */
    @Override
    protected boolean isMainProcess(String processName) {
        // A process name containing ':' returns false.
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {

        CDocumentsInterfaceManager.INSTANCE.init();
        // When isDebug is false, the route lookup is skipped entirely; the manager init above runs
        // in both cases.
        if (isDebug) {
            // The route result is cast to the provider type, and a null result is skipped below.
            WpsWatermarkProvider  wpsWatermarkProvider =  (WpsWatermarkProvider)ARouter.getInstance().build(
                    "/docOfficeDoc/Watermark/Provider").navigation();
            if (wpsWatermarkProvider != null) {
                wpsWatermarkProvider.init(DinggovAppContext.getApplication());
            }
        }
    }
}
