/*
 * Lets the app drive a separately installed device-admin plug-in over the HuaWeiAidlService binder
 * interface, for device restrictions, app and package lists, APN entries, e-mail setup and network
 * whitelists. Most public methods first call getHuaWeiService. It checks that the plug-in package
 * is installed and listed as an active device admin, binds through EmmCore, and retries with
 * one-second pauses while a shared static budget lasts. If no service comes back, a method logs
 * and returns false, null or nothing. Otherwise it forwards its arguments, logs the plug-in's
 * answer and turns a caught exception into a failure value. The lambda methods near the end get
 * the same handling in one place through callPlugin.
 */
package app.device;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.HuaWeiMailConfig;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HuaWeiPolicyManager {
    private static final String TAG = "HuaWeiPolicyManager";
    private Context context;
    /**
     * Created once by getInstance and then reused. getHuaWeiService also goes through it for the
     * admin check, so the Context from the first getInstance call is the one that check uses.
     */
    private static HuaWeiPolicyManager instance;
    /**
     * Static, so the budget is shared by every instance and every caller. It only counts down on
     * failed binds, and a successful bind does not refill it; only resetBindRetries does. Starting
     * from 3, one getHuaWeiService call can make at most 4 bind attempts.
     */
    private static int bindRetries = 3;

    /**
     * The constructor is public, so a caller may build a separate instance with its own Context.
     * getHuaWeiService still checks admin status through the shared instance, not through this
     * one.
     */
    public HuaWeiPolicyManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: the lock is only taken while no instance exists. Once an instance
     * exists, the context argument of later calls is ignored.
     */
    public static HuaWeiPolicyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HuaWeiPolicyManager.class) {
                if (instance == null) {
                    instance = new HuaWeiPolicyManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The only path that refills the budget. Once bindRetries has reached 0, each getHuaWeiService
     * call makes a single bind attempt with no pause and returns null if that attempt fails.
     */
    public static void resetBindRetries() {
        bindRetries = 3;
    }

    /**
     * Returns a bound plug-in service or null. The gates run in order: package installed, package
     * among active device admins, then bind. Only a bind failure consumes the retry budget and
     * sleeps. A missing or inactive plug-in returns null at once. Every public operation that
     * reaches the plug-in pays this cost on each call, including the possible blocking.
     */
    public HuaWeiAidlService getHuaWeiService() {
        HuaWeiAidlService huaWeiAidlService = null;

        // A null PackageInfo means the plug-in package was not found. In that case the method
        // stops before the admin check and before any bind, so bindRetries is left untouched.
        PackageInfo packageInfo = AppUtil.getPackageInfo("com.zenraria.emm.huaweiplugin");
        if (packageInfo == null) {
            NsLog.d(TAG,  " PluginConsts.HUAWEI_PLUGIN_PKGNAME is " + " not " + " install ");
            return null;
        }

        // check deploy huawei plugin as device admin or not
        if (!getInstance(context).isHuaWeiPluginActive()) {
            NsLog.d(TAG, "bind huawei plugin service failure, because huawei plugin is not installed or not activated");
            return null;
        }

        // start bind huawei service
        if (EmmCore.bindHuaweiService() && EmmCore.getHuaweiService() != null) {
            // Both conditions must hold: bindHuaweiService must report success and
            // getHuaweiService must then return non-null. If either fails, the retry path runs.
            huaWeiAidlService = EmmCore.getHuaweiService();
        } else {
            // The log shows the budget before it is decremented. With the budget at 3 and the
            // plug-in never binding, the log reads 3, 2, 1, 0 across four attempts, and the last
            // one returns null.
            NsLog.d(TAG, "bind huawei plugin service failure!" + " remaining " + bindRetries + " times try binding ...");
            if (bindRetries > 0) {
                // The decrement happens before the recursive call, so the recursion depth is
                // bounded by the counter. Trace: 3 to 2, 2 to 1, 1 to 0; at 0 the else branch
                // skips retrying and the null from the failed attempt is returned.
                bindRetries--;
                try {
                    // Blocks the calling thread for one second per retry, up to three seconds in
                    // total from a full budget. An interrupt is only printed, and the retry goes
                    // ahead.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The recursive call repeats all three gates, so a plug-in uninstalled or
                // deactivated between attempts ends the retries with null without spending more
                // budget.
                huaWeiAidlService = getHuaWeiService();
            }
        }
        // Null here means every attempt failed or the budget was already spent. A non-null value
        // comes from EmmCore.getHuaweiService on the successful attempt.
        return huaWeiAidlService;
    }

    /**
     * 判断在Active Device Admin列表中，是否存在华为插件.
     *
     * @return 存在或不存在
     */
    public boolean isHuaWeiPluginActive() {
        // Asks DevicePolicyManager for the current active admins on each call; nothing is cached,
        // so a deactivated plug-in is noticed on the next check.
        DevicePolicyManager dpm = (DevicePolicyManager) context.
                getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> activeAdmins = dpm.getActiveAdmins();
        boolean isInActiveAdmins = false;
        // A null admin list, which can happen when no admin is active, is treated the same as "not
        // found" and gives false.
        if (activeAdmins != null) {
            for (int i = 0; i < activeAdmins.size(); i++) {
                String pluginPackageName = activeAdmins.get(i).getPackageName();
                // Only the package name is compared, so any admin component from the plug-in
                // package counts. The loop does not break, so a match only sets the flag and logs,
                // and the scan continues to the end.
                if ("com.zenraria.emm.huaweiplugin".equals(pluginPackageName)) {
                    NsLog.d(TAG, "HUA WEI plugin status is active");
                    isInActiveAdmins = true;
                }
            }
        }
        return isInActiveAdmins;
    }

    /**
     * 添加Exchange邮件配置
     *
     * @param config
     */
    public void addExchangeEmailConfig(HuaWeiMailConfig config) {
        // config.toString() runs before the service lookup, so a null config throws
        // NullPointerException here instead of returning quietly.
        NsLog.d(TAG, " ++ addExchangeEmailConfig  ++ " + config.toString());
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "addExchangeEmailConfig HUA WEI PLUGIN SERVICE IS NULL");
            return;
        }
        try {
            // The five config fields go to the plug-in by position in this order: address, user,
            // domain, server, password. Any answer from the plug-in is not read. Only
            // RemoteException is caught; other exceptions reach the caller.
            huaWeiService.addExchangeEmailConfig(config.emailAddress, config.easUser, config.easDomain,
                    config.serverAddress, config.serverPassword);
            NsLog.d(TAG, "addExchangeEmailConfig  over ");
        } catch (RemoteException e) {
            NsLog.e(TAG, "addExchangeEmailConfig exception:" + e);
        }
    }

    /**
     * 隐藏系统应用
     *
     * @param hide
     */
    public void hideSysApplication(boolean hide) {
        // Applies the same hide flag to five fixed package and activity pairs through
        // setConfigValue. Passing false reverses the same five entries with the same calls.
        NsLog.d(TAG, "hideSysApplication  hide=" + hide);
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "hideSysApplication HUA WEI PLUGIN SERVICE IS NULL");
            return;
        }
        try {
            // The calls run one by one. If one throws RemoteException, the later pairs are skipped
            // and the earlier ones stay applied, so a partial state is possible after a logged
            // exception.
            huaWeiService.setConfigValue("com.android.systemui", "com.android.systemui.flashlight.FlashlightActivity", hide);
            huaWeiService.setConfigValue("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity", hide);
            huaWeiService.setConfigValue("com.huawei.android.thememanager", "com.huawei.android.thememanager.HwThemeManagerActivity", hide);
            huaWeiService.setConfigValue("com.android.mediacenter", "com.android.mediacenter.PageActivity", hide);
            huaWeiService.setConfigValue("com.android.soundrecorder", "com.android.soundrecorder.SoundRecorder", hide);
        } catch (RemoteException e) {
            NsLog.e(TAG, "hideSysApplication exception:" + e);
        }
    }

    /**
     * 限制WIFI
     *
     * @param isDisable
     * @return
     */
    public boolean restrictWifi(boolean isDisable) {
        // result starts false, so both the unbound case and a RemoteException return false.
        // Otherwise the boolean from the plug-in call in the try block is returned unchanged.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictWifi HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "start restrict wifi for hua wei plugin");
        try {
            NsLog.d(TAG, "HUA WEI SERVICE is not null,start set wifi status: " + isDisable);
            result = huaWeiService.setMicDisabled(isDisable);
            NsLog.d(TAG, "restrict wifi result:" + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }

        return result;
    }

    /**
     * 限制热点
     *
     * @param type 0表示限制 1表示解除限制
     * @return
     */
    public boolean restrictHotspot(int type) {
        // Same shape as restrictWifi, but the input is an int code that is turned into a flag
        // first.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictHotspot HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "start restrict Hotspot for hua wei plugin");
        // Only 0 maps to true. Every other value, for example 1 or 2, maps to false, so an
        // unexpected code lifts the restriction instead of setting it.
        boolean isDisable = type == 0 ? true : false;
        try {
            NsLog.d(TAG, "HUA WEI SERVICE is not null,start set Hotspot status: " + type);
            // This is the same plug-in call that restrictAdbPort and setAdbDisabled make, so
            // whichever of them runs last sets the flag for all three.
            result = huaWeiService.setAdbDisabled(isDisable);
            NsLog.d(TAG, "restrict Hotspot result:" + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }

        return result;
    }

    /**
     * 限制SD卡
     *
     * @param isDisable
     * @return
     */
    public boolean restrictSdcard(boolean isDisable) {
        // Forwards isDisable unchanged and returns the plug-in's boolean. It is false when unbound
        // or on RemoteException; other exceptions propagate.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictSDcard HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "start restrict SDCard for hua wei plugin");
        try {
            NsLog.d(TAG, "HUA WEI SERVICE is not null,start set SDCard status: " + isDisable);
            result = huaWeiService.setSdCardDisabled(isDisable);
            NsLog.d(TAG, "restrict SDCard result:" + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }

        return result;
    }

    /**
     * 限制蜂窝网络
     *
     * @param isDisable
     * @return
     */
    public boolean restrictCellular(boolean isDisable) {
        // Same shape as restrictSdcard. The plug-in call here is also the one behind
        // setBluetoothDisabled, so the two share one setting.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictCellular HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "start restrict Cellular for hua wei plugin");
        try {
            NsLog.d(TAG, "HUA WEI SERVICE is not null,start set Cellular status: " + isDisable);
            // The flag goes to the plug-in as given; true asks for the restriction and false lifts
            // it.
            result = huaWeiService.setBluetoothDisabled(isDisable);
            NsLog.d(TAG, "restrict Cellular result:" + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }

        return result;
    }

    /**
     * 设置应用黑名单
     *
     * @param packageNameList
     */
    public void setAppDisable(List<String> packageNameList) {
        // Sends a package list to the plug-in's lockApps. First it drops every package that
        // PolicyUtil reports as allowed by default, so those packages are never part of the list
        // sent.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "setAppDisable HUA WEI PLUGIN SERVICE IS NULL");
            return;
        }
        NsLog.d(TAG, "start restrict AppDisable for hua wei plugin");
        // 从要禁用的应用中去掉应用商店
        if (packageNameList != null) {
            // Fetched on each call. removeAll then drops every occurrence of each allowed name.
            // Example: [a, store, a] with store allowed becomes [a, a].
            List<String> preSetPackageNames = PolicyUtil.getDefaultAllowedPackages(context);
            NsLog.d(TAG, "setAppDisable -- before remove appStoreNames from packageNameList ...");
            NsLog.d(TAG, String.format("setAppDisable -- appStoreNames = %s", preSetPackageNames.toString()));
            NsLog.d(TAG, String.format("setAppDisable -- packageNameList = %s", packageNameList.toString()));
            // Modifies the caller's list in place. After the call the caller sees the filtered
            // list, not the one it passed in.
            packageNameList.removeAll(preSetPackageNames);
            NsLog.d(TAG, String.format("setAppDisable -- removed appStoreNames from packageNameList, " +
                    "packageNameList = %s", packageNameList.toString()));

            // If filtering leaves nothing, for example [store] with store allowed, or an empty
            // list from the start, no plug-in call is made.
            if (packageNameList.isEmpty()) {
                NsLog.d(TAG, "setAppDisable -- return when packageNameList is empty.");
                return;
            }
        }
        // A null packageNameList skips the filter block and reaches lockApps as null.
        try {
            NsLog.d(TAG, "HUA WEI SERVICE is not null,start set AppDisable status: " + packageNameList);
            huaWeiService.lockApps(packageNameList);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }

    }

    /**
     * 设置应用白名单
     *
     * @param packageNameList 应用包名列表
     */
    public void setAppEnable(List<String> packageNameList) {
        // Sends a package list to setKioskApps after adding this app's shell package. A null list
        // makes no plug-in call at all.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "setAppEnable HUA WEI PLUGIN SERVICE IS NULL");
            return;
        }
        if (packageNameList != null) {
            // 把EMM加入白名单中去
            packageNameList.add("com.zenraria.emmshell");
            // The add above changed the caller's list. Calling twice with the same list object
            // adds the shell package twice, because nothing checks for duplicates.
            try {
                NsLog.d(TAG, "HUA WEI SERVICE is not null,start setAppEnable status: " + packageNameList);
                huaWeiService.setKioskApps(packageNameList);
            } catch (RemoteException e) {
                NsLog.e(TAG, "exception:" + e);
            }
        }

    }

    /**
     * 添加安装包白名单
     */
    public boolean addInstallPackageWhiteList(List<String> pkgList) {
        // Forwards pkgList unchanged to grantPermissions and returns the plug-in's boolean. The
        // result is false when unbound or on RemoteException.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "addInstallPackageWhiteList HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "addInstallPackageWhiteList -- para pkgList = " + ((pkgList != null) ? pkgList.toString() : ""));
        try {
            // A null pkgList is not rejected; it is logged as an empty string above and passed to
            // the plug-in as null.
            result = huaWeiService.grantPermissions(pkgList);
            NsLog.d(TAG, "addInstallPackageWhiteList huawei plugin return " + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }
        return result;
    }

    /**
     * 移除安装包白名单
     */
    public boolean removeInstallPackageWhiteList(List<String> pkgList) {
        // Mirrors addInstallPackageWhiteList: the list goes unchanged to removeFromBlacklist, and
        // the plug-in's boolean is returned.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "removeInstallPackageWhiteList HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "removeInstallPackageWhiteList -- para pkgList = " + ((pkgList != null) ? pkgList.toString() : ""));
        try {
            result = huaWeiService.removeFromBlacklist(pkgList);
            NsLog.d(TAG, "removeInstallPackageWhiteList huawei plugin return " + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }
        return result;
    }

    /**
     * 获取安装包白名单
     */
    public List<String> getInstallPackageWhiteList() {
        // Three outcomes: null when the service is unavailable, an empty list when the plug-in
        // call throws RemoteException, and otherwise the plug-in's list as returned.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "getInstallPackageWhiteList HUA WEI PLUGIN SERVICE IS NULL");
            return null;
        }
        List<String> whitelist = new ArrayList<>();
        try {
            // This replaces the placeholder list. The placeholder only survives if the call
            // throws.
            whitelist = huaWeiService.getBlockedList();
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }
        NsLog.d(TAG, "getInstallPackageWhiteList -- return whitelist = " + whitelist.toString());
        return whitelist;
    }


    /**
     * Takes no argument and always sends true to the plug-in. Any exception, not only
     * RemoteException, is caught and gives false.
     */
    public boolean forceOpenGps() {
        boolean result = false;
        String huaweiTag = "forceOpenGps ";
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, huaweiTag + "HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        try {
            result = huaWeiService.setAccessibilityDisabled(true);
            NsLog.d(TAG, huaweiTag + "result:" + result);
        } catch (Exception e) {
            e.printStackTrace();
            NsLog.d(TAG, huaweiTag +  "exception:" + e);
        }
        return result;
    }

    /**
     * 为本应用设置各项权限模式
     *
     * @return
     */
    public boolean setAppPermissionMode() {
        // Sets the permission mode for this app's own package, as reported by the Context, under
        // 19 permission codes. Each code is a distinct single-bit int, with Integer.MIN_VALUE as
        // the top bit, and each is sent with mode 1.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "setAppPermissionMode HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        try {
            String packageName = context.getPackageName();
            // The calls run in sequence, and their return values are not read. If any call throws,
            // the ones before it stay applied, the rest are skipped and the method returns false.
            huaWeiService.setAppPermissionMode(2097152, packageName, 1);
            huaWeiService.setAppPermissionMode(4194304, packageName, 1);
            huaWeiService.setAppPermissionMode(8388608, packageName, 1);
            huaWeiService.setAppPermissionMode(64, packageName, 1);
            huaWeiService.setAppPermissionMode(32, packageName, 1);
            huaWeiService.setAppPermissionMode(8192, packageName, 1);
            huaWeiService.setAppPermissionMode(1, packageName, 1);
            huaWeiService.setAppPermissionMode(16384, packageName, 1);
            huaWeiService.setAppPermissionMode(131072, packageName, 1);
            huaWeiService.setAppPermissionMode(4, packageName, 1);
            huaWeiService.setAppPermissionMode(2, packageName, 1);
            huaWeiService.setAppPermissionMode(32768, packageName, 1);
            huaWeiService.setAppPermissionMode(262144, packageName, 1);
            huaWeiService.setAppPermissionMode(2048, packageName, 1);
            huaWeiService.setAppPermissionMode(8, packageName, 1);
            huaWeiService.setAppPermissionMode(16, packageName, 1);
            huaWeiService.setAppPermissionMode(1024, packageName, 1);
            huaWeiService.setAppPermissionMode(128, packageName, 1);
            huaWeiService.setAppPermissionMode(Integer.MIN_VALUE, packageName, 1);
            NsLog.d(TAG, " ===========setAppPermissionMode============");
            // True means all 19 calls finished without throwing. It says nothing about what the
            // plug-in did with each one.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            NsLog.d(TAG, "setAppPermissionMode exception:" + e);
        }
        return false;
    }

    /**
     * 静默激活设备管理器
     *
     * @return
     */
    public boolean setSilentActiveAdmin() {
        // Asks the plug-in to activate this app's admin component without a prompt. The result is
        // the plug-in's boolean, or false when unbound or on any exception.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "setSilentActiveAdmin HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "======setSilentActiveAdmin=======");
        try {
            // The component passed is this app's own AdminReceiver.
            boolean result = huaWeiService.setSilentActiveAdmin(new ComponentName(context, AdminReceiver.class));
            // The plug-in's answer is logged and returned as is.
            NsLog.d(TAG, "setSilentActiveAdmin result:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            NsLog.d(TAG, "setSilentActiveAdmin exception:" + e);
        }
        return false;
    }

    /**
     * 限制DATA
     * @param isDisable
     * @return
     */
    public boolean restrictSlot2Data(boolean isDisable) {
        // Forwards isDisable and returns the plug-in's boolean. It catches any Exception, so a
        // runtime failure also returns false.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null){
            NsLog.d(TAG, "restrictSlot2Data HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "restrictSlot2Data:" + isDisable);
        try{
            result = huaWeiService.setNotificationsBlocked(isDisable);
            NsLog.d(TAG, "restrictSlot2Data result:" + result);
        }catch (Exception e){
            e.printStackTrace();
            NsLog.d(TAG, "restrictSlot2Data exception:" + e);
        }
        return result;
    }
    /**
     * 设置应用单应用是否允许安装
     *
     * @param pkgName
     * @return
     */
    /** In single-app mode the status bar is off, so the user cannot leave the app through it. */
    public boolean setSingleAppModeEnabled(boolean enabled) {
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        try {
            // The && short-circuits, so a null service returns false without a call. Only
            // RemoteException is caught; unlike most methods, nothing is logged for the unbound
            // case.
            return huaWeiService != null && huaWeiService.setStatusBarDisabled(enabled);
        } catch (RemoteException e) {
            NsLog.d(TAG, "setSingleAppModeEnabled exception:" + e);
            return false;
        }
    }

    /** The single-app lock keeps the settings closed. */
    public boolean setSingleAppLockEnabled(boolean enabled) {
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        try {
            // Same short-circuit shape as setSingleAppModeEnabled: false when unbound, otherwise
            // the plug-in's answer passed through.
            return huaWeiService != null && huaWeiService.setSettingsLocked(enabled);
        } catch (RemoteException e) {
            NsLog.d(TAG, "setSingleAppLockEnabled exception:" + e);
            return false;
        }
    }

    /** Ends single-app mode for pkgName: no kiosk app is left. */
    public boolean removeSingleApp(String pkgName) {
        // pkgName is used only in the exception log. The plug-in gets an empty list, whatever
        // package was named.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        try {
            // A fresh empty ArrayList is sent on each call, so no caller list is involved or
            // changed.
            return huaWeiService != null && huaWeiService.setKioskApps(new ArrayList<String>());
        } catch (RemoteException e) {
            NsLog.d(TAG, "removeSingleApp " + pkgName + " exception:" + e);
            return false;
        }
    }

    /** Takes pkgName off the plug-in's list of managed apps. */
    public boolean removeManagedApp(String pkgName) {
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        try {
            // The one-element list is built before the null check, so it is also built when the
            // service is unavailable. A null pkgName gives the list [null].
            List<String> list = new ArrayList<String>();
            list.add(pkgName);
            return huaWeiService != null && huaWeiService.removeFromWhitelist(list);
        } catch (RemoteException e) {
            NsLog.d(TAG, "removeManagedApp exception:" + e);
            return false;
        }
    }

    /**
     * Forwards pkgName to the plug-in's enableApp and returns its boolean. It is false when
     * unbound or when any exception is caught.
     */
    public boolean addSingleApp(String pkgName) {
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "addSingleApp HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        try {
            result = huaWeiService.enableApp(pkgName);
            NsLog.d(TAG, "addSingleApp result:" + result);
        } catch (Exception e) {
            e.printStackTrace();
            NsLog.d(TAG, "addSingleApp exception:" + e);
        }
        return result;
    }

    /**
     * 清除应用数据
     *
     * @param pkgName
     * @return
     */
    public boolean clearSingleApp(String pkgName) {
        // Forwards pkgName to forceStopApp. Any exception is caught and gives false, the same as
        // an unbound service.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "clearSingleApp HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        try {
            result = huaWeiService.forceStopApp(pkgName);
            NsLog.d(TAG, "clearSingleApp result:" + result);
        } catch (Exception e) {
            e.printStackTrace();
            NsLog.d(TAG, "clearSingleApp exception:" + e);
        }
        return result;
    }

    /**
     * 获取禁止运行的应用
     *
     * @return
     */
    public List<String> getDisallowedRunningApps() {
        // Returns null when unbound, an empty list on RemoteException, and otherwise the list from
        // the plug-in's getLaunchableApps, which may itself be null.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "getDisallowedRunningApp HUA WEI PLUGIN SERVICE IS NULL");
            return null;
        }
        List<String> pkgList = new ArrayList<>();
        try {
            // This replaces the placeholder list; the placeholder is only returned if the call
            // throws.
            pkgList = huaWeiService.getLaunchableApps();
        } catch (RemoteException e) {
            NsLog.d(TAG, "removeDisallowUninstallApps Exception:" + e.getMessage() + "***" + e.toString());
        }
        return pkgList;
    }

    /**
     * functino:把app从super-white-list中移除
     */
    public void removeSuperWhiteListForHwSystemManager(List<String> pkgList) {
        // Sends pkgList to the plug-in's unlockApps. The boolean answer is only logged; callers
        // get no result.
        NsLog.d(TAG, "removeSuperWhiteListForHwSystemManger : " + ((pkgList == null) ? "null" : pkgList.size()));
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "removeSuperWhiteListForHwSystemManger HUA WEI PLUGIN SERVICE IS NULL");
            return;
        }
        try {
            NsLog.d(TAG, "removeSuperWhiteListForHwSystemManger pkgList: "
                    + ((pkgList != null) ? pkgList.toString() : "null"));
            // A null pkgList reaches the plug-in as null, because nothing above rejects it.
            boolean result = huaWeiService.unlockApps(pkgList);
            NsLog.d(TAG, "removeSuperWhiteListForHwSystemManger  result= " + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "removeSuperWhiteListForHwSystemManger exception:" + e);
        }
    }

    /**
     * functino:添加常驻应用
     */
    public void addPersistentApp(List<String> pkgList) {
        // Sends pkgList to disableApps and discards the answer except for the log. Null is passed
        // through unchanged.
        NsLog.d(TAG, "addPersistentApp : " + ((pkgList == null) ? "null" : pkgList.size()));
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "addPersistentApp HUA WEI PLUGIN SERVICE IS NULL");
            return;
        }
        try {
            NsLog.d(TAG, "addPersistentApp pkgList: " + ((pkgList != null) ? pkgList.toString() : "null"));
            boolean result = huaWeiService.disableApps(pkgList);
            NsLog.d(TAG, "addPersistentApp  result= " + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "addPersistentApp exception:" + e);
        }
    }

    /**
     * functino:移除常驻应用
     */
    public void removePersistentApp(List<String> pkgList) {
        // Same shape as addPersistentApp, using the plug-in's setSuspendedApps; the result is
        // logged only.
        NsLog.d(TAG, "removePersistentApp : " + ((pkgList == null) ? "null" : pkgList.size()));
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "removePersistentApp HUA WEI PLUGIN SERVICE IS NULL");
            return;
        }
        try {
            NsLog.d(TAG, "removePersistentApp pkgList: " + ((pkgList != null) ? pkgList.toString() : "null"));
            boolean result = huaWeiService.setSuspendedApps(pkgList);
            NsLog.d(TAG, "removePersistentApp  result= " + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "removePersistentApp exception:" + e);
        }
    }

    /**
     * 设置首选APN
     *
     * @param pkgName
     * @return
     */
    public boolean setPreferApn(String pkgName) {
        // Returns false for an empty or null pkgName without calling the plug-in. Otherwise it
        // returns the plug-in's isAppAllowed answer for that name.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "setPreferApn HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        // The guard only checks that the value is not empty; TextUtils.isEmpty treats null and ""
        // alike.
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                boolean result = huaWeiService.isAppAllowed(pkgName);
                NsLog.d(TAG, "setPreferApn result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "setPreferApn exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制EMUI的APN设置
     *
     * @param isDisable
     */
    public void restrictEmuiApn(boolean isDisable) {
        // The plug-in result is never returned; callers only see it in the log.
        NsLog.d(TAG, "restrictEMUIApn : " + isDisable);
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictEMUIApn HUA WEI PLUGIN SERVICE IS NULL");
            return;
        }
        try {
            // The plug-in call sits inside the log string. Removing or disabling this log line
            // would also remove the call.
            NsLog.d(TAG, "restrictEMUIApn  result=" + huaWeiService.restrictEmuiApn(isDisable));
        } catch (RemoteException e) {
            NsLog.e(TAG, "restrictEMUIApn exception:" + e);
        }
    }

    /**
     * 添加APN
     *
     * @param map APN配置
     */
    public boolean addApn(Map<String, String> map) {
        // Returns false without calling the plug-in when map is null. Otherwise the map goes whole
        // to importConfig and its boolean is returned.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "addAPN HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (map != null) {
            try {
                boolean result = huaWeiService.importConfig(map);
                NsLog.d(TAG, "addAPN result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "addAPN exception:" + e);
            }
        }
        return false;
    }

    /**
     * 修改APN
     *
     * @param map APN配置
     * @param id  APN的id
     */
    public boolean updateApn(Map<String, String> map, String id) {
        // Both an id that is not empty and a non-null map are needed. If either is missing, the
        // method returns false and makes no plug-in call.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "updateApn HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (!TextUtils.isEmpty(id) && map != null) {
            try {
                boolean result = huaWeiService.applyPolicy(map, id);
                NsLog.d(TAG, "updateApn result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "updateApn exception:" + e);
            }
        }
        return false;
    }

    /**
     * 删除APN
     */
    public boolean deleteApn(String id) {
        // An empty or null id gives false with no plug-in call. Otherwise the id goes to the
        // plug-in's clearAppData and its answer is returned.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "deleteAPN HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (!TextUtils.isEmpty(id)) {
            try {
                boolean result = huaWeiService.clearAppData(id);
                NsLog.d(TAG, "deleteAPN result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "deleteAPN exception:" + e);
            }
        }
        return false;
    }


    /**
     * 查询APN
     *
     * @param configValues APN配置
     * @return 查询结果或null
     */
    public List<String> queryApn(Map<String, String> configValues) {
        // Null covers three cases: service unavailable, null configValues, or a caught exception.
        // A null answer from the plug-in is returned as null too.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "queryApn HUA WEI PLUGIN SERVICE IS NULL");
            return null;
        }
        if (configValues != null) {
            try {
                List<String> appsByConfig = huaWeiService.getAppsByConfig(configValues);
                // A null plug-in answer is logged as 0, the same as an empty list, so the log
                // cannot tell them apart.
                NsLog.d(TAG, "queryApn result:" + (appsByConfig != null ? appsByConfig.size() : 0));
                return appsByConfig;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "queryApn exception:" + e);
            }
        }
        return null;
    }

    /**
     * 限制系统自带浏览器
     *
     * @param isDisable
     * @return
     */
    public boolean restrictSystemBrowser(boolean isDisable) {
        // Forwards isDisable to the plug-in call in the try block and returns its boolean. The
        // second null test always passes after the early return above. Any Exception is caught and
        // turned into false.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictSystemBrowser HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictSystemBrowser:" + isDisable);
            try {
                boolean result = huaWeiService.setMultiUserDisabled(isDisable);
                NsLog.d(TAG, "restrictSystemBrowser result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictSystemBrowser exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制时间和日期的修改
     *
     * @param isDisable
     * @return
     */
    public boolean restrictTimeAndDate(boolean isDisable) {
        // Same shape as restrictSystemBrowser: isDisable is forwarded as given, the plug-in's
        // boolean is returned, and failure or an unbound service gives false.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictTimeAndDate HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictTimeAndDate:" + isDisable);
            try {
                boolean result = huaWeiService.setBrowserDisabled(isDisable);
                NsLog.d(TAG, "restrictTimeAndDate result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictTimeAndDate exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制返回按钮
     *
     * @param isDisable
     * @return
     */
    public boolean restrictBackButton(boolean isDisable) {
        // Same shape as restrictSystemBrowser. The unbound log line uses a different name than the
        // method, so search the log for restrictTaskButton.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictTaskButton HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictBackButton:" + isDisable);
            try {
                boolean result = huaWeiService.setPrintDisabled(isDisable);
                NsLog.d(TAG, "restrictBackButton result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictBackButton exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制未知来源的APP安装
     *
     * @param isDisable
     * @return
     */
    public boolean restrictUnknownSourceAppInstall(boolean isDisable) {
        // Forwards isDisable unchanged to a plug-in call that takes a "disabled" flag, so true
        // asks for the restriction. Any exception gives false.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictUnknownSourceAppInstall HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictUnknownSourceAppInstall:" + isDisable);
            try {
                boolean result = huaWeiService.setWifiDisabled(isDisable);
                NsLog.d(TAG, "restrictUnknownSourceAppInstall result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictUnknownSourceAppInstall exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制安全模式
     *
     * @param isDisable
     * @return
     */
    public boolean restrictSafeMode(boolean isDisable) {
        // Forwards isDisable to setSafeModeDisabled, as setSafeModeDisabled near the end does, so
        // both methods drive the same plug-in setting.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictSafeMode HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictSafeMode:" + isDisable);
            try {
                boolean result = huaWeiService.setSafeModeDisabled(isDisable);
                NsLog.d(TAG, "restrictSafeMode result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictSafeMode exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制网络定位
     *
     * @param isDisable
     * @return
     */
    public boolean restrictNetworkLocation(boolean isDisable) {
        // The plug-in call here is the same one setScreenCaptureDisabled makes near the end, so
        // the two share one setting.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictNetworkLocation HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictNetworkLocation:" + isDisable);
            try {
                boolean result = huaWeiService.setScreenCaptureDisabled(isDisable);
                NsLog.d(TAG, "restrictNetworkLocation result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictNetworkLocation exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制GPS
     *
     * @param isDisable
     * @return
     */
    public boolean restrictGps(boolean isDisable) {
        // Forwards isDisable and returns the plug-in's boolean, or false when unbound or on any
        // exception.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictGps HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "restrictGps:" + isDisable);
        try {
            // restrictVoice, setGpsDisabled and setNetworkLocationDisabled make this same call, so
            // the last one of them to run decides this plug-in setting.
            boolean result = huaWeiService.setLocationDisabled(isDisable);
            NsLog.d(TAG, "restrictGps result:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrictGps exception:" + e);
        }
        return false;
    }

    /**
     * 限制ADB端口
     *
     * @param isDisable
     * @return
     */
    public boolean restrictAdbPort(boolean isDisable) {
        // Same call as setAdbDisabled and restrictHotspot. Only the input differs: restrictHotspot
        // derives the flag from an int code.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictAdbPort HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        NsLog.d(TAG, "restrictAdbPort:" + isDisable);
        try {
            boolean result = huaWeiService.setAdbDisabled(isDisable);
            NsLog.d(TAG, "restrictAdbPort result:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            NsLog.d(TAG, "restrictAdbPort exception:" + e);
        }
        return false;
    }

    /**
     * 限制恢复出厂设置
     *
     * @param isDisable
     * @return
     */
    public boolean restrictRestoreFactory(boolean isDisable) {
        // Same shape as restrictSystemBrowser: the flag is passed as given and the plug-in's
        // boolean is returned.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictRestoreFactory HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictRestoreFactory:" + isDisable);
            try {
                boolean result = huaWeiService.setRebootDisabled(isDisable);
                NsLog.d(TAG, "restrictRestoreFactory result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictRestoreFactory exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制系统升级
     *
     * @param isDisable
     * @return
     */
    public boolean restrictSystemUpdate(boolean isDisable) {
        // The plug-in call here is the one setClipboardDisabled uses too, so the two methods share
        // one setting.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictSystemUpdate HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictSystemUpdate:" + isDisable);
            try {
                boolean result = huaWeiService.setClipboardDisabled(isDisable);
                NsLog.d(TAG, "restrictSystemUpdate result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictSystemUpdate exception:" + e);
            }
        }
        return false;
    }


    /**
     * 限制数据传输
     *
     * @param isDisable
     * @return
     */
    public boolean restrictUsbData(boolean isDisable) {
        // Only RemoteException is caught here. A runtime exception from the proxy reaches the
        // caller instead of becoming false.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictUsbData HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "running to restrictUsbData -- disable = " + isDisable);
        try {
            // setVoiceDisabled near the end sends the same call, so both methods change the same
            // plug-in flag.
            result = huaWeiService.setCallDisabled(isDisable);
            NsLog.d(TAG, "huawei plugin return " + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }
        return result;
    }

    /**
     * 限制系统设置APP
     *
     * @param isDisable
     * @return
     */
    public boolean restrictSystemSettingsApp(boolean isDisable) {
        // Keeps a stored flag in DeviceSettingInfo next to the plug-in call. Cases: lifting when
        // nothing was stored as disabled returns true with no plug-in call; lifting when stored as
        // disabled clears the flag, then calls; disabling stores true, then calls.
        boolean deviceSetting = DeviceSettingInfo.isDisableSetting();
        if (!isDisable && !deviceSetting) {
            // This short-cut skips even the service lookup, so it never blocks on binding.
            return true;
        }
        // The flag is saved before the service lookup. If the service is unavailable or the call
        // fails, the stored flag already holds the new value while the method returns false.
        DeviceSettingInfo.setDisableSetting(isDisable);
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictSystemSettingsApp HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictSystemSettingsApp:" + isDisable);
            try {
                boolean result = huaWeiService.setCameraDisabled(isDisable);
                NsLog.d(TAG, "restrictSystemSettingsApp result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictSystemSettingsApp exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制NFC
     *
     * @param isDisable
     * @return
     */
    public boolean restrictNfc(boolean isDisable) {
        // Forwards isDisable and returns the plug-in's answer. This is the same plug-in call as
        // setUsbDataDisabled; only RemoteException is caught.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictNfc HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "running to restrictNfc -- disable = " + isDisable);
        try {
            result = huaWeiService.setUsbDisabled(isDisable);
            NsLog.d(TAG, "huawei plugin return " + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }
        return result;
    }

    /**
     * 限制SBEP
     *
     * @param isDisable
     * @return
     */
    public boolean restrictSbep(boolean isDisable) {
        // setSingleAppLockEnabled and setSettingsAppDisabled make this same plug-in call, so they
        // share one setting with this method.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictSbep HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "running to restrictSbep -- disable = " + isDisable);
        try {
            result = huaWeiService.setSettingsLocked(isDisable);
            NsLog.d(TAG, "huawei plugin return " + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }
        return result;
    }

    /**
     * 限制蓝牙
     *
     * @param isDisable
     * @return
     */
    public boolean restrictBlueTooth(boolean isDisable) {
        // Same shape as restrictSystemBrowser. The plug-in call is the one setNfcDisabled uses
        // too.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictBlueTooth HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictBlueTooth:" + isDisable);
            try {
                boolean result = huaWeiService.setNfcDisabled(isDisable);
                NsLog.d(TAG, "restrictBlueTooth result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictBlueTooth exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制USB OTG
     *
     * @param isDisable
     * @return
     */
    public boolean restrictUsbOtg(boolean isDisable) {
        // Forwards isDisable to the plug-in call below and returns its boolean, or false when
        // unbound or on any exception.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictUsbOtg HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictUsbOtg:" + isDisable);
            try {
                boolean result = huaWeiService.setAirplaneDisabled(isDisable);
                NsLog.d(TAG, "restrictUsbOtg result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictUsbOtg exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制截屏录屏
     *
     * @param isDisable
     * @return
     */
    public boolean restrictScreenCapture(boolean isDisable) {
        // Same shape as restrictSystemBrowser. setFactoryResetDisabled near the end sends the same
        // plug-in call.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictScreenCapture HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictScreenCapture:" + isDisable);
            try {
                boolean result = huaWeiService.setFactoryResetDisabled(isDisable);
                NsLog.d(TAG, "restrictScreenCapture result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictScreenCapture exception:" + e);
            }
        }
        return false;
    }

    /**
     * 限制语音
     *
     * @param isDisable
     * @return
     */
    public boolean restrictVoice(boolean isDisable) {
        // Shares its plug-in call with restrictGps, setGpsDisabled and setNetworkLocationDisabled.
        // Only RemoteException is caught.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictVoice HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "running to restrictVoice -- disable = " + isDisable);
        try {
            result = huaWeiService.setLocationDisabled(isDisable);
            NsLog.d(TAG, "huawei plugin return " + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }
        return result;
    }

    /**
     * 限制短信
     *
     * @param isDisable
     * @return
     */

    public boolean restrictSms(boolean isDisable) {
        // Forwards isDisable and returns the plug-in's boolean. It is false when unbound or on
        // RemoteException.
        boolean result = false;
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictSms HUA WEI PLUGIN SERVICE IS NULL");
            return result;
        }
        NsLog.d(TAG, "running to restrictSms -- disable = " + isDisable);
        try {
            result = huaWeiService.setDeveloperOptionsDisabled(isDisable);
            NsLog.d(TAG, "huawei plugin return " + result);
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }
        return result;
    }

    /**
     * 限制SLOT卡2
     *
     * @param isDisable
     * @return
     */

    public boolean restrictSlot2(boolean isDisable) {
        // Same shape as restrictSystemBrowser. setSmsDisabled near the end sends the same call.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "restrictSlot2 HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (huaWeiService != null) {
            NsLog.d(TAG, "restrictSlot2:" + isDisable);
            try {
                boolean result = huaWeiService.setSmsDisabled(isDisable);
                NsLog.d(TAG, "restrictSlot2 result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "restrictSlot2 exception:" + e);
            }
        }
        return false;
    }


    /**
     * functino:添加禁止卸载的应用
     */
    public void addDisallowUninstallApp(String pkgName) {
        // Wraps the single name in a new list and delegates, so the service lookup and null
        // handling are those of setDisallowUninstallApps. A null name becomes [null].
        NsLog.d(TAG, "addDisallowUninstallApps pkgName:" + pkgName);
        List<String> list = new ArrayList<>();
        list.add(pkgName);
        setDisallowUninstallApps(list);
    }

    /**
     * functino:解除应用禁止卸载
     */
    public void removeDisallowUninstallApp(String pkgName) {
        // Single-name form of removeDisallowUninstallApps. The list is built fresh, so no caller
        // list is changed.
        NsLog.d(TAG, "removeDisallowUninstallApps pkgName:" + pkgName);
        List<String> list = new ArrayList<>();
        list.add(pkgName);
        removeDisallowUninstallApps(list);
    }

    /**
     * functino:设置禁止卸载的应用
     */
    public void setDisallowUninstallApps(List<String> pkgList) {
        // Sends the list to addToWhitelist. The plug-in's answer is not kept, so callers cannot
        // tell success from failure.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "setDisallowUninstallApps HUA WEI PLUGIN SERVICE IS NULL");
            return;
        }
        NsLog.d(TAG, "bindHuaWeiService,start add disallowed uninstall app");
        // A null list skips the plug-in call, but the service lookup above has already run and may
        // have blocked.
        if (pkgList != null) {
            try {
                NsLog.d(TAG, "setDisallowUninstallApps pkgList:" + pkgList.toString());
                huaWeiService.addToWhitelist(pkgList);
            } catch (RemoteException e) {
                NsLog.d(TAG, "setDisallowUninstallApps Exception:" + e.getMessage() + "***" + e.toString());
            }
        }
    }

    /**
     * functino:解除应用禁止卸载
     */
    public void removeDisallowUninstallApps(List<String> pkgList) {
        // The reverse of setDisallowUninstallApps through removeFromWhitelist. Null lists are
        // skipped, and the result is discarded.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "removeDisallowUninstallApps HUA WEI PLUGIN SERVICE IS NULL");
            return;
        }
        if (pkgList != null) {
            try {
                NsLog.d(TAG, "removeDisallowUninstallApps pkgList:" + pkgList.toString());
                huaWeiService.removeFromWhitelist(pkgList);
            } catch (RemoteException e) {
                NsLog.d(TAG, "removeDisallowUninstallApps Exception:" + e.getMessage() + "***" + e.toString());
            }
        }
    }

    /***
     * functino:添加蓝牙设备白名单
     */
    public boolean addBluetoothDevicesToWhiteList(List<String> macList) {
        // Passes macList unchanged to the plug-in's enableApps and returns its boolean. A null
        // service goes to the else branch and leaves result false.
        boolean result = false;
        String huaweiTag = "addBluetoothDevicesToWhiteList";
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService != null) {
            try {
                result = huaWeiService.enableApps(macList);
                NsLog.d(TAG, huaweiTag + " result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, huaweiTag + " exception:" + e);
            }
        } else {
            NsLog.d(TAG, huaweiTag + " HUA WEI PLUGIN SERVICE IS NULL");
        }
        return result;
    }

    /**
     * functino:移除蓝牙设备白名单
     */
    public boolean removeBluetoothDevicesFromWhiteList(List<String> macList) {
        // Mirror of addBluetoothDevicesToWhiteList through the plug-in's hideApps. It returns
        // false when unbound or on any exception.
        boolean result = false;
        String huaweiTag = "removeBluetoothDevicesFromWhiteList";
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService != null) {
            try {
                result = huaWeiService.hideApps(macList);
                NsLog.d(TAG, huaweiTag + " result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, huaweiTag + " exception:" + e);
            }
        } else {
            NsLog.d(TAG, huaweiTag + " HUA WEI PLUGIN SERVICE IS NULL");
        }
        return result;
    }

    /**
     * functino:限制剪贴板
     */
    public boolean restrictClipboard(boolean isAllow) {
        // Unlike the restrict methods, the flag here means "allowed": true is passed straight
        // through as permission, with no inversion.
        boolean result = false;
        String huaweiTag = "restrictClipboard";
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService != null) {
            NsLog.d(TAG, huaweiTag + ":" + isAllow);
            try {
                result = huaWeiService.setUnknownSourcesAllowed(isAllow);
                NsLog.d(TAG, huaweiTag + " result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, huaweiTag + " exception:" + e);
            }
        } else {
            NsLog.d(TAG, huaweiTag + " HUA WEI PLUGIN SERVICE IS NULL");
        }
        return result;
    }

    /**
     * functino:添加访问网络白名单
     */
    public boolean addNetworkAccessWhiteList(List<String> ipWhiteList) {
        // Returns false with no plug-in call for a null or empty list. Otherwise it adds the
        // server and proxy addresses and sends the combined list.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "addNetworkAccessWhiteList HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        // The size test comes first, so an empty input is never widened into a list that holds
        // only the server entries.
        if (ipWhiteList != null && ipWhiteList.size() > 0) {
            // 同时放行服务器和代理的IP
            ipWhiteList.addAll(DnsUtil.getPnServerIpList(context));
            ipWhiteList.add(DnsUtil.getProxyIp());
            try {
                boolean result = huaWeiService.addNetworkAccessWhiteList(ipWhiteList);
                NsLog.d(TAG, "addNetworkAccessWhiteList result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "addNetworkAccessWhiteList exception:" + e);
                return false;
            }
        }
        return false;
    }

    /**
     * functino:移除访问网络白名单
     */
    public boolean removeNetworkAccessWhiteList(List<String> ipWhiteList) {
        // Which plug-in calls run depends on whether PolicyUtil still holds any locally known
        // whitelist IPs. The server and proxy addresses are kept reachable in one branch and
        // removed in the other.
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService == null) {
            NsLog.d(TAG, "removeNetworkAccessWhiteList HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        if (ipWhiteList != null && ipWhiteList.size() > 0) {
            try {
                List<String> serverIpList = new ArrayList<>();
                // Built as a separate list, so the first branch does not change the caller's list.
                serverIpList.addAll(DnsUtil.getPnServerIpList(context));
                serverIpList.add(DnsUtil.getProxyIp());
                List<String> localWhiteIpList = PolicyUtil.getAllEmuiWhiteIpList(context);
                boolean result;
                // A non-empty local list means other entries remain. The given IPs are removed,
                // then the server and proxy addresses are re-added.
                if (localWhiteIpList != null && localWhiteIpList.size() > 0) {
                    NsLog.d(TAG, "removeNetworkAccessWhiteList localWhiteIPList is not NULL");
                    // The result of the removal is ignored. The returned value is that of the
                    // re-add call on the next line.
                    huaWeiService.removeNetworkAccessWhiteList(ipWhiteList);
                    // 移除后重新放行服务器和代理的IP
                    result = huaWeiService.addNetworkAccessWhiteList(serverIpList);
                } else {
                    NsLog.d(TAG, "removeNetworkAccessWhiteList localWhiteIPList is NULL");
                    // With no local whitelist left, the server and proxy addresses are appended to
                    // the caller's list, changing it in place, and all of them are removed
                    // together.
                    ipWhiteList.addAll(serverIpList);
                    result = huaWeiService.removeNetworkAccessWhiteList(ipWhiteList);
                }
                NsLog.d(TAG, "removeNetworkAccessWhiteList result:" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, "removeNetworkAccessWhiteList exception:" + e);
                return false;
            }
        }
        return false;
    }

    /**
     * functino:获取访问网络白名单
     */
    public List<String> getNetworkAccessWhiteList() {
        // Returns null when the service is unavailable. Otherwise it returns the plug-in's
        // getWhitelist answer, or an empty list if that call throws.
        List<String> result = null;
        String huaweiTag = "getNetworkAccessWhiteList ";
        HuaWeiAidlService huaWeiService = getHuaWeiService();
        if (huaWeiService != null) {
            result = new ArrayList<>();
            try {
                result = huaWeiService.getWhitelist();
                // The log shows "false" for a null answer, and otherwise whether the list is
                // non-empty. The list itself is not printed.
                NsLog.d(TAG, huaweiTag + "result:" + ((result == null) ? "false" : (result.size() != 0)));
            } catch (Exception e) {
                e.printStackTrace();
                NsLog.d(TAG, huaweiTag + "exception:" + e);
            }
        } else {
            NsLog.d(TAG, huaweiTag + "HUA WEI PLUGIN SERVICE IS NULL");
        }
        return result;
    }

    /** One restriction through the Huawei plug-in; false when the plug-in is not bound or the call fails. */
    private interface PluginCall {
        /**
         * The lambda gets the bound service and returns the answer to pass back. Its
         * RemoteException, like any other exception, is caught by callPlugin.
         */
        boolean run(HuaWeiAidlService service) throws RemoteException;
    }

    /**
     * Only 1 means "enabled". Every other value, for example 0 or 2, sends disabled = true to the
     * plug-in.
     */
    public boolean setHotspotState(int enable) {
        return callPlugin("setHotspotState", service -> service.setHotspotDisabled(enable != 1));
    }

    /** The Huawei plug-in's interface has no transaction for these: each fails as callPlugin does. */
    public boolean setSystemUpdateDisabled(boolean disabled) { return notOffered("setSystemUpdateDisabled"); }
    public boolean setUsbOtgDisabled(boolean disabled) { return notOffered("setUsbOtgDisabled"); }
    public boolean setTimeChangeDisabled(boolean disabled) { return notOffered("setTimeChangeDisabled"); }
    public boolean setSlot2Disabled(boolean disabled) { return notOffered("setSlot2Disabled"); }
    public boolean setSlot2DataDisabled(boolean disabled) { return notOffered("setSlot2DataDisabled"); }

    /**
     * Logs the name and returns false without touching the plug-in, so these methods never trigger
     * a bind or its retry pauses.
     */
    private boolean notOffered(String name) {
        NsLog.d(TAG, name + ": not offered by the Huawei plug-in");
        return false;
    }

    /**
     * The shared path for the lambda methods: the usual service lookup, then one call. An unbound
     * service or any exception thrown by the call gives false, with the name in the log; no stack
     * trace is printed.
     */
    private boolean callPlugin(String name, PluginCall call) {
        HuaWeiAidlService service = getHuaWeiService();
        if (service == null) {
            NsLog.d(TAG, name + " HUA WEI PLUGIN SERVICE IS NULL");
            return false;
        }
        try {
            // The lambda's boolean is returned unchanged, so true only means the plug-in reported
            // success.
            return call.run(service);
        } catch (Exception e) {
            NsLog.d(TAG, name + " exception:" + e);
            return false;
        }
    }

    public boolean setAdbDisabled(boolean disabled) {
        // restrictAdbPort and restrictHotspot send this same plug-in call, so the last caller
        // among the three decides the flag.
        return callPlugin("setAdbDisabled", service -> service.setAdbDisabled(disabled));
    }

    public boolean setBluetoothDisabled(boolean disabled) {
        // Shares its plug-in call with restrictCellular.
        return callPlugin("setBluetoothDisabled", service -> service.setBluetoothDisabled(disabled));
    }

    public boolean setBrowserDisabled(boolean disabled) {
        return callPlugin("setBrowserDisabled", service -> service.setBrowserDisabled(disabled));
    }

    public boolean setClipboardDisabled(boolean disabled) {
        return callPlugin("setClipboardDisabled", service -> service.setClipboardDisabled(disabled));
    }

    public boolean setFactoryResetDisabled(boolean disabled) {
        // Shares its plug-in call with restrictScreenCapture.
        return callPlugin("setFactoryResetDisabled", service -> service.setFactoryResetDisabled(disabled));
    }

    public boolean setNfcDisabled(boolean disabled) {
        return callPlugin("setNfcDisabled", service -> service.setNfcDisabled(disabled));
    }

    public boolean setSafeModeDisabled(boolean disabled) {
        return callPlugin("setSafeModeDisabled", service -> service.setSafeModeDisabled(disabled));
    }

    public boolean setScreenCaptureDisabled(boolean disabled) {
        return callPlugin("setScreenCaptureDisabled", service -> service.setScreenCaptureDisabled(disabled));
    }

    public boolean setSdCardDisabled(boolean disabled) {
        return callPlugin("setSdCardDisabled", service -> service.setSdCardDisabled(disabled));
    }

    public boolean setSmsDisabled(boolean disabled) {
        return callPlugin("setSmsDisabled", service -> service.setSmsDisabled(disabled));
    }

    public boolean setStatusBarDisabled(boolean disabled) {
        // Shares its plug-in call with setSingleAppModeEnabled.
        return callPlugin("setStatusBarDisabled", service -> service.setStatusBarDisabled(disabled));
    }

    public boolean setGpsDisabled(boolean disabled) {
        // Forwards disabled to setLocationDisabled. setNetworkLocationDisabled does the same, so
        // enabling one after disabling the other reverses that setting.
        return callPlugin("setGpsDisabled", service -> service.setLocationDisabled(disabled));
    }

    public boolean setNetworkLocationDisabled(boolean disabled) {
        // Same plug-in call and argument as setGpsDisabled; only the log name differs.
        return callPlugin("setNetworkLocationDisabled", service -> service.setLocationDisabled(disabled));
    }

    public boolean setMobileDataDisabled(boolean disabled) {
        // Forwards the flag unchanged to the plug-in's setDataDisabled.
        return callPlugin("setMobileDataDisabled", service -> service.setDataDisabled(disabled));
    }

    public boolean setSettingsAppDisabled(boolean disabled) {
        // setSingleAppLockEnabled and restrictSbep send this same plug-in call.
        return callPlugin("setSettingsAppDisabled", service -> service.setSettingsLocked(disabled));
    }

    public boolean setUsbDataDisabled(boolean disabled) {
        // restrictNfc sends the same plug-in call, so the two share one setting.
        return callPlugin("setUsbDataDisabled", service -> service.setUsbDisabled(disabled));
    }

    public boolean setVoiceDisabled(boolean disabled) {
        // restrictUsbData sends the same plug-in call.
        return callPlugin("setVoiceDisabled", service -> service.setCallDisabled(disabled));
    }

    public boolean setUnknownSourcesDisabled(boolean disabled) {
        // The plug-in call takes "allowed", so the flag is inverted here: disabled = true sends
        // false.
        return callPlugin("setUnknownSourcesDisabled", service -> service.setUnknownSourcesAllowed(!disabled));
    }

    public boolean setApnDisabled(boolean disabled) {
        // Returns the plug-in's answer, which restrictEmuiApn only logs.
        return callPlugin("setApnDisabled", service -> service.restrictEmuiApn(disabled));
    }

    public boolean enableApps(List<String> packages) {
        // The list is passed unchanged and may be null. addBluetoothDevicesToWhiteList sends this
        // same call.
        return callPlugin("enableApps", service -> service.enableApps(packages));
    }

    public boolean disableApps(List<String> packages) {
        // addPersistentApp reaches the same plug-in call but only logs the result; this method
        // returns it.
        return callPlugin("disableApps", service -> service.disableApps(packages));
    }
}
