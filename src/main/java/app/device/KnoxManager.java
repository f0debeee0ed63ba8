/*
 * Manages a Samsung container through the service that EmmCore binds. Static methods read the
 * container status, create, remove, lock and unlock the container, list its apps, inject licenses
 * and report status codes to the server. Instance methods, reached through getInstance, install
 * and uninstall apps and apply restriction, password, URL, firewall and email settings. Every call
 * into the service comes after a successful EmmCore.bindSamsungService, and exceptions from those
 * calls are caught and turned into failure values. checkKnoxStatus runs a background sequence over
 * the flags stored in KnoxStatusInfo: it injects the safe license before the Knox license, reports
 * each stage through reportContainerStatus, and creates the container again when its status is
 * 201.
 */
package app.device;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.ActivationManager;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.spInfo.KnoxStatusInfo;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.knox.param.KnoxAppInfo;
import com.zenraria.emmsdk.component.knox.service.KnoxService;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holder of a Context for the instance methods; the static methods need no instance.
 */
public class KnoxManager {
    /**
     * Context from the first getInstance call; used to open the RecordStore service and to compare
     * against the client's own package name in uninstallKnoxApp.
     */
    private Context context;
    private static volatile KnoxManager instance;

    private KnoxManager(Context context) {
        this.context = context;
    }

    /**
     * @return 0: container created; 1: failed or nothing done; 2: container already exists
     */
    public static int getContainerStatusForCheck() {
        // An unsupported device and a failed bind both give 1, the same value as a failed create.
        if (!DeviceUtil.isKnoxSupported()) {
            return 1;
        }

        if (EmmCore.bindSamsungService()) {
            try {
                int status = EmmCore.getSamsungService().getContainerControl().getStatus();
                // Statuses 101 and 501 both map to 2. Only 201 triggers create(), whose boolean
                // becomes 0 or 1; for example, create() returning false gives 1. Any other status
                // gives 1 without acting.
                switch (status) {
                    case 101:
                        return 2;
                    case 501:
                        return 2;
                    case 201:
                        NsLog.d("KnoxUtil", "Begin to create knox container");
                        return EmmCore.getSamsungService().getContainerControl().create() ? 0 : 1;
                    default:
                        return 1;
                }
            } catch (Exception e) {
                // An exception from getStatus or create falls through to the final return of 1.
                NsLog.e("KnoxUtil", "Failed to create knox container: " + e);
            }
        }
        return 1;
    }

