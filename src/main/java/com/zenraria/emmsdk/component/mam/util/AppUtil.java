/*
 * Moves managed apps through their lifecycle on the device. checkAllTypeAppRealStatus and
 * checkAppStatus compare local version codes with the server record and send differences through
 * reportAppStatus. installApp and uninstallApp use the first available privileged channel: owner
 * policy, a bound plugin service, the bound service or KnoxManager. When that channel fails they
 * fall back to the system screens, and the deal*Success and deal*Failed handlers broadcast the
 * result. Shared static state is appType (written by checkAllTypeAppRealStatus before
 * checkAppStatus reads it), two cached work-in-profile flags, and mPackageLock around package
 * lookups.
 */
package com.zenraria.emmsdk.component.mam.util;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.iface.IPushAppliInfoTipDAO;
import com.zenraria.emmsdk.base.model.AppConfigModel;
import com.zenraria.emmsdk.base.model.LocalAppInstalledModel;
import com.zenraria.emmsdk.base.model.PresetDeviceOwnerConfigModel;
import com.zenraria.emmsdk.base.model.PushAppInfoModel;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.business.devAdmin.DevAdminManager;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.component.safecontainer.util.SafeContainerSharedPreferenceUtil;
import com.zenraria.emmsdk.component.safecontainer.util.SandBoxUtil;
import com.zenraria.emmsdk.component.ui.alert.AlertPushWifiTipActivity;
import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;
import com.zenraria.emmsdk.service.AppDownloadService;
import com.zenraria.emmsdk.service.AppStatusSyncService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.device.ActionBroadcaster;
import app.device.AppConfigUtil2;
import app.device.AppDownloadTask;
import app.device.DeviceAdminHelper;
import app.device.DeviceChecker;
import app.device.DeviceOwnerManager2;
import app.device.DeviceOwnerPolicyImpl;
import app.device.DeviceStateUtil;
import app.device.DownloadPaths;
import app.device.EmmShellUtil;
import app.device.FenceMessenger;
import app.device.FileUtils2;
import app.device.HuaWeiPolicyManager;
import app.device.HuaweiPluginPolicyUtil;
import app.device.HuaWeiAidlService;
import app.device.SamsungAidlService;
import app.device.KnoxManager;
import app.device.LocalAppInstalledManager;
import app.device.MamCache;
import app.device.MiuiPolicyManager;
import app.device.MiuiWorkSpaceUtil;
import app.device.PolicyType;
import app.device.PolicyUtil;
import app.device.SamsungPluginHelper;
import app.device.YuanXinPolicyManager;

public class AppUtil {
    private static final String TAG = "AppUtil";
    public static final String PKG_EMM_SHELL = "com.zenraria.emmshell";

    /**
     * Value of domainType that marks a sandbox app. It is compared with AppInfo.domainType, with
     * the domain type stored by LocalAppInstalledManager and with the "domainType" preference.
     */
    public static final int APP_TYPE_SANDBOX = 2;
    /**
     * Matched as a substring of launcher activity names in setAppIconEnable. setSafeRegionVisible
     * and setProfileSafeRegionVisible use it to disable that component.
     */
    private static final String CLASS_EMM_ENTRY = "com.zenraria.mdm.EntryActivity";
    private static final String CLASS_EMM_FIRST = "com.zenraria.ui.view.MdmFirstActivity";

    /**
     * Private type codes that delay2Uninstall switches on. Their values only need to differ from
     * each other.
     */
    private static final int UNINSTALL_HUAWEI_PLUGIN = 100;

    private static final int UNINSTALL_SAMSUNG_PLUGIN = 101;

    /**
     * Written by checkAllTypeAppRealStatus just before it calls checkAppStatus, and read in the
     * server-status-0 branch there. A direct call to checkAppStatus sees whatever value the last
     * checkAllTypeAppRealStatus call left, or 0 before any call.
     */
    private static int appType;

    /**
     * Serializes getInstalledAppInfo, so that its chain of getPackageInfo retries runs for one
     * caller at a time.
     */
    private static final Object mPackageLock = new Object();

    public static void addSingleApp(Context context, String pkg) {
        // Nothing is changed while the user manager reports vacation mode. When there is no user
        // manager the check is skipped.
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation()) {
            return;
        }

