/*
 * Static entry points the SDK's own UI and services use for internal tasks: deactivation,
 * vendor-specific restrictions, launcher and permission flags, config files packed in the APK, and
 * industry checks. Most methods delegate to helper classes or read and write single booleans
 * through SharedPreferenceUtil, so each flag here is a persisted key whose getter falls back to
 * false. UI actions go through an InternalUiCallback that the host registers with setUiCallback,
 * and user locking goes through a listener set with setLockUserCallback; until those are set, the
 * matching calls do nothing. Several operations first require DaemonNative.isValidCaller to pass.
 */
package com.zenraria.emmsdk.api;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Messenger;
import android.os.ServiceManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenraria.emmsdk.api.model.AppBasic;
import com.zenraria.emmsdk.api.model.UpdateInfo;
import com.zenraria.emmsdk.base.model.PresetDeviceOwnerConfigModel;
import com.zenraria.emmsdk.base.spInfo.AppListInfo2;
import com.zenraria.emmsdk.base.spInfo.DeviceInfo2;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.util.DebugUtil;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.base.util.ZipUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.business.EmmSDKImpl;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.ui.ReplyActivity;
import com.zenraria.emmsdk.component.ui.widget.SelectLauncherDialog;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.daemon.DaemonNative;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import app.device.AppConfigUtil2;
import app.device.CallWhiteListUtil;
import app.device.DesktopItem;
import app.device.DesktopUtil;
import app.device.DeviceOwnerPolicyImpl;
import app.device.EmmShellUtil;
import app.device.HuaWeiPolicyManager;
import app.device.HuaweiPolicyManager;
import app.device.InternationalManager;
import app.device.LauncherUtil2;
import app.device.MessagingUtil;
import app.device.SafeLauncherUtil;
import app.device.SafePolicy;
import app.device.StringUtil2;
import app.device.WhetstoneActivityManager;

public class EmmInternal {

    private static final String TAG = "EmmInternal";

    //Vivo权限
    public static final String APP_TRUST_IS_OPEN = "app_trust_is_open";
    public static final String POWER_MANAGER_OPTIMIZATION_IS_OPEN = "power_manager_optimization_is_open";
    public static final String AUTO_START_IS_OPEN = "auto_start_is_open";
    public static final String ASSOCIATED_STARTUP_IS_OPEN = "associated_startup_is_open";

    //vivo 白名单，APP自动拉活
    public static final String VIVO_PERMISSION_IS_OPEN = "vivo_permission_is_open";

    public static final String setAutoInstallAppEnableAction = "setAutoInstallAppEnableAction";
    public static final String setAutoInstallAppEnableResult = "setAutoInstallAppEnableResult";
    public static final String setAutoUninstallAppEnableAction = "setAutoUninstallAppEnableAction";
    public static final String setAutoUninstallAppEnableResult = "setAutoUninstallAppEnableResult";

    /**
     * Read once when the class is initialised, so every method below uses whatever
     * EmmCore.getContext() returned at that moment; a later change in EmmCore is not seen here.
     */
    private static Context mContext = EmmCore.getContext();
    public static final String IS_Set_ShortCut_OPEN = "is_set_shortcut_open";
    /**
     * Compared with DeviceSettingInfo.getEmmForbidUnload(); uninstall counts as forbidden exactly
     * when that stored value equals "0".
     */
    private static String mForbidUninstall = "0"; //禁止卸载

    public static final String EMUI_DEFAULT_LAUNCHER_FLAG = "emui_default_launcher_flag";

    /**
     * Transfer a bean object to Json.
     */
    public static String beanToJson(Object object) {
        return GsonUtil.toJson(object);
    }

    /**
     * Only one listener is held; a later setLockUserCallback call replaces the earlier one.
     */
    private static UserManager.OnUserLockedListener mOnUserLockedListener;

    /**
     * 锁定结果回调接口
     *
     * @param listener
     */
    public static void setLockUserCallback(UserManager.OnUserLockedListener listener) {
        mOnUserLockedListener = listener;
    }

    /**
     * 完成，锁定用户吧
     */
    public static void lockUser() {
        // With no listener registered nothing happens at all, including the logged-in flag, which
        // then stays as it was.
        if (mOnUserLockedListener != null) {

            //记录当前的状态
            UserPrefs.setHasLoggedIn(false);

            mOnUserLockedListener.onUserLocked();
        }
    }


