/*
 * Acts as the SDK's single entry point: a lazily created singleton that, once init has run with an
 * app Context, hands out the feature managers, mostly by passing the stored application context to
 * their own getInstance factories. The static context, HTTP client and isInit flag are shared by
 * every getter, so init must come first. Until init completes, most getters return null, and
 * several also return null while the device is not activated. init also schedules a one-second
 * delayed status check and report on the caller's Looper.
 */
package com.zenraria.emmsdk.business;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zenraria.emmsdk.api.ActivationManager;
import com.zenraria.emmsdk.api.ApnManager;
import com.zenraria.emmsdk.api.DevAdmin;
import com.zenraria.emmsdk.api.DeviceInfoManager;
import com.zenraria.emmsdk.api.DeviceOwnerManager;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.api.GuideManager;
import com.zenraria.emmsdk.api.HuaWeiRestrictPolicyManager;
import com.zenraria.emmsdk.api.IPushManager;
import com.zenraria.emmsdk.api.MessageManager;
import com.zenraria.emmsdk.api.NocManager;
import com.zenraria.emmsdk.api.PolicyManager;
import com.zenraria.emmsdk.api.SettingManager;
import com.zenraria.emmsdk.api.UpdateManager;
import com.zenraria.emmsdk.api.UserManager;
import com.zenraria.emmsdk.api.WebAppManager;
import com.zenraria.emmsdk.base.db.MdmProvider;
import com.zenraria.emmsdk.base.net.EmmHttpClient;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.devAdmin.DevAdminManager;
import com.zenraria.emmsdk.component.sandbox.SandboxProvider;
import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;
import com.zenraria.emmsdk.service.ContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;

import app.device.HttpClientFactory;
import app.device.NocManagerImpl;
import app.device.HuaWeiRestrictPolicyManagerImpl;
import app.device.AndroidPCompat;
import app.device.PolicyManagerImpl;
import app.device.AlertSoundPlayer;
import app.device.SettingManagerImpl;
import app.device.UpdateManagerFactory;
import app.device.UserManagerImpl;
import app.device.WebAppManagerImpl;
import app.device.ActivationManagerImpl;
import app.device.ApnManagerImpl;
import app.device.DeviceAdminHelper;
import app.device.DeviceInfoManagerImpl;
import app.device.DeviceOwnerPolicyImpl;
import app.device.GuideManagerImpl;
import app.device.TimerTaskUtil;
import app.device.ConfigUtil;
import app.device.MessageManagerImpl;
import app.device.PushManager2;

public class EmmSDKImpl implements IEmmSDK {
    private final static String TAG = "EmmSDKImpl";

    /**
     * Shared static lists. The getters below hand out the live lists, not copies, so any change a
     * caller makes is seen by every other user.
     */
    private static List<String> install_app_list = new ArrayList<>();
    private static List<String> unInstallList = new ArrayList<>();

    public static List<String> getInstallAppList() {
        return install_app_list;
    }

    public static List<String> getUnInstallList() {
        return unInstallList;
    }

    // 行业标识
    private String industryType;

    /**
     * Null until init reads the INDUSTRY_TYPE entry through ConfigUtil.
     */
    public String getIndustryType() {
        return industryType;
    }

    private static final String PRELUDE_SUFFIX = "PRELUDE_SUFFIX_PLACEHOLDER";
    private static final String SDK_KEY = "EMM_CLIENT_SDK_KEY";

    /**
     * Holds the application context saved by init and stays null before then. The unguarded
     * getters and MyHttpClient read it directly.
     */
    public static Context context;
    private static EmmHttpClient emmHttpClient;
    private static EmmSDKImpl emmSDK;
    /**
     * Set only as the last step of init. The guarded getters return null until then.
     */
    private static boolean isInit;

    /**
     * Creates the instance on the first call. The second null check inside the class lock keeps
     * two threads racing here from each creating one.
     */
    public static EmmSDKImpl getInstance() {
        if (emmSDK == null) {
            synchronized (EmmSDKImpl.class) {
                if (emmSDK == null) {
                    emmSDK = new EmmSDKImpl();
                }
            }
        }
        return emmSDK;
    }


    @Override
    public ActivationManager getActivationManager() {
        if (!isInit) {
            return null;
        }
        return ActivationManagerImpl.getInstance();
    }


    @Override
    public MessageManager getMessageManager() {
        // The isInit test comes first so that, through short-circuit evaluation, isEmmActive only
        // runs once getActivationManager can return a non-null manager.
        if (!isInit || !isEmmActive()) {
            return null;
        }
        return MessageManagerImpl.getInstance(context);
    }

    @Override
    public PolicyManager getPolicyManager() {
        if (!isInit || !isEmmActive()) {
            return null;
        }
        return PolicyManagerImpl.getInstance(context);
    }

    @Override
    public SettingManager getSettingManager() {
        // Not gated on init, so before init this passes a null context to the factory.
        return SettingManagerImpl.getInstance(context);
    }

    @Override
    public UpdateManager getUpdateManager() {
        if (!isInit || !isEmmActive()) {
            return null;
        }
        return UpdateManagerFactory.getInstance(context);
    }

    @Override
    public DevAdmin getDevAdmin() {
        if (!isInit) {
            return null;
        }
        return DevAdminManager.getInstance();
    }

    @Override
    public ApnManager getApnManager() {
        if (!isInit) {
            return null;
        }
        return ApnManagerImpl.getInstance(context);
    }

    @Override
    public DeviceInfoManager getDeviceInfoManager() {
        if (!isInit) {
            return null;
        }
        return DeviceInfoManagerImpl.getInstance(context);
    }