    /**
     * Checks the knox status in the background when the device is activated
     */
    public static void checkKnoxStatus(Context context) {

        //if not actived
        ActivationManager activationManager = EmmSDK.getActivationManager();
        // When no ActivationManager is available, the device counts as inactive and the check
        // stops early.
        boolean isActive = false;
        if (activationManager != null) {
            isActive = activationManager.isActivate();
        }

        if (!isActive)
            return;

        if (!DeviceUtil.isKnoxSupported())
            return;

        //if knox plugin has not started
        if (!SamsungPluginHelper.isSamsungPluginActive(context)) {
            return;
        }

        // The service and reporting calls below run off the caller's thread. Each call of
        // checkKnoxStatus starts another thread, and because reportContainerStatus is
        // synchronized, concurrent reports run one at a time.
        new Thread(new Runnable() {
            @Override
            public void run() {

                //start knox service if has not started
                Intent intent = new Intent(context, KnoxService.class);
                // KnoxService is started on every run that passes the guards; the intent carries
                // no extras.
                context.startService(intent);

                //if server has not issued license
                if (!KnoxStatusInfo.isKnoxCreateExecuted()) {
                    NsLog.d("KnoxUtil", "server未下发过license,退出检测knox状态");
                    return;
                }

                // get knox container status
                int containerStatus = KnoxManager.getContainerStatus();
                String knoxlicense = KnoxStatusInfo.getKnoxLicense();
                NsLog.d("KnoxUtil", "检测knox状态1,当前容器状态:" + containerStatus);

                //if container does not exist, report it to server
                if (containerStatus == 201 && !TextUtils.isEmpty(knoxlicense)) {
                    NsLog.d("KnoxUtil", "检测knox状态1,当前容器状态为已移除,上报server");
                    KnoxManager.reportContainerStatus(context, 201);


                }

                boolean removed = KnoxStatusInfo.isKnoxRemoved();
                NsLog.d("KnoxUtil", "检测knox状态,是否发送过移除knox指令:" + removed);
                // A stored removal flag stops the check before any license is injected.
                if (removed) {
                    NsLog.d("KnoxUtil", "server下发过移除knox指令,退出检测knox状态");
                    return;
                }

                String safelicense = KnoxStatusInfo.getSafeLicense();
                boolean isSafeInjected = KnoxStatusInfo.isSafeInjected();
                NsLog.d("KnoxUtil", "safe license是否已注入成功:" + isSafeInjected);
                boolean isKnoxInjected = KnoxStatusInfo.isKnoxInjected();
                NsLog.d("KnoxUtil", "knox license是否已注入成功:" + isKnoxInjected);

                // The safe license must be injected first. The run returns here whether or not a
                // safe license is stored, and a later run reads isSafeInjected again.
                if (!isSafeInjected) {
                    if (!TextUtils.isEmpty(safelicense)) {
                        NsLog.d("KnoxUtil", "safe license未注入成功,开始注入safe license");
                        SafePolicy.registerLicense(context, safelicense);
                    }
                    return;
                }
                //if safe license is injected and its status has not been reported yet
                if (!KnoxStatusInfo.isSafeStatusUpload()) {
                    // Reports 202 once; reportContainerStatus returns early for 202 after its
                    // uploaded flag is set.
                    KnoxManager.reportContainerStatus(context, 202);
                }
                //get container status again and do something
                int currentStatus = KnoxManager.getContainerStatus();

                // The Knox license is injected only while the status is 201 or -1. With any other
                // status the run goes on even if isKnoxInjected is false.
                if (!isKnoxInjected && (currentStatus == 201 || currentStatus == -1)) {
                    if (!TextUtils.isEmpty(knoxlicense)) {
                        NsLog.d("KnoxUtil", "knox license未注入成功,开始注入knox license");

                        KnoxManager.injectKnoxLicense(knoxlicense);
                    }
                    return;
                }
                // Reached when the Knox license is injected or the status is neither 201 nor -1;
                // 203 is sent until a successful reply sets its uploaded flag.
                if (!KnoxStatusInfo.isKnoxStatusUpload()) {
                    KnoxManager.reportContainerStatus(context, 203);
                }
                NsLog.d("KnoxUtil", "检测knox状态,当前容器状态:" + currentStatus);


                // With status 201, the 203 report returns early when the report just above already
                // succeeded. getContainerStatusForCheck then reads the status itself and calls
                // create() only if it is still 201.
                if (currentStatus == 201) {
                    NsLog.d("KnoxUtil", "检测knox状态,当前容器状态为已移除,开始创建knox容器");
                    KnoxManager.reportContainerStatus(context, 203);
                    KnoxManager.getContainerStatusForCheck();
                } else if (currentStatus == 101) {
                    // reportContainerStatus has no early return for 101, so this status is sent on
                    // every run that reaches here.
                    KnoxManager.reportContainerStatus(context, currentStatus);
                }
            }
        }).start();
    }

    /**
     * Maps each restriction to the flag index passed to setState. toString returns that index as
     * text; for example, CAMERA gives "0".
     */
    public enum KnoxPermission {
        CAMERA(0),
        SHARELIST(1),
        SAFEKEYBOARD(2),
        COOKIES(3),
        AUTOFILL(4),
        JAVASCRIPT(5),
        POPUPS(6),
        EMAIL(7);
        private int index;

        public int getIndex() {
            return index;
        }

        @Override
        public String toString() {
            return index + "";
        }

        KnoxPermission(int index) {

            this.index = index;
        }
    }

    /**
     * Parallel to permissions: entry i names the per-package setting read for permissions[i]; for
     * example, "enableEmail" pairs with EMAIL. Both arrays must keep the same length and order,
     * because the loops index permissions by permissionNames.length.
     */
    private static final String[] permissionNames = new String[]{
            "enableShareList",
            "enableCamera",
            "enableEmail",
            "enableSecureKeypad",
            "enableBrowsercookies",
            "enableAutoFill",
            "enableJavascript",
            "enablePopups"
    };
    private static final KnoxPermission[] permissions = new KnoxPermission[]{
            KnoxPermission.SHARELIST,
            KnoxPermission.CAMERA,
            KnoxPermission.EMAIL,
            KnoxPermission.SAFEKEYBOARD,
            KnoxPermission.COOKIES,
            KnoxPermission.AUTOFILL,
            KnoxPermission.JAVASCRIPT,
            KnoxPermission.POPUPS
    };

