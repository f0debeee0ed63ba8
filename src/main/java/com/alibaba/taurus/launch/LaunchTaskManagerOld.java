/*
 * Builds the launch graph used when launch optimization is off; LaunchTaskManager.launch reaches
 * it. It follows the same pattern: each task is created, passed to builder.a and chained to the
 * tasks it is tied to, and the built project then goes to AlphaManager. Security is one task tied
 * to config, network is tied to security and account to network, and IM start-up is the single
 * ImLaunchTask. No project listener is attached, so this method does not itself set
 * AppStateTracker's launched flag, and StrictMode is left as it is.
 */
package com.alibaba.taurus.launch;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.safemode.SafeModeManager;
import com.tmall.wireless.alpha.AlphaConfig;
import com.tmall.wireless.alpha.AlphaManager;
import com.tmall.wireless.alpha.Project;

public class LaunchTaskManagerOld {

    /**
     * Created eagerly; the private constructor allows no other instance.
     */
    private static LaunchTaskManagerOld instance = new LaunchTaskManagerOld();

    private LaunchTaskManagerOld() {
    }

    public static LaunchTaskManagerOld getInstance() {
        return instance;
    }

    public void launch() {
        // In safe mode this returns before the pool, the hooks or any task are set up.
        if (SafeModeManager.INSTANCE.isInSafeMode()) {
            return;
        }
        AlphaConfig.a(ThreadPool.getInstance().getIoPool());

        RxJavaPluginHelper.installHooks();

        Project.Builder builder = new Project.Builder();

        FrameworkLaunchTask frameworkLaunchTask = new FrameworkLaunchTask();
        builder.a(frameworkLaunchTask);

        DatabaseLaunchTask databaseLaunchTask = new DatabaseLaunchTask();
        builder.a(databaseLaunchTask).b(frameworkLaunchTask);

        EmasLaunchTask emasLaunchTask = new EmasLaunchTask();
        builder.a(emasLaunchTask).b(frameworkLaunchTask);

        MPaaSLaunchTask mPaaSLaunchTask = new MPaaSLaunchTask();
        // Unlike the optimized graph, MPaaSLaunchTask is tied to frameworkLaunchTask here.
        builder.a(mPaaSLaunchTask).b(frameworkLaunchTask);

        ConfigLaunchTask configLaunchTask = new ConfigLaunchTask();
        builder.a(configLaunchTask).b(databaseLaunchTask);

        ExternalPreLaunchTask externalPreLaunchTask = new ExternalPreLaunchTask();
        builder.a(externalPreLaunchTask).b(configLaunchTask);

        AppUnreadCountLaunchTask appUnreadCountLaunchTask = new AppUnreadCountLaunchTask();
        builder.a(appUnreadCountLaunchTask).b(externalPreLaunchTask);

        SecurityLaunchTask securityLaunchTask = new SecurityLaunchTask();
        // Security is one task tied to configLaunchTask, with no phase tasks.
        builder.a(securityLaunchTask).b(configLaunchTask);

        NetworkLaunchTask networkLaunchTask = new NetworkLaunchTask();
        builder.a(networkLaunchTask).b(securityLaunchTask);

        AccountLaunchTask accountLaunchTask = new AccountLaunchTask();
        // Account is tied to network and network to security, giving the chain config, security,
        // network, account.
        builder.a(accountLaunchTask).b(networkLaunchTask);

        LockLaunchTask lockLaunchTask = new LockLaunchTask();
        builder.a(lockLaunchTask).b(accountLaunchTask);

        ScanTask scanTask = new ScanTask();
        WebLaunchTask webLaunchTask = new WebLaunchTask();
        // Web is tied to both config and network here, against config alone in the optimized
        // graph.
        builder.a(webLaunchTask).a(configLaunchTask, networkLaunchTask);
        builder.a(scanTask).b(configLaunchTask);

        TabProcessTask tabProcessTask = new TabProcessTask();
        builder.a(tabProcessTask).b(frameworkLaunchTask);

        UserLaunchTask userLaunchTask = new UserLaunchTask();
        builder.a(userLaunchTask).a(accountLaunchTask, tabProcessTask);

        ImLaunchTask imLaunchTask = new ImLaunchTask();
        // ImLaunchTask is tied to database, account, user and web. Sixteen later tasks, from disk
        // through metaX, are tied to it.
        builder.a(imLaunchTask).a(databaseLaunchTask, accountLaunchTask, userLaunchTask, webLaunchTask);

        DiskLaunchTask diskLaunchTask = new DiskLaunchTask();
        builder.a(diskLaunchTask).a(webLaunchTask, imLaunchTask);

        DynamicCardTask dynamicCardTask = new DynamicCardTask();
        builder.a(dynamicCardTask).a(webLaunchTask, imLaunchTask);

        MapLaunchTask mapLaunchTask = new MapLaunchTask();
        builder.a(mapLaunchTask).b(webLaunchTask);

        LightAppLaunchTask lightAppLaunchTask = new LightAppLaunchTask();
        builder.a(lightAppLaunchTask).a(webLaunchTask, imLaunchTask);

        UpgradeLaunchTask upgradeLaunchTask = new UpgradeLaunchTask();
        builder.a(upgradeLaunchTask).b(configLaunchTask);

        TraceLaunchTask traceLaunchTask = new TraceLaunchTask();
        builder.a(traceLaunchTask).b(accountLaunchTask);

        MailLaunchTask mailLaunchTask = new MailLaunchTask();
        builder.a(mailLaunchTask).b(imLaunchTask).b(securityLaunchTask);

        SearchLaunchTask searchLaunchTask = new SearchLaunchTask();
        builder.a(searchLaunchTask).b(imLaunchTask);

        DebugToolLaunchTask debugToolLaunchTask = new DebugToolLaunchTask();
        builder.a(debugToolLaunchTask).b(imLaunchTask);

        DocSignTask docSignTask = new DocSignTask();
        builder.a(docSignTask).b(imLaunchTask);

        CastLaunchTask castLaunchTask = new CastLaunchTask();
        builder.a(castLaunchTask).b(imLaunchTask);

        TodoLaunchTask todoLaunchTask = new TodoLaunchTask();
        builder.a(todoLaunchTask).b(imLaunchTask);

        TodoTaskLaunchTask todoTaskLaunchTask = new TodoTaskLaunchTask();
        builder.a(todoTaskLaunchTask).a(webLaunchTask, imLaunchTask);

        LanguageLaunchTask languageLaunchTask = new LanguageLaunchTask();
        builder.a(languageLaunchTask).b(frameworkLaunchTask);

        ShareLaunchTask shareLaunchTask = new ShareLaunchTask();
        builder.a(shareLaunchTask).b(imLaunchTask);

        CloudSpaceLaunchTask cloudSpaceLaunchTask = new CloudSpaceLaunchTask();
        builder.a(cloudSpaceLaunchTask).b(imLaunchTask);

        ExternalSuffixLaunchTask externalSuffixLaunchTask = new ExternalSuffixLaunchTask();
        // ExternalSuffixLaunchTask is tied only to cloudSpaceLaunchTask and reaches ImLaunchTask
        // only through it.
        builder.a(externalSuffixLaunchTask).b(cloudSpaceLaunchTask);

        GreyLaunchTask greyLaunchTask = new GreyLaunchTask();
        builder.a(greyLaunchTask).a(configLaunchTask, imLaunchTask);

        AVMeetingLaunchTask meetingLaunchTask = new AVMeetingLaunchTask();
        builder.a(meetingLaunchTask).b(imLaunchTask);

        ContactSelectTask contactSelctTask = new ContactSelectTask();//在web之后
        builder.a(contactSelctTask).b(webLaunchTask);

        DingTalkDocTask dingTalkDocTask = new DingTalkDocTask();
        builder.a(dingTalkDocTask).b(imLaunchTask);

        MetaXLaunchTask metaXLaunchTask = new MetaXLaunchTask();
        builder.a(metaXLaunchTask).b(imLaunchTask);

        // Compared with LaunchTaskManager, this graph has no DingTalkJsApiLaunchTask,
        // PerformanceMonitorLaunchTask, SecAopInitTask, FlavorServiceLaunchTask,
        // PrivatePermissionLaunchTask or AIAgentLaunchTask.
        Project project = builder.a();
        AlphaManager.a(DinggovAppContext.getApplication()).a(project, true);
        if (SafeModeManager.INSTANCE.isInSafeMode()) {
            // 进入安全模式则直接绕过异步任务
            AlphaManager.a(DinggovAppContext.getApplication()).c();
        }
    }
}
