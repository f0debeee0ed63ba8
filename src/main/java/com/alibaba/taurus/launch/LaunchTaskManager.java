/*
 * Builds the start-up task graph used when launch optimization is on and passes it to
 * AlphaManager; when the flag is off, launch uses LaunchTaskManagerOld's graph instead. Each task
 * object is created once and passed to builder.a. The b calls, or the multi-argument a calls,
 * chained after it name task objects created earlier, and that is how one task is tied to others.
 * Compared with the old graph, security work is split into four phases under SecurityLaunchTask
 * and IM work into several phase tasks, and a listener sets AppStateTracker's launched flag. In
 * safe mode nothing is built.
 */
package com.alibaba.taurus.launch;

import android.os.StrictMode;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.config.AppConfigUtil;
import com.alibaba.taurus.safemode.SafeModeManager;
import com.tmall.wireless.alpha.AlphaConfig;
import com.tmall.wireless.alpha.AlphaManager;
import com.tmall.wireless.alpha.OnProjectExecuteListener;
import com.tmall.wireless.alpha.Project;

public class LaunchTaskManager {

    /**
     * Created eagerly when the class loads; the private constructor allows no other instance.
     */
    private static LaunchTaskManager instance = new LaunchTaskManager();

    private LaunchTaskManager() {
    }

    public static LaunchTaskManager getInstance() {
        return instance;
    }

    public void launch() {
        // This reads AppConfigUtil at call time. The tasks built below read LaunchTasK's copy of
        // the flag, fixed when that class loaded, and NetworkLaunchTask, LightAppLaunchTask and
        // MapLaunchTask pick their async flag from that copy.
        if(AppConfigUtil.isLaunchOptimizeEnabled()) {
            buildProject();
        }else{
            LaunchTaskManagerOld.getInstance().launch();
        }
    }