    @Override
    public WebAppManager getWebAppManager() {
        if (!isInit || !isEmmActive()) {
            return null;
        }
        return WebAppManagerImpl.getInstance(context);
    }

    @Override
    public UserManager getUserManager() {
        if (!isInit || !isEmmActive()) {
            return null;
        }
        return UserManagerImpl.getInstance(context);
    }

    @Override
    public DeviceOwnerManager getDeviceOwnerManager() {

        if (!isInit) {
            return null;
        }

        return DeviceOwnerPolicyImpl.getInstance();
    }

    @Override
    public GuideManager getGuideManager() {
        if (!isInit) {
            return null;
        }
        return GuideManagerImpl.getInstance(context);
    }

    @Override
    public NocManager getNocManager() {
        return NocManagerImpl.getInstance();
    }

    @Override
    public HuaWeiRestrictPolicyManager getHuaWeiRestrictPolicyManager() {
        // Like getSettingManager, this is available before init and receives whatever context is
        // stored at the time.
        return HuaWeiRestrictPolicyManagerImpl.getInstance(context);
    }

    @Override
    public boolean init(Context appContext) {
        DeviceInfo2.init(appContext);

        // A null context is rejected with an IllegalStateException rather than a false return, so
        // init only ever returns true.
        if (appContext == null) {
            throw new IllegalStateException("Context must not be null!");
        } else {
            NsLog.i("EmmSDK", " EmmSDK init ...");

            // Compatibility adjustments are applied only on Android 9 (API 28) and above.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                AndroidPCompat.apply();
            }

            // 1.先初始化必要的内容；为两个Provider赋值
            ProviderUris.setPrefix(appContext.getPackageName());

            MdmProvider.initUriMatcher();
            SandboxProvider.init(appContext.getPackageName());

            //2、 初始化SDK时已传入context 给service层使用。
            ContextHolder.setContext(appContext.getApplicationContext());
            // The application context is stored rather than the argument, so an Activity passed in
            // is not held by this static field.
            context = appContext.getApplicationContext();

            emmHttpClient = new MyHttpClient();

            NocManagerImpl.getInstance().isActivated();

            // 延迟 1 秒，已激活时执行设备管理处理并上报设备状态
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Activation is checked when the task runs one second later, not at init time,
                    // so an activation that finishes in between is picked up.
                    if (ActivationManagerImpl.getInstance().isActivate()) {
                        DeviceAdminHelper.getInstance(appContext).dispatchMessage("", appContext);
                        TimerTaskUtil.reportDeviceStatus(context);
                    }
                }
            }, 1000);

            SharedPreferenceUtil.getInstance().init(context);

            updateBks();
            upgradeDbToSecurityDb();

            EmmCore.init(context);

            industryType = ConfigUtil.getString(context, "INDUSTRY_TYPE");

            isInit = true;
            return true;
        }
    }

    /**
     * Only reached from callers that have already checked isInit, because getActivationManager
     * returns null before init.
     */
    private boolean isEmmActive() {
        return getActivationManager().isActivate();
    }

    private void updateBks() {
        // 删除旧的 keystore 文件
        String bksName = "nsky.bks";
        // The delete runs on every init. Its boolean result is ignored, so a missing file is not
        // an error.
        File bksNew = new File(context.getFilesDir(), bksName);
        bksNew.delete();
    }

    private void upgradeDbToSecurityDb() {
    }

    @Override
    public void setScreenListener(final EmmSDK.OnScreenListener listener) {
        EmmCore.setScreenListener(listener);
    }

    public boolean isInit() {
        return isInit;
    }



    /**
     * 判断当前进程是否应跳过 Application 初始化：进程名未知、":space" 进程或不属于本包的进程都会被跳过。
     */
    @Override
    public boolean shouldSkipCreateApplication(Context context) {
        if (context == null) {
            throw new IllegalStateException("Context must not be null!");
        }

        // If no running process matches this pid, the name stays null and the process is skipped.
        String processName = null;
        ActivityManager am = ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE));
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // The loop does not stop at the first match, so the last entry with this pid wins.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
            }
        }

        // Example for package com.example.app: com.example.app and com.example.app:push are kept,
        // com.example.app:space is skipped, and a name that does not start with the package is
        // skipped.
        boolean ignoreProcess = processName == null
                || processName.startsWith(context.getPackageName() + ":space")
                || !processName.startsWith(context.getPackageName());
        if (ignoreProcess) {
            NsLog.i("EmmSDK", "ignore process:" + processName);
        }
        return ignoreProcess;
    }

    /**
     * Delegates to the MyHttpClient built in init, which asks HttpClientFactory for a client using
     * the stored application context.
     */
    public HttpClient getHttpClient() {
        return emmHttpClient.genHttpClient();
    }

    /**
     * Queries DevAdminManager directly, without the isInit check that getDevAdmin applies.
     */
    public boolean isDevAdminActive() {
        return DevAdminManager.getInstance().isActivate();
    }

    @Override
    public IPushManager getPushManager() {
        if (!isInit) {
            return null;
        }
        return PushManager2.getInstance(context);
    }

    /**
     * Inner subclass that ties EmmHttpClient's client creation to HttpClientFactory and this
     * class's static context.
     */
    class MyHttpClient extends EmmHttpClient {

        @Override
        public HttpClient genHttpClient() {
            return HttpClientFactory.createClient(EmmSDKImpl.context);
        }
    }

    @Override
    public void stopAlertSound(){
        // Before init the context is null and this does nothing.
        if (EmmSDKImpl.context != null) {
            AlertSoundPlayer.getInstance(EmmSDKImpl.context).stop();
        }
    }
}