    public enum ProtectionType {
        SAFE,
        KNOX,
        KNOXCONTAINER,
        UNKNOWN
    }


    /**
     * Sends the status under request code 4601 with the key KnoxContainerStatus. The method is
     * synchronized, so the uploaded-flag test and the flag update cannot interleave between
     * checker threads.
     */
    public static synchronized void reportContainerStatus(Context mContext, int status) {
        NsLog.d("KnoxUtil", "上传Knox容器状态:" + status);
        // Once a successful reply has set their flags, 202 and 203 are not sent again. Other
        // statuses have no early return.
        if (status == 203 && KnoxStatusInfo.isKnoxStatusUpload()) {
            NsLog.d("KnoxUtil", "Knox license注入状态已上报,return," + status);
            return;
        }
        if (status == 202 && KnoxStatusInfo.isSafeStatusUpload()) {
            NsLog.d("KnoxUtil", "safe license注入状态已上报,return," + status);
            return;
        }

        RequestProcessor processor = new RequestProcessor(mContext);
        RequestData data = RequestBuilder3.fillRequestParams(mContext, new NextActionInfo(), new RequestData());
        data.values.put("KnoxContainerStatus", status);
        ReplyInfo info = processor.execute(4601, data, (Handler) null);
        // A null reply or a missing operInfo leaves every flag unset, so the same status is sent
        // again on the next call.
        if (info != null && info.operInfo != null) {
            NsLog.d("KnoxUtil", "上传Knox容器状态返回值:" + info.operInfo.result);
            String message = ResultCode.getMessageByCode(info.operInfo.result);
            // Only a result code for which ResultCode gives no message sets a flag. For example, a
            // 202 reply with no message sets the safe flag, and the next 202 call returns at the
            // top. For 101 this also clears KnoxService.mKnoxQueue; 201 sets nothing.
            if (message == null) {
                if (status == 202) {
                    KnoxStatusInfo.setSafeStatusUpload(true);
                } else if (status == 203) {
                    KnoxStatusInfo.setKnoxStatusUpload(true);
                } else if (status == 101) {
                    KnoxStatusInfo.setKnoxContainerStatusUpload(true);
                    KnoxService.mKnoxQueue.clear();
                }
            }
        }

    }


    public static void handleProtection(Context context, ProtectionType type, int result) {
    }