    private void buildProject() {
        // Returning here means no task runs, the listener is never attached and the StrictMode
        // change at the end is skipped.
        if (SafeModeManager.INSTANCE.isInSafeMode()) {
            return;
        }
        // The shared IO pool goes to AlphaConfig before the project is built or passed to
        // AlphaManager.
        AlphaConfig.a(ThreadPool.getInstance().getIoPool());

        RxJavaPluginHelper.installHooks();

        Project.Builder builder = new Project.Builder();

        FrameworkLaunchTask frameworkLaunchTask = new FrameworkLaunchTask();
        // frameworkLaunchTask is added with nothing chained. Database, Emas, tab process, IM phase
        // 0_1, language, share and cloud space tasks are tied to it.
        builder.a(frameworkLaunchTask);

        DatabaseLaunchTask databaseLaunchTask = new DatabaseLaunchTask();
        builder.a(databaseLaunchTask).b(frameworkLaunchTask);

        EmasLaunchTask emasLaunchTask = new EmasLaunchTask();
        builder.a(emasLaunchTask).b(frameworkLaunchTask);

        MPaaSLaunchTask mPaaSLaunchTask = new MPaaSLaunchTask();
        // Nothing is chained to MPaaSLaunchTask here, whereas the old graph ties it to
        // frameworkLaunchTask.
        builder.a(mPaaSLaunchTask);

        ConfigLaunchTask configLaunchTask = new ConfigLaunchTask();
        builder.a(configLaunchTask).b(databaseLaunchTask);

        ExternalPreLaunchTask externalPreLaunchTask = new ExternalPreLaunchTask();
        builder.a(externalPreLaunchTask).b(configLaunchTask);

        AppUnreadCountLaunchTask appUnreadCountLaunchTask = new AppUnreadCountLaunchTask();
        builder.a(appUnreadCountLaunchTask).b(externalPreLaunchTask);

        SecurityPhase0LaunchTask securityPhase0LaunchTask = new SecurityPhase0LaunchTask();
        SecurityPhase1LaunchTask securityPhase1LaunchTask = new SecurityPhase1LaunchTask();
        SecurityPhase2LaunchTask securityPhase2LaunchTask = new SecurityPhase2LaunchTask();
        SecurityPhase3LaunchTask securityPhase3LaunchTask = new SecurityPhase3LaunchTask();
        SecurityLaunchTask securityLaunchTask = new SecurityLaunchTask();

        // Phase 0 is tied to configLaunchTask and phases 1 to 3 are each tied to phase 0 alone.
        // SecurityLaunchTask is then tied to all four, and network, account, IM phase 1 and mail
        // are tied to SecurityLaunchTask.
        builder.a(securityPhase0LaunchTask).b(configLaunchTask);
        builder.a(securityPhase1LaunchTask).b(securityPhase0LaunchTask);
        builder.a(securityPhase2LaunchTask).b(securityPhase0LaunchTask);
        builder.a(securityPhase3LaunchTask).b(securityPhase0LaunchTask);

        builder.a(securityLaunchTask).a(securityPhase0LaunchTask, securityPhase1LaunchTask, securityPhase2LaunchTask, securityPhase3LaunchTask);

        NetworkLaunchTask networkLaunchTask = new NetworkLaunchTask();
        builder.a(networkLaunchTask).b(securityLaunchTask);

        AccountLaunchTask accountLaunchTask = new AccountLaunchTask();
        // Account is tied to securityLaunchTask here; the old graph ties it to networkLaunchTask.
        builder.a(accountLaunchTask).b(securityLaunchTask);

        LockLaunchTask lockLaunchTask = new LockLaunchTask();
        builder.a(lockLaunchTask).b(accountLaunchTask);

        ScanTask scanTask = new ScanTask();
        WebLaunchTask webLaunchTask = new WebLaunchTask();
        // Web and scan are both tied to configLaunchTask alone. scanTask is created first but
        // added after webLaunchTask.
        builder.a(webLaunchTask).b(configLaunchTask);
        builder.a(scanTask).b(configLaunchTask);

        TabProcessTask tabProcessTask = new TabProcessTask();
        builder.a(tabProcessTask).b(frameworkLaunchTask);

        UserLaunchTask userLaunchTask = new UserLaunchTask();
        builder.a(userLaunchTask).a(accountLaunchTask, tabProcessTask);

        //im依赖关系调整
        ImLaunchPhase0_1Task imLaunchPhase0_1Task = new ImLaunchPhase0_1Task();
        // These IM phases take the place of the old graph's single ImLaunchTask. Phase 0_1 is tied
        // to framework, phase 0 to config and phase 1 to security and phase 0. Phase 2_1 is tied
        // to phase 0, 0_1 and user, phase 2_2 to phase 0, 0_1 and web, and phase 2_3 to phase 0
        // and user. Phase 3 is tied to all three phase-2 tasks.
        builder.a(imLaunchPhase0_1Task).b(frameworkLaunchTask);

        ImLaunchPhase0Task imLaunchPhase0Task = new ImLaunchPhase0Task();
        builder.a(imLaunchPhase0Task).b(configLaunchTask);

        ImLaunchPhase1Task imLaunchPhase1Task = new ImLaunchPhase1Task();
        builder.a(imLaunchPhase1Task).a(securityLaunchTask, imLaunchPhase0Task);

        ImLaunchPhase2_1Task imLaunchPhase2_1Task = new ImLaunchPhase2_1Task();
        builder.a(imLaunchPhase2_1Task).a(imLaunchPhase0Task, imLaunchPhase0_1Task, userLaunchTask);

        ImLaunchPhase2_2Task imLaunchPhase2_2Task = new ImLaunchPhase2_2Task();
        builder.a(imLaunchPhase2_2Task).a(imLaunchPhase0Task, imLaunchPhase0_1Task, webLaunchTask);

        ImLaunchPhase2_3Task imLaunchPhase2_3Task = new ImLaunchPhase2_3Task();
        builder.a(imLaunchPhase2_3Task).a(imLaunchPhase0Task, userLaunchTask);

        ImLaunchPhase3Task imLaunchPhase3Task = new ImLaunchPhase3Task();
        // Tasks tied to imLaunchPhase3Task, such as disk, search, mail, cast and grey, therefore
        // trace back through every IM phase.
        builder.a(imLaunchPhase3Task).a(imLaunchPhase2_1Task, imLaunchPhase2_2Task, imLaunchPhase2_3Task);

        DiskLaunchTask diskLaunchTask = new DiskLaunchTask();
        builder.a(diskLaunchTask).a(webLaunchTask, imLaunchPhase3Task);

        DynamicCardTask dynamicCardTask = new DynamicCardTask();
        builder.a(dynamicCardTask).a(webLaunchTask, imLaunchPhase3Task);

        TodoTaskLaunchTask todoTaskLaunchTask = new TodoTaskLaunchTask();
        builder.a(todoTaskLaunchTask).a(webLaunchTask, imLaunchPhase3Task);

        MapLaunchTask mapLaunchTask = new MapLaunchTask();
        builder.a(mapLaunchTask).b(webLaunchTask);

        DingTalkJsApiLaunchTask dingTalkJsApiLaunchTask = new DingTalkJsApiLaunchTask();
        builder.a(dingTalkJsApiLaunchTask).a(imLaunchPhase0Task, webLaunchTask);

        LightAppLaunchTask lightAppLaunchTask = new LightAppLaunchTask();
        builder.a(lightAppLaunchTask).a(imLaunchPhase0Task, userLaunchTask, webLaunchTask);

        UpgradeLaunchTask upgradeLaunchTask = new UpgradeLaunchTask();
        builder.a(upgradeLaunchTask).b(configLaunchTask);

        TraceLaunchTask traceLaunchTask = new TraceLaunchTask();
        builder.a(traceLaunchTask).b(accountLaunchTask);

        MailLaunchTask mailLaunchTask = new MailLaunchTask();
        // b is chained twice, tying mail to both imLaunchPhase3Task and securityLaunchTask.
        builder.a(mailLaunchTask).b(imLaunchPhase3Task).b(securityLaunchTask);

        SearchLaunchTask searchLaunchTask = new SearchLaunchTask();
        builder.a(searchLaunchTask).b(imLaunchPhase3Task);

        DebugToolLaunchTask debugToolLaunchTask = new DebugToolLaunchTask();
        builder.a(debugToolLaunchTask).b(imLaunchPhase2_2Task);

        DocSignTask docSignTask = new DocSignTask();
        builder.a(docSignTask).b(webLaunchTask);

        CastLaunchTask castLaunchTask = new CastLaunchTask();
        builder.a(castLaunchTask).b(imLaunchPhase3Task);

        TodoLaunchTask todoLaunchTask = new TodoLaunchTask();
        builder.a(todoLaunchTask).b(userLaunchTask);

        LanguageLaunchTask languageLaunchTask = new LanguageLaunchTask();
        builder.a(languageLaunchTask).b(frameworkLaunchTask);

        ShareLaunchTask shareLaunchTask = new ShareLaunchTask();
        builder.a(shareLaunchTask).b(frameworkLaunchTask);

        CloudSpaceLaunchTask cloudSpaceLaunchTask = new CloudSpaceLaunchTask();
        builder.a(cloudSpaceLaunchTask).a(frameworkLaunchTask, configLaunchTask);

        GreyLaunchTask greyLaunchTask = new GreyLaunchTask();
        builder.a(greyLaunchTask).b(imLaunchPhase3Task);

        AVMeetingLaunchTask meetingLaunchTask = new AVMeetingLaunchTask();
        // The meeting task is tied to imLaunchPhase1Task, not to the later IM phases.
        builder.a(meetingLaunchTask).b(imLaunchPhase1Task);

        PerformanceMonitorLaunchTask performanceMonitorLaunchTask = new PerformanceMonitorLaunchTask();
        builder.a(performanceMonitorLaunchTask).b(todoLaunchTask);

        ExternalSuffixLaunchTask externalSuffixLaunchTask = new ExternalSuffixLaunchTask();
        builder.a(externalSuffixLaunchTask).b(imLaunchPhase3Task);

        ContactSelectTask contactSelectTask = new ContactSelectTask();
        builder.a(contactSelectTask).b(webLaunchTask);

        DingTalkDocTask dingTalkDocTask = new DingTalkDocTask();
        builder.a(dingTalkDocTask).b(imLaunchPhase3Task);

        MetaXLaunchTask metaXLaunchTask = new MetaXLaunchTask();
        builder.a(metaXLaunchTask).b(imLaunchPhase3Task);

        SecAopInitTask secAopInitTask = new SecAopInitTask();
        builder.a(secAopInitTask).b(imLaunchPhase3Task);

        FlavorServiceLaunchTask flavorServiceLaunchTask = new FlavorServiceLaunchTask();
        builder.a(flavorServiceLaunchTask).b(accountLaunchTask);

        PrivatePermissionLaunchTask privatePermissionLaunchTask = new PrivatePermissionLaunchTask();
        builder.a(privatePermissionLaunchTask).b(configLaunchTask);

        AIAgentLaunchTask aiAgentLaunchTask = new AIAgentLaunchTask();
        builder.a(aiAgentLaunchTask).b(webLaunchTask);

        Project project = builder.a();
        // Of the listener's five callbacks only b has a body: it logs and sets AppStateTracker's
        // launched flag to true. The others are empty.
        project.a(new OnProjectExecuteListener() {
            @Override
            public void a() {
            }

            @Override
            public void a(String s) {
            }

            @Override
            public void b() {
                GDLogUtil.info("TaurusHome", "LaunchTaskManager", "onProjectFinish");
                AppStateTracker.getInstance().setLaunched(true);
            }

            @Override
            public void a(String s, String taskRecord) {
            }

            @Override
            public void a(String s, boolean forceMainTaskMainThread, boolean isForce) {
            }
        });

        AlphaManager.a(DinggovAppContext.getApplication()).a(project, true);
        if (SafeModeManager.INSTANCE.isInSafeMode()
                || AppConfigUtil.isLaunchOptimizeEnabled()
        ) {
            // 进入安全模式则直接绕过异步任务
            AlphaManager.a(DinggovAppContext.getApplication()).c();
        }

        // In release builds both StrictMode policies are reset to LAX, which drops every detection
        // and penalty set earlier. The thread policy applies to the thread calling launch. Debug
        // builds keep whatever policies were already installed.
        if (!DinggovAppContext.isDebug()) {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }
}