    /**
     * 小米设备上通过whetstone服务处理本应用的系统限制
     */
    public static void lockedAppToSystem() {

        final String mBrand = DeviceUtil.getBrand();
        // The brand match ignores case, so "Xiaomi" and "XIAOMI" both pass; any other brand
        // returns without touching the service.
        if ("xiaomi".equalsIgnoreCase(mBrand)) {
            WhetstoneActivityManager whetstoneManager = WhetstoneActivityManager.Stub
                    .asInterface(ServiceManager.getService("whetstone.activity"));
            // asInterface yields null when no "whetstone.activity" service is found, and the call
            // is then skipped silently.
            if (whetstoneManager != null) {
                try {
                    whetstoneManager.restrictApp(mContext.getPackageName(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    NsLog.e(TAG, "exception=" + e.getMessage());
                }
            }
        }
    }

    /**
     * 去掉一些原限制
     */
    public static void cancelSafeRestriction() {
        // The checks run in order and each returns early: an invalid caller or an unsupported
        // device gets neither the vibration nor the cleared restrictions.
        if (!DaemonNative.isValidCaller(mContext)) {
            return;
        }

        if (!DeviceUtil.isSafeRestrictionSupported(mContext)) {
            return;
        }


        //做个震动反馈吧
        simpleVibrateOnce(mContext);

        //清除选中的状态
        SafePolicy.getInstance(mContext).clearSafeRestrictions();
    }


    /**
     * 通过反激活密码或UDID取消激活
     *
     * @param curPwdOrUdid
     * @param pwd
     */
    public static void deActivateByPwd(String curPwdOrUdid, String pwd) {
        if (!DaemonNative.isValidCaller(mContext)) {
            return;
        }

        // A match succeeds in either of two ways: the short UDID equals the MD5 of pwd, or pwd
        // equals curPwdOrUdid exactly.
        final String shortUDID = DeviceInfo2.getShortUdid();
        String originalPwd = null;

        // If hashing throws, originalPwd stays null, equals(null) is false, and only the plain
        // comparison with curPwdOrUdid can still succeed.
        try {
            originalPwd = StringUtil2.md5(pwd);
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
        }
        if (shortUDID.equals(originalPwd)
                || pwd.equals(curPwdOrUdid)) {
            // The success steps run in this order: close the kiosk screen, stop the deactivation
            // prompt from reappearing, show the toast, broadcast that EMM is off, report the
            // uninstall status, and finally give up device owner.
            broadcastToKioskActivty();
            //不再弹出显示反激活密码界面
            DeviceSettingInfo.setUserCancelDeviceAdmin(true);
            Toast.makeText(mContext, com.zenraria.emmsdk.R.string.zenraria_cancel_activate_success, Toast.LENGTH_SHORT).show();


            //清除EMM状态
            HuaweiPolicyManager.sendEmmStatusBroadcast(mContext, false);

            //更新安装状态
            SafeLauncherUtil.sendUninstallStatus(mContext, true, null);

            DeviceOwnerPolicyImpl.getInstance().removeDeviceOwner(mContext);


        } else {
            Toast.makeText(mContext, com.zenraria.emmsdk.R.string.zenraria_cancel_activate_failed, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Implemented by the host UI layer; the static open* methods below forward to it and do
     * nothing if it was never set.
     */
    public interface InternalUiCallback {
        void openLockUI(String lockTypeHint, String lockPackageName);

        void openLoginUI(boolean isAutoBind, Messenger via);

        void openSSOUI(boolean backOrForeground, boolean singleTop, String modulePkgName);

        void openUpdateUI(UpdateInfo updateInfo);
    }

    /**
     * The lowercase constant names are compared as strings against EmmSDKImpl's industry type, so
     * their spelling must match those values.
     */
    public enum IndustryType {
        standard,
        police,
        international,
        wework,
        mexico,
        market
    }

    private static InternalUiCallback uiCallback;

    /**
     * Replaces any earlier callback; passing null turns every open* call below into a no-op.
     */
    public static void setUiCallback(InternalUiCallback uiCallback) {
        EmmInternal.uiCallback = uiCallback;
    }

    public static void openLockUI(String lockTypeHint, String lockPackageName) {
        if (uiCallback != null) {
            uiCallback.openLockUI(lockTypeHint, lockPackageName);
        }
    }

    public static void openLoginUI(boolean isAutoBind, Messenger via) {
        if (uiCallback != null) {
            uiCallback.openLoginUI(isAutoBind, via);
        }
    }

    public static void openSsoUI(boolean backOrForeground, boolean singleTop, String modulePkgName) {
        if (uiCallback != null) {
            uiCallback.openSSOUI(backOrForeground, singleTop, modulePkgName);
        }
    }

    public static void openUpdateUI(UpdateInfo updateInfo) {

        if (uiCallback != null) {
            uiCallback.openUpdateUI(updateInfo);
        }
    }

    public static List<AppBasic> getCacheInstalledAppList() {
        return AppListInfo2.getCacheAppList();
    }

    public static void saveCacheInstalledAppList(List<AppBasic> appBasicList) {
        AppListInfo2.setCacheAppList(appBasicList);
    }

    /**
     * setPackage limits delivery to receivers inside this app, so the kiosk exit request is not
     * sent to other packages.
     */
    private static void broadcastToKioskActivty() {
        Intent intent = new Intent("com.zenraria.mdm.kiosk.exit");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
        NsLog.d(TAG, "EmmInternal send broadcast to kiosk activity to exit ");
    }

    public static void removeDeviceOwner(Context context) {
        DeviceOwnerPolicyImpl.getInstance().removeDeviceOwner(context);
    }

    /**
     * 再次拉起回复消息界面
     */
    public static void reLaunchReplyActivity() {
        Intent intent = new Intent(mContext, ReplyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    /**
     * 校验调用方是否合法
     */
    public static boolean isValidCaller(Context context) {
        return DaemonNative.isValidCaller(context);
    }

    public static boolean isHuaweiPluginActive(Context context) {
        return HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
    }


    public static void seVivoPermissionStatus(boolean state) {
        SharedPreferenceUtil.getInstance().putBoolean(EmmInternal.VIVO_PERMISSION_IS_OPEN,
                state);
    }

    /**
     * Reads the same SAMSUNG_DEFAULT_LAUNCHER_OPEN key that setDefaultLauncherFlag writes,
     * returning false when the preference helper is unavailable or the key was never written.
     */
    public static boolean isUEMAsDefaultLauncher() {

        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        if (sp == null) {
            return false;
        }

        return sp.getBoolean(EmmInternal.SAMSUNG_DEFAULT_LAUNCHER_OPEN, false);
    }

    public static void setDefaultLauncherFlag(boolean flag) {

        SharedPreferenceUtil.getInstance().putBoolean(EmmInternal.SAMSUNG_DEFAULT_LAUNCHER_OPEN,
                flag);
    }

    public static final String SAMSUNG_DEFAULT_LAUNCHER_OPEN = "samsung_default_launcher_open";


    public static HashMap<String, String> getAutoActivationInfoFromConfigFile(
            Context context) {
        NsLog.d(TAG, "===getAutoActivationInfoFromConfigFile===");
        // Both wrappers share getInfoFromConfigFile and differ only in the entry name,
        // autoActive.conf here and server.conf below.
        return getInfoFromConfigFile(context, CONFIG_FILE_NAME);
    }

    public static HashMap<String, String> getServerInfoFromConfigFile(
            Context context) {
        NsLog.d(TAG, "===getServerInfoFromConfigFile===");
        return getInfoFromConfigFile(context, "server.conf");
    }

    /**
     * Parses key=value lines from a named entry read out of the app's own installed APK, whose
     * path is ApplicationInfo.sourceDir. Returns null when no stream comes back or an error
     * happens before the map exists; an error partway through the file returns the pairs read so
     * far.
     */
    public static HashMap<String, String> getInfoFromConfigFile(
            Context context, String fileName) {

        HashMap<String, String> map = null;
        try {
            String theFile = context.getApplicationInfo().sourceDir;
            InputStream in = ZipUtil.getCertStream(context, theFile, fileName);
            if (in != null) {
                map = new HashMap<String, String>();
                Scanner scanner = new Scanner(in);

                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    // split drops trailing empty parts, so "key=" gives one part and is skipped,
                    // "a=b=c" gives three and is skipped, and "=x" gives two and stores x under
                    // the empty key; kept keys and values are trimmed, so " host = h " becomes
                    // host mapped to h.
                    String[] subStr = line.split("=");
                    if (subStr == null || subStr.length != 2) {
                        continue;
                    }
                    // A repeated key overwrites the earlier value, so the last line for a key
                    // wins.
                    map.put(subStr[0].trim(), subStr[1].trim());
                    NsLog.d(TAG, "===key===" + subStr[0].trim() + "==value==" + subStr[1].trim());
                }
                scanner.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            NsLog.e(TAG, "===getInfoFromConfigFile===" + e);
        }

        return map;
    }

    private static final String CONFIG_FILE_NAME = "autoActive.conf";

    /**
     * 预置配置是否要求自动激活
     *
     * @return
     */
    public static boolean needAutoActivateByConfig() {
        // Auto activation is asked for only when a preset device-owner config exists and its app
        // config's autoRegister is exactly 1; any other value, or no preset, gives false.
        final PresetDeviceOwnerConfigModel presetConfig =
                DeviceOwnerPolicyImpl.getInstance().getPresetConfig(mContext);
        if (presetConfig != null && presetConfig.getAppConfig().getAutoRegister() == 1) {
            return true;
        }

        return false;
    }

    private static void simpleVibrateOnce(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates wait and vibrate durations in milliseconds: start at once,
        // vibrate 100 ms, then two zero-length entries, so the felt effect is one 100 ms buzz.
        long[] mVibratePattern = {
                0L,//延迟0ms开始震动
                100L,//震动n毫秒
                0L,//停止n毫秒
                0L,
        };
        // A repeat index of -1 plays the pattern once instead of looping.
        vibrator.vibrate(mVibratePattern, -1);
    }

    /**
     * 是否已标记为EMUI默认Launcher
     *
     * @return
     */
    public static boolean isEMUIDefaultLauncher() {

        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        if (sp == null) {
            return false;
        }

        // Returns false when the preference helper is unavailable, as the other flag getters do.
        return sp.getBoolean(EMUI_DEFAULT_LAUNCHER_FLAG, false);

    }

    public static void setEMUIDefaultLauncherFlag(boolean flag) {

        SharedPreferenceUtil.getInstance().putBoolean(EMUI_DEFAULT_LAUNCHER_FLAG,
                flag);
    }

    /**
     * 设置默认Desktop，当前为空实现
     */
    public static void setDefaultDesktop(Context context, String packageName) {

    }

    /**
     * 是否EMUI默认Desktop，当前总是返回false
     *
     * @return
     */
    public static boolean isEMUIDefaultDesktop() {

        return false;
    }

    public static final String USAGE_STATE_PERMISSION_OPEN = "usage_state_permission_open";


    /**
     * The four permission flags below follow one pattern: the getter returns false if preferences
     * are unavailable or the key is unset, and the setter can only write true, so this class
     * offers no way to switch a flag back off.
     */
    public static boolean isAutoStartPermissionOn() {
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        if (sp == null) {
            return false;
        }

        return sp.getBoolean(EmmInternal.AUTO_START_IS_OPEN, false);
    }

    public static void setAutoStartPermissionOn() {

        SharedPreferenceUtil.getInstance().putBoolean(EmmInternal.AUTO_START_IS_OPEN, true);
    }

    public static boolean isPowerManagerPermissionOn() {
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        if (sp == null) {
            return false;
        }

        return sp.getBoolean(EmmInternal.POWER_MANAGER_OPTIMIZATION_IS_OPEN, false);
    }

    public static void setPowerManagerPermissionOn() {

        SharedPreferenceUtil.getInstance().putBoolean(EmmInternal.POWER_MANAGER_OPTIMIZATION_IS_OPEN, true);
    }

    public static boolean isAssociatedStartupPermissionOn() {
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        if (sp == null) {
            return false;
        }

        return sp.getBoolean(EmmInternal.ASSOCIATED_STARTUP_IS_OPEN, false);
    }

    public static void setAssociatedStartupPermissionOn() {

        SharedPreferenceUtil.getInstance().putBoolean(EmmInternal.ASSOCIATED_STARTUP_IS_OPEN, true);
    }

    public static boolean isAppTrustPermissionOn() {
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        if (sp == null) {
            return false;
        }

        return sp.getBoolean(EmmInternal.APP_TRUST_IS_OPEN, false);
    }

    public static void setAppTrustPermissionOn() {

        SharedPreferenceUtil.getInstance().putBoolean(EmmInternal.APP_TRUST_IS_OPEN, true);
    }

    public static void initSafeRegionData(Context mcontext, boolean isProfile) {
        // One-shot initialisation guarded by "hasInitRegion": the flag is saved only after
        // initSafeRegion returns, so if an earlier step throws, the next call runs everything
        // again.
        if (!AppConfigUtil2.getBoolean(mcontext,
                "hasInitRegion")) {
            // isProfile picks which region visibility setter runs before the shared initSafeRegion
            // call.
            if (isProfile) {
                AppUtil.setProfileLifeRegionVisible(mcontext, true);
            } else {
                AppUtil.setLifeRegionVisible(mcontext, true);
            }
            AppUtil.initSafeRegion(mcontext);
            AppConfigUtil2.saveBoolean(mcontext,
                    "hasInitRegion", true);
        }
    }

    public static void installPresetApk(Context context, boolean isProfile) {
        AppUtil.installPresetApk(context, isProfile);
    }

    public static int getWorkInProfileValue(Context context) {
        return AppConfigUtil2.getLongNum(context, "workInProfile");
    }

    public static String getSMSPkgName() {

        return MessagingUtil.findSmsReceiverPackage();
    }

    public static boolean isForbiddenUninstall() {

        // Same rule as mForbidUninstall: true only when the stored value is "0".
        String vaule = DeviceSettingInfo.getEmmForbidUnload();
        return mForbidUninstall.equals(vaule);
    }

    public static int getNetNotifyMonth() {
        return DeviceSettingInfo.getNetNotifyMonth();
    }

    public static void setNetNotifyMonth(int value) {
        DeviceSettingInfo.setNetNotifyMonth(value);
    }

    public static boolean isNoMoreNetNotify() {
        return DeviceSettingInfo.isNoMoreNetNotify();
    }

    public static void setNoMoreNetNotify(boolean noMoreNotify) {
        DeviceSettingInfo.setNoMoreNetNotify(noMoreNotify);
    }

    public static void toggleAccessbilityLog() {
    }

    public static boolean isDeactivatable() {
        final String deActivateValue = DeviceSettingInfo.getEmmForbidUnload();
        //禁止卸载或没有UDID时不允许反激活
        if (mForbidUninstall.equals(deActivateValue)) {
            DeviceSettingInfo.setCancelDeviceAdminPwd(true);
            return false;
        } else if (TextUtils.isEmpty(DeviceInfo2.getShortUdid())) {
            DeviceSettingInfo.setCancelDeviceAdminPwd(true);
            return false;
        }
        return !Boolean.valueOf(DeviceSettingInfo.isCancelDeviceAdminPwd());
    }

    public static void tryStartAfterBoot(Context context) {
        LauncherUtil2.tryStartAfterBoot(context);
    }

    public static ArrayList<String> getLauncherPkgToStart(Context context) {
        return LauncherUtil2.getLauncherPackages(context);
    }

    /**
     * 获取Google设置的Token
     *
     * @return
     */
    public static String getGoogleAuthToken() {

        return UserPrefs.getGoogleAuthToken();
    }

    /**
     * 获取Google设置的类型
     *
     * @return
     */
    public static String getGoogleDeviceType() {

        return UserPrefs.getGoogleDeviceType();
    }

    /**
     * 是否公安行业，当前总是返回false
     *
     * @return
     */
    public static boolean isPoliceIndustry() {

        return false;
    }

    /**
     * 是否外企行业
     *
     * @return
     */

    public static boolean isInternationalIndustry() {
        // International covers two industry types, international and mexico; EmmSDKImpl's type is
        // fetched again for the log and for each comparison.
        NsLog.d(TAG, "====isInternationalIndustry====" +
                EmmSDKImpl.getInstance().getIndustryType());
        return (IndustryType.international.toString().equals(EmmSDKImpl.getInstance()
                .getIndustryType()) || IndustryType.mexico.toString().equals(EmmSDKImpl
                .getInstance().getIndustryType()));

    }

    /**
     * 获取是否weworkIndustry行业
     *
     * @return
     */
    public static boolean isWeworkIndustry() {
        return IndustryType.wework.toString().equals(EmmSDKImpl.getInstance().getIndustryType());
    }

    /**
     * 是否Google客户
     *
     * @return
     */
    public static boolean isGoogleType() {

        NsLog.d(TAG, "====isGoogleType====is international:" + isInternationalIndustry() +
                "==google token==" + getGoogleAuthToken());
        // Requires both the international or mexico industry and a non-empty Google auth token;
        // TextUtils.isEmpty treats a null token as empty.
        return isInternationalIndustry() && !TextUtils.isEmpty(getGoogleAuthToken());
    }

    public static boolean isDeviceOrWorkProfileOwner() {
        return DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(mContext);
    }

    public static boolean isInternationalWorkProfile() {
        // Outside the international industries this is false even for a profile owner.
        if (isInternationalIndustry()) {
            return DeviceOwnerPolicyImpl.getInstance().isProfileOwnerApp(mContext);
        }

        return false;
    }

    public static boolean isReplying() {
        // Key "key_replying" is read straight from preferences and is false when unset.
        return SharedPreferenceUtil.getInstance().getBoolean("key_replying",
                false);
    }

    public static boolean isPushEnterSafeRegion() {
        return SharedPreferenceUtil.getInstance().getBoolean("isPushToSafeRegion",
                false);
    }

    /**
     * 是否需要显示桌面
     *
     * @return
     */
    public static boolean isNeedShowDesktop() {
        List<EmmCore.AppEntry> appList = EmmCore.getAppEntries();
        List<DesktopItem> desktopItems = EmmCore.getDesktopItems();
        // Any visible app among the entries is enough; otherwise the desktop items decide, and a
        // null or empty list gives false.
        if (DesktopUtil.hasVisibleApp(mContext, appList)) {
            return true;
        }
        return desktopItems != null && desktopItems.size() > 0;
    }

    /**
     * 是否双域设备：支持多用户、为设备所有者且预置配置标记为双域项目
     *
     * @return
     */
    public static boolean isRegionDevice(Context context) {
        // API 24 is the first release where android.os.UserManager.supportsMultipleUsers() is
        // public; on older devices the method returns false without checking anything.
        if (Build.VERSION.SDK_INT >= 24) {
            boolean supportsMultipleUsers = android.os.UserManager.supportsMultipleUsers();
            boolean deviceOwnerApp = DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(context);
            NsLog.d(TAG, "supportMultiUsers = " + supportsMultipleUsers + "   ownerApp=" + deviceOwnerApp);
            // All three must hold: multiple users are supported, this app is device owner, and the
            // preset config marks isRegionProject as 1.
            if (supportsMultipleUsers && deviceOwnerApp) {
                PresetDeviceOwnerConfigModel presetConfig =
                        DeviceOwnerPolicyImpl.getInstance().getPresetConfig(context);
                if (presetConfig != null && presetConfig.getAppConfig().getIsRegionProject() == 1) {
                    NsLog.d(TAG, "isRegionDevice = true");
                    return true;
                }
            }
        }
        return false;
    }

    public static void logDebugInfo() {
        // Debug info is logged only for a valid caller.
        if (!DaemonNative.isValidCaller(mContext)) {
            return;
        }
        DebugUtil.logDebugInfo(mContext);
    }

    public static void initCallWhiteList() {
        CallWhiteListUtil.init(mContext);
    }


    public static void showSelectLauncher(FragmentManager manager, String tag,
                                          boolean cancelable,
                                          SettingManager.OnChooseLauncherListener listener) {
        // The dialog is shown first and then configured; cancelability and the listener are set on
        // the same instance after show is requested.
        SelectLauncherDialog dialog = new SelectLauncherDialog();
        dialog.show(manager, tag);
        dialog.setCancelable(cancelable);
        dialog.setChooseListener(listener);
    }

    /**
     * emui透传应用启用
     *
     * @param pkgName
     */
    public static void enableSystemApp(String pkgName) {
        InternationalManager.getInstance().enableSystemApp(pkgName);
    }

    /**
     * 安装EmmShell
     *
     * @return
     */
    public static int installEmmShellApp() {
        return EmmShellUtil.scheduleInstall();
    }

    public static UpdateManager getUpdateManager() {
        return EmmSDKImpl.getInstance().getUpdateManager();
    }

    /**
     * 是否需要强制激活设备管理器
     *
     * @return
     */
    public static boolean forceActiveDevAdmin() {
        // True only when a user manager exists, the user's isActiveManager field is exactly "1",
        // and device admin is not yet active; any other combination gives false.
        UserManager userManager = EmmSDK.getUserManager();
        if (userManager == null) {
            return false;
        }
        if (!"1".equals(userManager.getUserInfo().isActiveManager)) {
            return false;
        }

        if (!EmmSDK.getDevAdmin().isActivate()) {
            return true;
        } else {
            return false;
        }
    }

}