    /**
     * Linear scan of the container's package names; returns false when the list cannot be read.
     * packageName must be non-null once a list is returned, since equals is called on it.
     */
    public static boolean isKnoxApp(String packageName) {
        String[] packages = getKnoxAppPackageNames();

        if (packages == null) {
            return false;
        }

        for (String pkg : packages) {
            if (packageName.equals(pkg)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the service's package state, or -1 when the device is unsupported, the bind fails or
     * the call throws.
     */
    public static int getAppState(String packageName) {
        NsLog.d("KnoxUtil", "获取knox应用列表");
        if (!DeviceUtil.isKnoxSupported()) {
            return -1;
        }

        if (EmmCore.bindSamsungService()) {
            try {
                return EmmCore.getSamsungService().getContainerControl().getPackageState(packageName);
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "exception:" + e);
                NsLog.e("KnoxUtil", "Failed to get packages in knox: " + e);
            }
        }

        return -1;
    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance; the context
     * passed on later calls is ignored.
     */
    public static KnoxManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KnoxManager.class) {
                if (instance == null) {
                    instance = new KnoxManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Stores both licenses and clears the removal flag, so the next checkKnoxStatus run goes on to
     * injection.
     */
    public static void saveLicenseInfo(String safeLicense, String knoxLicense) {
        KnoxStatusInfo.setSafeLicense(safeLicense);
        KnoxStatusInfo.setKnoxLicense(knoxLicense);
        KnoxStatusInfo.setKnoxRemoved(false);
    }

    /**
     * Null, not an empty list, signals an unsupported device, a failed bind or an exception.
     */
    public static List<KnoxAppInfo> getKnoxAppList() {
        NsLog.d("KnoxUtil", "获取knox应用列表");
        if (!DeviceUtil.isKnoxSupported()) {
            return null;
        }

        if (EmmCore.bindSamsungService()) {
            try {
                return EmmCore.getSamsungService().getContainerControl().getAppInfoList();
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "exception:" + e);
                NsLog.e("KnoxUtil", "Failed to get packages in knox: " + e);
            }
        }

        return null;
    }

    /** The version code of pkg inside the Knox container, or -1 when it is not there. */
    public static int getVersionCode(String pkg) {
        // The first matching entry wins. A null list also gives -1, and a null pkg never matches.
        List<KnoxAppInfo> apps = getKnoxAppList();
        if (apps != null) {
            for (KnoxAppInfo app : apps) {
                if (app != null && pkg != null && pkg.equals(app.getPkgName())) {
                    return app.getVersionCode();
                }
            }
        }
        return -1;
    }

    /**
     * Same null cases as getKnoxAppList; isKnoxApp turns null into false.
     */
    public static String[] getKnoxAppPackageNames() {
        NsLog.d("KnoxUtil", "获取knox应用列表");
        if (!DeviceUtil.isKnoxSupported()) {
            return null;
        }

        if (EmmCore.bindSamsungService()) {
            try {
                return EmmCore.getSamsungService().getContainerControl().getPackageNames();
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "exception:" + e);
                NsLog.e("KnoxUtil", "Failed to get packages in knox: " + e);
            }
        }

        return null;
    }

    /**
     * True only means activateLicense returned without throwing. checkKnoxStatus reads the
     * injected state separately, through KnoxStatusInfo.isKnoxInjected.
     */
    public static boolean injectKnoxLicense(String knoxLicense) {
        if (TextUtils.isEmpty(knoxLicense)) {

            NsLog.d("KnoxUtil", "Knox License is empty,cease inject");

            return false;
        }

        if (EmmCore.bindSamsungService()) {
            try {

                NsLog.d("KnoxUtil", "开始注册Knox License...");

                EmmCore.getSamsungService().activateLicense(knoxLicense);
                return true;
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "注册License时发生异常： " + e);
            }
        }

        return false;
    }

    /**
     * A single -1 covers an unsupported device, a failed bind and an exception, so callers cannot
     * tell these cases apart.
     */
    public static int getContainerStatus() {
        if (!DeviceUtil.isKnoxSupported()) {
            return -1;
        }

        if (EmmCore.bindSamsungService()) {
            try {
                int status = EmmCore.getSamsungService().getContainerControl().getStatus();

                NsLog.d("KnoxUtil", "knox container status:" + status);

                return status;
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "Failed to create knox container: " + e);
                NsLog.e("KnoxUtil", e);
            }
        }

        return -1;
    }

    /**
     * @return result 0:removed; 1:failed; 2: no container exists;
     */
    private static final int TWO = 2;
    private static final int ONE = 1;

    /**
     * result starts at ONE, so a failed bind or an exception gives 1. Status 201 gives TWO without
     * calling remove(); for example, status 101 with remove() returning true gives 0.
     */
    public static int removeKnoxContainer() {
        int result = ONE;
        try {
            if (!DeviceUtil.isKnoxSupported()) {
                return ONE;
            }

            NsLog.d("KnoxUtil", "start removeKnoxContainer");

            if (EmmCore.bindSamsungService()) {
                try {
                    if (EmmCore.getSamsungService().getContainerControl().getStatus() == 201) {
                        result = TWO;
                    } else {
                        result = EmmCore.getSamsungService().getContainerControl().remove() ? 0 : 1;
                    }
                } catch (Exception e) {
                    NsLog.e("KnoxUtil", "exception:" + e);
                    NsLog.e("KnoxUtil", "Failed to remove knox container: " + e);
                }
            }
        } catch (Exception e) {

        }
        NsLog.d("KnoxUtil", "removeKnoxContainer result:" + result);
        return result;
    }