        NsLog.d(TAG, "addSingleApp");
        // Single-app mode and lock are enabled only when the package is installed; otherwise the
        // call does nothing. clearSingleApp undoes these three steps.
        if (isAppLocalInstalled(context, pkg)) {
            NsLog.d(TAG, "addSingleApp isAppLocalInstalled");
            HuaWeiPolicyManager.getInstance(context).setSingleAppModeEnabled(true);
            HuaWeiPolicyManager.getInstance(context).setSingleAppLockEnabled(true);
            HuaWeiPolicyManager.getInstance(context).addSingleApp(pkg);
        }
    }

    /**
     * 让一个应用支持多窗口模式
     * 三星的特殊 API
     */
    public static void allowMultiWindowMode(boolean open) {
        NsLog.i(TAG, "allowMultiWindowMode     :" + open);
        // The call is made only while the service is bound. Its result is only logged, and a
        // RemoteException is logged rather than passed to the caller.
        boolean samsungServiceBound = EmmCore.isSamsungServiceBound();
        NsLog.i(TAG, "EmmCore.bindSamsungService() :" + samsungServiceBound);
        if (samsungServiceBound) {
            try {
                boolean status = EmmCore.getSamsungService().allowMultiWindowMode(open);
                NsLog.i(TAG, "deal   allowMultiWindowMode   :" + status);
            } catch (RemoteException e) {
                e.printStackTrace();
                NsLog.e(TAG, "deal   allowMultiWindowMode fail");
            }
        }
    }

    public static boolean canRequestPackageInstalls() {
        // Before API 26 there is no per-app permission for installing unknown packages, so true is
        // returned. From API 26 on, the package manager of the EmmCore context answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return EmmCore.getContext().getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    public static void cancelDownload(Context context, AppInfo appInfo) {
        // Asks AppDownloadService to act on the download with this app id. Action code 2 is used
        // here and 3 in pauseDownload; the service decides what each means.
        Intent intent = new Intent(context, AppDownloadService.class);
        intent.putExtra("id", "" + appInfo.appId);
        intent.putExtra("action", 2);
        context.startService(intent);
    }

    /**
     * 返回最终的应用状态 0未安装1已安装2待更新
     */
    public static int checkAllTypeAppRealStatus(Context context, AppInfo info) {
        // -1 is only a starting value; each of the three branches below assigns 0, 1 or 2 (or
        // whatever checkAppStatus returns).
        int status = -1;
        String appId = "" + info.appId;
        String pkg = info.packageName;
        int sVersionCode = info.versionCode;
        // Must be set before the checkAppStatus call in the last branch, which reads appType when
        // the server status is 0.
        appType = info.domainType;
        // Apps flagged inKnox are judged only by KnoxManager.isKnoxApp: 1 when present, else 0.
        // Example: server status 0 and the app present gives status 1, which differs and is
        // reported.
        if (info.inKnox == 1) {
            status = KnoxManager.isKnoxApp(pkg) ? 1 : 0;
            if (info.status != status) {
                AppUtil.reportAppStatus(context, appId, status);
            }
        } else if (info.inUemContainer == 1 && !DeviceOwnerPolicyImpl.getInstance().isProfileOwnerApp(context)) {//安全空间
            //如果不在安全空间，就直接提示待安装
            status = 0;
            // For container apps while this app is not the profile owner, status 0 is forced and
            // reported only when the server had something else.
            if (info.status != status) {
                AppUtil.reportAppStatus(context, appId, status);

            }
        } else {
            status = checkAppStatus(context, appId, info.status, pkg, sVersionCode);
        }
        NsLog.d(TAG, "checkAllTypeAppRealStatus, app:" + appId + ", " + info.appName + " ," + "server status:" + info.status + " ,localStatus:" + status);
        // Overwrites the caller's AppInfo, so later reads of info.status see the local result
        // rather than the server value.
        info.status = status;
        return status;
    }

    public static int checkAppStatus(final Context context, AppInfo info) {
        // Unlike checkAllTypeAppRealStatus this overload leaves appType untouched, so the sandbox
        // check uses the value from an earlier call.
        String appId = "" + info.appId;
        int serverStatus = info.status;
        String pkg = info.packageName;
        int sVersionCode = info.versionCode;
        return checkAppStatus(context, appId, serverStatus, pkg, sVersionCode);
    }

    public static synchronized int checkAppStatus(final Context context, String appId, int serverStatus, String pkg, int sVersionCode) {
        int _appStatus = 0;
        // Without a package name nothing can be checked, so the server status is returned as it is
        // and nothing is reported.
        if (TextUtils.isEmpty(pkg)) {
            return serverStatus;
        }
        // getInstalledAppVersionCode returns -1 when the package manager has no such package; then
        // the version inside the KnoxManager container is tried.
        int locVersionCode = getInstalledAppVersionCode(context, pkg);
        //在knox容器里判断版本
        if (locVersionCode < 0) {
            locVersionCode = getAppInKnoxVersionCode(context, pkg);
        }
        NsLog.d(TAG, "checkAppStatus: appid:" + appId + "#serverStatus:" + serverStatus + "#pkg:" + pkg + "#sVersionCode:" + sVersionCode + "#locVersionCode:" + locVersionCode);
        // Zero or negative means no usable version was found anywhere. The app counts as not
        // installed (0), and this is reported only when the server thought otherwise.
        if (locVersionCode <= 0) {
            _appStatus = 0;
            if (serverStatus != _appStatus) {
                AppUtil.reportAppStatus(context, appId, _appStatus);
            }
            return _appStatus;
        } else {
            switch (serverStatus) {
                case 0:
                    //处理沙盒应用
                    if (!SandBoxUtil.isSandboxApp(pkg) && appType == APP_TYPE_SANDBOX) {
                        return serverStatus;
                    }
                    // A server versionCode of -1 accepts any local version. Example: server 0,
                    // server version 42, local 41 gives 2 (update pending); local 42 gives 1.
                    // Either result differs from 0 and is reported.
                    if (sVersionCode == -1 || sVersionCode == locVersionCode) {
                        _appStatus = 1;
                        AppUtil.reportAppStatus(context, appId, _appStatus);
                    } else {
                        _appStatus = 2;
                        AppUtil.reportAppStatus(context, appId, _appStatus);
                    }
                    return _appStatus;
                case 1:
                    // Server 1 with a matching or -1 version stays 1 with no report. Example:
                    // local 41 against server 42 becomes 2 and is reported.
                    if (sVersionCode == -1 || sVersionCode == locVersionCode) {
                        _appStatus = serverStatus;
                    } else {//已安装升级
                        _appStatus = 2;
                        AppUtil.reportAppStatus(context, appId, _appStatus);
                    }
                    return _appStatus;
                case 2:
                    // In this branch -1 is not treated as a match. Only an exact match turns
                    // pending update (2) into installed (1), and that change is reported.
                    if (sVersionCode == locVersionCode) {//已升级
                        _appStatus = 1;
                        AppUtil.reportAppStatus(context, appId, _appStatus);
                    } else {
                        _appStatus = serverStatus;
                    }
                    return _appStatus;
                // Server statuses outside 0 to 2 are passed through unchanged and not reported.
                default:
                    return serverStatus;
            }
        }
    }

    public static void clearDefaultLauncher() {
        // The service from getSamsungService is tried first and is given empty package and class
        // strings. The service from getHuaweiService is used only when the first is not bound.
        // With neither bound the call does nothing, and remote failures are only logged.
        if (EmmCore.isSamsungServiceBound()) {
            SamsungAidlService aidlService = EmmCore.getSamsungService();
            NsLog.d(TAG, "ISamsungAidlService " + aidlService);
            if (aidlService != null) {
                try {
                    aidlService.setDefaultLauncher("", "");
                } catch (RemoteException e) {
                    NsLog.d(TAG, "Samsung cancel default launcher  fail");
                    NsLog.e(TAG, "exception:" + e);
                }
            }
        } else if (EmmCore.isHuaweiServiceBound()) {
            try {
                HuaWeiAidlService aidlService = EmmCore.getHuaweiService();
                NsLog.d(TAG, "IHuaWeiAidlService " + aidlService);
                if (aidlService != null) {
                    aidlService.clearDefaultLauncher();
                }
            } catch (RemoteException e) {
                NsLog.d(TAG, "huawei cancel default launcher  fail" + e.toString());
            }
        }
    }

    private static void clearPluginPolicy(Context context, String pkg) {
        // Only two package names have plugin state to clear; any other package is a no-op.
        // uninstallApp calls this first, before the package is removed.
        if ("com.zenraria.mdm.admin".equals(pkg)) {
            DeviceAdminHelper.getInstance(context).removeAllRestrictions();

        } else if ("com.zenraria.emm.huaweiplugin".equals(pkg)) {
            // The plugin's policies are cleared, and then the stored history of three plugin
            // policy types is deleted.
            HuaweiPluginPolicyUtil.clearPolicies(context);
            PolicyUtil.deleteHistoryOfTypeAll(context, PolicyType.POLICY_EMUI_CONFIG_APP.getValue());
            PolicyUtil.deleteHistoryOfTypeAll(context, PolicyType.POLICY_EMUI_CONFIG_APN.getValue());
            PolicyUtil.deleteHistoryOfTypeAll(context, PolicyType.POLICY_EMUI_CONFIG_NET_WHITE_LIST.getValue());
        }
    }

    public static void clearSingleApp(Context context, String pkg) {
        NsLog.d(TAG, "clearSingleApp");
        // Runs whether or not the package is installed and without the vacation check that
        // addSingleApp makes.
        HuaWeiPolicyManager.getInstance(context).setSingleAppModeEnabled(false);
        HuaWeiPolicyManager.getInstance(context).setSingleAppLockEnabled(false);

        HuaWeiPolicyManager.getInstance(context).removeSingleApp(pkg);
    }

    public static void copyData2Secom() {
        // A non-empty stored password is copied into SharedPreferenceUtil under "userpwd". The
        // getters that follow are called only for their own effects, and their return values are
        // not kept.
        final String pwd = UserPrefs.getUserPassword();
        if (!TextUtils.isEmpty(pwd)) {
            SharedPreferenceUtil.getInstance().putString("userpwd", pwd);
        }
        UserPrefs.getUpdateIntervalDate();
        UserPrefs.getExitDate();
        ServerInfo.getSecret();
        ServerInfo.getDomainName();
        ServerInfo.getPort();
        ServerInfo.getIp();
        ServerInfo.getSid();
        ServerInfo.getUserToken();
        ServerInfo.getSecLevel();
    }

    public static void dealAppInstallFailed(Context context, String appId, String pkgName) {
        NsLog.d(TAG, "程序没有安装！");
        // Ordered broadcast with success false for this app id. Status 10 is then reported, and
        // DeviceStateUtil is told about the failed package.
        Intent intent = new Intent("com.zenraria.mam.broadcast.appinstallstatus");
        intent.putExtra("id", appId);
        intent.putExtra("success", false);
        context.sendOrderedBroadcast(intent, null);
        reportAppStatus(context, appId, 10);
        DeviceStateUtil.onInstallFailed(context, pkgName);
    }

    public static void dealAppInstallSuccess(Context context, String appId, String pkgName, boolean isUemContainer) {
        NsLog.d(TAG, "app " + pkgName + "install success");
        // Marks the app id as on in MamCache, adds the package to the install whitelist of
        // HuaWeiPolicyManager, and reports status 7.
        MamCache.setStatusOn(context, appId);
        List<String> list = new ArrayList<String>();
        list.add(pkgName);
        HuaWeiPolicyManager.getInstance(context).addInstallPackageWhiteList(list);
        reportAppStatus(context, appId, 7);
    }

    public static void dealAppUninstallFailed(Context context, String appId, String pkgName) {
        Intent intent = new Intent("com.zenraria.mam.broadcast.appuninstallstatus");
        intent.putExtra("id", appId);
        intent.putExtra("success", false);
        context.sendOrderedBroadcast(intent, null);
        // Takes the package out of the uninstalling map that uninstallApp filled before it chose a
        // channel.
        EmmCore.getUninstallingApps().remove(pkgName);
    }

    public static void dealAppUninstallSuccess(Context context, String appId, String pkgName, int isKnox, boolean isUemContainer) {
        // The stored "uemContainerEnable"+pkg entry is removed only when its value is 0 and this
        // was a container uninstall.
        if (SafeContainerSharedPreferenceUtil.getInstance(context).getI("uemContainerEnable" + pkgName) == 0) {
            if (isUemContainer) {
                SafeContainerSharedPreferenceUtil.getInstance(context).remove("uemContainerEnable" + pkgName);
            }
        }

        MamCache.setStatusOff(context, appId);


        // Ordered broadcast on the same action as the failure case, with success true. It also
        // carries the Knox and container flags, so receivers can tell where the app lived.
        Intent intent = new Intent("com.zenraria.mam.broadcast.appuninstallstatus");
        intent.putExtra("id", appId);
        intent.putExtra("success", true);
        intent.putExtra("inKnox", isKnox);
        intent.putExtra("inUemContainer", isUemContainer);
        context.sendOrderedBroadcast(intent, null);
        NsLog.d(TAG, "dealAppUninstallSuccess,id:" + appId
                + ",inKnox:" + isKnox);
    }

    /**
     * 延时卸载
     *
     * @param type       卸载类型
     * @param pkgName    包名
     * @param context
     * @param hashMapKey
     */
    private static void delay2Uninstall(final int type, final String pkgName, final Context context, final String hashMapKey) {
        // The work runs 3000 ms later on the main looper, after the caller has cleared plugin
        // policies or sent the cancel-admin broadcast. For the type from getHuaweiService the
        // plugin is asked to uninstall, and a true result leads to dealAppUninstallSuccess with
        // the Knox flag 0. For the other known type the system uninstall screen is always shown.
        // Unknown types do nothing.
        NsLog.d(TAG, "delay2Uninstall   type:" + type + "      packageName:" + pkgName);
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            public void run() {
                NsLog.d(TAG, "delay2Uninstall   type:" + type);
                switch (type) {
                    // A RemoteException falls back to the system uninstall screen.
                    case UNINSTALL_HUAWEI_PLUGIN:
                        try {
                            boolean status = EmmCore.getHuaweiService().uninstallApp(pkgName);
                            NsLog.d(TAG, "delay2Uninstall   uninstalled:" + status);
                            if (!status) {
                                popAppUnInstallActivity(context, hashMapKey, pkgName, null);
                            } else {
                                AppUtil.dealAppUninstallSuccess(context, hashMapKey, pkgName, 0, false);
                            }
                        } catch (RemoteException e) {
                            NsLog.d(TAG, "delay2Uninstall   RemoteException:" + e.getMessage());
                            e.printStackTrace();
                            popAppUnInstallActivity(context, hashMapKey, pkgName, null);
                        }
                        break;
                    case UNINSTALL_SAMSUNG_PLUGIN:
                        AppUtil.popAppUnInstallActivity(context, hashMapKey, pkgName, null);
                        break;
                    default:
                        break;
                }
            }
        }, 3000L);
    }

    private static void delayOwnerUninstall(final String pkgName, final Context context, final String hashMapKey) {
        // Same 3000 ms main-thread delay as delay2Uninstall, but the uninstall goes through
        // DeviceOwnerPolicyImpl. A false result opens the system uninstall screen.
        NsLog.d(TAG, "delayOwnerUninstall        packageName:" + pkgName);
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            public void run() {
                boolean status = DeviceOwnerPolicyImpl.getInstance().uninstallApp(context, pkgName);
                NsLog.d(TAG, "delayOwnerUninstall :" + status);
                if (!status) {
                    popAppUnInstallActivity(context, hashMapKey, pkgName, null);
                } else {
                    AppUtil.dealAppUninstallSuccess(context, hashMapKey, pkgName, 0, false);
                }
            }
        }, 3000L);
    }

    public static void deleteApkFile(String filename) {
        // filename must not include the extension, because ".apk" is appended. Example:
        // "15_42_com.example.app" maps to DOWNLOAD_DIR/15_42_com.example.app.apk.
        File localFile = new File(DownloadPaths.DOWNLOAD_DIR + filename + ".apk");
        if (localFile.exists()) {
            localFile.renameTo(localFile);
            localFile.delete();
        }
    }

    public static void deleteSafeBG() {
        // Same name that getDownloadFileName returns for type 2. The change broadcast is sent only
        // when the file existed, and it does not depend on delete's result.
        File file = new File(DeviceInfo2.safeLauncherDownloadDir, "safe_launcher_bg.png");
        if (file.exists()) {
            file.delete();
            //删除文件后，通知launcher变更
            Intent intent = new Intent("com.zenraria.safelauncher.bgchanged");
            EmmCore.getContext().sendBroadcast(intent);
        }
    }

    public static void disableSamSungKioskMode() {
        // No-op unless the service is bound and non-null. A RemoteException is only logged.
        if (EmmCore.isSamsungServiceBound()) {
            SamsungAidlService aidlService = EmmCore.getSamsungService();
            if (aidlService != null) {
                try {
                    aidlService.disableKioskMode();
                } catch (RemoteException e) {
                    NsLog.d(TAG, "set default launcher  fail");
                    NsLog.e(TAG, "exception:" + e);
                }
            }
        }
    }

    private static Intent findActivitiesForPackage(PackageManager packageManager, String packageName) {
        // Fallback for openApp when getLaunchIntentForPackage returns null. It queries MAIN
        // activities in the DEFAULT category, limited to this package.
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mainIntent.setPackage(packageName);

        final List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        ResolveInfo mainInfo = null;
        boolean found = false;
        if (apps != null) {
            final int count = apps.size();

            // Stops at the first entry from the same package. found guards that mainInfo holds
            // that entry and not just the last one looked at.
            for (int i = 0; i < count; i++) {
                mainInfo = apps.get(i);
                if (packageName.equals(mainInfo.activityInfo.packageName)) {
                    found = true;
                    break;
                }
            }

        }
        // Null list or no match gives null. A match gives an explicit component intent with no
        // action or flags set.
        if (!found) {
            return null;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, mainInfo.activityInfo.name));
        return intent;
    }

    public static void forceAppInstallTip(final Context context) {
        // Created on the calling thread's looper, so this must be called from a thread that has
        // one, such as the main thread. The delayed dialog is posted back to that thread.
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                //获取安装的信息
                IPushAppliInfoTipDAO dao = DaoFactory.getPushAppliInfoTipDAOImpl(context);
                if (dao != null) {
                    // The records are read on a worker thread. If any are pending,
                    // AlertPushWifiTipActivity is started 10000 ms later with type 1, with
                    // NEW_TASK because context need not be an activity.
                    List<PushAppInfoModel> list = dao.findAll();
                    if (list != null && list.size() > 0) {
                        //如果信息列表不为空，延时10秒跳出安装显示框
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(context, AlertPushWifiTipActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("type", 1);
                                context.startActivity(intent);
                            }
                        }, 10000);

                    }
                    // Closing here is fine because the delayed Runnable does not touch the DAO.
                    dao.close();
                }
            }

        }.start();
    }

    /**
     * 生成下载的APK全名
     */
    public static String genDownloadApkFilePath(String appId, String packageName, int versionCode) {

        // International work profiles keep the APK in the app-private "download" directory made by
        // getDir.
        if (EmmInternal.isInternationalWorkProfile()) {
            // Both branches use the type-1 name; only the directory differs. Example: appId "15",
            // versionCode 42, com.example.app gives ".../15_42_com.example.app.apk". installApp
            // reads from this same path, so the APK must be stored under this name.
            String workProfilePath = EmmCore.getContext().getDir("download", Context.MODE_PRIVATE).getAbsolutePath() + "/"
                    + AppUtil.getDownloadFileName(appId, versionCode, packageName, null, 1);
            NsLog.d(TAG, "===workProfilePath===" + workProfilePath);
            return workProfilePath;
        } else {
            return DownloadPaths.DOWNLOAD_DIR + AppUtil.getDownloadFileName(appId, versionCode, packageName, null, 1);
        }
    }

    public static int getAppInKnoxVersionCode(Context context, String PKG_NAME) {
        // Used by checkAppStatus when the package manager has no version for the package.
        return KnoxManager.getVersionCode(PKG_NAME);
    }

    public static String getAppName(PackageManager pm, PackageInfo app) {
        // A label that starts with "com" is taken to be the package name itself, so the label is
        // read again through getApplicationLabel. If that fails the first label is kept.
        String appName = app.applicationInfo.loadLabel(pm).toString();
        if (appName.startsWith("com")) {
            try {
                appName = pm.getApplicationLabel(pm.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appName;
    }

    public static String getAppNameByPackageName(Context context, String packageName) {
        PackageManager localPackageManager = context.getPackageManager();
        Object localObject = null;
        // localObject is null at this point, so the check always passes and the lookup always
        // runs. A package that is not installed gives null.
        if (TextUtils.isEmpty((CharSequence) localObject)) {
            try {
                ApplicationInfo appInfo = localPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                String appName = localPackageManager.getApplicationLabel(appInfo).toString();
                localObject = appName;
            } catch (Exception localException) {
                NsLog.e(TAG, "exception:" + localException);
                localObject = null;
            }
        }
        return (String) localObject;
    }

    public static List<String> getContactsPkg(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.android.contacts.action.LIST_CONTACTS");
        // Collects the packages of activities that handle LIST_CONTACTS and skips entries without
        // activityInfo. A package with several such activities appears more than once; no handler
        // gives an empty list.
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        List<String> contactsPkgs = new ArrayList<>();
        for (ResolveInfo info : activities) {
            if (info.activityInfo == null)
                continue;
            contactsPkgs.add(info.activityInfo.packageName);
        }
        return contactsPkgs;
    }

    public static AppInfo getDownloadApkInfo(File file) {
        if (file.exists()) {
            String filename = file.getName();
            // Reverses the type-1 name. Example: "15_42_com.example.app.apk" splits into three
            // parts, giving appId 15 and versionCode 42. The package name is not filled in.
            String[] fileInfo = filename.split("_");
            // A missing file or fewer than three parts gives null. A non-numeric first or second
            // part throws NumberFormatException from Integer.valueOf.
            if (fileInfo != null && fileInfo.length >= 3) {
                AppInfo info = new AppInfo();
                info.appId = Integer.valueOf(fileInfo[0]);
                info.versionCode = Integer.valueOf(fileInfo[1]);
                return info;
            }
        }
        return null;
    }

    /**
     * Type 1 name layout: "15_42_com.example.app.apk" for app id 15 and versionCode 42. Types 2
     * and 3 are fixed names. Any other type uses the last path segment of url, or null
     * when it is empty.
     */
    public static String getDownloadFileName(String appId, int versionCode, String packageName, String url, int type) {
        if (type == 1) {
            //应用文件命名规则：应用ID_版本号（versionCode）_包名.apk
            return appId + "_" + String.valueOf(versionCode) + "_" + packageName + ".apk";
        } else if (type == 2) {
            return "safe_launcher_bg.png";
        } else if (type == 3) {
            return "custom_launcher_bg.png";
        }
        if (!TextUtils.isEmpty(url)) {
            // lastIndexOf returns -1 when there is no slash, so +1 gives 0 and the whole url is
            // returned. Example: ".../files/a.apk" gives "a.apk".
            return url.substring(url.lastIndexOf("/") + 1);
        }
        return null;
    }

    /**
     * The size is taken from available() on a freshly opened stream, so it is limited to the int
     * range. A missing file or an open or read error gives 0, and the stream is closed in finally.
     */
    public static long getFileSize(File file) {
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                NsLog.e(TAG, "exception:" + e);
            }
            if (null != fis)
                try {
                    return fis.available();
                } catch (IOException e) {
                    NsLog.e(TAG, "exception:" + e);
                } finally {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        NsLog.e(TAG, "exception:" + e);
                    }
                }
        }
        return 0;
    }

    /**
     * 得到已安装应用的PackageInfo，未安装时返回null
     */
    public static PackageInfo getInstalledAppInfo(Context context, String pkg) {

        // Four getPackageInfo calls are tried in order (providers, receivers, services,
        // activities), each with its exceptions swallowed. The first non-null result is returned;
        // null means every try failed or pkg was empty.
        synchronized (mPackageLock) {
            try {
                if (TextUtils.isEmpty(pkg)) {
                    return null;
                }
                PackageInfo pi_context20 = null;
                try {
                    pi_context20 = context.getApplicationContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_PROVIDERS);
                } catch (Exception e) {
                }
                if (pi_context20 == null) {
                    try {
                        pi_context20 = context.getApplicationContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_RECEIVERS);
                    } catch (Exception e) {
                    }
                }
                if (pi_context20 == null) {
                    try {
                        pi_context20 = context.getApplicationContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_SERVICES);
                    } catch (Exception e) {
                    }
                }
                if (pi_context20 == null) {
                    try {
                        pi_context20 = context.getApplicationContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
                    } catch (Exception e) {
                    }
                }
                NsLog.d(TAG, "versioncode: -1,packageName:" + pkg);
                return pi_context20;
            } catch (Exception e) {
                NsLog.d(TAG, "getInstalledAppInfo exception: " + e);
            }
            return null;
        }
    }

    public static int getInstalledAppVersionCode(Context context, String packageName) {
        // -1 is the not-installed sentinel that installApp, startDownload, uninstallApp and
        // removeAllAppsFromUninstallList compare against. It is returned for an empty name or a
        // failed lookup.
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        PackageInfo pi = getInstalledAppInfo(context, packageName);

        if (pi == null) {
            return -1;
        }

        int versionCode = pi.versionCode;

        NsLog.d(TAG, "versioncode: "
                + versionCode);
        return versionCode;
    }

    /**
     * 获得当前版本号
     */
    public static int getLocalVersion(Context context) {
        // Returns the version code of this app's own package, or 0 when the lookup fails.
        // isNeedUpdateHuaweiPlugin compares it with the stored code.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            NsLog.d("TAG", "本软件的版本。。" + versionCode);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            NsLog.e("TAG", "getLocalVersion exception:" + localNameNotFoundException);
            versionCode = 0;
        }
        return versionCode;
    }

    public static String getLocalVersionName(Context context) {
        // Returns an empty string when the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            NsLog.d("TAG", "本软件的版本。。" + versionName);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            NsLog.e("TAG", "getLocalVersionName exception:" + localNameNotFoundException);
        }
        return versionName;
    }

    public static PackageInfo getPackageInfo(String pkg) {
        // Similar to getInstalledAppInfo but uses the EmmCore context and takes no lock. It tries
        // only three flags, starting with activities, and does not check for an empty name.
        Context context = EmmCore.getContext();
        PackageInfo pi_context20 = null;
        try {
            pi_context20 = context.getApplicationContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
        }
        if (pi_context20 == null) {
            try {
                pi_context20 = context.getApplicationContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_SERVICES);
            } catch (Exception e) {
            }
        }
        if (pi_context20 == null) {
            try {
                pi_context20 = context.getApplicationContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_RECEIVERS);
            } catch (Exception e) {
            }
        }
        return pi_context20;
    }

    public static String getPackageInstaller() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://"), "application/vnd.android.package-archive");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager pm = EmmCore.getContext().getPackageManager();
        List<ResolveInfo> plist = pm.queryIntentActivities(i, 0);
        for (ResolveInfo info : plist) {
            if (!TextUtils.isEmpty(info.activityInfo.packageName)) {
                return info.activityInfo.packageName;
            }
        }
        return "";
    }

    private static String[] getPidAndPkgName(String processStr) {
        if (!TextUtils.isEmpty(processStr)) {
            // Splits one ps line on runs of whitespace and takes column 1 as the PID and the last
            // column as the process name. Example: "u0_a1 1234 567 ... com.example.app" gives
            // {"1234", "com.example.app"}. Lines with three or fewer columns give null.
            String[] cells = processStr.split("\\s+");
            if (cells.length > 2) {
                String pid = cells[1];
                String pkg = cells[cells.length - 1];
                return new String[]{pid, pkg};
            }
        }
        return null;
    }

    public static int getPidByPackageName(String packageName) {
        int pid = 0;
        Process p = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            // Reads "ps" output line by line until a null or empty line and skips the header that
            // starts with "USER". The PID of the first line whose last column equals packageName
            // exactly is returned; no match or an IOException leaves 0.
            p = Runtime.getRuntime().exec("ps");
            ir = new InputStreamReader(p.getInputStream());
            input = new LineNumberReader(ir);
            String line = "";
            while (true) {
                line = input.readLine();
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                NsLog.d(TAG, "process str :" + line);
                if (line.startsWith("USER")) {
                    continue;
                }
                String[] infos = getPidAndPkgName(line);
                if (infos != null && infos[1].equals(packageName)) {
                    pid = Integer.valueOf(infos[0]);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ir != null)
                    ir.close();
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pid;
    }

    public static boolean hasAllowSMSInProfile(Context context) {
        NsLog.d(TAG, "hasAllowSMSInProfile");
        boolean hasAllowSMSInProfile = false;
        try {
            // hasUserRestriction(String, UserHandle) is called through reflection. Below API 17,
            // with no positive profile serial number, or on any exception, the result stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                Class localClass = Class.forName("android.os.UserManager");
                Method hasUserRestriction = localClass.getDeclaredMethod("hasUserRestriction", new Class[]{String.class, UserHandle.class});
                hasUserRestriction.setAccessible(true);

                long containerId = AppConfigUtil2.getAddUserNum(context);
                if (containerId > 0) {
                    boolean profileDisallowsSms = (Boolean) hasUserRestriction.invoke(userManager, new Object[]{"no_sms", userManager.getUserForSerialNumber(containerId)});
                    boolean deviceDisallowsSms = (Boolean) hasUserRestriction.invoke(userManager, new Object[]{"no_sms", userManager.getUserForSerialNumber(0)});
                    NsLog.d(TAG, "hasUserRestriction hasAllowSMSInProfile = " + !profileDisallowsSms + "  deviceDisAllowSMS = " + deviceDisallowsSms);

                    // True when the profile lacks the no_sms restriction or the device user
                    // (serial 0) has it. Example: profile restricted and device not gives false;
                    // profile unrestricted gives true.
                    hasAllowSMSInProfile = (!profileDisallowsSms || deviceDisallowsSms);
                }
            }
        } catch (Exception e) {
            NsLog.d(TAG, "hasAllowSMSInProfile exception:" + e.getMessage());
        }

        return hasAllowSMSInProfile;
    }

    public static void initSafeRegion(Context context) {
        // Only reads the wallpaper manager and the screen size and logs the size; nothing is
        // stored or changed.
        WallpaperManager.getInstance(context);
        Point screenSize = DeviceUtil.getScreenSize(context);
        NsLog.d(TAG, " screenWidth=" + screenSize.x + "   screenHeight=" + screenSize.y);
    }

    public static void installApp(Context context, AppInfo appInfo) {
        LocalAppInstalledManager localAppInstalledManager = LocalAppInstalledManager.getInstance(context);
        // A local record is written only when the package has none yet (id -1), so an existing
        // class and domain type are kept. The manager is closed before installing.
        if (localAppInstalledManager.getIdByPkgName(appInfo.packageName) == -1) {
            localAppInstalledManager.saveOrUpdate(appInfo.packageName, appInfo.appClass, appInfo.domainType);
        }
        localAppInstalledManager.close();
        // The int flags of AppInfo become booleans here by comparing with 1; any other value
        // counts as false.
        installApp(context, "" + appInfo.appId, appInfo.packageName, appInfo.versionCode, appInfo.inKnox == 1, appInfo.inUemContainer == 1, appInfo.showIconOnSysDesktop == 1, appInfo.enableUninstall);
    }

    public static void installApp(Context context, String paramString1) {

    }

    /**
     * 安装app
     *
     * @param appId           应用id
     * @param pkgName         包名
     * @param versionCode     版本
     * @param enableUninstall 是否允许卸载
     */
    public static void installApp(final Context context, final String appId, final String pkgName, final int versionCode, boolean isKnox, final boolean isUemContainer, boolean showIconOnSystemDesktop, final boolean enableUninstall) {
        // Version read before any reinstall-uninstall below, so later downgrade checks compare
        // with the version that was on the device when installApp started.
        NsLog.i(TAG, "installApp('" + appId + "','" + pkgName + "',versionCode" + versionCode + ")");
        int locVersionCode = getInstalledAppVersionCode(context, pkgName);
        //需要在安装前先卸载掉它
        boolean isMIUIWorkSys = MiuiWorkSpaceUtil.needReinstall(context, pkgName);
        if (isMIUIWorkSys) {
            // The uninstall key is the package name's hashCode as a decimal string, possibly
            // negative, which uninstallApp parses back with Integer.valueOf.
            uninstallApp(context, "" + pkgName.hashCode(), pkgName);
        }
        // The same versionCode already installed means there is nothing to do, unless it was just
        // removed for a reinstall. -1 (not installed) never matches a real version.
        if (!isMIUIWorkSys && locVersionCode != -1 && locVersionCode == versionCode) {
            NsLog.d(TAG, "app already installed in device,stop install app");
            return;
        }
        // Any stored policy for this package is cleared before the new APK goes in.
        PolicyUtil.clearAppPolicy(context, pkgName);
        // Installing this app's own package clears the default launcher and disables kiosk mode
        // first. The safelauncher package only disables kiosk mode.
        if (pkgName.equals(context.getPackageName())) {
            clearDefaultLauncher();
            disableSamSungKioskMode();
        }
        if (pkgName.equals("com.zenraria.safelauncher")) {
            disableSamSungKioskMode();
        }
        // Same name as genDownloadApkFilePath, so the APK must already be there. The file is only
        // read in the device-owner branch.
        final String filePath = genDownloadApkFilePath(appId, pkgName, versionCode);
        NsLog.i(TAG, "versionCode:" + versionCode + ",inKnox:" + isKnox
                + ",inUemContainer:" + isUemContainer
                + ",showIconOnSysDesktop:" + showIconOnSystemDesktop);
        final boolean isEnableUninstall = enableUninstall;
        // For container installs this method only logs. No install is started here and no success
        // or failure is reported.
        if (isUemContainer) {
            NsLog.d(TAG, "安装到UEM容器中");
        } else if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context) || EmmInternal.isPoliceIndustry()
                || EmmCore.isServiceBound() || EmmCore.isSamsungServiceBound() || isKnox || EmmCore.isHuaweiServiceBound()
                || EmmCore.isMiuiServiceBound()
                ) {
            // Background thread because the plugin calls, the silent install and the 15 s sleep
            // block.
            new Thread() {

                public void run() {
                    boolean installAppStatus = false;
                    // When MAM is disabled the failure handling runs at once and nothing is
                    // installed.
                    if (DeviceSettingInfo.isMamDisabled()) {
                        AppUtil.dealAppInstallFailed(context, appId, pkgName);
                        return;
                    }
                    if (!isKnox) {
                        // A device or profile owner first lifts its install restriction and then
                        // takes the silent-install branch further down. Otherwise the bound
                        // services are tried in the order HuaWei, Samsung, bound service, MIUI.
                        if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context))
                            DeviceOwnerPolicyImpl.getInstance().setInstallRestriction(context, false);
                        if (!DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                            if (EmmCore.isHuaweiServiceBound()) {
                                NsLog.i(TAG, "bind huawei plugin success");
                                // An in-place install cannot lower the version code, so a higher
                                // installed version is removed first. Example: installed 50 and
                                // server 42 leads to an uninstall, then the install.
                                if (locVersionCode > versionCode) {//如果已安装版本高于服务端下发的版本，则先卸载
                                    try {
                                        EmmCore.getHuaweiService().uninstallApp(pkgName);
                                    } catch (RemoteException e) {
                                        NsLog.e(TAG, "exception:" + e);
                                    }
                                }

                                //特殊机型需要走忽略安装
                                if ("DRA-AL00".equals(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL())) {
                                    AppUtil.popAppInstallActivity(context, appId, pkgName, versionCode);
                                } else {
                                    try {
                                        HuaWeiAidlService aidlService = EmmCore.getHuaweiService();
                                        if (aidlService != null) {
                                            installAppStatus = aidlService.installApp(filePath);
                                        }
                                    } catch (RemoteException e) {
                                        NsLog.e(TAG, "exception:" + e);
                                    }
                                    // A false result or a RemoteException (status stays false)
                                    // opens the system install screen. The return skips
                                    // dealAppInstallFailed.
                                    if (!installAppStatus) {
                                        //弹出安装窗口，让APP自主安装
                                        AppUtil.popAppInstallActivity(context, appId, pkgName, versionCode);
                                        return;
                                    }
                                }

                                // After a successful install the package is put on the
                                // disallow-uninstall list, unless uninstall is allowed.
                                if (!isEnableUninstall)
                                    HuaWeiPolicyManager.getInstance(context).addDisallowUninstallApp(pkgName);
                            } else if (EmmCore.isSamsungServiceBound()) {
                                // A real target version (not -1) on a device with Knox support
                                // first removes any copy inside the container.
                                if (DeviceUtil.isKnoxSupported() && versionCode != -1) {
                                    KnoxManager.getInstance(context).uninstallKnoxApp(pkgName);
                                }
                                try {
                                    installAppStatus = EmmCore.getSamsungService().installApp(filePath);
                                    if (!installAppStatus) {
                                        //弹出安装窗口，让APP自主安装
                                        AppUtil.popAppInstallActivity(context, appId, pkgName, versionCode);
                                        return;
                                    }
                                } catch (Exception e) {
                                    NsLog.e(TAG, "exception:" + e);
                                    NsLog.e(TAG, e);
                                }
                            } else if (EmmCore.isServiceBound()) {
                                try {
                                    installAppStatus = EmmCore.getBoundService().installApp(filePath);
                                    NsLog.i(TAG, "status  EmmCore.bindServiceSuccess() :" + EmmCore.isServiceBound());
                                    NsLog.i(TAG, "status  installApp  ==================  :" + installAppStatus);
                                    if (!installAppStatus) {
                                        //弹出安装窗口，让APP自主安装
                                        AppUtil.popAppInstallActivity(context, appId, pkgName, versionCode);
                                        return;
                                    }
                                } catch (Exception e) {
                                    NsLog.e(TAG, "exception:" + e);
                                    NsLog.e(TAG, e);
                                }
                            } else if (EmmCore.isMiuiServiceBound()) {
                                NsLog.i(TAG, "bind MIUI plugin success");
                                // The package is activated before install. On success the
                                // permission call with code 4 is made; on failure the install
                                // screen opens and the method returns.
                                MiuiPolicyManager.getInstance(context).activateApp(pkgName);
                                if (locVersionCode > versionCode) {//如果已安装版本高于服务端下发的版本，则先卸载
                                    MiuiPolicyManager.getInstance(context).uninstallApp(pkgName);
                                }
                                installAppStatus = MiuiPolicyManager.getInstance(context).installApp(filePath);
                                if (!installAppStatus) {
                                    NsLog.d(TAG, "xiao mi device pop app install");
                                    AppUtil.popAppInstallActivity(context, appId, pkgName, versionCode);
                                    return;
                                } else {
                                    MiuiPolicyManager.getInstance(context).setAppPermissions(pkgName, 4);
                                }
                            } else {
                                NsLog.i(TAG, "bind service failure");
                                AppUtil.popAppInstallActivity(context, appId, pkgName, versionCode);
                                return;
                            }
                        } else {
                            // As owner, installing this app's own package goes to the system
                            // install screen instead of the silent path.
                            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                                AppUtil.popAppInstallActivity(context, appId, pkgName, versionCode);
                                return;
                            }
                            try {

                                File file = new File(filePath);
                                // When the file exists it is streamed to installAppSilent. The
                                // thread then sleeps 15 s and checks isAppLocalInstalled; if the
                                // package is still absent the install screen opens.
                                if (file.exists()) {
                                    FileInputStream fis = new FileInputStream(file);
                                    installAppStatus = DeviceOwnerPolicyImpl.getInstance().installAppSilent(context, fis, pkgName);
                                    NsLog.d(TAG, "status  DeviceOwnerManagerImpl installAppSilent  :" + installAppStatus);
                                    Thread.sleep(15 * 1000);
                                    boolean isAppAvilible = isAppLocalInstalled(context, pkgName);
                                    NsLog.d(TAG, "app  Name : "
                                            + pkgName
                                            + "    isAppLocalInstalled :" + isAppAvilible);
                                    if (!isAppAvilible) {
                                        AppUtil.popAppInstallActivity(context, appId, pkgName, versionCode);
                                        return;
                                    }
                                }
                                // A missing file leaves installAppStatus false, so the system
                                // install screen opens here.
                                if (!installAppStatus) {
                                    AppUtil.popAppInstallActivity(context, appId, pkgName, versionCode);
                                    return;
                                }
                            } catch (Exception e) {
                                NsLog.e(TAG, "installAppSilent exception:" + e);
                            }
                        }
                    } else {
                        NsLog.d(TAG, "安装到Knox容器中");
                        if (DeviceUtil.isKnoxSupported()) {
                            // The package is removed from the Knox installing map once the attempt
                            // finishes. Without Knox support installAppStatus stays false and
                            // failure is reported.
                            installAppStatus = KnoxManager.getInstance(context).installKnoxApp(pkgName, filePath);
                            EmmCore.getKnoxInstallingApps().remove(pkgName);
                        } else {
                            NsLog.e(TAG, "Knox容器不支持，无法安装");
                        }
                    }
                    // Reached only by branches that did not return after opening the install
                    // screen.
                    if (installAppStatus) {
                        AppUtil.dealAppInstallSuccess(context, appId, pkgName, isKnox);
                    } else {
                        AppUtil.dealAppInstallFailed(context, appId, pkgName);
                    }
                }

            }.start();
        } else {
            // The stored domain type is only read for the log line; both cases open the system
            // install screen.
            int domainType = SharedPreferenceUtil.getInstance().getInt("domainType");
            NsLog.d(TAG, "isUemContainer:" + false +
                    ",isSandBoxApp:" + (domainType == APP_TYPE_SANDBOX));
            popAppInstallActivity(context, appId, pkgName, versionCode);
        }
    }

    public static void installPresetApk(Context context, boolean needUpdate) {
        //安装华为的Plugin
        int installedHuwaeiVer = getInstalledAppVersionCode(context, "com.zenraria.emm.huaweiplugin");
        // When the plugin is missing or needUpdate is set, the bundled APK is copied into
        // DOWNLOAD_DIR and installApp runs with an AppInfo that only has packageName filled in.
        // The copy result is only logged.
        if (installedHuwaeiVer == -1 || needUpdate) {
            boolean decSuccess = FileUtils2.copyPresetApk(context, "com.zenraria.emm.huaweiplugin", DownloadPaths.DOWNLOAD_DIR);
            NsLog.d(TAG, "release huawei plugin  success :" + decSuccess + "  needUpdate=" + needUpdate);
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = "com.zenraria.emm.huaweiplugin";
            installApp(context, appInfo);
            NsLog.d(TAG, "installApp huawei plugin  app ");
        } else {
            // An installed but inactive plugin is started with openApp rather than reinstalled.
            if (!HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {//判断huawei插件是否失活，如果失活，则进行拉活
                openApp(context, "com.zenraria.emm.huaweiplugin");
            }
        }
    }

    public static boolean isAccessibilityOpen(Context context) {
        // The skip flag in this app's "<package>_mPreferences" file makes the method return true
        // without checking the system setting.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_mPreferences", Context.MODE_MULTI_PROCESS);
        if (sp.getBoolean("guide_skip_assit", false)) {
            return true;
        }
        int ok = 0;
        try {
            ok = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Exception ex) {
            NsLog.i(TAG, "exception:" + ex.toString());
        }
        // A failed read of ACCESSIBILITY_ENABLED leaves 0, which gives false. When enabled, the
        // method checks whether the enabled-services string contains this package name, ignoring
        // case.
        if (ok == 1) {
            String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (!TextUtils.isEmpty(settingValue)) {
                return settingValue.toLowerCase().contains(context.getPackageName().toLowerCase());
            }
        }
        return false;
    }

    public static boolean isAppLocalInstalled(Context context,
                                              String packageName) {
        // Scans every installed package with a case-insensitive compare, unlike
        // isApplicationAvilible, which compares case-sensitively and tolerates a null list.
        PackageManager pm = context.getPackageManager();
        boolean found = false;
        List<PackageInfo> pif = pm.getInstalledPackages(0);
        for (int i = 0; i < pif.size(); i++) {
            String pkgName = pif.get(i).packageName;
            if (pkgName.equalsIgnoreCase(packageName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * 判断是否安装了某个apk包
     */
    public static boolean isApplicationAvilible(Context context, String appPackageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pkgName = packageInfos.get(i).packageName;
                if (appPackageName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否同APP新版本，需要升级华为插件
     */
    public static boolean isNeedUpdateHuaweiPlugin(Context context) {
        // Example: stored 0 (first run) stores the current code and gives false. Stored 100 with
        // current 105 stores 105 and gives true; the next call gives false. A lower current code
        // changes nothing and gives false.
        int lastVersioncode = SharedPreferenceUtil.getInstance().getInt("lastMdmVersionCode");
        int currentVersionCode = getLocalVersion(context);
        NsLog.d(TAG, "lastMdmVersionCode=" + lastVersioncode + "   currentVersionCode=" + currentVersionCode);
        if (lastVersioncode <= 0) {
            SharedPreferenceUtil.getInstance().putInt("lastMdmVersionCode", currentVersionCode);
            return false;
        } else if (lastVersioncode < currentVersionCode) {
            SharedPreferenceUtil.getInstance().putInt("lastMdmVersionCode", currentVersionCode);
            return true;
        }
        return false;
    }

    public static boolean isOutRegionAndDiff(Context context) {
        AppConfigUtil2.getBoolean(context, "isOutSafeRegion");
        return false;
    }

    public static boolean isSafeContainerInstalled(Context context) {
        // Installed only when the version code is positive; -1 (missing) and 0 both give false.
        int code = getInstalledAppVersionCode(context, "com.zenraria.sdkcontainer");
        return code > 0;
    }

    public static boolean isSafeLauncherActivated(Context context) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // getActiveAdmins returns null when no admin is active. Any active admin component from
        // the safelauncher package makes the result true.
        List<ComponentName> activeAdmins = manager.getActiveAdmins();
        boolean safeLauncherActive = false;
        if (activeAdmins != null) {
            for (int i = 0; i < activeAdmins.size(); i++) {
                ComponentName component = activeAdmins.get(i);
                if ("com.zenraria.safelauncher".equals(component.getPackageName())) {
                    safeLauncherActive = true;
                    NsLog.d(TAG, "safelauncher status is active");
                }
            }
        }
        return safeLauncherActive;
    }

    public static boolean isSignaturePluginInstalled(Context context) {
        int code = getInstalledAppVersionCode(context, "com.zenraria.mdm.admin");
        boolean installed = code > 0;
        return installed;
    }

    public static boolean isSystemApplication(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            //得到包管理器
            packageInfo = packageManager
                    .getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);

            //判断是否为系统应用
            return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) !=
                    0) || ((packageInfo.applicationInfo.flags &
                    ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
        } catch (Exception e) {
            NsLog.i(TAG, "exception:" + e.toString());
            return false;
        }
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Looks for a network whose type name is exactly "WIFI" and that is connected.
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isWorkInProfile(Context context) {
        // Device owner and profile owner use separate caches; when this app is neither, false is
        // returned.
        if (DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(context)) {
            return isWorkInProfileByDeviceOwner(context);
        } else if (DeviceOwnerPolicyImpl.getInstance().isProfileOwnerApp(context)) {
            return isWorkInProfileByProfileOwner(context);
        }
        return false;
    }

    /**
     * Both caches start at -1 for not yet resolved and keep their value for the life of the
     * process; 1 means work in profile. They share the stored key "workInProfile".
     */
    private static int workInProfile = -1;
    private static int workInProfileValue = -1;

    private static boolean isWorkInProfileByDeviceOwner(Context context) {
        if (workInProfileValue == -1) {
            // The stored value comes first. When it is missing, the preset device owner config is
            // read and its value saved. If there is no preset config the cache stays -1, and the
            // next call looks again.
            workInProfileValue = AppConfigUtil2.getLongNum(context, "workInProfile");
            if (workInProfileValue == -1) {
                PresetDeviceOwnerConfigModel configModel = DeviceOwnerPolicyImpl.getInstance().getPresetConfig(context);
                if (configModel != null) {
                    workInProfileValue = configModel.getAppConfig().getWorkInNewUser();
                    NsLog.d(TAG, "isWorkInProfileByDeviceOwner  workInNewUser =" + workInProfileValue);
                    AppConfigUtil2.saveLongNum(context, "workInProfile", workInProfileValue);
                }
            }
        }
        return workInProfileValue == 1;
    }

    private static boolean isWorkInProfileByProfileOwner(Context context) {
        // A stored value found on the first call is applied through applyWorkInProfile once per
        // process. A missing one is fetched from DeviceOwnerManager2 and saved only when it is not
        // -1.
        if (workInProfile == -1) {
            //如果获得有过获取，则通过SharedPreferenceUtil直接获取
            workInProfile = AppConfigUtil2.getLongNum(context, "workInProfile");
            NsLog.d(TAG, "ConfigInfo.isWorkInProfileByProfileOwner = " + workInProfile);
            if (workInProfile == -1) {
                workInProfile = DeviceOwnerManager2.getInstance(context).getWorkInProfile();
                NsLog.d(TAG, "isWorkInProfileByProfileOwner = " + workInProfile);
                if (workInProfile != -1)
                    AppConfigUtil2.saveLongNum(context, "workInProfile", workInProfile);

            } else {
                DeviceOwnerManager2.getInstance(context).applyWorkInProfile();
            }
        }

        return workInProfile == 1;
    }

    public static void launchSafeLauncher(Context context) {
        // A missing launch intent or a failed start is caught and only printed.
        try {
            Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage("com.zenraria.safelauncher");
            context.startActivity(launcherIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean needActiveDeviceAdmin() {
        // Activation is needed only in enrollment mode "2" while the device admin is inactive.
        if ("2".equals(UserPrefs.getEnrollmentMode())) {
            if (!DevAdminManager.getInstance().isActivate()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通知应用商店
     */
    public static void notifyAppStore(String appId, String pkgName) {
        NsLog.d(TAG, "发送自定义广播：com.zenraria.mam.broadcast.appinstallstatus");
        // Same action as the install result broadcast but not ordered, and it also carries the
        // package name.
        Intent intent = new Intent("com.zenraria.mam.broadcast.appinstallstatus");
        intent.putExtra("packageName", pkgName);
        intent.putExtra("success", true);
        intent.putExtra("id", appId);
        EmmCore.getContext().sendBroadcast(intent);
    }

    public static void openApp(Context context, String pkg) {
        int applicationEnabledSetting = 0;
        try {
            applicationEnabledSetting = context.getPackageManager().getApplicationEnabledSetting(pkg);
            // Values from COMPONENT_ENABLED_STATE_DISABLED upward (disabled, disabled by user,
            // disabled until used) show a toast and stop. A lookup exception is ignored, and the
            // launch is still tried.
            if (applicationEnabledSetting >= PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                Toast.makeText(context, context.getString(R.string.zenraria_app_open_error_disabled), Toast.LENGTH_LONG).show();
                return;
            }

        } catch (Exception e) {
        }
        // The package in PKG_EMM_SHELL is never launched here; the user only gets a toast.
        if (PKG_EMM_SHELL.equals(pkg)) {

            Toast.makeText(context, context.getString(R.string.zenraria_app_open_on_launcher), Toast.LENGTH_LONG).show();

        } else {
            PackageManager packageManager = context.getPackageManager();
            Intent localIntent = packageManager.getLaunchIntentForPackage(pkg);
            // Packages without a launcher entry fall back to findActivitiesForPackage. When there
            // is no intent, or starting it throws, an error toast is shown.
            if (localIntent == null) {
                NsLog.d(TAG, "getLaunchIntentForPackage intent is null,packagename: " + pkg);
                localIntent = findActivitiesForPackage(packageManager, pkg);
            }
            try {
                if (localIntent != null) {
                    context.startActivity(localIntent);
                } else {
                    NsLog.e(TAG, "exception: openApp intent is null,packagename: " + pkg);
                    Toast.makeText(context, context.getString(R.string.zenraria_app_open_error), Toast.LENGTH_LONG).show();
                }
            } catch (Exception localException) {
                NsLog.e(TAG, "exception:" + localException + "intent=" + localIntent);
                NsLog.e(TAG, localException.toString());
                Toast.makeText(context, context.getString(R.string.zenraria_app_open_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void openApp(Context context, String pkg, int appType) {
        // Sandbox apps are opened through the safe container app instead of their own package.
        if (appType == APP_TYPE_SANDBOX) {
            openSandBoxApp(context);
        } else {
            openApp(context, pkg);
        }
    }

    public static void openSandBoxApp(Context context) {
        // Opens the container only when it is installed; otherwise a tip toast is shown.
        boolean isInstalled = isSafeContainerInstalled(context);
        NsLog.d(TAG, "打开沙箱应用,是否已安装安全容器:" + isInstalled);
        if (isInstalled) {
            openApp(context, "com.zenraria.sdkcontainer");
        } else {
            Toast.makeText(context, R.string.zenraria_dialog_app_tip_content, Toast.LENGTH_SHORT).show();
        }
    }

    public static void pauseDownload(Context context, AppInfo appInfo) {
        // Uses the same service and extras as cancelDownload, with action code 3.
        Intent intent = new Intent(context, AppDownloadService.class);
        intent.putExtra("id", "" + appInfo.appId);
        intent.putExtra("action", 3);
        context.startService(intent);
    }

    /**
     * 弹出安装窗口，让APP自主安装
     * @param appId
     * @param pkg
     * @param versionCode
     */
    public static void popAppInstallActivity(Context context, final String appId, final String pkg, int versionCode) {
        // When MAM is disabled nothing is shown, unless appId is "-1".
        if (DeviceSettingInfo.isMamDisabled() && !appId.equals("-1")) {
            return;
        }
        SandBoxUtil.popAppInstallActivity(context, appId, pkg, versionCode);
    }

    /**
     * 卸载包名为pkgName的应用
     *
     * @param context
     * @param pkgName
     * @param hashMapKey
     */
    public static void popAppUnInstallActivity(Context context, String hashMapKey, String pkgName, Bundle bundle) {
        // Every uninstall fallback in this class calls this with a null bundle.
        ActionBroadcaster.broadcast(context, hashMapKey, pkgName, bundle);
    }

    public static void removeAllAppsFromUninstallList(Context context) {
        // Goes through the stored app configs, skips packages that are not installed, and only
        // logs the installed ones.
        List<AppConfigModel> appConfigs = AppConfigUtil2.getAppConfigList(EmmCore.getContext());
        if (appConfigs == null) {
            NsLog.i(TAG, "[removeAllAppsFromUninstallList] list is null");
            return;
        }
        for (AppConfigModel config : appConfigs) {
            String pkgName = config.getPkgName();
            if (getInstalledAppVersionCode(EmmCore.getContext(), pkgName) == -1) {
                continue;
            }
            NsLog.d(TAG, "removeAllAppsFromUninstallList,pkg:" + pkgName);
        }
    }

    /**
     * 上报应用安装状态
     */
    public static void reportAppStatus(Context context,String appId, int status) {
        // 启动服务，将信息反馈给托管控制台的后台
        Intent intent = new Intent(context, AppStatusSyncService.class);
        // Every status change in this class goes through here. The codes used are 0, 1 and 2 from
        // the status checks, 7 after a successful install and 10 after a failed one.
        intent.putExtra("id", appId);
        intent.putExtra("appStatus", status);
        context.startService(intent);

    }

    public static void sendAutoUninstallAppBroadcast(Context context) {
        // Broadcast with result true under a fixed action string.
        Intent intent = new Intent("setAutoUninstallAppEnableAction");
        intent.putExtra("setAutoUninstallAppEnableResult", true);
        context.sendBroadcast(intent);
    }

    public static void setAppIconEnable(Context paramContext, boolean enable) {
        try {
            String pkg = paramContext.getPackageName();
            // Only acts inside the package com.zenraria.mdm.
            if (!pkg.equals("com.zenraria.mdm")) {
                return;
            }
            // Enabling restores COMPONENT_ENABLED_STATE_DEFAULT, the manifest state, rather than
            // forcing enabled.
            int state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            if (enable) {
                state = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
            } else {
                state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            }
            Context context = paramContext.getApplicationContext();

            PackageManager pm = context.getPackageManager();
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            mainIntent.setPackage("com.zenraria.mdm");

            // MATCH_DISABLED_COMPONENTS lets the query find activities that were hidden earlier,
            // so they can be enabled again.
            final List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_DISABLED_COMPONENTS);

            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo app = apps.get(i);
                String launcherActivityName = app.activityInfo.name;
                NsLog.i(TAG, i + "====launcherActivityName: " + launcherActivityName);

                // Only launcher activities whose names contain one of the two class names are
                // switched; DONT_KILL_APP keeps the process alive. Errors are logged.
                if (launcherActivityName.contains(CLASS_EMM_ENTRY)
                        || launcherActivityName.contains(CLASS_EMM_FIRST)) {
                    NsLog.i(TAG, i + "====last need activity: " + launcherActivityName);
                    ComponentName ms = new ComponentName(paramContext.getPackageName(), launcherActivityName);
                    pm.setComponentEnabledSetting(ms, state, PackageManager.DONT_KILL_APP);
                }
            }

        } catch (Exception e) {
            NsLog.e(TAG, "====setAppIconEnable-===exception: " + e);
        }
    }

    /**
     * imgType：0设置壁纸 1设置锁屏壁纸
     *
     * @param imagePath
     * @param imgType
     */
    public static void setBackground(Context context, String imagePath, int imgType) {
        NsLog.d(TAG, "setBackground imgType = " + imgType);
        if (TextUtils.isEmpty(imagePath))
            return;

        File bgFile = new File(imagePath);
        if (!bgFile.exists())
            return;

        WallpaperManager localWallpaperManager = WallpaperManager.getInstance(context);
        // The image is scaled to the screen size first. imgType 0 sets the home wallpaper, and 1
        // sets the lock screen only on API 24 and later; any other value leaves the wallpaper
        // unchanged.
        Bitmap localBitmap = BitmapFactory.decodeFile(imagePath);
        Point screenSize = DeviceUtil.getScreenSize(context);
        localBitmap = switchBitmap(localBitmap, screenSize.x, screenSize.y);
        try {
            if (imgType == 0) {
                localWallpaperManager.setBitmap(localBitmap);
            } else if (1 == imgType
                    && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                localWallpaperManager.setBitmap(localBitmap, null, false, WallpaperManager.FLAG_LOCK);
            }

        } catch (IOException localIOException) {
            NsLog.e(TAG, "exception:" + Log.getStackTraceString(localIOException));
        }
    }

    /**
     * 设置为默认桌面
     *
     * @param pkg
     * @param paramString
     */
    public static void setDefaultDesktop(Context context, String pkg, String paramString) {
        // Nothing is done when this app is already the default launcher, or when the device owner
        // manager sets it.
        if (context.getPackageName().equals(app.device.LauncherUtil2.getDefaultLauncher(context))) {
            return;
        }
        if (EmmSDK.getDeviceOwnerManager().setUEMAsDefaultLauncher(context, paramString)) {
            return;
        }
        // The service from getSamsungService sets the default launcher and then disables kiosk
        // mode. The HuaWei branch only calls EmmInternal.isEMUIDefaultDesktop().
        if (EmmCore.isSamsungServiceBound()) {
            SamsungAidlService aidlService = EmmCore.getSamsungService();
            NsLog.d(TAG, "ISamsungAidlService " + aidlService);
            if (aidlService != null) {
                try {
                    aidlService.setDefaultLauncher(pkg, paramString);
                    aidlService.disableKioskMode();
                } catch (RemoteException e) {
                    NsLog.d(TAG, "set default launcher  fail");
                    NsLog.e(TAG, "exception:" + e);
                }
            }
        } else if (EmmCore.isHuaweiServiceBound()) {
            EmmInternal.isEMUIDefaultDesktop();
        }
    }

    public static void setIconEnableByAlias(Context context, boolean isShow) {
    }

    /**
     * 生活区设置为可见。
     *
     * @param context
     * @param visible
     */
    public static void setLifeRegionVisible(Context context, boolean visible) {
        NsLog.d(TAG, "setLifeRegionVisible");
        // Toggles SwitchProfileOneActivity and then calls killBackgroundProcesses for each package
        // that has a home activity.
        PackageManager localPackageManager = context.getApplicationContext().getPackageManager();
        if (visible) {
            localPackageManager.setComponentEnabledSetting(new ComponentName(context, "com.zenraria.emmsdk.component.ui.SwitchProfileOneActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            localPackageManager.setComponentEnabledSetting(new ComponentName(context, "com.zenraria.emmsdk.component.ui.SwitchProfileOneActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }

        Intent localIntent1 = new Intent("android.intent.action.MAIN");
        localIntent1.addCategory("android.intent.category.HOME");
        localIntent1.addCategory("android.intent.category.DEFAULT");
        List localList = localPackageManager.queryIntentActivities(localIntent1, 0);
        for (int j = 0; j < localList.size(); j++) {
            ResolveInfo localResolveInfo = (ResolveInfo) localList.get(j);
            if (localResolveInfo.activityInfo != null) {
                ActivityManager localActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                localActivityManager.killBackgroundProcesses(localResolveInfo.activityInfo.packageName);
            }
        }
    }

    /**
     * 设置生活区可见，工作区不可见
     *
     * @param context
     */
    public static void setLifeVisibleAndSafeDis(Context context) {
        NsLog.d(TAG, "setLifeVisibleAndSafeDis");
        PackageManager localPackageManager = context.getApplicationContext().getPackageManager();
        // Takes no flag: SwitchSafeRegionActivity is disabled and SwitchLifeRegionActivity
        // enabled. Home-app background processes are then killed as in setLifeRegionVisible.
        localPackageManager.setComponentEnabledSetting(new ComponentName(context, "com.zenraria.emmsdk.component.ui.SwitchSafeRegionActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        localPackageManager.setComponentEnabledSetting(new ComponentName(context, "com.zenraria.emmsdk.component.ui.SwitchLifeRegionActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent localIntent1 = new Intent("android.intent.action.MAIN");
        localIntent1.addCategory("android.intent.category.HOME");
        localIntent1.addCategory("android.intent.category.DEFAULT");
        List localList = localPackageManager.queryIntentActivities(localIntent1, 0);
        for (int j = 0; j < localList.size(); j++) {
            ResolveInfo localResolveInfo = (ResolveInfo) localList.get(j);
            if (localResolveInfo.activityInfo != null) {
                ActivityManager localActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                localActivityManager.killBackgroundProcesses(localResolveInfo.activityInfo.packageName);
                NsLog.d(TAG, "setLifeVisibleAndSafeDis     killBackgroundProcesses:" + localResolveInfo.activityInfo.packageName);
            }
        }
    }

    /**
     * 生活的Profile启动器
     *
     * @param context
     * @param visible
     */
    public static void setProfileLifeRegionVisible(Context context, boolean visible) {
        NsLog.d(TAG, "setProfileLifeRegionVisible");
        PackageManager localPackageManager = context.getApplicationContext().getPackageManager();
        if (visible) {
            // The literal 1 passed here equals PackageManager.DONT_KILL_APP.
            localPackageManager.setComponentEnabledSetting(new ComponentName(context, "com.zenraria.emmsdk.component.ui.SwitchDeviceTwoActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
        } else {
            localPackageManager.setComponentEnabledSetting(new ComponentName(context, "com.zenraria.emmsdk.component.ui.SwitchDeviceTwoActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
        }

        Intent localIntent1 = new Intent("android.intent.action.MAIN");
        localIntent1.addCategory("android.intent.category.HOME");
        localIntent1.addCategory("android.intent.category.DEFAULT");
        List localList = localPackageManager.queryIntentActivities(localIntent1, 0);
        for (int j = 0; j < localList.size(); j++) {
            ResolveInfo localResolveInfo = (ResolveInfo) localList.get(j);
            if (localResolveInfo.activityInfo != null) {
                ActivityManager localActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                localActivityManager.killBackgroundProcesses(localResolveInfo.activityInfo.packageName);
            }
        }
    }

    public static void setProfileSafeRegionVisible(Context context, boolean visible) {
        NsLog.d(TAG, "setProfileSafeRegionVisible");
        PackageManager localPackageManager = context.getApplicationContext().getPackageManager();
        // The entry activity is always disabled, whatever visible is.
        localPackageManager.setComponentEnabledSetting(new ComponentName(context, CLASS_EMM_ENTRY), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        if (visible) {
            // Toggles SwitchProfileTwoActivity, then kills home-app background processes as the
            // other region setters do.
            localPackageManager.setComponentEnabledSetting(new ComponentName(context, "com.zenraria.emmsdk.component.ui.SwitchProfileTwoActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            localPackageManager.setComponentEnabledSetting(new ComponentName(context, "com.zenraria.emmsdk.component.ui.SwitchProfileTwoActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }

        Intent localIntent1 = new Intent("android.intent.action.MAIN");
        localIntent1.addCategory("android.intent.category.HOME");
        localIntent1.addCategory("android.intent.category.DEFAULT");
        List localList = localPackageManager.queryIntentActivities(localIntent1, 0);
        for (int j = 0; j < localList.size(); j++) {
            ResolveInfo localResolveInfo = (ResolveInfo) localList.get(j);
            if (localResolveInfo.activityInfo != null) {
                ActivityManager localActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                localActivityManager.killBackgroundProcesses(localResolveInfo.activityInfo.packageName);
            }
        }
    }

    public static void setSafeRegionVisible(Context context, boolean visible) {
        NsLog.d(TAG, "setSafeRegionVisible");
        PackageManager localPackageManager = context.getApplicationContext().getPackageManager();
        // As in setProfileSafeRegionVisible, the entry activity is disabled whatever visible is.
        // Only SwitchDeviceOneActivity follows the flag.
        localPackageManager.setComponentEnabledSetting(new ComponentName(context, CLASS_EMM_ENTRY), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        if (visible) {
            localPackageManager.setComponentEnabledSetting(new ComponentName(context, "com.zenraria.emmsdk.component.ui.SwitchDeviceOneActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            localPackageManager.setComponentEnabledSetting(new ComponentName(context, "com.zenraria.emmsdk.component.ui.SwitchDeviceOneActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }

        Intent localIntent1 = new Intent("android.intent.action.MAIN");
        localIntent1.addCategory("android.intent.category.HOME");
        localIntent1.addCategory("android.intent.category.DEFAULT");
        List localList = localPackageManager.queryIntentActivities(localIntent1, 0);
        for (int j = 0; j < localList.size(); j++) {
            ResolveInfo localResolveInfo = (ResolveInfo) localList.get(j);
            if (localResolveInfo.activityInfo != null) {
                ActivityManager localActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                localActivityManager.killBackgroundProcesses(localResolveInfo.activityInfo.packageName);
            }
        }
    }


    public static boolean skipUninstall(Context context, String packageName) {
        LocalAppInstalledManager appInstalledManager = LocalAppInstalledManager.getInstance(context);
        // No local record gives false. true only for a sandbox-domain record whose package is not
        // a sandbox app.
        LocalAppInstalledModel appInfo = appInstalledManager.findByPkgName(packageName);
        if (appInfo == null) return false;
        int domainType = appInfo.getDomainType();
        if (APP_TYPE_SANDBOX == domainType && !SandBoxUtil.isSandboxApp(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * 开始启动下载任务
     */
    public static void startDownload(final Context context, final AppInfo appInfo, boolean isUpdate) {
        NsLog.d(TAG, "startDownload,appId:" + appInfo.appId
                + " ,packageName:" + appInfo.packageName
                + " ,version:" + appInfo.version
                + " ,fileHash:" + appInfo.fileHash
                + " ,versioncode: " + appInfo.versionCode
                + " ,url:" + appInfo.url);
        // Same already-installed test as installApp: a matching installed version skips the
        // download, unless MiuiWorkSpaceUtil asks for a reinstall.
        int installedAppVersionCode = AppUtil.getInstalledAppVersionCode(context, appInfo.packageName);
        if (installedAppVersionCode != -1 && installedAppVersionCode == appInfo.versionCode && !MiuiWorkSpaceUtil.needReinstall(context, appInfo.packageName)) {
            NsLog.d(TAG, "app already installed in device,stop force install");
            return;
        }
        AppDownloadTask task = new AppDownloadTask(context, appInfo, isUpdate);
        task.execute();
    }

    /**
     * 开始强制下载APP
     */
    public static void startForceAppListUpdate(final Context context, AppInfo[] apps) {
        // Null entries are skipped. An enterprise app found while device admin activation is
        // needed posts ListenerHelper.attach to the main thread and returns, so it and every later
        // app are not started; earlier ones already are.
        if (apps != null && apps.length > 0) {
            for (AppInfo app : apps) {
                if (app != null) {
                    if (AppInfo.APP_TYPE_ENTERPRISE == app.type) {
                        if (needActiveDeviceAdmin()) {
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ListenerHelper.attach(context, new ListenerHelper.Listener() {

                                    });
                                }
                            });
                            return;
                        }
                    }
                    startDownload(context, app, false);
                }
            }
        }
    }

    public static boolean startGuide(Context context) {
        boolean shouldGuide = false;
        try {
            // Calls the static startGuide(Context) through reflection. Any Throwable, including a
            // missing class or method, gives false.
            Class localClass = Class.forName("com.zenraria.util.GuideUtil");
            Method startGuide = localClass.getMethod("startGuide", Context.class);
            startGuide.setAccessible(true);
            shouldGuide = (Boolean) startGuide.invoke(null, context);
        } catch (Throwable e) {
        }
        return shouldGuide;
    }

    public static Bitmap switchBitmap(Bitmap bitmap, int width, int height) {
        //得到图片的宽，高
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        //创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        //伸缩图片动作
        float wf = (float) width / w;
        float hf = (float) height / h;
        matrix.postScale(wf, hf);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return bitmap;
    }

    /**
     * 卸载应用
     */
    public static void uninstallApp(Context context, String pkg) {
        try {
            // Opens the system uninstall screen for the package. NEW_TASK allows a non-activity
            // context, and failures are only logged.
            Uri uri = Uri.parse("package:" + pkg);
            Intent it = new Intent(Intent.ACTION_DELETE, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception localException) {
            NsLog.d(TAG, "uninstall app exception:" + localException);
        }
    }

    public synchronized static void uninstallApp(Context context, String hashMapKey, String pkg) {
        // The cleanup runs before the installed check: plugin policy, the local record, the app
        // config rows, and fence message 5. So a package that is not installed still loses this
        // data.
        clearPluginPolicy(context, pkg);

        LocalAppInstalledManager appInstalledManager = LocalAppInstalledManager.getInstance(context);
        appInstalledManager.deleteByPkgName(pkg);
        appInstalledManager.close();
        context.getContentResolver().delete(ProviderUris.appConfigUri, "PKG_NAME=?", new String[]{pkg});

        //删除围栏中的对应的围栏
        FenceMessenger.sendMessage(context, pkg, 5);
        boolean isknox = KnoxManager.isKnoxApp(pkg);
        int versionCode = getInstalledAppVersionCode(context, pkg);
        boolean isOwnerAppRemove = false;
        if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context))
            isOwnerAppRemove = DeviceOwnerPolicyImpl.getInstance().hasPackage(context, pkg);
        // Stops only when the package is not in Knox, has no version code and is not held by the
        // device or profile owner.
        if (!isknox && versionCode < 0 && !isOwnerAppRemove) {
            NsLog.d(TAG, "app未安装,取消卸载操作,package:" + pkg);
            return;
        }

        // An empty key becomes app id 0; otherwise the key is parsed as an int, for example "-123"
        // from installApp's hashCode key. The package is registered as uninstalling before a
        // channel is chosen.
        AppInfo info = new AppInfo(TextUtils.isEmpty(hashMapKey) ? 0 : Integer.valueOf(hashMapKey), pkg);
        EmmCore.getUninstallingApps().put(pkg, info);
        // Channel order: the police industry path, owner policy, Samsung, HuaWei, MIUI, then the
        // bound service with the system screen as fallback. The first that applies is used.
        if (EmmInternal.isPoliceIndustry()) {
            uninstallPoliceIndustryApp(context, hashMapKey, pkg);
        } else if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
            uninstallAppByOwner(context, hashMapKey, pkg);
        } else if (EmmCore.isSamsungServiceBound()) {
            uninstallSamsungPluginApp(context, hashMapKey, pkg);
        } else if (EmmCore.isHuaweiServiceBound()) {
            uninstallHuaWeiPluginApp(context, hashMapKey, pkg);
        } else if (EmmCore.isMiuiServiceBound()) {
            uninstallMIUIPluginApp(context, hashMapKey, pkg);
        } else {
            // For the yuanxin plugin package, enableSpace runs before removal, but only on a
            // supported device with its service bound.
            if (pkg.equalsIgnoreCase("com.zenraria.emm.yuanxinplugin")) {
                if (DeviceUtil.isYuanxinDevice() && EmmCore.isYuanxinServiceBound()) {
                    YuanXinPolicyManager.getInstance(context).enableSpace();
                }
            }
            if (!uninstallAppSilence(context, pkg)) {
                popAppUnInstallActivity(context, hashMapKey, pkg, null);
            } else {
                dealAppUninstallSuccess(context, hashMapKey, pkg, 0, false);
            }
        }
    }

    private static void uninstallAppByOwner(Context context, String hashMapKey, String pkg) {
        // An active HuaWei plugin first has its policies cleared and is marked inactive. It is
        // then removed 3000 ms later through delayOwnerUninstall.
        if (pkg.equals("com.zenraria.emm.huaweiplugin") && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            HuaweiPluginPolicyUtil.clearPolicies(context);
            HuaweiPluginPolicyUtil.setPluginActive(context, false);
            delayOwnerUninstall(pkg, context, hashMapKey);
            return;
        }

        if (!DeviceOwnerPolicyImpl.getInstance().uninstallApp(context, pkg)) {
            popAppUnInstallActivity(context, hashMapKey, pkg, null);
        } else {
            dealAppUninstallSuccess(context, hashMapKey, pkg, 0, false);
        }
    }

    /**
     * 静默卸载应用
     *
     * @param pkg
     * @return
     */
    public static boolean uninstallAppSilence(Context context, String pkg) {
        boolean uninstalled = false;
        try {
            // false when the service is not bound or the call throws; only a true result from the
            // service counts as removed.
            if (EmmCore.isServiceBound()) {
                uninstalled = EmmCore.getBoundService().uninstallApp(pkg);
                NsLog.d(TAG, "uninstallAppSilence result:" + uninstalled + ",pkg:" + pkg);
            }
        } catch (Exception e) {
            NsLog.d(TAG, "uninstallAppSilence exception:" + e);
        }
        return uninstalled;
    }

    /**
     * 移除华为插件托管的应用
     *
     * @param context
     * @param hashMapKey
     * @param pkg
     */
    public static void uninstallHuaWeiPluginApp(Context context, String hashMapKey, String pkg) {
        boolean status = false;
        try {
            // An active plugin removing itself is cleared, marked inactive and removed later by
            // delay2Uninstall. Other packages are first taken out of the plugin's managed list and
            // then uninstalled.
            if (pkg.equals("com.zenraria.emm.huaweiplugin") && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                HuaweiPluginPolicyUtil.clearPolicies(context);
                HuaweiPluginPolicyUtil.setPluginActive(context, false);
                delay2Uninstall(UNINSTALL_HUAWEI_PLUGIN, pkg, context, hashMapKey);
                return;
            } else {
                //先移除华为插件托管的应用，再卸载
                HuaWeiPolicyManager.getInstance(context).removeManagedApp(pkg);
                status = EmmCore.getHuaweiService().uninstallApp(pkg);
            }
        } catch (RemoteException e) {
            NsLog.e(TAG, "exception:" + e);
        }
        // A RemoteException leaves status false, so the system uninstall screen opens.
        if (!status) {
            popAppUnInstallActivity(context, hashMapKey, pkg, null);
        } else {
            dealAppUninstallSuccess(context, hashMapKey, pkg, 0, false);
        }
    }

    /**
     * 通过MIUI插件卸载应用并上报卸载结果
     *
     * @param context
     * @param hashMapKey
     * @param pkg
     */
    public static void uninstallMIUIPluginApp(Context context, String hashMapKey, String pkg) {
        try {
            // The package is activated first. When the MIUI plugin removes itself while available,
            // this app is activated and DeviceChecker runs before the uninstall.
            MiuiPolicyManager.getInstance(context).activateApp(pkg);
            boolean flag;
            if (pkg.equals("com.zenraria.emm.miuiplugin") && MiuiPolicyManager.getInstance(context).isMiuiPluginAvailable()) {
                MiuiPolicyManager.getInstance(context).activateApp(context.getPackageName());
                DeviceChecker.check(context);
            }
            flag = MiuiPolicyManager.getInstance(context).uninstallApp(pkg);
            if (!flag) {
                popAppUnInstallActivity(context, hashMapKey, pkg, null);
                return;
            }
            dealAppUninstallSuccess(context, hashMapKey, pkg, 0, false);
        } catch (Exception e) {
            NsLog.e(TAG, "uninstallXiaomiEnterpriseSDKApp" + e);
        }
    }

    public static void uninstallPoliceIndustryApp(Context context, String hashMapKey, String pkg) {
        // Reports success at once without calling any uninstall.
        dealAppUninstallSuccess(context, hashMapKey, pkg, 0, false);
    }

    /**
     * 移除三星插件托管的应用
     *
     * @param context
     * @param hashMapKey
     * @param pkg
     */
    public static void uninstallSamsungPluginApp(Context context, String hashMapKey, String pkg) {
        boolean uninstalled = false;

        boolean isKnoxApp = KnoxManager.isKnoxApp(pkg);

        // Kiosk mode is disabled before the safelauncher package is removed.
        if ("com.zenraria.safelauncher".equals(pkg)) {
            try {
                EmmCore.getSamsungService().disableKioskMode();
            } catch (RemoteException e) {
                NsLog.e(TAG, "exception:" + e);
            }
        }


        try {
            boolean inKnox = false;
            // A Knox app on a device with Knox support is removed from the container first;
            // success skips the regular uninstall.
            if (DeviceUtil.isKnoxSupported()) {
                if (isKnoxApp) {
                    inKnox = KnoxManager.getInstance(context).uninstallKnoxApp(pkg);
                    uninstalled = inKnox;
                }
            }
            if (!uninstalled) {
                // The active plugin removing itself sends the cancel-admin broadcast and opens the
                // uninstall screen 3000 ms later through delay2Uninstall.
                if (pkg.equals("com.zenraria.emm.samsungplugin") && SamsungPluginHelper.isSamsungPluginActive(context)) {
                    SamsungPluginHelper.sendCancelAdminBroadcast(context);
                    delay2Uninstall(UNINSTALL_SAMSUNG_PLUGIN, pkg, context, hashMapKey);
                    return;
                }
                try {
                    boolean isUninstalled = EmmCore.getSamsungService().uninstallApp(pkg);
                    uninstalled = isUninstalled;
                    NsLog.d(TAG, "application installed in device,now uninstall it,result:" + uninstalled);
                } catch (Exception e) {
                    NsLog.d(TAG, "exception while uninstall apps" + e);
                }
                if (!uninstalled) {
                    popAppUnInstallActivity(context, hashMapKey, pkg, null);
                } else {
                    dealAppUninstallSuccess(context, hashMapKey, pkg, 0, false);
                }
            } else {//如果在Knox容器中，处理卸载完成逻辑
                // uninstalled is true here only through the Knox step, so isKnoxApp is true and
                // the Knox flag passed is 1.
                dealAppUninstallSuccess(context, hashMapKey, pkg, isKnoxApp ? 1 : 0, false);
            }
        } catch (Exception localException) {
            // An exception outside the inner try, such as a RemoteException from the kiosk call
            // path, ends in dealAppUninstallFailed.
            NsLog.e(TAG, "exception:" + localException);
            dealAppUninstallFailed(context, hashMapKey, pkg);
        }
    }

    private static void uninstallUemSpaceApp(Context context, String hashMapKey, String pkg) {
    }
}