    /**
     * Locks only from status 101. Status 501 returns 2 without a call; any other status, a failed
     * bind or an exception returns 1.
     */
    public static int lockKnoxContainer() {
        if (!DeviceUtil.isKnoxSupported()) {
            return 1;
        }

        if (EmmCore.bindSamsungService()) {
            try {
                int status = EmmCore.getSamsungService().getContainerControl().getStatus();

                if (status == 101) {
                    return EmmCore.getSamsungService().getContainerControl().lock() ? 0 : 1;
                } else if (status == 501) {
                    return 2;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "exception:" + e);
                NsLog.e("KnoxUtil", "Failed to lock knox container: " + e);
            }
        }

        return 1;
    }

    /**
     * The reverse of lockKnoxContainer: it unlocks only from status 501 and returns 2 for status
     * 101.
     */
    public static int unlockKnoxContainer() {
        if (!DeviceUtil.isKnoxSupported()) {
            return 1;
        }

        if (EmmCore.bindSamsungService()) {
            try {
                int status = EmmCore.getSamsungService().getContainerControl().getStatus();

                if (status == 501) {
                    return EmmCore.getSamsungService().getContainerControl().unlock() ? 0 : 1;
                } else if (status == 101) {
                    return 2;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "exception:" + e);
                NsLog.e("KnoxUtil", "Failed to unlock knox container: " + e);
            }
        }

        return 1;
    }

    /**
     * Installs only when the status is 101, then records title in the RecordStore. The install
     * result is returned, not the insert result, but an exception from the store after a
     * successful install still returns false.
     */
    public boolean installKnoxApp(String title, String appId) {
        if (!DeviceUtil.isKnoxSupported()) {
            return false;
        }

        boolean installResult = false;
        if (EmmCore.bindSamsungService()) {
            RecordStore rms = null;

            try {
                NsLog.d("KnoxUtil", "Knox 开始安装应用：" + appId);

                if (EmmCore.getSamsungService().getContainerControl().getStatus() != 101) {
                    return installResult;
                }

                installResult = EmmCore.getSamsungService().getContainerControl().installPackage(appId);

                NsLog.d("KnoxUtil", "Knox 结束安装应用：" + appId + "，结果为" + installResult);

                if (!installResult) {
                    NsLog.d("KnoxUtil", "Failed to install package");
                    return installResult;
                }

                // The store is opened only after installPackage succeeds, so a failed install
                // leaves it untouched.
                rms = ServiceHolder.getService(context);
                final boolean result = rms.insert(new OrderedItem(title, title, null, "1"));

                NsLog.d("KnoxUtil", "Succeed to install package,db result:" + result);
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "exception:" + e);
                NsLog.e("KnoxUtil", "Failed to install package: " + e);
                return false;
            } finally {
                // rms is set only after a successful install, so the finally block closes it only
                // on that path, including when insert throws.
                if (rms != null) {
                    rms.close();
                }
            }
        }

        return installResult;
    }

    public boolean uninstallKnoxApp(String appId) {
        // The client's own package is reported as a success without touching the container.
        if (context.getPackageName().equals(appId)) {
            return true;
        }

        if (!DeviceUtil.isKnoxSupported()) {
            return false;
        }

        boolean uninstallResult = false;
        if (EmmCore.bindSamsungService()) {
            RecordStore rms = null;
            try {
                NsLog.d("KnoxUtil", "Knox 开始卸载应用：" + appId);

                if (EmmCore.getSamsungService().getContainerControl().getStatus() != 101) {
                    return uninstallResult;
                }

                uninstallResult = EmmCore.getSamsungService().getContainerControl().uninstallApp(appId);

                NsLog.d("KnoxUtil", "Knox 结束卸载应用：" + appId + "，结果为" + uninstallResult);

                if (!uninstallResult) {
                    NsLog.d("KnoxUtil", "Failed to uninstall package");
                    return uninstallResult;
                }

                // The record is deleted only after uninstallApp succeeds; a failure from the store
                // still makes the method return false.
                rms = ServiceHolder.getService(context);
                rms.delete(new OrderedItem(appId, null, null, "0"));
                NsLog.d("KnoxUtil", "Succeed to uninstall package");
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "exception:" + e);
                NsLog.e("KnoxUtil", "Failed to uninstall package: " + e);
                return false;
            } finally {
                if (rms != null) {
                    rms.close();
                }
            }
        }

        return uninstallResult;
    }

    /**
     * Works only when the status is 101; otherwise, or on a failed bind, it returns false. Each
     * setting for packageName is read through BaseJsonAnalyzer, and a value of 1 passes
     * disable=true to setState for the paired permission. A failure on one entry is logged and the
     * loop continues.
     */
    public boolean setKnoxPermissions(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        if (EmmCore.bindSamsungService()) {
            try {
                if (EmmCore.getSamsungService().getContainerControl().getStatus() == 101) {

                    for (int i = 0; i < permissionNames.length; i++) {
                        boolean disable = BaseJsonAnalyzer.getInt(packageName, permissionNames[i]) == 1;
                        try {

                            if (EmmSDK.getUserManager() != null) {
                                // While the user is on vacation, the first entry whose setting is
                                // not 1 ends the method with true, leaving later entries
                                // unchanged. For example, with enableCamera at 0, only SHARELIST
                                // can have been applied, since it comes first.
                                if (EmmSDK.getUserManager().isUserVacation() && !disable) {
                                    return true;
                                }
                            }
                            boolean result = EmmCore.getSamsungService().getContainerControl().setState(permissions[i].getIndex(), disable);
                            NsLog.d("KnoxUtil", "setKnoxPermission(" + permissions[i].getIndex() + "," + disable + "):" + result);
                        } catch (Exception e) {
                            NsLog.e("KnoxUtil", "exception:" + e);
                            NsLog.e("KnoxUtil", "设置knox限制时发生异常：" + e.getMessage());
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "Failed to set knox permission: " + e);
            }
        } else {
            NsLog.d("KnoxUtil", "knox plugin bind fail");
        }

        return false;
    }

    public boolean resetKnoxPermissions(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        NsLog.d("KnoxUtil", "reset knox permission:" + packageName);
        if (EmmCore.bindSamsungService()) {
            try {
                if (EmmCore.getSamsungService().getContainerControl().getStatus() == 101) {
                    for (int i = 0; i < permissionNames.length; i++) {
                        // Only settings equal to 0 are touched, and each gets setState(index,
                        // true); settings of 1 or any other value are skipped. For example,
                        // enableCamera at 0 calls setState(0, true).
                        boolean disable = BaseJsonAnalyzer.getInt(packageName, permissionNames[i]) == 0;
                        if (disable) {
                            try {
                                boolean ret = EmmCore.getSamsungService().getContainerControl().setState(permissions[i].getIndex(), true);
                                NsLog.d("KnoxUtil", "reset knox permission,flag:" + permissions[i].getIndex() + ",result:" + ret);
                            } catch (Exception e) {
                                NsLog.e("KnoxUtil", "exception:" + e);
                                NsLog.e("KnoxUtil", "设置knox限制时发生异常：" + e.getMessage());
                            }
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "Failed to set knox permission: " + e);
            }
        }

        return false;
    }

    /**
     * Applies the policy only when the status is 101. policy must be non-null on that path, since
     * toString is called on it.
     */
    public boolean setPasswordRule(PasswordPolicy policy) {
        if (!DeviceUtil.isKnoxSupported()) {
            return false;
        }
        int[] qualities = {
                DevicePolicyManager.PASSWORD_QUALITY_NUMERIC,
                DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC,
                DevicePolicyManager.PASSWORD_QUALITY_COMPLEX,
                DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC,
                DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED
        };
        int quality = DevicePolicyManager.PASSWORD_QUALITY_COMPLEX;
        if (EmmCore.bindSamsungService()) {
            try {
                if (EmmCore.getSamsungService().getContainerControl().getStatus() == 101) {
                    NsLog.d("KnoxUtil", "开始设置Knox密码策略: " + policy.toString());
                    // Quality codes 0 to 4 index qualities; for example, 1 selects
                    // PASSWORD_QUALITY_ALPHANUMERIC. Any other code keeps
                    // PASSWORD_QUALITY_COMPLEX.
                    if (policy.getQuality() >= 0 && policy.getQuality() < 5) {
                        quality = qualities[policy.getQuality()];
                    }
                    // The policy values go to cc in this order. An exception from any call skips
                    // the rest and returns false, leaving the earlier settings applied.
                    ContainerControl cc = EmmCore.getSamsungService().getContainerControl();

                    cc.lockContainer(policy.getExpires());

                    cc.unlockContainer(policy.getHistory());

                    cc.setDefaultUser(policy.getMinLength());

                    cc.deleteContainer(quality);

                    cc.setAllowed(policy.isVisibility());

                    cc.isEnabledFor(policy.getMaxTimeToLock());

                    cc.isLocked(policy.getMinCharacterChangeLength());

                    cc.hasPermission(policy.getMaxFailed());

                    cc.isReady();
                    NsLog.d("KnoxUtil", "结束设置Knox密码策略");

                    return true;
                }
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "Failed to set Knox Password Rule: " + e);
            }
        }

        return false;
    }

    /**
     * Returns true whenever the service call does not throw; the call's own result is not checked.
     */
    public boolean deleteKnoxPassword() {
        if (!DeviceUtil.isKnoxSupported()) {
            return false;
        }

        if (EmmCore.bindSamsungService()) {
            try {
                NsLog.d("KnoxUtil", "Delete Knox Password ");

                EmmCore.getSamsungService().getContainerControl().isEnabledFor(0);

                return true;
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "Failed to Delete Knox Password: " + e);

                return false;
            }
        }

        return false;
    }

    /**
     * 清除knox锁屏密码
     */
    public boolean resetKnoxPassword() {
        if (!DeviceUtil.isKnoxSupported()) {
            return false;
        }

        if (EmmCore.bindSamsungService()) {
            try {
                EmmCore.getSamsungService().getContainerControl().isActive();

                NsLog.i("KnoxUtil", "resetPassword   ");

                return true;
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "Failed to Clear Knox Password: " + e);
            }
        }

        return false;
    }

    /**
     * 添加Knox URL列表，仅在 mode 为 "2" 时生效。
     *
     * @param mode   [String] 模式
     * @param urlLst [List] urls
     */
    public boolean addUrlList(String mode, List<String> urlLst) {
        // A null or empty list returns false before binding. Only mode "2" passes the list on, and
        // a null mode throws inside the try, which also returns false.
        if (urlLst == null || urlLst.size() == 0) {
            return false;
        }

        try {
            if (EmmCore.bindSamsungService()) {
                if (mode.equals("2")) {
                    return EmmCore.getSamsungService().getContainerControl().addUrls(urlLst);
                }
            }
        } catch (Exception e) {

            NsLog.e("KnoxUtil", "the method {addURLlist} get error" + e);
        }

        return false;
    }

    /**
     * Same guards and mode rule as addUrlList.
     */
    public boolean deleteUrlList(String mode, List<String> urlLst) {
        if (urlLst == null || urlLst.size() == 0) {
            return false;
        }

        try {
            if (EmmCore.bindSamsungService()) {
                if (mode.equals("2")) {
                    return EmmCore.getSamsungService().getContainerControl().addToWhitelist(urlLst);
                }
            }
        } catch (Exception e) {
            NsLog.e("KnoxUtil", "the method {deleteURLlist} get error" + e);
        }

        return false;
    }

    /**
     * 添加IPtables规则。
     */
    public boolean addIptablesRules(List<String> denyLst, List<String> allowLst) {
        // Once bound, the method returns true whatever the deny and allow calls return; their
        // results are only logged.
        try {
            if (EmmCore.bindSamsungService()) {
                if (denyLst != null && denyLst.size() != 0) {
                    NsLog.d("KnoxUtil", "调用addIptablesDenyRules，返回结果：" + EmmCore.getSamsungService().getContainerControl().blockApps(denyLst) + ",blacklist:" + denyLst.toString());
                } else {
                    // A null or empty deny list is replaced by the single entry "*:*;*" and still
                    // sent. An empty caller list is modified in place, and an unmodifiable empty
                    // list makes add throw, so the method returns false.
                    if (denyLst == null)
                        denyLst = new ArrayList<>();
                    denyLst.add("*:*;*");
                    NsLog.d("KnoxUtil", "调用addIptablesDenyRules all black list,result:" + EmmCore.getSamsungService().getContainerControl().blockApps(denyLst));
                }

                // An empty allow list sends nothing.
                if (allowLst != null && allowLst.size() != 0) {
                    NsLog.d("KnoxUtil", "调用addIptablesAllowRules，返回结果：" + EmmCore.getSamsungService().getContainerControl().checkApps(allowLst) + ",whitelist:" + allowLst);

                }

                return true;
            }
        } catch (Exception e) {
            NsLog.e("KnoxUtil", "设置Knox防火墙异常：" + e);
        }

        return false;
    }

    /**
     * Null or empty lists are skipped rather than sent; true means only that the bind succeeded
     * and nothing threw.
     */
    public boolean removeIptablesRules(List<String> denyLst, List<String> allowLst) {
        try {
            if (EmmCore.bindSamsungService()) {
                if (denyLst != null && denyLst.size() != 0) {
                    NsLog.d("KnoxUtil", "invoke removeIptablesDenyRules，返回结果：" + EmmCore.getSamsungService().getContainerControl().removeIptablesDenyRules(denyLst));
                }

                if (allowLst != null && allowLst.size() != 0) {
                    NsLog.d("KnoxUtil", "invoke removeIptablesAllowRules，返回结果：" + EmmCore.getSamsungService().getContainerControl().removeIptablesAllowRules(allowLst));
                }

                return true;
            }
        } catch (Exception e) {
            NsLog.e("KnoxUtil", "反置Knox防火墙异常：" + e);
        }

        return false;
    }

    /**
     * 向Knox容器中添加邮箱账户
     */
    public boolean addEmailAccount(AppInfo2 emailAccount) {
        if (!DeviceUtil.isKnoxSupported()) {
            return false;
        }

        if (EmmCore.bindSamsungService()) {
            try {
                // Requires status 101; a null account returns false, but only after the bind.
                // After a successful install, an unchecked account also has its title set as the
                // email account name and its removed flag cleared, the flag that
                // deleteEmailAccount sets.
                if (EmmCore.getSamsungService().getContainerControl().getStatus() == 101) {
                    if (emailAccount == null) {
                        return false;
                    }
                    if (EmmCore.getSamsungService().getContainerControl().installApp(
                            emailAccount.getTitle(),
                            emailAccount.getUrl(),
                            emailAccount.getPath(),
                            emailAccount.getSize(),
                            emailAccount.getVersion(),
                            emailAccount.getMd5(),
                            emailAccount.getIconUrl(),
                            emailAccount.getDescription(),
                            emailAccount.getProgress(),
                            emailAccount.isAutoStart(),
                            emailAccount.isResumable(),
                            emailAccount.isSupportsRange(),
                            emailAccount.isFinished()
                    )) {
                        if (!emailAccount.isChecked()) {
                            EmmCore.getSamsungService().getEmailSettings().setAccountName(emailAccount.getTitle());

                            EmmCore.getSamsungService().getEmailSettings().setAccountRemoved(false);
                        }

                        return true;
                    }
                }
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "Failed to add Knox Email Account: " + e);
            }
        }

        return false;
    }

    /*
     * 清除Knox中的邮箱账户
     */
    public boolean deleteEmailAccount(AppInfo2 emailAccount) {
        if (!DeviceUtil.isKnoxSupported()) {
            return false;
        }
        // emailAccount must be non-null: getTitle is called here, outside the try.
        NsLog.d("KnoxUtil", "deleteEmailAccount" + emailAccount.getTitle());
        if (EmmCore.bindSamsungService()) {
            try {
                if (EmmCore.getSamsungService().getContainerControl().getStatus() == 101) {
                    // An unchecked account is marked as removed. The method then returns true only
                    // when isAppInstalled reports the title as installed, and false otherwise.
                    if (emailAccount.isChecked() == false) {
                        EmmCore.getSamsungService().getEmailSettings().setAccountRemoved(true);
                    }

                    if (EmmCore.getSamsungService().getContainerControl().isAppInstalled(emailAccount.getTitle())) {

                        return true;
                    }
                }
            } catch (Exception e) {
                NsLog.e("KnoxUtil", "Failed to Delete Knox Email Account: " + e);
            }
        }

        return false;
    }
}
