package app.device;

import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.zenraria.emm.support.util.NetworkUtil;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.model.AppConfigModel;
import com.zenraria.emmsdk.base.model.PresetDeviceOwnerConfigModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.base.spInfo.AudioRecordRestriction;
import com.zenraria.emmsdk.base.spInfo.DeviceInfo2;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.spInfo.LocationInfo;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.business.EmmSDKImpl;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;

import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.ContextHolder;
import com.zenraria.emmsdk.service.PromptService;
import com.zenraria.permission.PermissionHelper2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static members (deviceStatus, refreshCount, needsRefresh, isRemovingAdmin) are shared by
 * every caller. The instance fields keep the context, the admin handles and the restriction states
 * from the last applyRestrictionConfig run.
 */
public class DeviceAdminHelper {

    //设备禁用状态：-1 未计算 0 未禁用 1 禁用
    public static int deviceStatus = -1;

    /**
     * Monitor for the inner null check in getInstance, so that concurrent first calls build only
     * one instance.
     */
    private static final Object lock = new Object();
    //单例
    private static DeviceAdminHelper instance;
    /**
     * Application context derived from whatever context is first passed to getInstance; arguments
     * to later getInstance calls are ignored.
     */
    private Context context;
    /**
     * Admin receiver component that identifies this app to DevicePolicyManager; filled lazily by
     * initPolicyManager, and left null if that setup threw.
     */
    private ComponentName adminComponent;
    /**
     * Resolved lazily by initPolicyManager; every DevicePolicyManager user in this class
     * null-checks it before use.
     */
    private DevicePolicyManager devicePolicyManager;
    /**
     * Set by removeAdminGuarded just before removeActiveAdmin, so repeated calls on that path
     * return early; nothing in this class sets it back to false.
     */
    public static boolean isRemovingAdmin;
    /**
     * These four states are written by the non-safe branch of applyRestrictionConfig and replayed
     * by resetDeviceCameraPolicy; they stay null until that branch has run at least once.
     */
    private DeviceStateUtil.PolicyState safeState;
    private DeviceStateUtil.PolicyState fenceState;
    private DeviceStateUtil.PolicyState complianceState;
    private DeviceStateUtil.PolicyState deviceState;
    /**
     * Camera flag from the last applyRestrictionConfig: 1 disables and 0 allows, derived as
     * allowCamera == 1 ? 0 : 1, so allowCamera 1 gives 0; the field starts at 0.
     */
    private int cameraDisabledFlag;
    /**
     * Set back to 0 on every refreshState call.
     */
    public static int refreshCount;
    /**
     * Gate for the refresh step that enableCellularData runs when disabling data; it starts true,
     * and refreshState sets it to true again.
     */
    public static boolean needsRefresh = true;

    /**
     * Recomputes deviceStatus from the device, compliance and fence states. The context argument
     * is not used; all reads go through EmmCore.getContext(). cellularAllowed is the requested cellular enable,
     * so passing false forces status 1 even when every source allows cellular. Example: all three
     * states allow cellular and cellularAllowed is true, giving 0.
     */
    public static void updateDisableStatus(Context context, boolean cellularAllowed) {
        //查询设备被禁用的情况
        DeviceStateUtil.PolicyState deviceDisableStatus = PushExeUtil.loadRestrictionPolicy(EmmCore.getContext());
        // Device-level restrictions come from the stored restriction policy; compliance and fence
        // restrictions are gathered next, all three read through EmmCore's context.
        NsLog.d("DeviceAdminHelper", "设备禁用情况：" + deviceDisableStatus);
        DeviceStateUtil.PolicyState complianceDisableStatus = DeviceStateUtil.getCompliancePolicyState(EmmCore.getContext());
        NsLog.d("DeviceAdminHelper", "合规禁用情况：" + complianceDisableStatus);
        // Fence restrictions take two steps: FenceDataReader loads the stored fence models and
        // FenceStatusParser folds them into one PolicyState.
        FenceDataReader fenceManager = new FenceDataReader();
        List<FenceModel> statuss = fenceManager.readFences(EmmCore.getContext());
        FenceStatusParser fencePolicy = new FenceStatusParser();
        DeviceStateUtil.PolicyState fencePolicyState = fencePolicy.getFenceDisableStatus(statuss);
        NsLog.d("DeviceAdminHelper", "围栏禁用情况：" + fencePolicyState);

        // Example of the disabled case: compliance has cellularDisabled true and cellularAllowed
        // is true, and the result is still 1, because any single source is enough.
        if (deviceDisableStatus.cellularDisabled || complianceDisableStatus.cellularDisabled
                || fencePolicyState.cellularDisabled || !cellularAllowed) {
            //有一个为true  设备是被禁用(1)
            deviceStatus = 1;
        } else {
            //否则设备不是被禁用(0)
            deviceStatus = 0;
        }
    }

    /**
     * Recomputes deviceStatus from the current states and the requested cellular value, then
     * re-arms needsRefresh and zeroes refreshCount; enableCellularData calls this before it
     * switches data.
     */
    public static void refreshState(Context context, boolean cellularAllowed) {
        updateDisableStatus(context, cellularAllowed);
        needsRefresh = true;
        refreshCount = 0;
    }

    //单例模式
    public static final DeviceAdminHelper getInstance(Context context) {
        // The outer check runs without the lock once the instance exists; the inner check under
        // lock stops two threads that both saw null from each building an instance.
        if (instance == null) {

            synchronized (lock) {
                if (instance == null) {
                    instance = new DeviceAdminHelper(context);
                }
            }

        }
        return instance;
    }


    /**
     * Private, so getInstance is the only way to build one. Keeping only the application context
     * means the long-lived singleton holds no activity. The policy manager is resolved right away.
     */
    private DeviceAdminHelper(Context context) {
        super();
        this.context = context.getApplicationContext();
        initPolicyManager();
    }

    //读取越界状态，当前始终按未越界处理
    private static boolean isOutOfSafeRegion() {
        // The stored out-of-region flag is read and then discarded; the method returns false in
        // every case, so each isOutOfSafeRegion guard in this class falls through.
        AppConfigUtil2.getBoolean(EmmSDKImpl.context, "isOutSafeRegion");
        return false;
    }

    /**
     * 设置是否允许录音
     */
    public void setAudioRecordEnabled(boolean enable) {
        // The restriction is stored and applied only when not on vacation or when enabling. While
        // isUserVacation is true, a request to disable the microphone is dropped without storing
        // it. Example: vacation true and enable false skip both steps; enable true always goes
        // through.
        NsLog.i("DeviceAdminHelper", "[MICMute] setEnableAudioRecord enable = " + enable);
        //判断是否越界
        if (isOutOfSafeRegion()) return;
        //假期
        if (EmmSDK.getUserManager() == null || !EmmSDK.getUserManager().isUserVacation() || enable) {
            //存储麦克风状态
            AudioRecordRestriction.setAudioRecordRestricted(!enable);
            //更新麦克风状态
            updateAudioRecordState();
        }
    }

    /**
     * 更新 麦克风状态
     */
    public void updateAudioRecordState() {
        // Reads the stored restriction instead of taking a parameter, so callers must store the
        // value first, as setAudioRecordEnabled does.
        boolean enable = !AudioRecordRestriction.isAudioRecordRestricted();
        NsLog.i("DeviceAdminHelper", "[MICMute] updateEnableAudioRecord enable = " + enable);
        // During a ringing or off-hook call the microphone is forced on whatever the policy says,
        // and the stored restriction is left unchanged.
        if (isInCall()) {
            NsLog.i("DeviceAdminHelper", "[MICMute] updateEnableAudioRecord isTelephonyCalling set enable true");
            enable = true;
        }
        // When the admin package is installed and the service binds, the MDM service's setVisible
        // carries the microphone state. Success returns before the owner and AudioMuteController
        // steps; an exception is logged and falls through to them.
        if (AppUtil.getInstalledAppVersionCode(context, "com.zenraria.mdm.admin") > 0) {
            if (EmmCore.bindMdmService()) {
                AidlService aidlServerService = EmmCore.getMdmService();
                try {
                    aidlServerService.setVisible(enable);
                    return;
                } catch (Exception e) {
                    NsLog.e("DeviceAdminHelper", "[MICMute] exception:" + e);
                }
            }
        }

        // Without a working service, a device or profile owner mutes through
        // DeviceOwnerPolicyImpl, and AudioMuteController receives the command on every path that
        // reaches this point.
        if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
            DeviceOwnerPolicyImpl.getInstance().setMicrophoneMuted(context, !enable);
        }
        AudioMuteController.sendRecordCommand(enable);
    }

    /**
     * 获取通话状态
     * return true: 通话中 false 未通话
     */
    public boolean isInCall() {
        //默认为false;
        boolean isTelephonyCalling = false;
        // Devices without telephony report not-in-call before any TelephonyManager lookup.
        if (DeviceUtil.isTelephonyUnavailable()) {
            return false;
        }
        TelephonyManager telphonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telphonyManager.getCallState();
        // Both ringing and off-hook count as in a call; any other call state gives false.
        if ((TelephonyManager.CALL_STATE_OFFHOOK == callState)
                || (TelephonyManager.CALL_STATE_RINGING == callState)) {
            isTelephonyCalling = true;
        }
        return isTelephonyCalling;
    }


    /**
     * 不做任何限制，直接返回成功
     */
    public boolean noRestriction(int enable, DeviceStateUtil.PolicyState... list) {
        return true;
    }

    /**
     * 取消所有限制
     */
    public boolean cancelAllRestrictions(String config) {

        // Lifts every restriction type, but each restrict call still receives the current device,
        // compliance and fence states, so anything those sources impose stays in place. config is
        // used only by the package-list and single-app steps; the apply methods pass null here.
        NsLog.d("DeviceAdminHelper", "取消所有限制策略,config:" + config);

        //查询设备被禁用的情况
        DeviceStateUtil.PolicyState deviceDisableStatus = PushExeUtil.loadRestrictionPolicy(context);
        NsLog.d("DeviceAdminHelper", "设备禁用情况：" + deviceDisableStatus);

        //查询当前合规禁用状态
        DeviceStateUtil.PolicyState complianceDisableStatus = DeviceStateUtil.getCompliancePolicyState(context);
        NsLog.d("DeviceAdminHelper", "当前合规禁用状态：" + complianceDisableStatus);

        //查询围栏禁用状态
        FenceDataReader fenceManager = new FenceDataReader();
        List<FenceModel> statuss = fenceManager.readFences(context);
        FenceStatusParser fencePolicy = new FenceStatusParser();
        DeviceStateUtil.PolicyState fencePolicyState = fencePolicy.getFenceDisableStatus(statuss);
        NsLog.d("DeviceAdminHelper", "围栏禁用情况：" + fencePolicyState);

        // Empty PolicyState for the fourth slot. When DeviceUtil.isSamsungSafeDevice is true, it
        // is replaced by the stored safe policy and the GPS limit feature is switched off.
        DeviceStateUtil.PolicyState s = new DeviceStateUtil.PolicyState();
        if (DeviceUtil.isSamsungSafeDevice(context)) {
            s = PushExeUtil.loadSafePolicy(context);
            setLimitGps(false);
        }
        NsLog.d("DeviceAdminHelper", "三星safe策略禁用情况" + s);
        //清除相机限制
        restrictCamera(0, deviceDisableStatus, complianceDisableStatus, fencePolicyState, s);
        //清除外置SD卡限制
        restrictSdCardSetting(0, deviceDisableStatus, complianceDisableStatus, fencePolicyState, s);
        //清除蓝牙限制
        restrictBluetooth(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState, s);
        // The preceding camera and SD card calls pass 0 because those two take a disable flag (1
        // disables); every other call in this method passes 1, meaning allow.
        noRestriction(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState, s);
        //取消cellularData的限制
        restrictCellularData(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState, s);
        //取消允许截屏的限制
        restrictScreenCapture(1, deviceDisableStatus);
        //取消允许恢复出厂设置的限制
        restrictFactoryRestore(1, deviceDisableStatus);
        //录音
        setAudioRecordEnabled(deviceDisableStatus.allowAudioRecord);
        //USB传输
        setUserRestricted(deviceDisableStatus.allowUsbData);
        //取消允许修改日期时间的限制
        restrictTimeAndDate(1, deviceDisableStatus);
        //取消允许安装未知来源应用的限制
        restrictUnknownSourceAppInstall(1, deviceDisableStatus);
        //开发者选项
        setDeveloperOptions(deviceDisableStatus.allowUsbDebug);
        //取消允许安全模式的限制
        restrictSafeMode(1, deviceDisableStatus);
        // The microphone, USB transfer and developer option calls above take the device policy
        // booleans as their values, so a restriction still set in device policy is applied again
        // rather than lifted.
        applyEmptyPolicy(deviceDisableStatus.allowUsbData && deviceDisableStatus.allowUsbDebug);

        //NFC
        restrictNfc(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        //指纹解锁
        restrictFingerprintUnlock(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);
        // Voice, SMS and GPS are lifted only when no time, geo or mixed fence is active in
        // HuaweiEmuiPolicy; an active fence leaves those three as they are. GPS is checked against
        // the device state alone.
        if (!HuaweiEmuiPolicy.timeFenceActive && !HuaweiEmuiPolicy.geoFenceActive && !HuaweiEmuiPolicy.mixFenceActive) {
            //移动电话
            restrictVoice(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);
            //短信
            restrictSmsAll(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);
            //GPS
            restrictGps(1, 0, new DeviceStateUtil.PolicyState[]{deviceDisableStatus});
        }
        //通知栏下拉菜单
        restrictStatusBarPulldown(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        //USB文件传输
        restrictUsbData(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);
        //移动热点
        restrictHotspot(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        //启用黑名单中的应用
        setAppEnable(PushJsonUtil.getEnableApps(null, PushJsonUtil.parseDisableApps(config)), true);
        // Call whitelist entries named in config are removed from EmmCore; a missing tag gives
        // null and skips the removal.
        List<String> callDataList = PushJsonUtil.getListByTag(config, "callWhiteList");
        if (callDataList != null) {
            EmmCore.removeRestrictCallWhiteList(callDataList);
        }


        // Dedicated-device apps named in config are removed the same way; null skips it.
        List<String> dedicateApps = PushJsonUtil.getListByTag(config, "dedicateDeviceAppList");
        if (dedicateApps != null) {
            EmmCore.removeDedicateApps(dedicateApps);
        }

        //USBOtg
        restrictUsbOtg(1);
        // This second safe-mode call passes no states, so no stored restriction can block the lift
        // here.
        restrictSafeMode(1);

        // ADB is re-enabled with an empty state array, so a device or compliance rule that
        // disables ADB does not block this call.
        restrictAdb(1, new DeviceStateUtil.PolicyState[0]);

        //系统设置应用
        restrictSystemSettingsApp(1, deviceDisableStatus);
        //系统浏览器
        restrictSystemBrowser(1, deviceDisableStatus);
        //截屏
        restrictScreenCapture(1, deviceDisableStatus);
        //系统升级
        restrictSystemUpdate(1, deviceDisableStatus);

        //剪切板 allowClipboard
        restrictClipboard(1, deviceDisableStatus);

        //卡槽2 allowSlot2
        restrictSlot2(1, deviceDisableStatus);

        //卡槽2-数据 allowSlot2Data
        restrictSlot2Data(1, deviceDisableStatus);

        //网络定位
        restrictNetworkLocation(1, deviceDisableStatus);

        //恢复出厂设置 allowFactoryReset
        restrictFactoryRestore(1, deviceDisableStatus);

        //修改时间和日期
        restrictTimeAndDate(1, deviceDisableStatus);

        //安装未知来源 allowInstallUnknowSource
        restrictUnknownSourceAppInstall(1, deviceDisableStatus);

        //APN配置 allowAPN
        restrictApn(1, new DeviceStateUtil.PolicyState[]{deviceDisableStatus});

        // Uninstall and install limits are lifted only through DeviceOwnerPolicyImpl; without
        // owner status these calls return false, and the value is not checked here.
        restrictAppUninstall(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        restrictInstall(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        //电话拨打
        restrictPhoneCall(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        //短信发送/接收
        restrictSmsAll(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        //修改头像
        restrictAvatarChange(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        //修改墙纸
        restrictWallpaperChange(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        //移动数据漫游
        restrictMobileDataRoaming(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        //解除禁止删除的应用
        setAppsAllowed(PushJsonUtil.getListByTag(config, "forbidUninstApp"), false);


        //APP行为上传
        restrictUploadUserBehavior(1, deviceDisableStatus);

        //USBMTP
        restrictUsbMtp(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);
        //电话呼入
        restrictPhoneCallIn(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);
        //电话呼出
        restrictPhoneCallOut(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        //短信接收
        restrictSmsReceive(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);
        //短信发送
        restrictSmsSend(1, deviceDisableStatus, complianceDisableStatus, fencePolicyState);

        //单应用
        String singleAppPackageName = PushJsonUtil.parseSingleApp(config);
        // Single-app mode is cleared only when config names a package: the stored name is emptied
        // and AppUtil clears that package's single-app state.
        if (!TextUtils.isEmpty(singleAppPackageName)) {
            DeviceSettingInfo.setSingleAppPkgName("");
            AppUtil.clearSingleApp(context, singleAppPackageName);
        }

        // Reports success whatever the individual restrict calls returned.
        return true;
    }


    /**
     * 根据服务器下发策略 执行策略
     */
    public boolean applyRestrictionConfig(String beforeConfig, String currentConfig) {
        // Starts from the raw string, so a config with no payloads, or one that fails to parse, is
        // read as it is.
        String config = currentConfig;
        boolean isOutOfSafe = isOutOfSafeRegion();
        NsLog.d("DeviceAdminHelper", "restrictionDevice isOutSafeRegion" + isOutOfSafe);
        if (isOutOfSafe) return true;

        NsLog.d("DeviceAdminHelper", "restrictionDevice:" + currentConfig);
        // A null config means there is no policy, so every restriction is lifted instead.
        if (currentConfig == null) {
            return cancelAllRestrictions((String) null);
        }
        try {
            JSONObject obj = new JSONObject(currentConfig);
            // Each payload object replaces config in turn, so with several payloads only the last
            // one is applied, and entries without a payload keep the previous value. Example:
            // payloads [{payload:A},{},{payload:B}] ends with config set to B.
            if (!obj.isNull("payloads")) {
                JSONArray jsonArray = obj.getJSONArray("payloads");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject policy = jsonArray.getJSONObject(i);
                    if (!policy.isNull("payload")) {
                        config = policy.getJSONObject("payload").toString();
                    }
                    NsLog.d("DeviceAdminHelper", "restrictionDevice:" + config);
                }
            }
        } catch (JSONException e) {
            // A parse error is only printed; config keeps the value it had, so the string is still
            // handed to the tag readers below.
            e.printStackTrace();
        }

        // A config accepted by PushJsonUtil.isAllowSDCard selects the safe-policy branch. Only
        // devices where isSamsungSafeDevice is true act on it; others return true without any
        // change.
        boolean isPolicy = PushJsonUtil.isAllowSDCard(config);
        boolean isSamSungCustom = DeviceUtil.isSamsungSafeDevice(context);
        boolean result;
        if (isPolicy) {
            if (!isSamSungCustom) {
                NsLog.d("DeviceAdminHelper", "非三星设备，忽略，同时认为执行成功");
                return true;
            }
            result = PushExeUtil.applySamsungSafePolicy(context, config, true);
            if (result) {
                // After a successful safe-policy apply, the GPS limit feature is enabled unless
                // tag pinganGps is 1.
                setLimitGps(PushJsonUtil.getIntByTag(config, "pinganGps") != 1);
            }
        } else {
            int isAllowScreenShot = PushJsonUtil.getIntByTag(config, "allowScreenShot");
            NsLog.d("DeviceAdminHelper", "设备允许截屏情况（1 允许）：" + isAllowScreenShot);
            int isAllowCamera = PushJsonUtil.getIntByTag(config, "allowCamera");
            // Saved for resetDeviceCameraPolicy: allowCamera 1 gives 0 (allow), any other value
            // gives 1 (disable).
            this.cameraDisabledFlag = isAllowCamera == 1 ? 0 : 1;
            int isAllowSdCard = PushJsonUtil.getIntByTag(config, "allowSDCard");
            // The SD card setting is also turned into a disable flag: allowSDCard 1 gives false,
            // anything else true.
            boolean disableSDcard = isAllowSdCard == 1 ? false : true;
            int isAllowWifi = PushJsonUtil.getIntByTag(config, "allowWifi");
            int isAllowCellular = PushJsonUtil.getIntByTag(config, "allowCellular");
            int isAllowBluetooth = PushJsonUtil.getIntByTag(config, "allowBluetooth");
            PushJsonUtil.getIntByTag(config, "allowSlot2");
            // Whitelist and dedicated-app lists are added to EmmCore before the per-feature calls;
            // absent tags give null and are skipped.
            List<String> callDataList = PushJsonUtil.getListByTag(config, "callWhiteList");
            if (callDataList != null) {
                EmmCore.addRestrictCallWhiteList(callDataList.toArray(new String[callDataList.size()]));
            }
            List<String> dedicateApps = PushJsonUtil.getListByTag(config, "dedicateDeviceAppList");
            if (dedicateApps != null) {
                EmmCore.addDedicateApps(dedicateApps.toArray(new String[dedicateApps.size()]));
            }
            int isAllowFactoryReset = PushJsonUtil.getIntByTag(config, "allowFactoryReset");
            int isAllowAudioRecord = PushJsonUtil.getIntByTag(config, "allowAudioRecord");
            int isAllowUsbFileTransfer = PushJsonUtil.getIntByTag(config, "allowUsbFileTransfer");
            int isAllowSetDateAndTime = PushJsonUtil.getIntByTag(config, "allowModifyDateAndTime");
            int isInstallUnknowSource = PushJsonUtil.getIntByTag(config, "allowInstallUnknowSource");
            int isMobileSafeMode = PushJsonUtil.getIntByTag(config, "allowMobileSafeMode");
            int isAllowUsbDebugMode = PushJsonUtil.getIntByTag(config, "allowUsbDebugMode");
            int isMobileHotspot = PushJsonUtil.getIntByTag(config, "allowMobileHotspot");
            NsLog.d("DeviceAdminHelper", "设备禁用个人热点情况（ 0 禁用  1 允许）：" + isMobileHotspot);
            int isPinangps = PushJsonUtil.getIntByTag(config, "allowGps");
            NsLog.d("DeviceAdminHelper", "设备禁用gps（1 禁用）：" + isPinangps);
            int isInstApp = PushJsonUtil.getIntByTag(config, "allowInstApp");
            int isUninstApp = PushJsonUtil.getIntByTag(config, "allowUninstApp");
            int isCall = PushJsonUtil.getIntByTag(config, "allowCall");
            int isMessage = PushJsonUtil.getIntByTag(config, "allowMessage");
            int isNfc = PushJsonUtil.getIntByTag(config, "allowNFC");
            int isChgAvatar = PushJsonUtil.getIntByTag(config, "allowChgAvatar");
            int isChgWallpaper = PushJsonUtil.getIntByTag(config, "allowChgWallpaper");
            int isMobileDataRoaming = PushJsonUtil.getIntByTag(config, "allowRoaming");
            int isPulldownMenu = PushJsonUtil.getIntByTag(config, "allowPulldownMenu");
            List<String> listForbidDeleteApp = PushJsonUtil.getListByTag(config, "forbidUninstApp");
            int allowSystemUpdate = PushJsonUtil.getIntByTag(config, "allowSystemUpdate");
            int isAppBehaviorLog = PushJsonUtil.getIntByTag(config, "allowAppBehaviorLog");
            int isFingerprintForUnlock = PushJsonUtil.getIntByTag(config, "allowFingerprintForUnlock");
            // The states go into fields rather than locals, so resetDeviceCameraPolicy can later
            // replay the camera decision with the same inputs.
            deviceState = PushExeUtil.loadRestrictionPolicy(context);
            NsLog.d("DeviceAdminHelper", "设备禁用情况：" + deviceState);
            complianceState = DeviceStateUtil.getCompliancePolicyState(context);
            NsLog.d("DeviceAdminHelper", "合规禁用情况：" + complianceState);
            FenceDataReader fenceManager = new FenceDataReader();
            List<FenceModel> targetStates = fenceManager.readFences(context);
            FenceStatusParser fencePolicy = new FenceStatusParser();
            fenceState = fencePolicy.getFenceDisableStatus(targetStates);
            NsLog.d("DeviceAdminHelper", "围栏禁用情况：" + fenceState);
            // Devices that are not safe devices get an empty PolicyState here, so every restrict
            // call below can still be passed four states.
            safeState = new DeviceStateUtil.PolicyState();
            if (DeviceUtil.isSamsungSafeDevice(context)) {
                safeState = PushExeUtil.loadSafePolicy(context);
            }
            NsLog.d("DeviceAdminHelper", "三星safe策略禁用情况" + safeState + "  camera = " + cameraDisabledFlag);
            //相机  1 禁用 0 允许
            restrictCamera(cameraDisabledFlag, deviceState, complianceState, fenceState, safeState);
            //SD卡
            restrictSdCardSetting(disableSDcard ? 1 : 0, deviceState, complianceState, fenceState, safeState);
            //蓝牙
            restrictBluetooth(isAllowBluetooth, deviceState, complianceState, fenceState, safeState);
            //cellularData
            if (isAllowWifi == 0) {
                // When Wi-Fi is disallowed, cellular is set here only if mobile data is not
                // connected, and the allowCellular check below may call restrictCellularData
                // again. Example: allowWifi 0, allowCellular 0, no mobile connection: two calls.
                // allowWifi 0, allowCellular 1 while mobile is connected: no call.
                noRestriction(isAllowWifi, deviceState, complianceState, fenceState, safeState);
                boolean mobileConnected = NetworkUtil.isMobileConnected(context);
                if (!mobileConnected) {
                    restrictCellularData(isAllowCellular, deviceState, complianceState, fenceState, safeState);
                }
            }
            if (isAllowCellular == 0) {
                restrictCellularData(isAllowCellular, deviceState, complianceState, fenceState, safeState);
            }
            //禁用移动热点
            restrictHotspot(isMobileHotspot, deviceState);
            //GPS
            restrictGps(isPinangps, isPinangps);
            //是否允许截屏。
            restrictScreenCapture(isAllowScreenShot, deviceState);
            //禁用恢复出厂设置
            restrictFactoryRestore(isAllowFactoryReset, deviceState);
            //麦克风
            setAudioRecordEnabled(isAllowAudioRecord == 1 && deviceState.allowAudioRecord);
            //USB文件传输
            setUserRestricted(isAllowUsbFileTransfer == 1 && deviceState.allowUsbData);
            //禁用修改日期和时间设置
            restrictTimeAndDate(isAllowSetDateAndTime, deviceState);
            //安装未知来源应用
            restrictUnknownSourceAppInstall(isInstallUnknowSource, deviceState);
            //安全模式
            restrictSafeMode(isMobileSafeMode, deviceState);
            //USB调试模式
            setDeveloperOptions(isAllowUsbDebugMode == 1 && deviceState.allowUsbDebug);
            //应用黑白名单
            ArrayList<String> disableAppList = PushJsonUtil.parseDisableApps(config);
            // Packages listed now are disabled first. Then the packages that
            // PushJsonUtil.getEnableApps derives from beforeConfig and the new list are enabled.
            setAppEnable(disableAppList, false);//禁用新应用
            //启用黑名单外的其他应用
            setAppEnable(PushJsonUtil.getEnableApps(beforeConfig, disableAppList), true);//启用旧应用
            //禁用安装
            restrictInstall(isInstApp, deviceState, complianceState, fenceState, safeState);
            //禁用卸载
            restrictAppUninstall(isUninstApp, deviceState, complianceState, fenceState, safeState);
            //禁用电话
            restrictPhoneCall(isCall, deviceState, complianceState, fenceState, safeState);
            //禁用短信
            restrictSmsAll(isMessage, deviceState, complianceState, fenceState, safeState);
            //禁用nfc
            restrictNfc(isNfc, deviceState, complianceState, fenceState, safeState);

            //指纹解锁
            restrictFingerprintUnlock(isFingerprintForUnlock, deviceState, complianceState, fenceState);

            //禁用修改头像
            restrictAvatarChange(isChgAvatar, deviceState, complianceState, fenceState, safeState);
            //禁用修改墙纸
            restrictWallpaperChange(isChgWallpaper, deviceState, complianceState, fenceState, safeState);
            //禁用移动数据漫游
            restrictMobileDataRoaming(isMobileDataRoaming, deviceState, complianceState, fenceState, safeState);
            //通知栏下拉菜单
            restrictStatusBarPulldown(isPulldownMenu, deviceState, complianceState, fenceState, safeState);
            //禁止删除应用
            setAppsAllowed(listForbidDeleteApp, true);
            //禁止系统升级
            restrictSystemUpdate(allowSystemUpdate, deviceState);
            boolean usbdebug = isAllowUsbDebugMode == 1 && isAllowUsbFileTransfer == 1
                    && deviceState.allowUsbDebug && deviceState.allowUsbData;
            applyEmptyPolicy(usbdebug);
            //禁用app行为上传
            restrictUploadUserBehavior(isAppBehaviorLog, deviceState);
            // This branch reports success whatever the individual restrict calls returned.
            result = true;
        }

        return result;
    }

    //应用黑白名单
    public void setAppEnable(List<String> list, boolean enable) {
        // While isUserVacation is true, disabling apps is skipped entirely; enabling still runs.
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && !enable) {
            return;
        }
        NsLog.e("DeviceAdminHelper", "======setAppEnable======");
        // The plugin call and the owner or service call are not exclusive: an active
        // HuaWeiPolicyManager plugin gets the list first, and the owner or service step below runs
        // as well.
        if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            HuaWeiPolicyManager huaWeiPolicyManager = HuaWeiPolicyManager.getInstance(context);
            if (enable) {
                huaWeiPolicyManager.enableApps(list);
            } else {
                huaWeiPolicyManager.disableApps(list);
            }
        }
        // The owner path hides or shows each package one at a time and needs a non-null list; with
        // owner status and a null list, control moves to the MDM service branch instead.
        if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context) && list != null) {
            for (String packageName : list) {
                DeviceOwnerPolicyImpl.getInstance().disAllowUseApp(context, packageName, !enable);
            }
        } else if (EmmCore.bindMdmService()) {
            AidlService aidlServerService = EmmCore.getMdmService();
            try {
                // The service receives the whole list in one call; any exception is logged and
                // swallowed.
                aidlServerService.setAppsEnabled(list, enable);
            } catch (Exception e) {
                NsLog.e("DeviceAdminHelper", "exception:" + e);
            }
        }
    }

    /**
     * @param config           服务器下发的策略参数
     * @param oldPolicyReceive 之前收到的策略参数
     */
    public boolean applyHuaweiRestrictions(String oldPolicyReceive, String config) {

        boolean isOutOfSafe = isOutOfSafeRegion();
        NsLog.d("DeviceAdminHelper", "restrictionHuaWeiDevice isOutSafeRegion" + isOutOfSafe);
        if (isOutOfSafe) return true;

        // While isUserVacation is true the whole config is skipped and reported as success, unlike
        // the other entry points, which check vacation per feature.
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation()) {
            return true;
        }
        NsLog.d("DeviceAdminHelper", "===========restrictionHuaWeiDevice==============" + config);
        //判断华为插件是否安装
        boolean huaweiPluginInstalled = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
        // Without the active plugin nothing is applied and false is returned, even for a null
        // config.
        if (!huaweiPluginInstalled) return false;
        boolean result;
        //取消所有限制
        if (config == null) {
            result = cancelAllRestrictions((String) null);
        } else {
            //禁用sd卡
            int isSDCard = PushJsonUtil.getIntByTag(config, "disableSDCard");
            //允许WIFI
            int mobileNetworkEnable = PushJsonUtil.getIntByTag(config, "allowWifi");
            // Tags differ from applyRestrictionConfig: the SD card uses disableSDCard, a disable
            // flag passed straight to restrictSdCardSetting, and voice uses allowConversation.
            int mobileDataEnable = PushJsonUtil.getIntByTag(config, "allowCellular");
            //允许移动热点 allowMobileHotspot
            int isMobileHotspot = PushJsonUtil.getIntByTag(config, "allowMobileHotspot");
            //允许NFC
            int isNFC = PushJsonUtil.getIntByTag(config, "allowNFC");
            //允许通话
            int isConversation = PushJsonUtil.getIntByTag(config, "allowConversation");
            //允许通知栏下拉菜单
            int isPulldown = PushJsonUtil.getIntByTag(config, "allowPulldownMenu");
            //允许短信
            int isMessage = PushJsonUtil.getIntByTag(config, "allowMessage");
            //USB文件传输
            int isAllowUsbFileTransfer = PushJsonUtil.getIntByTag(config, "allowUsbFileTransfer");
            //蓝牙 allowBluetooth
            int isBluetooth = PushJsonUtil.getIntByTag(config, "allowBluetooth");
            //GPS  allowGps
            int isGps = PushJsonUtil.getIntByTag(config, "allowGps");
            //forceOpenGps
            int isforceOpenGps = PushJsonUtil.getIntByTag(config, "forceOpenGps");
            //禁用ADB allowAdb
            int isAdb = PushJsonUtil.getIntByTag(config, "allowAdb");
            //允许安全模式 allowSafeMode
            int isSafeMode = PushJsonUtil.getIntByTag(config, "allowSafeMode");
            //USBOtg allowUSBOtg
            int isUSBOtg = PushJsonUtil.getIntByTag(config, "allowUSBOtg");
            //系统设置应用 allowSettings
            int isSettings = PushJsonUtil.getIntByTag(config, "allowSettings");
            //系统浏览器 allowBuiltInBrowser
            int isBuiltInBrowser = PushJsonUtil.getIntByTag(config, "allowBuiltInBrowser");
            //系统升级 allowUpgrade
            int isSystemUpgrade = PushJsonUtil.getIntByTag(config, "allowUpgrade");
            //允许截屏 allowScreenShot
            int isScreenShot = PushJsonUtil.getIntByTag(config, "allowScreenShot");
            //剪切板 allowClipboard
            int isAllowClipboard = PushJsonUtil.getIntByTag(config, "allowClipboard");
            //卡槽2 allowSlot2
            int isAllowSlot2 = PushJsonUtil.getIntByTag(config, "allowSlot2");
            //卡槽2-数据 allowSlot2Data
            int isAllowSlot2Data = PushJsonUtil.getIntByTag(config, "allowSlot2Data");

            //安装未知来源 allowInstallUnknowSource
            int isInstallUnknowSource = PushJsonUtil.getIntByTag(config, "allowInstallUnknowSource");
            //允许WLAN定位 allowWlanLoc
            int enableWlanLocation = PushJsonUtil.getIntByTag(config, "allowWlanLoc");
            //恢复出厂设置 allowFactoryReset
            int isAllowFactoryReset = PushJsonUtil.getIntByTag(config, "allowFactoryReset");
            //修改时间和日期、时区 allowSetDateTime
            int isAllowSetDateTime = PushJsonUtil.getIntByTag(config, "allowSetDateTime");
            //APN配置 allowAPN
            int allowApnConfig = PushJsonUtil.getIntByTag(config, "allowAPN");
            //查询设备被禁用的情况
            DeviceStateUtil.PolicyState deviceDisableStatus = PushExeUtil.loadRestrictionPolicy(context);
            NsLog.d("DeviceAdminHelper", "设备禁用情况：" + deviceDisableStatus);
            //查询当前合规禁用状态
            DeviceStateUtil.PolicyState complianceDisableStatus = DeviceStateUtil.getCompliancePolicyState(context);
            NsLog.d("DeviceAdminHelper", "合规禁用情况：" + complianceDisableStatus);
            //查询围栏禁用状态
            FenceDataReader fenceManager = new FenceDataReader();
            List<FenceModel> targetStatus = fenceManager.readFences(context);
            FenceStatusParser fencePolicy = new FenceStatusParser();
            DeviceStateUtil.PolicyState fenceStatusState = fencePolicy.getFenceDisableStatus(targetStatus);
            NsLog.d("DeviceAdminHelper", "围栏禁用情况：" + fenceStatusState);
            // The same Wi-Fi and cellular sequence as applyRestrictionConfig, but with three
            // states instead of four.
            if (mobileNetworkEnable == 0) {
                noRestriction(mobileNetworkEnable, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
                boolean mobileConnected = NetworkUtil.isMobileConnected(context);
                if (!mobileConnected) {
                    restrictCellularData(mobileDataEnable, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
                }
            }
            if (mobileDataEnable == 0) {
                restrictCellularData(mobileDataEnable, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            }

            //禁用sd 卡
            restrictSdCardSetting(isSDCard, deviceDisableStatus, complianceDisableStatus, fenceStatusState);

            //移动热点
            restrictHotspot(isMobileHotspot, deviceDisableStatus);
            // App lists, voice, SMS and GPS are skipped while any time, geo or mixed fence is
            // active; result is true in both branches.
            if (!HuaweiEmuiPolicy.timeFenceActive && !HuaweiEmuiPolicy.geoFenceActive && !HuaweiEmuiPolicy.mixFenceActive) {
                //应用黑白名单
                ArrayList<String> disableAppList = PushJsonUtil.parseDisableApps(config);
                setAppEnable(disableAppList, false);//禁用新应用
                //启用黑名单外的其他应用
                setAppEnable(PushJsonUtil.getEnableApps(oldPolicyReceive, disableAppList), true);

                //禁止电话
                restrictVoice(isConversation, deviceDisableStatus, complianceDisableStatus, fenceStatusState);

                //禁用短信
                restrictSmsAll(isMessage, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
                // MiuiVersion.getVersion() supplies the number that is compared with 9 below.
                int emuiVersion = MiuiVersion.getVersion();
                Log.i("DeviceAdminHelper", "HuaWei Plugin is installed restrictGps: EMUIVer == " + emuiVersion + "; allowWlanLoc = " + enableWlanLocation + "; allowgps:" + isGps);
                result = true;
                //允许WLAN定位且EMUI版本不低于9时强制开启GPS
                if (enableWlanLocation == 1 && emuiVersion >= 9) {
                    // The forced call passes enable 1 and force 1, so allowGps and forceOpenGps
                    // from config are not used on this path.
                    restrictGps(1, 1, new DeviceStateUtil.PolicyState[]{deviceDisableStatus, complianceDisableStatus, fenceStatusState});
                } else {
                    //GPS
                    restrictGps(isGps, isforceOpenGps, new DeviceStateUtil.PolicyState[]{deviceDisableStatus, complianceDisableStatus, fenceStatusState});
                }
            } else {
                result = true;
            }
            //通知栏下拉菜单
            restrictStatusBarPulldown(isPulldown, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //禁用NFC
            restrictNfc(isNFC, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //USB文件传输
            restrictUsbData(isAllowUsbFileTransfer, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //禁用蓝牙
            restrictBluetooth(isBluetooth, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //禁用ADB
            restrictAdb(isAdb, new DeviceStateUtil.PolicyState[]{deviceDisableStatus, complianceDisableStatus, fenceStatusState});
            //禁用安全模式
            restrictSafeMode(isSafeMode, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //禁用USBOtg
            restrictUsbOtg(isUSBOtg, deviceDisableStatus, complianceDisableStatus, fenceStatusState);

            NsLog.d("DeviceAdminHelper", "===========restrictionHuaWeiDevice========START RUN EMUI5.1======");
            //系统设置应用
            restrictSystemSettingsApp(isSettings, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //禁用系统浏览器
            restrictSystemBrowser(isBuiltInBrowser, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //禁用截屏
            restrictScreenCapture(isScreenShot, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //禁用系统升级
            restrictSystemUpdate(isSystemUpgrade, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //禁用剪切板
            restrictClipboard(isAllowClipboard, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //禁用卡槽2
            restrictSlot2(isAllowSlot2, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //禁用卡槽2数据
            restrictSlot2Data(isAllowSlot2Data, deviceDisableStatus, complianceDisableStatus, fenceStatusState);


            //WLAN定位
            restrictNetworkLocation(enableWlanLocation, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //恢复出厂设置.allowFactoryReset
            restrictFactoryRestore(isAllowFactoryReset, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //修改时间和日期、时区.allowSetDateTime
            restrictTimeAndDate(isAllowSetDateTime, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //安装未知来源
            restrictUnknownSourceAppInstall(isInstallUnknowSource, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            //APN.allowAPN
            restrictApn(allowApnConfig, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            NsLog.d("DeviceAdminHelper", "===========restrictionHuaWeiDevice========EMUI5.1 RUN OVER======");
            //单应用
            String singleAppPackageName = PushJsonUtil.parseSingleApp(config);
            // A named single app is stored and added through AppUtil; an empty or missing name
            // leaves the single-app settings unchanged.
            if (!TextUtils.isEmpty(singleAppPackageName)) {
                DeviceSettingInfo.setSingleAppPkgName(singleAppPackageName);
                AppUtil.addSingleApp(context, singleAppPackageName);
            }
        }
        // On every non-null path result is true; the individual restrict results are not combined
        // into it.
        return result;
    }

    /**
     * 按配置执行双卡设备的限制策略
     */
    public boolean applyTdDualRestrictions(String config) {
        NsLog.d("DeviceAdminHelper", "restrictTdDualDevice,config info:" + config);
        // Starts as true, so the non-null branch always reports success.
        boolean result = true;
        if (config == null) {
            result = cancelAllRestrictions((String) null);
        } else {
            int isAllowWifi = PushJsonUtil.getIntByTag(config, "allowWifi");
            int isAllowAudioRecord = PushJsonUtil.getIntByTag(config, "allowAudioRecord");
            int isAllowBluetooth = PushJsonUtil.getIntByTag(config, "allowBluetooth");
            int isAllowGps = PushJsonUtil.getIntByTag(config, "allowGps");
            int isAllowUsbFileTransfer = PushJsonUtil.getIntByTag(config, "allowUsbFileTransfer");
            // Turned into a disable flag for restrictCamera: allowCamera 1 gives 0.
            int cameraFlag = PushJsonUtil.getIntByTag(config, "allowCamera") == 1 ? 0 : 1;
            DeviceStateUtil.PolicyState deviceDisableStatus = PushExeUtil.loadRestrictionPolicy(context);
            NsLog.d("DeviceAdminHelper", "设备禁用情况：" + deviceDisableStatus);
            DeviceStateUtil.PolicyState complianceDisableStatus = DeviceStateUtil.getCompliancePolicyState(context);
            NsLog.d("DeviceAdminHelper", "合规禁用情况：" + complianceDisableStatus);
            FenceDataReader fenceManager = new FenceDataReader();
            List<FenceModel> targetStatus = fenceManager.readFences(context);
            DeviceStateUtil.PolicyState fenceStatusState = new FenceStatusParser().getFenceDisableStatus(targetStatus);
            NsLog.d("DeviceAdminHelper", "围栏禁用情况：" + fenceStatusState);
            restrictCamera(cameraFlag, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            setAudioRecordEnabled(isAllowAudioRecord == 1 && deviceDisableStatus.allowAudioRecord);
            restrictBluetooth(isAllowBluetooth, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            // GPS is checked only against the device state here and is never forced on.
            restrictGps(isAllowGps, 0, new DeviceStateUtil.PolicyState[]{deviceDisableStatus});
            if (isAllowWifi == 0) {
                noRestriction(isAllowWifi, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            }
            restrictUsbData(isAllowUsbFileTransfer, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
        }
        return result;
    }

    /**
     * 按配置执行小米插件设备的限制策略
     */
    public boolean applyXiaomiRestrictions(String config) {
        NsLog.d("DeviceAdminHelper", "restrict xiao mi Device, config info:" + config);
        boolean result;
        if (config == null) {
            result = cancelAllRestrictions((String) null);
        } else {
            int isGps = PushJsonUtil.getIntByTag(config, "allowGps");
            int isForceOpenGps = PushJsonUtil.getIntByTag(config, "forceOpenGps");
            int isBluetooth = PushJsonUtil.getIntByTag(config, "allowBluetooth");
            int isMtp = PushJsonUtil.getIntByTag(config, "allowMTP");
            int isUsbOtg = PushJsonUtil.getIntByTag(config, "allowUSBOtg");
            int isSdCard = PushJsonUtil.getIntByTag(config, "disableSDCard");
            int isUsbFileTransfer = PushJsonUtil.getIntByTag(config, "allowUsbFileTransfer");
            int isWifi = PushJsonUtil.getIntByTag(config, "allowWifi");
            int isNfc = PushJsonUtil.getIntByTag(config, "allowNFC");
            int isCallIn = PushJsonUtil.getIntByTag(config, "allowCallIn");
            int isCallOut = PushJsonUtil.getIntByTag(config, "allowCallOut");
            int isSmsIn = PushJsonUtil.getIntByTag(config, "allowMsmIn");
            int isSmsOut = PushJsonUtil.getIntByTag(config, "allowMsmOut");
            DeviceStateUtil.PolicyState deviceDisableStatus = PushExeUtil.loadRestrictionPolicy(context);
            NsLog.d("DeviceAdminHelper", "设备禁用情况：" + deviceDisableStatus);
            DeviceStateUtil.PolicyState complianceDisableStatus = DeviceStateUtil.getCompliancePolicyState(context);
            NsLog.d("DeviceAdminHelper", "合规禁用情况：" + complianceDisableStatus);
            FenceDataReader fenceManager = new FenceDataReader();
            List<FenceModel> targetStatus = fenceManager.readFences(context);
            DeviceStateUtil.PolicyState fenceStatusState = new FenceStatusParser().getFenceDisableStatus(targetStatus);
            NsLog.d("DeviceAdminHelper", "围栏禁用情况：" + fenceStatusState);
            // The three states go into an array for restrictGps; every call below gets the same
            // three states in the same order.
            DeviceStateUtil.PolicyState[] states = new DeviceStateUtil.PolicyState[3];
            states[0] = deviceDisableStatus;
            result = true;
            states[1] = complianceDisableStatus;
            states[2] = fenceStatusState;
            restrictGps(isGps, isForceOpenGps, states);
            restrictBluetooth(isBluetooth, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            restrictUsbOtg(isUsbOtg, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            restrictSdCardSetting(isSdCard, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            restrictUsbData(isUsbFileTransfer, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            noRestriction(isWifi, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            restrictNfc(isNfc, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            restrictUsbMtp(isMtp, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            restrictPhoneCallIn(isCallIn, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            restrictPhoneCallOut(isCallOut, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            restrictSmsReceive(isSmsIn, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
            restrictSmsSend(isSmsOut, deviceDisableStatus, complianceDisableStatus, fenceStatusState);
        }
        return result;
    }


    /**
     * 控制相机 禁用相机
     */
    public boolean disableCamera(boolean disable) {
        NsLog.d("DeviceAdminHelper", "禁用相机：" + disable);
        // While isUserVacation is true only disabling is skipped, and reported as success;
        // enabling goes through.
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && disable) {
            return true;
        }

        // Camera control through DevicePolicyManager needs API 14; older releases report success
        // without any change. VERSION.SDK is the string form, so it is parsed to an int.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) < 14) {
            return true;
        }
        // Resolves the manager again in case an earlier attempt left a field null.
        initPolicyManager();
        // Only an active admin may change the camera; an inactive admin or unresolved fields give
        // false.
        if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
            NsLog.d("DeviceAdminHelper", "setCameraDisabled：" + disable);
            devicePolicyManager.setCameraDisabled(adminComponent, disable);
            return true;
        }
        return false;
    }

    /**
     * 相机是否被禁用
     */
    public boolean isCameraDisabled() {
        // Reports the camera setting of this admin; false when the manager or component could not
        // be resolved.
        initPolicyManager();
        if (devicePolicyManager != null && adminComponent != null) {
            return devicePolicyManager.getCameraDisabled(adminComponent);
        }
        return false;
    }

    /**
     * 申请去除相机限制
     */
    public void requestDeviceCamera() {
        NsLog.d("DeviceAdminHelper", "===ddRequestDeviceCamera===");
        // Passes no states, so no device, compliance or fence restriction can block re-enabling
        // the camera here.
        restrictCamera(0, new DeviceStateUtil.PolicyState[0]);
    }

    /**
     * 按上次保存的策略重新设置相机
     */
    public void resetDeviceCameraPolicy() {
        NsLog.d("DeviceAdminHelper", "===resetDeviceCameraPolicy===");
        // Replays the flag and states saved by the last applyRestrictionConfig. Before that branch
        // has run, the states are null and the flag is 0, and restrictCamera's loop skips null
        // states.
        restrictCamera(cameraDisabledFlag, deviceState, complianceState, fenceState, safeState);
    }

    /**
     * 相机
     *
     * @param disable 1 禁用 0 允许
     */
    private boolean restrictCamera(int disable, DeviceStateUtil.PolicyState... list) {
        // The disable parameter is reversed compared with most restrict methods: 1 disables and 0
        // allows.
        String msg;
        if (isOutOfSafeRegion()) {
            msg = "当前策略或合规对相机进行了限制，不允111许恢复！";
        } else if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && disable == 1) {
            msg = "当前策略或合规对相机进行了限制，不允222许恢复！";
        } else {
            // Lifting (0) is refused if any non-null state has cameraDisabled; disabling is never
            // blocked. Example: disable 0 while the fence state has cameraDisabled logs and
            // returns true without calling disableCamera.
            if (disable == 1 || disable == 0) {
                for (DeviceStateUtil.PolicyState pi : list) {
                    if (pi != null && pi.cameraDisabled && disable == 0) {
                        msg = "当前策略或合规对相机进行了限制，不允许恢复！";
                        NsLog.d("DeviceAdminHelper", msg);
                        return true;
                    }
                }
                // Returns disableCamera's result; every other path returns true.
                return disableCamera(disable == 1);
            }
            // Values other than 0 or 1 are logged and ignored.
            msg = "禁用相机配置值不正确，不处理";
        }
        NsLog.d("DeviceAdminHelper", msg);
        return true;
    }


    /// 禁用语音拨号

    private boolean restrictVoice(int enable, DeviceStateUtil.PolicyState... list) {
        //判断是否越界
        if (isOutOfSafeRegion()) return true;
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        // Only enable 1 clears the disable flag; the range check below lets only 0 and 1 through.
        boolean disableFlag = enable == 1 ? false : true;
        NsLog.d("DeviceAdminHelper", "running to restrictVoice -- enable = " + enable);
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                // Each state is read without a null check, so callers must pass non-null states;
                // an empty list blocks nothing.
                if (!pi.allowVoice && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对通话进行了限制，不允许恢复！");
                    return true;
                }
            }
            boolean result;
            NsLog.d("DeviceAdminHelper", "running to restrictVoice 禁用通话  = " + disableFlag);
            // The disable flag is saved under key phone before the plugin check, so it is stored
            // even when no plugin is active.
            SharedPreferenceUtil.getInstance().putBoolean("phone", Boolean.valueOf(disableFlag));
            //华为接口通话
            boolean huaweiPluginInstalled = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
            if (huaweiPluginInstalled) {
                result = HuaWeiPolicyManager.getInstance(context).setVoiceDisabled(disableFlag);
            } else {
                // Without the plugin the value is stored but not applied, and false is returned.
                result = false;
            }
            return result;
        } else {
            NsLog.d("DeviceAdminHelper", "配置值不正确，不处理!");
            return true;
        }


    }

    /**
     * 接收短信
     */
    private boolean restrictSmsReceive(int enable, DeviceStateUtil.PolicyState... list) {
        // Applies only through MiuiPolicyManager. Unlike most siblings there is no out-of-region
        // guard; smsInDisabled in any state blocks enabling.
        NsLog.d("DeviceAdminHelper", "running to restrictSms in-- enable = " + enable);
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        boolean result = false;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (pi.smsInDisabled && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对接收短信进行了限制，不允许恢复！");
                    return true;
                }
            }
            // The plugin is called only when getMiuiPluginService returns a service; enable 1
            // passes false, meaning not restricted.
            if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
                MiuiPolicyManager.getInstance(context).restrictSmsIn(enable == 1 ? false : true);
            }
        } else {
            NsLog.d("DeviceAdminHelper", "配置值不正确，不处理!");
            result = true;
        }
        return result;

    }


    /**
     * 发送短信
     */
    private boolean restrictSmsSend(int enable, DeviceStateUtil.PolicyState... list) {
        // Outgoing-message counterpart of restrictSmsReceive; smsOutDisabled in any state blocks
        // enabling.
        NsLog.d("DeviceAdminHelper", "running to restrictSms out-- enable = " + enable);
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        boolean result = false;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (pi.smsOutDisabled && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对发送短信进行了限制，不允许恢复！");
                    return true;
                }
            }
            // Applied only when the Miui plugin service is present; enable 0 passes true to
            // restrictSmsOut.
            if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
                MiuiPolicyManager.getInstance(context).restrictSmsOut(enable == 1 ? false : true);
            }
        } else {
            NsLog.d("DeviceAdminHelper", "配置值不正确，不处理!");
            result = true;
        }
        return result;
    }


    /**
     * 禁用NFC
     *
     * @param enable 1 可用 0 禁用
     */
    private boolean restrictNfc(int enable, DeviceStateUtil.PolicyState... list) {
        //判断是否越界
        if (isOutOfSafeRegion()) return true;
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        // disableFlag is true for any value but 1; the range check below limits enable to 0 or 1.
        boolean result = false;
        boolean disableFlag = enable == 1 ? false : true;
        NsLog.d("DeviceAdminHelper", "running to restrictNfc -- enable = " + enable);
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowNfc && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对NFC进行了限制，不允许恢复！");
                    return true;
                }
            }
            //华为接口
            boolean huaweiPluginInstalled = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
            if (huaweiPluginInstalled) {
                result = HuaWeiPolicyManager.getInstance(context).setNfcDisabled(disableFlag);
                return result;
            } else {
                if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                    DeviceOwnerPolicyImpl.getInstance().setNfcDisabled(context, disableFlag);
                    return true;
                } else {
                    //小米插件
                    if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
                        result = MiuiPolicyManager.getInstance(context).restrictNfc(disableFlag);
                        return result;
                    }

                }
            }
        } else {
            NsLog.d("DeviceAdminHelper", "配置值不正确，不处理!");
            return true;
        }

        return result;
    }


    /**
     * 系统设置应用
     */
    private boolean restrictSystemSettingsApp(int enable, DeviceStateUtil.PolicyState... list) {
        //判断是否越界
        if (isOutOfSafeRegion()) return true;
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        NsLog.d("DeviceAdminHelper", "running to restrictSystemSettingsApp -- enable = " + enable);
        boolean result = true;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowSettingsApp && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对系统设置应用进行了限制，不允许恢复！");
                    return true;
                }
            }
            // Acts only when the brand string matches and the plugin is active, otherwise false.
            // The plugin takes a disable flag, so enable 1 passes false.
            result = "huawei".equalsIgnoreCase(DeviceUtil.getBrand())
                    && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()
                    ? HuaWeiPolicyManager.getInstance(context).setSettingsAppDisabled(enable != 1) : false;
        } else {
            // Out-of-range values keep result true.
            NsLog.d("DeviceAdminHelper", "禁用系统设置应用配置值不正确，不处理");
        }
        return result;
    }


    /**
     * 限制系统升级
     */
    private boolean restrictSystemUpdate(int enable, DeviceStateUtil.PolicyState... list) {
        // No vacation or out-of-region guard; both the EMUI-specific and the general upgrade flags
        // in any state can block lifting.
        NsLog.d("DeviceAdminHelper", "running to restrictSystemUpdate -- enable = " + enable);
        boolean disableFlag = enable == 1 ? false : true;
        boolean result = false;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowSystemUpgradeEmui && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对系统升级进行了限制，不允许恢复！(EMUI)");
                    return true;
                }
            }

            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowSystemUpdate && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对系统升级进行了限制，不允许恢复！");
                    return true;
                }
            }

            // Device owners use DeviceOwnerPolicyImpl with a disable flag; profile owners go
            // through DeviceOwnerManager2 with an allow flag. Both report true without checking
            // the outcome.
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                if (DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(context)) {
                    DeviceOwnerPolicyImpl.getInstance().setSystemUpdateDisabled(context, disableFlag);
                } else {
                    DeviceOwnerManager2.getInstance(context).setSystemUpdateAllowed(enable == 1);
                }
                return true;
            } else if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                result = HuaWeiPolicyManager.getInstance(context).setSystemUpdateDisabled(disableFlag);
                return result;
            } else {
                // With no owner status and no plugin, false is returned.
                return result;

            }
        } else {
            NsLog.d("DeviceAdminHelper", "禁用系统升级配置值不正确，不处理!");
            return true;
        }

    }


    /**
     * 禁用GPS
     *
     * @param enable       是否允许 GPS 0 禁用  1允许
     * @param gpsForceOpen 是否强制开启GPS 1 强制开启
     */
    public boolean restrictGps(int enable, int gpsForceOpen, DeviceStateUtil.PolicyState... list) {

        //判断是否越界
        if (isOutOfSafeRegion()) return true;
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        NsLog.d("DeviceAdminHelper", "restrictGps  allowGps = " + enable + "   gpsForceOpen = " + gpsForceOpen);

        if (enable == 1 || enable == 0) {

            // Each state can block re-enabling, and any state with gpsForceOpen turns a plain
            // enable into a forced one. Example: enable 1, force 0 and a compliance state with
            // gpsForceOpen set force to 1 before any channel is called.
            for (DeviceStateUtil.PolicyState pi : list) {
                if (pi.gpsDisabled && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对GPS进行了限制，不允许恢复！");
                    return true;
                }
                if (enable == 1 && gpsForceOpen == 0 && pi.gpsForceOpen) {
                    NsLog.d("DeviceAdminHelper", "其他策略强制开启GPS");
                    gpsForceOpen = 1;
                }
            }

            //先判断是有MDM
            if (AppUtil.getInstalledAppVersionCode(context, "com.zenraria.mdm.admin") > 0
                    && EmmCore.bindMdmService()) {
                // setGpsStatus records the command in LocationInfo before the service call. The
                // service is cleared to close GPS and reset to open it; remote and other
                // exceptions are logged.
                setGpsStatus(enable, gpsForceOpen);
                try {
                    if (enable == 0) {
                        EmmCore.getMdmService().clearAll();
                        Log.i("DeviceAdminHelper", "close  gps");
                    } else {
                        if (enable != 1) {
                            return false;
                        }
                        EmmCore.getMdmService().reset();
                        Log.i("DeviceAdminHelper", "open  gps");
                    }
                } catch (RemoteException e) {
                    Log.e("GpsLocationReceiver", "disable  gps Exception : " + e.toString());
                } catch (Exception e) {
                    NsLog.d("DeviceAdminHelper", "enable/disable gps exception:" + e);
                }
            } else if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
                //小米插件
                MiuiPolicyManager.getInstance(context).restrictGps(enable == 0);
                // The Miui path does not call setGpsStatus, so LocationInfo keeps its earlier
                // command; forcing on is a separate plugin call after the restriction.
                if (gpsForceOpen == 1) {
                    MiuiPolicyManager.getInstance(context).forceOpenGps();
                }
                return true;
            } else if ("huawei".equalsIgnoreCase(DeviceUtil.getBrand()) && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                NsLog.d("DeviceAdminHelper", "HuaWei Plugin is installed == restrict gps");
                // Command first, then the plugin restriction, then an optional forced open, in
                // that order.
                setGpsStatus(enable, gpsForceOpen);
                HuaWeiPolicyManager.getInstance(context).setGpsDisabled(enable == 0);
                if (gpsForceOpen == 1) {
                    HuaWeiPolicyManager.getInstance(context).forceOpenGps();
                }
                return true;
            } else if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                // Owner path: records the command and disables or allows GPS through
                // DeviceOwnerPolicyImpl.
                setGpsStatus(enable, gpsForceOpen);
                DeviceOwnerPolicyImpl.getInstance().setGpsDisabled(context, enable == 0);
                return true;
            } else {
                // Without any channel only a log line is written, and false is returned below.
                Log.i("GpsLocationReceiver", "没有安装 插件 所以禁用 gps 执行不成功 ");
            }
            return false;
        } else {
            NsLog.d("DeviceAdminHelper", "禁用GPS配置值不正确，不处理");
            return true;
        }
    }

    /**
     * 是否允许ADB调试
     */
    private boolean restrictAdb(int enable, DeviceStateUtil.PolicyState... list) {
        //判断是否越界
        if (isOutOfSafeRegion()) return true;
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        boolean disableFlag = enable == 1 ? false : true;
        if (enable == 1 || enable == 0) {
            // First records whether any state disables ADB, then blocks only a request to enable;
            // disabling is never blocked.
            boolean coercion = false;
            for (DeviceStateUtil.PolicyState pi : list) {
                if (pi.adbDisabled) {
                    coercion = true;
                    break;
                }
            }
            if (coercion && enable == 1) {
                NsLog.d("DeviceAdminHelper", "当前策略或合规对ADB端口进行了限制，不允许恢复！");
                return true;
            }
            // Acts only when the brand string matches and the plugin is active; otherwise returns
            // true without any change.
            if ("huawei".equalsIgnoreCase(DeviceUtil.getBrand()) && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                return HuaWeiPolicyManager.getInstance(context).setAdbDisabled(disableFlag);
            }
            return true;
        } else {
            NsLog.d("DeviceAdminHelper", "禁用ADB端口配置值不正确，不处理");
            return true;
        }
    }


    /**
     * Returns the DevicePolicyManager result of the reset; false when the admin is inactive or
     * anything throws.
     */
    public boolean resetPassword(String pwd) {
        boolean res = false;
        try {
            initPolicyManager();
            if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
                // Clears quality, length and the other constraints first, so the new password,
                // even an empty one, is not rejected by the current policy.
                applyPassword(null);
                try {
                    // When pwd is empty and the manufacturer string matches, the screen is locked
                    // before the reset.
                    if (TextUtils.isEmpty(pwd) && "oppo".equalsIgnoreCase(DeviceUtil.getManufacturer())) {
                        devicePolicyManager.lockNow();
                    }
                    // On API 26 and later, owners reset through the reset-password token API;
                    // everyone else uses the older resetPassword call.
                    if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context) &&
                            android.os.Build.VERSION.SDK_INT >= 26) {
                        byte[] token = loadPasswordToken();
                        // A token is registered only when none is active, and saved Base64-encoded
                        // only when registration succeeds, so later calls decode and reuse the
                        // same bytes.
                        boolean isActive = devicePolicyManager.isResetPasswordTokenActive(adminComponent);
                        if ((!isActive) && devicePolicyManager.setResetPasswordToken(adminComponent, token)) {
                            DeviceInfo2.setToken(Base64.getEncoder().encodeToString(token));
                        }
                        // RESET_PASSWORD_REQUIRE_ENTRY stops other admins from changing the
                        // password again until the user has entered it.
                        res = devicePolicyManager.resetPasswordWithToken(adminComponent, pwd, token, DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
                    } else {
                        res = devicePolicyManager.resetPassword(pwd, DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
                    }
                } finally {
                    // Runs even if the reset throws, putting back the password policy that
                    // PolicyUtil.getPasswordConfig returns.
                    applyPassword(PolicyUtil.getPasswordConfig(context));
                }
            }
        } catch (Exception e) {
            NsLog.e("DeviceAdminHelper", "====reset password  exception===" + e);
        }

        return res;
    }


    /**
     * Reuses the stored Base64 token when there is one, so the bytes match the token already
     * registered; otherwise a fresh seed is created.
     */
    private byte[] loadPasswordToken() {
        String s = DeviceInfo2.getToken();
        NsLog.d("DeviceAdminHelper", "===getToken===");
        if (!TextUtils.isEmpty(s)) {
            return Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8));
        }
        return createRandomSeed();
    }

    private byte[] createRandomSeed() {
        try {
            // SHA1PRNG produces a 32-byte seed; if the algorithm is missing the exception is
            // printed and null returned.
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            return random.generateSeed(32);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 指纹解锁
     */
    private boolean restrictFingerprintUnlock(int enable, DeviceStateUtil.PolicyState... list) {

        //判断是否越界
        if (isOutOfSafeRegion()) return true;
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        // allowFingerprint false in any state blocks enabling; every path of this method returns
        // true.
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (!policyState.allowFingerprint && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对指纹解锁限制，不允许恢复！");
                    return true;
                }
            }
            // 0 disables fingerprint on the keyguard, 1 clears the keyguard restriction through
            // setFingerprintDisabled(false).
            if (enable == 0) {
                setFingerprintDisabled(true);
            } else {
                setFingerprintDisabled(false);
            }

        } else {
            NsLog.d("DeviceAdminHelper", "禁用安装卸载配置值不正确，不处理");
            return true;
        }

        return true;
    }


    /**
     * Returns false when the manager or component is missing or the admin is inactive; true once
     * the settings are written.
     */
    public boolean applyPassword(DeviceConfig.Password pw) {
        NsLog.d("DeviceAdminHelper", "密码策略为：" + (pw == null ? "null" : pw.toString()));
        initPolicyManager();
        if (devicePolicyManager != null && adminComponent != null) {
            if (!devicePolicyManager.isAdminActive(adminComponent)) {
                return false;
            }
            int apiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
            // null resets every constraint to its unrestricted value: unspecified quality, zero
            // length, no wipe threshold and no lock timeout, plus no expiry or history on API 11
            // and later.
            if (pw == null) {
                devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
                devicePolicyManager.setPasswordMinimumLength(adminComponent, 0);
                devicePolicyManager.setMaximumFailedPasswordsForWipe(adminComponent, 0);
                devicePolicyManager.setMaximumTimeToLock(adminComponent, 0L);
                if (apiVersion >= 11) {
                    devicePolicyManager.setPasswordExpirationTimeout(adminComponent, 0L);
                    devicePolicyManager.setPasswordHistoryLength(adminComponent, 0);
                }
                return true;
            }
            // International builds map pwComplexity 0 to 5 to rising DevicePolicyManager qualities
            // and 6 to custom complex rules; other values leave quality unchanged. Only case 6
            // also writes length, wipe count, expiry and history here.
            if (EmmInternal.isInternationalIndustry()) {
                switch (pw.pwComplexity) {
                    case 0:
                        devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
                        break;
                    case 1:
                        devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
                        break;
                    case 2:
                        devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
                        break;
                    case 3:
                        devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX);
                        break;
                    case 4:
                        devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC);
                        break;
                    case 5:
                        devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
                        break;
                    case 6:
                        applyPasswordQuality(apiVersion, pw);
                        break;
                    default:
                        break;
                }
            } else {
                // Other builds: 0 is numeric, 1 alphanumeric, 2 complex with per-class minimums
                // from pw on API 11 and later. Other values leave quality as it is, but the
                // length, wipe, lock and expiry settings below are still written.
                switch (pw.pwComplexity) {
                    case 0:
                        devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
                        break;
                    case 1:
                        // For the three listed model names, alphanumeric is expressed as COMPLEX
                        // with at least one letter and one digit and no other class minimums.
                        if ("MI 5".equalsIgnoreCase(DeviceUtil.getModel()) || "C107-9".equalsIgnoreCase(DeviceUtil.getModel()) || "MIX 3".equalsIgnoreCase(DeviceUtil.getModel())) {
                            devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
                            devicePolicyManager.setPasswordMinimumLetters(adminComponent, 1);
                            devicePolicyManager.setPasswordMinimumLowerCase(adminComponent, 0);
                            devicePolicyManager.setPasswordMinimumUpperCase(adminComponent, 0);
                            devicePolicyManager.setPasswordMinimumNonLetter(adminComponent, 0);
                            devicePolicyManager.setPasswordMinimumNumeric(adminComponent, 1);
                            devicePolicyManager.setPasswordMinimumSymbols(adminComponent, 0);
                        } else {
                            devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
                        }
                        break;
                    case 2:
                        if (apiVersion >= 11) {
                            devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
                            devicePolicyManager.setPasswordMinimumLetters(adminComponent, pw.minLetters);
                            devicePolicyManager.setPasswordMinimumLowerCase(adminComponent, pw.minLowerCase);
                            devicePolicyManager.setPasswordMinimumUpperCase(adminComponent, pw.minUpperCase);
                            devicePolicyManager.setPasswordMinimumNonLetter(adminComponent, pw.minNonLetter);
                            devicePolicyManager.setPasswordMinimumNumeric(adminComponent, pw.minNumeric);
                            devicePolicyManager.setPasswordMinimumSymbols(adminComponent, pw.minSymbols);
                        } else {
                            devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
                        }
                        break;
                }
                devicePolicyManager.setPasswordMinimumLength(adminComponent, pw.minLen);
                devicePolicyManager.setMaximumFailedPasswordsForWipe(adminComponent, pw.failed);
                // autoLock is in minutes: 5 gives 5 * 60 * 1000 = 300000 ms, and 0 means no admin
                // limit.
                devicePolicyManager.setMaximumTimeToLock(adminComponent, pw.autoLock * 60 * 1000);
                if (apiVersion >= 11) {
                    // valid is in days: 30 gives 30 * 86400000 = 2592000000 ms; the long literal
                    // keeps the product in long.
                    devicePolicyManager.setPasswordExpirationTimeout(adminComponent, pw.valid * 86400000L);
                    devicePolicyManager.setPasswordHistoryLength(adminComponent, pw.history);
                }
            }
            // If the current password no longer meets the new rules, the system set-password
            // screen opens as a new task, because the stored context is the application context.
            if (!devicePolicyManager.isActivePasswordSufficient()) {
                Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Rules for international complexity 6: the same per-class minimums as the other mapping's
     * case 2, plus length, wipe threshold and, on API 11 and later, expiry and history. The lock
     * timeout is not set here.
     */
    private void applyPasswordQuality(int apiVersion, DeviceConfig.Password pw) {
        if (apiVersion >= 11) {
            devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
            devicePolicyManager.setPasswordMinimumLetters(adminComponent, pw.minLetters);
            devicePolicyManager.setPasswordMinimumLowerCase(adminComponent, pw.minLowerCase);
            devicePolicyManager.setPasswordMinimumUpperCase(adminComponent, pw.minUpperCase);
            devicePolicyManager.setPasswordMinimumNonLetter(adminComponent, pw.minNonLetter);
            devicePolicyManager.setPasswordMinimumNumeric(adminComponent, pw.minNumeric);
            devicePolicyManager.setPasswordMinimumSymbols(adminComponent, pw.minSymbols);
        } else {
            devicePolicyManager.setPasswordQuality(adminComponent, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
        }
        devicePolicyManager.setPasswordMinimumLength(adminComponent, pw.minLen);
        devicePolicyManager.setMaximumFailedPasswordsForWipe(adminComponent, pw.failed);
        if (apiVersion >= 11) {
            devicePolicyManager.setPasswordExpirationTimeout(adminComponent, pw.valid * 86400000L);
            devicePolicyManager.setPasswordHistoryLength(adminComponent, pw.history);
        }
    }

    /**
     * 禁用卸载应用
     */
    public boolean restrictAppUninstall(int enable, DeviceStateUtil.PolicyState... list) {
        // No vacation or region guard; applies only through DeviceOwnerPolicyImpl and returns
        // false without owner status. enable 0 disables uninstalling.
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (!policyState.allowUninstall && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对应用卸载进行了限制，不允许恢复！");
                    return true;
                }
            }
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                DeviceOwnerPolicyImpl.getInstance().setUninstallDisabled(context, enable == 0);
            } else {
                return false;
            }
        } else {
            NsLog.d("DeviceAdminHelper", "禁用应用卸载配置值不正确，不处理");
            return true;
        }

        return true;
    }

    /**
     * 是否允许其他应用安装
     */
    public boolean restrictInstall(int enable, DeviceStateUtil.PolicyState... list) {
        // Same shape as restrictAppUninstall: allowInstall false in any state blocks enabling, and
        // only owners can apply it.
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (!policyState.allowInstall && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对安装进行了限制，不允许恢复！");
                    return true;
                }
            }
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                DeviceOwnerPolicyImpl.getInstance().setInstallDisabled(context, enable == 0);
            } else {
                return false;
            }
        } else {
            NsLog.d("DeviceAdminHelper", "禁用安装配置值不正确，不处理");
            return true;
        }
        return true;
    }

    /**
     * 禁用打电话
     */
    public boolean restrictPhoneCall(int enable, DeviceStateUtil.PolicyState... list) {
        if (isOutOfSafeRegion()) {
            return true;
        }
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (!policyState.allowCall && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对打电话进行了限制，不允许恢复！");
                    return true;
                }
            }
            // For the manufacturer string matched here, the dialer package is hidden instead of
            // calling setCallDisabled; without owner status false is returned.
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                if ("vivo".equalsIgnoreCase(DeviceUtil.getManufacturer())) {
                    DeviceOwnerPolicyImpl.getInstance().disAllowUseApp(context, "com.android.dialer", enable == 0);
                } else {
                    DeviceOwnerPolicyImpl.getInstance().setCallDisabled(context, enable == 0);
                }
            } else {
                return false;
            }
        } else {
            NsLog.d("DeviceAdminHelper", "限制打电话配置值不正确，不处理");
            return true;
        }
        return true;
    }

    /**
     * 是否允许发送/接收短信
     */
    public boolean restrictSmsAll(int enable, DeviceStateUtil.PolicyState... list) {
        boolean result = true;
        // Also returns true early when the outProfileOwner flag is set in AppConfigUtil2.
        if (isOutOfSafeRegion() || AppConfigUtil2.getBoolean(EmmSDKImpl.context, "outProfileOwner")) return result;
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        NsLog.d("DeviceAdminHelper", "running to restrictSms -- enable = " + enable);
        boolean disableFlag = enable == 1 ? false : true;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (!policyState.allowSms && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对短信进行了限制，不允许恢复！");
                    return true;
                }
            }
            NsLog.d("DeviceAdminHelper", "running to restrictVoice 禁用通话  = " + disableFlag);
            // The disable flag is saved under key sms before a channel is chosen.
            SharedPreferenceUtil.getInstance().putBoolean("sms", Boolean.valueOf(disableFlag));
            //华为接口
            boolean huaweiPluginInstalled = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
            // Channel order: plugin, then device owner through DeviceOwnerPolicyImpl, then profile
            // owner through DeviceOwnerManager2 with an allow flag; with none, false.
            if (huaweiPluginInstalled) {
                result = HuaWeiPolicyManager.getInstance(context).setSmsDisabled(disableFlag);
            } else if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                if (DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(context)) {
                    DeviceOwnerPolicyImpl.getInstance().setSmsDisabled(context, disableFlag);
                } else {
                    DeviceOwnerManager2.getInstance(context).setSmsAllowed(enable == 1);
                }
            } else {
                result = false;
            }
        } else {
            // Out-of-range values leave result true.
            NsLog.d("DeviceAdminHelper", "配置值不正确，不处理!");
        }
        return result;
    }

    /**
     * 是否允许修改头像
     */
    private boolean restrictAvatarChange(int enable, DeviceStateUtil.PolicyState... list) {
        if (isOutOfSafeRegion()) {
            return true;
        }
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (!policyState.allowAvatarChange && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对修改头像配置进行了限制，不允许恢复！");
                    return true;
                }
            }
            // Only owners can apply it, through DeviceOwnerPolicyImpl with enable 0 as disable;
            // others get false.
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                DeviceOwnerPolicyImpl.getInstance().setAvatarChangeDisabled(context, enable == 0);
                return true;
            } else {
                return false;
            }
        } else {
            NsLog.d("DeviceAdminHelper", "修改头像配置值不正确，不处理");
            return true;
        }


    }

    /**
     * 是否允许修改墙纸
     */
    public boolean restrictWallpaperChange(int enable, DeviceStateUtil.PolicyState... list) {
        if (isOutOfSafeRegion()) {
            return true;
        }
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (!policyState.allowWallpaperChange && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对修改墙纸配置进行了限制，不允许恢复！");
                    return true;
                }
            }
            // Same as the avatar rule: allowWallpaperChange false in any state blocks enabling,
            // and only owners can apply it.
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                DeviceOwnerPolicyImpl.getInstance().setWallpaperChangeDisabled(context, enable == 0);
                return true;
            } else {
                return false;
            }
        } else {
            NsLog.d("DeviceAdminHelper", "修改墙纸配置值不正确，不处理");
            return true;
        }

    }

    /**
     * 是否允许数据漫游
     */
    public boolean restrictMobileDataRoaming(int enable, DeviceStateUtil.PolicyState... list) {
        if (isOutOfSafeRegion()) {
            return true;
        }
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (!policyState.allowRoaming && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对数据漫游配置进行了限制，不允许恢复！");
                    return true;
                }
            }
            // allowRoaming false in any state blocks enabling; only owners apply it, and others
            // get false.
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                DeviceOwnerPolicyImpl.getInstance().setDataRoamingDisabled(context, enable == 0);
                return true;
            } else {
                return false;
            }
        } else {
            NsLog.d("DeviceAdminHelper", "限制移动数据漫游配置值不正确，不处理");
            return true;
        }

    }

    private void applyEmptyPolicy(boolean sign) {
    }

    /**
     * 是否允许通知栏下拉菜单
     */
    private boolean restrictStatusBarPulldown(int enable, DeviceStateUtil.PolicyState... list) {
        if (isOutOfSafeRegion()) {
            return true;
        }
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        NsLog.d("DeviceAdminHelper", "running to restrictSbep -- enable = " + enable);
        boolean disableFlag = enable == 1 ? false : true;
        boolean result = false;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowStatusBar && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对状态栏下拉菜单进行了限制，不允许恢复！");
                    return true;//不可处理
                }
            }
            // Plugin first, then owner; with neither, the method falls through and returns false.
            boolean huaweiPluginInstalled = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
            if (huaweiPluginInstalled) {
                result = HuaWeiPolicyManager.getInstance(context).setStatusBarDisabled(disableFlag);
                return result;
            } else if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                DeviceOwnerPolicyImpl.getInstance().setStatusBarDisabled(context, disableFlag);
                result = true;
                return result;
            }


        } else {
            NsLog.d("DeviceAdminHelper", "配置值不正确，不处理!");
            result = true;
        }
        return result;
    }


    /**
     * 移动热点
     *
     * @param enable 1 可用 0 禁用
     */
    public void restrictHotspot(int enable, DeviceStateUtil.PolicyState... list) {
        // Reads the stored out-of-region flag itself, unlike isOutOfSafeRegion, and returns only
        // when it is set and the app works in a profile. The method returns void, so callers get
        // no result.
        boolean isOutRegion = AppConfigUtil2.getBoolean(EmmSDKImpl.context, "isOutSafeRegion");
        boolean isWorkInProfile = AppUtil.isWorkInProfile(EmmSDKImpl.context);
        NsLog.d("DeviceAdminHelper", "restrictHotspot  allow :" + enable + "  isOutRegion = " + isOutRegion + "  isWorkInProfile = " + isWorkInProfile);
        if (isOutRegion && isWorkInProfile) return;

        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return;
        }
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                // hotspotDisabled in any state blocks enabling.
                if (policyState.hotspotDisabled && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对移动热点进行了限制，不允许恢复！");
                    return;
                }
            }

            // Disabling switches the hotspot off at once and records it as disabled in
            // DeviceSettingInfo; enabling only clears that record and does not turn the hotspot
            // on.
            if (enable == 0) {
                NsLog.i("DeviceAdminHelper", "禁用个人热点");
                NsLog.i("DeviceAdminHelper", "当前个人热点状态  :" + HotspotHelper.isHotspotOn(context));
                HotspotHelper.closeHotspot(context);
                DeviceSettingInfo.setWifiHotspot(true);
            } else {
                DeviceSettingInfo.setWifiHotspot(false);
            }

            // Then the policy is applied: a device owner uses a disable flag, a profile owner an
            // allow flag through DeviceOwnerManager2, otherwise the plugin's setHotspotState
            // receives the raw 1/0 value.
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                if (DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(context)) {
                    DeviceOwnerPolicyImpl.getInstance().setHotspotDisabled(context, enable == 1 ? false : true);
                } else {
                    DeviceOwnerManager2.getInstance(context).setHotspotAllowed(enable == 1);
                }
            } else if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                HuaWeiPolicyManager.getInstance(context).setHotspotState(enable);
            }
        } else {
            NsLog.d("DeviceAdminHelper", "禁用移动热点配置值不正确，不处理");
        }
    }

    /**
     * 禁用USB数据传输
     */
    private boolean restrictUsbData(int enable, DeviceStateUtil.PolicyState... list) {
        //判断是否越界
        if (isOutOfSafeRegion()) return true;
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        boolean disableFlag = enable == 1 ? false : true;
        NsLog.d("DeviceAdminHelper", "running to restrictUsbData -- enable = " + enable);
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowUsbData && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对USB调试模式、数据传输进行了限制，不允许恢复！");
                    return true;
                }
            }

            //华为插件
            boolean huaweiPluginInstalled = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
            // Both plugins are called when present; the returned value comes from the
            // HuaWeiPolicyManager call alone and is false without that plugin.
            boolean result = huaweiPluginInstalled ? HuaWeiPolicyManager.getInstance(context).setUsbDataDisabled(disableFlag) : false;
            //小米插件
            if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
                MiuiPolicyManager.getInstance(context).restrictMtp(disableFlag);
            }
            return result;
        } else {
            NsLog.d("DeviceAdminHelper", "配置值不正确，不处理!");
            return true;
        }
    }

    /**
     * 禁用USB OTG
     */
    private boolean restrictUsbOtg(int enable, DeviceStateUtil.PolicyState... list) {
        //判断是否越界
        if (isOutOfSafeRegion()) return true;
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        if (enable == 1 || enable == 0) {
            boolean coercion = false;
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (policyState.usbOtgDisabled) {
                    coercion = true;
                    break;
                }
            }
            if (coercion && enable == 1) {
                NsLog.d("DeviceAdminHelper", "当前策略或合规对USBOtg进行了限制，不允许恢复！");
                return true;
            }
            // Plugin order: brand-matched HuaWeiPolicyManager, then MiuiPolicyManager; with
            // neither, true is returned.
            if ("huawei".equalsIgnoreCase(DeviceUtil.getBrand()) && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                return HuaWeiPolicyManager.getInstance(context).setUsbOtgDisabled(enable == 1 ? false : true);
            }
            if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
                return MiuiPolicyManager.getInstance(context).restrictOtg(enable == 1 ? false : true);
            }
            return true;
        }
        NsLog.d("DeviceAdminHelper", "禁用USBOtg配置值不正确，不处理");
        return true;
    }

    /**
     * 禁用USB MTP
     */
    private boolean restrictUsbMtp(int enable, DeviceStateUtil.PolicyState... list) {
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (policyState.mtpDisabled && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对USB MTP进行了限制，不允许恢复！");
                    return true;
                }
            }
            //小米插件
            if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
                // Only MiuiPolicyManager can act; enable 0 passes true to restrictMtp.
                return MiuiPolicyManager.getInstance(context).restrictMtp(enable == 0 ? true : false);
            }
            return true;
        } else {
            NsLog.d("DeviceAdminHelper", "禁用USB MTP 配置值不正确，不处理");
            return true;
        }

    }

    /**
     * 禁用电话拨入
     *
     * @param enable 1 可用 0 禁用
     */
    private boolean restrictPhoneCallIn(int enable, DeviceStateUtil.PolicyState... list) {
        NsLog.d("DeviceAdminHelper", "running to restrict phone call in -- enable = " + enable);

        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        //结果值
        boolean result = false;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (pi.callInDisabled && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对电话拨入进行了限制，不允许恢复！");
                    return true;
                }
            }
            // callInDisabled in any state blocks enabling; only MiuiPolicyManager applies it, with
            // enable 0 passed as true.
            if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
                MiuiPolicyManager.getInstance(context).restrictPhoneCallIn(enable == 1 ? false : true);
            }
        } else {
            NsLog.d("DeviceAdminHelper", "配置值不正确，不处理!");
            result = true;
        }

        return result;
    }

    /**
     * 禁用电话拨出
     *
     * @param enable 1 可用 0 禁用
     */
    private boolean restrictPhoneCallOut(int enable, DeviceStateUtil.PolicyState... list) {
        NsLog.d("DeviceAdminHelper", "running to restrict Phone call out -- enable = " + enable);
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        //结果值
        boolean result = false;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (pi.callOutDisabled && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对电话拨出进行了限制，不允许恢复！");
                    return true;
                }
            }
            // callOutDisabled in any state blocks enabling; only MiuiPolicyManager applies it.
            if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
                MiuiPolicyManager.getInstance(context).restrictPhoneCallOut(enable == 1 ? false : true);
            }
        } else {
            NsLog.d("DeviceAdminHelper", "配置值不正确，不处理!");
            result = true;
        }

        return result;
    }


    /**
     * Maps the pair to a LocationInfo command: enable 0 gives 0, enable 1 with force 1 gives 1,
     * and every other pair, such as enable 1 with force 0, gives 2.
     */
    private void setGpsStatus(int enable, int gpsForceOpen) {
        int cmd = 2;
        if (enable == 0) {
            cmd = 0;
        } else if (enable == 1 && gpsForceOpen == 1) {
            NsLog.d("DeviceAdminHelper", "setGpsStatus 开启了强制开启GPS模式");
            LocationInfo.setGpsCmd(1);
            return;
        }
        LocationInfo.setGpsCmd(cmd);
    }

    /**
     * 上传用户行为
     */
    private void restrictUploadUserBehavior(int enable, DeviceStateUtil.PolicyState policyState) {
        // Takes a single state; appBehaviorLogAllowed 0 blocks re-enabling. The upload manager is
        // started or stopped, and the choice is recorded in DeviceSettingInfo.
        if (enable == 1 || enable == 0) {
            if (policyState.appBehaviorLogAllowed == 0 && enable == 1) {
                NsLog.d("DeviceAdminHelper", "当前策略上传用户行为进行了限制，不允许恢复！");
                return;
            }
            BehaviorUploadManager uploadManager = BehaviorUploadManager.getInstance();
            if (enable == 0) {
                uploadManager.stop();
            } else {
                uploadManager.start();
            }
            DeviceSettingInfo.setUploadUserBehavior(enable == 1);
        } else {
            NsLog.d("DeviceAdminHelper", "禁用上传用户行为配置值不正确，不处理");
        }
    }

    /**
     * Here the int is a disable flag: 1 disables and 0 allows, so the vacation check skips 1 and a
     * state with sdCardDisabled blocks 0. Example: cancelAllRestrictions passes 0, which is
     * refused while the fence state has sdCardDisabled. Every path returns true.
     */
    private boolean restrictSdCardSetting(int enable, DeviceStateUtil.PolicyState... list) {
        //判断是否越界
        if (isOutOfSafeRegion()) return true;

        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 1) {
            return true;
        }

        if (enable == 1 || enable == 0) {

            for (DeviceStateUtil.PolicyState pi : list) {
                if (pi.sdCardDisabled && enable == 0) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对SD卡进行了限制，不允许恢复！");
                    return true;
                }
            }
            boolean disableFlag = enable == 1 ? true : false;
            restrictSdCard(context, disableFlag);
        } else {
            NsLog.d("DeviceAdminHelper", "禁用SD卡配置值不正确，不处理");
        }
        return true;
    }

    /**
     * 禁用/启用SD卡
     */
    public static boolean restrictSdCard(Context context, boolean disable) {
        // Static, so it can be used without an instance; while isUserVacation is true, disabling
        // reports success without change.
        if (isOutOfSafeRegion()) {
            return true;
        }
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && disable) {
            return true;
        }
        NsLog.d("DeviceAdminHelper", "禁用SD卡：" + disable);
        boolean result;
        // Channel order: plugin, Miui plugin, owner. Otherwise the disable state is recorded in
        // DeviceInfo2 and applied to a storage path through the MDM service.
        if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            result = HuaWeiPolicyManager.getInstance(context).setSdCardDisabled(disable);
        } else if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
            result = MiuiPolicyManager.getInstance(context).restrictSdCard(disable);
        } else {
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                DeviceOwnerPolicyImpl.getInstance().setSdCardDisabled(context, disable);
                return true;
            }
            DeviceInfo2.setSdCardDisabled(disable);
            // The path falls back from the stored path to the external card path, then the
            // internal one; with none found, true is returned and nothing is applied.
            String path = DeviceInfo2.getSdcardPath();
            NsLog.d("DeviceAdminHelper", "配置文件中SD卡路径为：" + path);
            if (TextUtils.isEmpty(path)) {
                path = DeviceUtil.getExternalSdCardPath();
                NsLog.d("DeviceAdminHelper", "该路径为空，尝试读取外置SD卡路径，结果为：" + path);
            }
            if (TextUtils.isEmpty(path)) {
                path = DeviceUtil.getInternalSdCardPath();
                NsLog.d("DeviceAdminHelper", "该路径为空，尝试读取内置SD卡路径，结果为：" + path);
            }
            NsLog.d("DeviceAdminHelper", "最终使用SD卡路径为：" + path);
            if (TextUtils.isEmpty(path)) {
                return true;
            }
            result = disable ? disableSdCardPath(path) : enableSdCardPath(path);
        }
        return result;
    }

    /**
     * Static wrappers go through the singleton to reach setSdCardEnabled, building it from
     * EmmCore's context if needed.
     */
    private static final boolean enableSdCardPath(String path) {
        if (isOutOfSafeRegion()) {
            return true;
        }
        return getInstance(EmmCore.getContext()).setSdCardEnabled(path, true);
    }

    private static final boolean disableSdCardPath(String path) {
        if (isOutOfSafeRegion()) {
            return true;
        }
        return getInstance(EmmCore.getContext()).setSdCardEnabled(path, false);
    }

    /**
     * 禁用外置SD卡
     */
    public static final boolean disableExternalSdCard() {
        // Reports success while isUserVacation is true; otherwise disables the external path
        // directly, without the plugin or owner channels that restrictSdCard tries.
        if (isOutOfSafeRegion()) {
            return true;
        }
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation()) {
            return true;
        }
        return disableSdCardPath(DeviceUtil.getExternalSdCardPath());
    }

    /**
     * Returns the service's result; false when it cannot bind or the call throws. While
     * isUserVacation is true, disabling reports true without calling it.
     */
    public boolean setSdCardEnabled(String path, boolean enable) {
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && !enable) {
            return true;
        }
        if (EmmCore.bindMdmService()) {
            AidlService aidlServerService = EmmCore.getMdmService();
            try {
                return aidlServerService.setSdCardEnabled(path, enable);
            } catch (Exception e) {
                NsLog.e("DeviceAdminHelper", "exception:" + e);
                return false;
            }
        }
        return false;
    }


    /**
     * 限制蓝牙
     */
    public boolean restrictBluetooth(int enable, DeviceStateUtil.PolicyState... list) {
        //判断是否越界
        if (isOutOfSafeRegion()) return true;

        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        NsLog.d("DeviceAdminHelper", "restrictBluetooth  allow :" + enable);
        if (enable == 1 || enable == 0) {
            // Records whether any state disables Bluetooth, and blocks only a request to enable.
            boolean coercion = false;
            boolean result = false;
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (policyState.bluetoothDisabled) {
                    coercion = true;
                    break;
                }
            }
            boolean flag = enable == 1 ? true : false;
            if (coercion && flag) { //管控下发且想要打开
                NsLog.d("DeviceAdminHelper", "当前策略或合规对蓝牙进行了限制，不允许恢复！");
                return true;
            }


            //华为接口
            boolean huaweiPluginInstalled = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
            // Channel order: plugin, Miui plugin, owner, each returning its own result. Without
            // any of them, both Bluetooth permissions are checked, and missing either returns true
            // without action.
            if (huaweiPluginInstalled) {
                result = HuaWeiPolicyManager.getInstance(context).setBluetoothDisabled(!flag);
                return result;
            } else if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
                result = MiuiPolicyManager.getInstance(context).restrictBluetooth(!flag);
                return result;
            } else if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                DeviceOwnerPolicyImpl.getInstance().setBluetoothDisabled(context, !flag);
                result = true;
                return result;
            } else {
                if (!PermissionHelper2.hasPermissions(context, "android.permission.BLUETOOTH") || !PermissionHelper2.hasPermissions(context, "android.permission.BLUETOOTH_ADMIN")) {
                    return true;
                }
            }

            // Last resort switches the adapter directly; enable and disable report whether the
            // change was started. With no adapter, or after a SecurityException, the method
            // returns true.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                try {
                    result = flag ? adapter.enable() : adapter.disable();
                    return result;
                } catch (SecurityException e) {
                    NsLog.e("DeviceAdminHelper", "Permission Denial:" + e.toString());
                }
            } else {
                NsLog.d("DeviceAdminHelper", "不支持蓝牙");
            }

        } else {
            NsLog.d("DeviceAdminHelper", "禁用蓝牙卡配置值不正确，不处理");
        }
        return true;
    }

    /**
     * 恢复出厂设置
     *
     * @param enable 1 允许 0 禁用
     */
    private boolean restrictFactoryRestore(int enable, DeviceStateUtil.PolicyState... list) {
        NsLog.d("DeviceAdminHelper", "running to restrictRestoreFactory -- enable = " + enable);
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        // result starts true, so owner paths and out-of-range values report success.
        boolean result = true;
        boolean disableFlag = enable == 1 ? false : true;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowFactoryReset && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对恢复出厂设置进行了限制，不允许恢复！");
                    return true;
                }
            }
            // A device owner disables through DeviceOwnerPolicyImpl; a profile owner passes an
            // allow flag through DeviceOwnerManager2.
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                if (DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(context)) {
                    DeviceOwnerPolicyImpl.getInstance().setFactoryResetDisabled(context, disableFlag);
                } else {
                    DeviceOwnerManager2.getInstance(context).setFactoryResetAllowed(enable == 1);
                }

            } else if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                result = HuaWeiPolicyManager.getInstance(context).setFactoryResetDisabled(disableFlag);
            } else {
                // Without owner status or plugin, the MDM service's setHidden carries the allow
                // flag and its result is returned; an unbound service or an exception gives false.
                if (EmmCore.bindMdmService()) {
                    AidlService aidlServerService = EmmCore.getMdmService();
                    try {
                        return aidlServerService.setHidden(enable == 1 ? true : false);
                    } catch (Exception e) {
                        NsLog.e("DeviceAdminHelper", "exception:" + e);
                    }
                }
                result = false;
            }

        } else {
            NsLog.d("DeviceAdminHelper", "禁用恢复出厂设置配置值不正确，不处理");
        }
        return result;
    }


    /**
     * 限制安全模式
     */
    private boolean restrictSafeMode(int enable, DeviceStateUtil.PolicyState... list) {
        NsLog.d("DeviceAdminHelper", "restrictSafeMode  allow : " + enable);
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        if (enable == 1 || enable == 0) {
            // Records whether any state disables safe mode, and blocks only a request to enable.
            boolean coercion = false;
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (policyState.safeModeDisabled) {
                    coercion = true;
                    break;
                }
            }
            boolean flag = enable == 1 ? true : false;
            if (coercion && flag) { //管控下发且想要打开
                NsLog.d("DeviceAdminHelper", "当前策略或合规对安全模式进行了限制，不允许恢复！");
                return true;
            }
            // Channel order: owner (device or profile), plugin, Miui plugin, then the MDM service
            // flag no_safe_boot.
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                if (DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(context)) {
                    DeviceOwnerPolicyImpl.getInstance().setSafeModeDisabled(context, !flag);
                } else {
                    DeviceOwnerManager2.getInstance(context).setSafeModeAllowed(flag);
                }
                return true;
            } else if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                NsLog.d("DeviceAdminHelper", "restrictSafeMode  restrictSafeMode  run");
                return HuaWeiPolicyManager.getInstance(context).setSafeModeDisabled(!flag);
            } else if (MiuiPolicyManager.getInstance(context).getMiuiPluginService() != null) {
                return MiuiPolicyManager.getInstance(context).restrictSafeMode(!flag);
            } else if (EmmCore.bindMdmService()) {
                String deviceModelName = Build.getMODEL();
                // On the two listed model names the service is not called; the service and
                // fall-through paths all return true.
                if (!"Lenovo TB3-X70N".equals(deviceModelName) && !"Lenovo TB-8703N".equals(deviceModelName)) {
                    AidlService aidlServerService = EmmCore.getMdmService();
                    try {
                        aidlServerService.setAppFlag("no_safe_boot", !flag);
                    } catch (Exception e) {
                        NsLog.e("DeviceAdminHelper", "exception:" + e);
                    }
                }
            }
        } else {
            NsLog.d("DeviceAdminHelper", "禁用安全模式配置值不正确，不处理");
            return true;
        }

        return true;
    }


    /**
     * 系统剪切板
     */
    private boolean restrictClipboard(int enable, DeviceStateUtil.PolicyState... list) {
        //判断是否越界
        if (isOutOfSafeRegion()) return true;

        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }

        boolean result;
        boolean disableFlag = enable == 1 ? false : true;
        NsLog.d("DeviceAdminHelper", "running to restrictClipboard -- enable = " + enable);
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowClipboard && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对系统剪切板进行了限制，不允许恢复！");
                    return true;
                }
            }
            //华为插件
            boolean isHuawei = "huawei".equalsIgnoreCase(DeviceUtil.getBrand()) &&
                    HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
            // Acts only when the brand string matches and the plugin is active, otherwise false;
            // allowClipboard false in any state blocks enabling.
            result = isHuawei ? HuaWeiPolicyManager.getInstance(context).setClipboardDisabled(disableFlag) : false;
        } else {
            NsLog.d("DeviceAdminHelper", "禁用系统剪切板配置值不正确，不处理");
            return true;
        }

        return result;
    }

    /**
     * 截屏
     *
     * @param enable 1 允许 0 禁用
     */
    private boolean restrictScreenCapture(int enable, DeviceStateUtil.PolicyState... list) {
        //判断是否越界
        if (isOutOfSafeRegion()) return true;

        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        NsLog.d("DeviceAdminHelper", "running to restrictScreenCapture -- enable = " + enable);
        boolean result = true;
        boolean disableFlag = enable == 1 ? false : true;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowScreenCapture && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对系统截屏进行了限制，不允许恢复！");
                    return true;
                }
            }

            // Owner first, then plugin. With neither, setRadioState records the allow flag and
            // starts or stops ScreenshotObserver2, and true is returned.
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                DeviceOwnerPolicyImpl.getInstance().setScreenCaptureDisabled(context, disableFlag);
                return true;
            } else {
                //华为插件
                boolean huaweiPluginInstalled = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
                if (huaweiPluginInstalled) {
                    result = HuaWeiPolicyManager.getInstance(context).setScreenCaptureDisabled(disableFlag);
                    return result;
                } else {
                    setRadioState(!disableFlag);
                    return result;
                }
            }
        } else {
            NsLog.d("DeviceAdminHelper", "禁用系统截屏配置值不正确，不处理!");
            return true;
        }


    }

    /**
     * Opens the system screen for setting a new password; NEW_TASK is needed because the stored
     * context is the application context.
     */
    public void openSetPasswordActivityNow() {
        Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 禁用安装未知来源应用
     */
    private boolean restrictUnknownSourceAppInstall(int enable, DeviceStateUtil.PolicyState... list) {
        NsLog.d("DeviceAdminHelper", "running to restrictUnknownSourceAppInstall -- enable = " + enable);

        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }

        boolean disableFlag = enable == 1 ? false : true;
        boolean result = true;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowUnknownSources && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对安装未知来源进行了限制，不允许恢复！");
                    return true;
                }
            }
            // Owner first, then plugin, then the MDM service flag no_install_unknown_sources. A
            // successful service call returns true; an unbound service or an exception ends with
            // false.
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                DeviceOwnerPolicyImpl.getInstance().setUnknownSourcesDisabled(context, disableFlag);
            } else {
                //华为插件
                boolean huaweiPluginInstalled = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
                if (huaweiPluginInstalled) {
                    result = HuaWeiPolicyManager.getInstance(context).setUnknownSourcesDisabled(disableFlag);
                } else {
                    if (EmmCore.bindMdmService()) {

                        AidlService aidlServerService = EmmCore.getMdmService();
                        try {
                            aidlServerService.setAppFlag("no_install_unknown_sources", disableFlag);
                            return result;
                        } catch (Exception e) {
                            NsLog.e("DeviceAdminHelper", "exception:" + e);
                        }
                    } else {

                        String deviceModelName = Build.getMODEL();
                        if (!"Lenovo TB3-X70N".equals(deviceModelName)) {
                            "Lenovo TB-8703N".equals(deviceModelName);
                        }
                    }
                    result = false;
                }
            }
        } else {
            NsLog.d("DeviceAdminHelper", "禁用安装未知来源应用配置值不正确，不处理!");
        }

        return result;

    }

    //禁用开发者选项
    public void setDeveloperOptions(boolean enable) {
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && !enable) {
            return;
        }
        String deviceModelName = Build.getMODEL();
        if (!"Lenovo TB3-X70N".equals(deviceModelName)) {
            "Lenovo TB-8703N".equals(deviceModelName);
        }
        // The service comes first, with no_debugging_features set to the inverse of enable;
        // success returns, otherwise owners apply it through DeviceOwnerPolicyImpl.
        if (EmmCore.bindMdmService()) {
            AidlService aidlServerService = EmmCore.getMdmService();
            try {
                aidlServerService.setAppFlag("no_debugging_features", !enable);
                return;
            } catch (Exception e) {
                NsLog.e("DeviceAdminHelper", "exception:" + e);
            }


        }

        if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
            DeviceOwnerPolicyImpl.getInstance().setDebuggingDisabled(context, !enable);
        }

    }

    /**
     * 禁用修改日期和时间
     */
    private boolean restrictTimeAndDate(int enable, DeviceStateUtil.PolicyState... list) {
        NsLog.d("DeviceAdminHelper", "running to restrictTimeAndDate -- enable = " + enable);
        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        boolean disableFlag = enable == 1 ? false : true;
        boolean result = true;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowTimeChange && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对修改系统日期和时间进行了限制，不允许恢复！");
                    return true;
                }
            }
            // Owner first, then plugin, then the service's setLocked with the allow flag; an
            // unbound or failing service gives false.
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                DeviceOwnerPolicyImpl.getInstance().setTimeChangeDisabled(context, disableFlag);
            } else {
                //华为插件
                if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                    result = HuaWeiPolicyManager.getInstance(context).setTimeChangeDisabled(disableFlag);
                } else {
                    if (EmmCore.bindMdmService()) {

                        AidlService aidlServerService = EmmCore.getMdmService();
                        try {
                            aidlServerService.setLocked(enable == 1 ? true : false);
                            return result;
                        } catch (Exception e) {
                            NsLog.e("DeviceAdminHelper", "exception:" + e);
                        }


                    }
                    return false;
                }
            }

        } else {
            NsLog.d("DeviceAdminHelper", "禁用修改系统日期和时间配置值不正确，不处理!");
            return true;
        }

        return result;
    }


    /**
     * 禁用卡槽2
     */
    private boolean restrictSlot2(int enable, DeviceStateUtil.PolicyState... list) {
        boolean result = true;
        boolean isOutRegion = isOutOfSafeRegion();
        if (isOutRegion) return true;

        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }
        NsLog.d("DeviceAdminHelper", "running to restrictSlot2 -- enable = " + enable);
        boolean disableFlag = enable == 1 ? false : true;
        // Applied only through the plugin, and skipped for profile owners; otherwise false.
        // allowSlot2 false in any state blocks enabling.
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (!policyState.allowSlot2 && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对卡槽2进行了限制，不允许恢复！");
                    return true;
                }
            }
            //华为插件 工作资料中不做该处理
            result = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()
                    && !DeviceOwnerPolicyImpl.getInstance().isProfileOwnerApp(context)
                    ? HuaWeiPolicyManager.getInstance(context).setSlot2Disabled(disableFlag) : false;
        } else {
            NsLog.d("DeviceAdminHelper", "禁用卡槽2配置值不正确，不处理!");
            return true;
        }
        return result;
    }

    /**
     * 禁用卡槽2数据
     */
    private boolean restrictSlot2Data(int enable, DeviceStateUtil.PolicyState... list) {
        boolean result = true;
        boolean isOutRegion = isOutOfSafeRegion();
        if (isOutRegion) return true;

        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }

        NsLog.d("DeviceAdminHelper", "running to restrictSlot2Data -- enable = " + enable);
        boolean disableFlag = enable == 1 ? false : true;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (!policyState.allowSlot2Data && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对卡槽2数据进行了限制，不允许恢复！");
                    return true;
                }
            }

            // Applied only when the brand string matches and the plugin is active; otherwise
            // false.
            if ("huawei".equalsIgnoreCase(DeviceUtil.getBrand()) && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                result = HuaWeiPolicyManager.getInstance(context).setSlot2DataDisabled(disableFlag);
            } else {
                result = false;
            }

        } else {
            NsLog.d("DeviceAdminHelper", "禁用卡槽2数据配置值不正确，不处理!");
            return true;
        }

        return result;
    }

    /**
     * 禁用网络定位
     */
    private boolean restrictNetworkLocation(int enable, DeviceStateUtil.PolicyState... list) {
        NsLog.d("DeviceAdminHelper", "running to restrictNetworkLocation -- enable = " + enable);

        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }

        boolean disableFlag = enable == 1 ? false : true;
        boolean result = true;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowNetworkLocation && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对网络定位进行了限制，不允许恢复！");
                    return true;
                }
            }

            //华为插件
            boolean huaweiPluginInstalled = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive();
            // Only the plugin can apply network location; without it, false.
            result = huaweiPluginInstalled ? HuaWeiPolicyManager.getInstance(context).setNetworkLocationDisabled(disableFlag) : false;
        } else {
            NsLog.d("DeviceAdminHelper", "禁用网络定位配置值不正确，不处理!");
        }

        return result;
    }


    //允许禁用web浏览器
    private boolean restrictSystemBrowser(int enable, DeviceStateUtil.PolicyState... list) {
        NsLog.d("DeviceAdminHelper", "running to restrictSystemBrowser -- enable = " + enable);
        if (enable == 1 || enable == 0) {
            boolean result;
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (!policyState.allowBrowser && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对系统浏览器进行了限制，不允许恢复！");
                    return true;
                }
            }
            result = false;
            // Only the plugin can disable the browser; the method has no vacation or region guard,
            // and without the plugin it returns false.
            if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                result = HuaWeiPolicyManager.getInstance(context).setBrowserDisabled(enable == 1 ? false : true);
            }
            return result;
        }

        NsLog.d("DeviceAdminHelper", "禁用系统浏览器配置值不正确，不处理!");

        return true;
    }

    /**
     * 禁用APN
     */
    private boolean restrictApn(int enable, DeviceStateUtil.PolicyState... list) {
        NsLog.d("DeviceAdminHelper", "running to restrictApn -- allowApn = " + enable);
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }

        boolean result = true;
        boolean disableFlag = enable == 1 ? false : true;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState pi : list) {
                if (!pi.allowApn && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对禁用Apn进行了限制，不允许恢复！");
                    return true;
                }
            }
            // The plugin's return value is not kept; result is true when the plugin is active and
            // false otherwise.
            if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                HuaWeiPolicyManager.getInstance(context).setApnDisabled(disableFlag);
            } else {
                result = false;
            }
        } else {
            NsLog.d("DeviceAdminHelper", "禁用APN配置值不正确，不处理!");
        }
        return result;
    }

    /**
     * 禁用数据连接
     */
    public boolean restrictCellularData(int enable, DeviceStateUtil.PolicyState... list) {
        if (isOutOfSafeRegion()) return true;

        //假期
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && enable == 0) {
            return true;
        }

        boolean result = true;
        if (enable == 1 || enable == 0) {
            for (DeviceStateUtil.PolicyState policyState : list) {
                if (policyState.cellularDisabled && enable == 1) {
                    NsLog.d("DeviceAdminHelper", "当前策略或合规对CellularDisable进行了限制，不允许恢复！");
                    return true;
                }
            }
            // enable becomes a boolean and goes to enableCellularData, whose result is returned.
            result = enableCellularData(context, enable == 1 ? true : false);
        } else {
            NsLog.d("DeviceAdminHelper", "禁用Cellular配置值不正确，不处理");
            return true;
        }

        return result;
    }

    /**
     * 开关移动数据
     */
    public static boolean enableCellularData(Context context, boolean enable) {
        if (isOutOfSafeRegion()) {
            return true;
        }
        if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && !enable) {
            return true;
        }
        // The refresh runs whenever enabling, and when disabling only while needsRefresh is set;
        // refreshState recomputes deviceStatus with this request before the switch.
        if (needsRefresh && !enable || enable) {
            refreshState(context, enable);
        }
        boolean wifiEnable = NetworkUtil.isWifiEnable(context);
        boolean result = false;
        // Data is switched when enabling, or when disabling while Wi-Fi is on; disabling with
        // Wi-Fi off returns false and leaves data alone. Example: enable false with Wi-Fi on runs
        // the plugin or toggleMobileData.
        if (wifiEnable && !enable || enable) {
            if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                result = HuaWeiPolicyManager.getInstance(context).setMobileDataDisabled(!enable);
            } else {
                try {
                    NsLog.d("DeviceAdminHelper", "start enableCellularData,enable:" + enable);
                    result = toggleMobileData(context, enable);
                } catch (Exception e) {
                    NsLog.d("DeviceAdminHelper", "enableCellularData error,exception:" + e.toString());
                }
                // A failed or throwing first attempt is tried once more outside the try, so an
                // exception in the retry reaches the caller.
                if (!result) {
                    result = toggleMobileData(context, enable);
                }
                NsLog.d("DeviceAdminHelper", "end enableCellularData,result" + result);
            }
        }
        return result;
    }

    /**
     * On API 21 and later this goes through the singleton's setMobileDataEnabled. Earlier releases
     * call ConnectivityManager's setMobileDataEnabled by reflection only when disabling; enabling
     * reports true without a call.
     */
    private static boolean toggleMobileData(Context context, boolean enable) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            return getInstance(context).setMobileDataEnabled(enable);
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!enable) {
            try {
                connectivityManager.getClass().getDeclaredMethod("setMobileDataEnabled", boolean.class)
                        .invoke(connectivityManager, enable);
            } catch (Exception e) {
                NsLog.d("DeviceAdminHelper", "toggleMobileData error,exception:" + e.toString());
                NsLog.e("DeviceAdminHelper", "exception:" + e);
                return false;
            }
        }
        return true;
    }


    /**
     * Depth-first delete: files first, subdirectories by recursion, then the emptied directory
     * itself. A null, missing or non-directory path does nothing.
     */
    public static void deleteDirectory(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            for (File file2 : file.listFiles()) {
                if (file2.isFile()) {
                    file2.delete();
                } else if (file2.isDirectory()) {
                    deleteDirectory(file2);
                }
            }
            file.delete();
        }
    }

    private void updateDeviceStatus(Context context) {
        NsLog.d("DeviceAdminHelper", "更新设备状态");
        // Sends request code 3108, built by RequestBuilder3, with no handler, so no response comes
        // back to this method.
        new RequestSender(context).send(3108, RequestBuilder3.createRequest(context, 3108), (Handler) null);
    }

    /**
     * Ends management: clears launcher, registration and vendor policies, restores default
     * restrictions when the admin package is present, and, only if registration completed, reports
     * status and removes the device on a background thread.
     */
    public void initDeviceManagement(Context context) {
        //发送卸载状态
        SafeLauncherUtil.sendUninstallStatus(context, true, "true");
        //关闭三星Kiosk模式
        AppUtil.disableSamSungKioskMode();
        //清除默认桌面
        AppUtil.clearDefaultLauncher();
        //去除注册标签
        RegisterFlagFile.clearRegistered();
        //去除该应用的限制卸载策略
        HuaWeiPolicyManager.getInstance(context).removeDisallowUninstallApp(context.getPackageName());
        //恢复华为EMUI策略设置
        HuaweiEmuiPolicy.recoveryHuaweiEMUIPolicy(context);
        //删除华为的策略设置
        HuaweiEmuiPolicy.deleteHuaweiPolicies(context);

        DeviceChecker.clear(context);
        HuaweiEmuiPolicy.sendEmmStatusBroadcast(context, false);
        if (DeviceUtil.isYuanxinDevice() && EmmCore.bindYuanxinService()) {
            YuanXinPolicyManager.getInstance(context).enableSpace();
        }

        //回收到最初的状态
        if (AppUtil.getInstalledAppVersionCode(context, "com.zenraria.mdm.admin") > 0) {
            // restoreDefaultRestrictions mostly goes through the MDM service, so it is attempted
            // only when that package is installed.
            getInstance(context).restoreDefaultRestrictions();
        }

        SamsungPluginHelper.sendCancelAdminBroadcast(context);
        boolean isRegisterComplete = DeviceInfoMonitor.getInstance(context).isDeviceInfoEnabled();
        NsLog.d("DeviceAdminHelper", "REGISTER_DEVICE_COMPLETE_KEY：" + isRegisterComplete);
        PolicyStateMonitor.getInstance().stop(context);
        // The remaining work includes device removal and a 3 s sleep, so it runs on a new thread
        // rather than the caller's.
        if (isRegisterComplete) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    updateDeviceStatus(context);

                    String clearFormatSdStr = DeviceSettingInfo.getClearCmdFormatSd();

                    // The SD card is formatted during removal only when the stored clear command
                    // equals 1.
                    removeDevice("1".equals(clearFormatSdStr));

                    PresetDeviceOwnerConfigModel presetDeviceOwnerConfigModel = DeviceOwnerPolicyImpl.getInstance().getPresetConfig(DeviceAdminHelper.this.context);

                    if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(DeviceAdminHelper.this.context)) {
                        // The preset owner config is applied again only when it says not to remove
                        // owner status (getRemoveDeviceOwner 0); the microphone is then unmuted
                        // for any owner.
                        if (presetDeviceOwnerConfigModel != null && presetDeviceOwnerConfigModel.getAppConfig().getRemoveDeviceOwner() == 0) {
                            DeviceOwnerPolicyImpl.getInstance().applyPresetConfig(DeviceAdminHelper.this.context, presetDeviceOwnerConfigModel);
                        }
                        clearDeviceOwnerConfig();
                    }
                    ContextHolder.release();
                    context.stopService(new Intent(context, PromptService.class));
                    HotspotHelper.release(context);
                    try {
                        // Waits 3000 ms before deleting the directory; an interrupt is printed and
                        // the deletion still runs.
                        Thread.sleep(1000 * 3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    File file = new File(com.zenraria.emmsdk.consts.DeviceInfo2.dingGuardDir);
                    deleteDirectory(file);
                    deleteDirectory(file);
                }
            })).start();
        }
    }

    private void clearDeviceOwnerConfig() {
        DeviceOwnerPolicyImpl.getInstance().setMicrophoneMuted(context, false);
    }


    /**
     * Fills the stored SD path only when it exists and is empty, trying the external then the
     * internal card path; a null stored value stays null, and exceptions are logged.
     */
    public static void initSdPath() {
        try {
            String path;
            if (DeviceInfo2.getSdcardPath() != null) {
                if (DeviceInfo2.getSdcardPath().isEmpty()) {
                    path = DeviceUtil.getExternalSdCardPath();
                    if (TextUtils.isEmpty(path)) {
                        path = DeviceUtil.getInternalSdCardPath();
                    }
                    DeviceInfo2.setSdcardPath(path);
                }
            }
        } catch (Exception ex) {
            NsLog.e("DeviceAdminHelper", "initSDPath ex:" + Log.getStackTraceString(ex));
        }
    }

    /**
     * Overwrites the stored path with the external card path only when one is found.
     */
    public static void saveSdCardPath() {
        String path = DeviceUtil.getExternalSdCardPath();
        if (!TextUtils.isEmpty(path)) {
            DeviceInfo2.setSdcardPath(path);
        }
    }

    /*
     * 及时响应 群推送
     * */
    public void dispatchMessage(String policyStr, Context context) {
        // Hands the pushed policy string to PolicySyncUtil for an incremental pull.
        PolicySyncUtil.pullIncrementalPolicy(policyStr, context);
    }

    /**
     * Sets the LIMIT_GPS feature on the bound service; returns true even when binding fails or the
     * call throws.
     */
    private boolean setLimitGps(boolean enable) {
        //三星设备设置三星限制gps插件
        if (EmmCore.bindSamsungService()) {
            SamsungAidlService service = EmmCore.getSamsungService();
            try {
                service.setFeatureEnabled(RestrictionType.LIMIT_GPS.getValue(), enable);
            } catch (Exception e) {
                NsLog.e("DeviceAdminHelper", "exception:" + e);
            }
        }
        return true;
    }

    /**
     * Removes from the install whitelist the requested names that no EMUI app model describes.
     * Example: models describe "a b" and list is ["b c"]; requested becomes [b, c], described [a,
     * b], and only c is removed. With no models nothing is removed.
     */
    public void updateWhiteList(List<String> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        List<PushModel> emuiModels = PolicyUtil.getEmuiAppModels(context);
        List<String> describedNames = new ArrayList<>();
        List<String> undescribedNames = new ArrayList<>();
        if (emuiModels != null && emuiModels.size() > 0) {
            for (PushModel model : emuiModels) {
                List<String> descList = PolicyUtil.splitDesc(model.getDesc());
                if (descList != null && descList.size() > 0) {
                    describedNames.addAll(descList);
                }
            }
            List<String> requestedNames = new ArrayList<>();
            for (String desc : list) {
                String[] splitDescs = desc.split(" ");
                if (splitDescs.length > 0) {
                    Collections.addAll(requestedNames, splitDescs);
                }
            }
            if (requestedNames.size() > 0) {

                // When no model has a description, every requested name is kept and removed.
                if (describedNames.size() > 0) {
                    for (int i = 0; i < requestedNames.size(); i++) {
                        if (!describedNames.contains(requestedNames.get(i))) {
                            undescribedNames.add(requestedNames.get(i));
                        }
                    }
                    requestedNames = undescribedNames;
                }
            } else {
                requestedNames = undescribedNames;
            }
            if (requestedNames.size() > 0) {
                HuaWeiPolicyManager.getInstance(context).removeInstallPackageWhiteList(requestedNames);
            }
        }
    }


    /**
     * Uses the fields as they are, relying on the constructor's initPolicyManager call; needs an
     * active admin, and below API 23 nothing changes.
     */
    public void setFingerprintDisabled(boolean disable) {
        if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    NsLog.d("DeviceAdminHelper", "disAllowFingerPrint=====disAllow====" + disable);
                    if (disable) {
                        // Re-enabling sets KEYGUARD_DISABLE_FEATURES_NONE, which clears every
                        // keyguard feature restriction of this admin, not just fingerprint.
                        devicePolicyManager.setKeyguardDisabledFeatures(adminComponent, DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT);
                    } else {
                        devicePolicyManager.setKeyguardDisabledFeatures(adminComponent, DevicePolicyManager.KEYGUARD_DISABLE_FEATURES_NONE);
                    }
                }
            } catch (Exception e) {
                NsLog.e("DeviceAdminHelper", "exception while disAllowFingerPrint:" + Log.getStackTraceString(e));
            }
        }
    }


    public boolean checkPolicy(int enable) {
        return false;
    }

    /**
     * Synchronized, and fills each field only while it is null, so repeated calls do nothing once
     * both are set. Exceptions are logged and leave the field null for callers that null-check it.
     */
    private synchronized void initPolicyManager() {
        try {
            if (devicePolicyManager == null) {
                devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            }
            if (adminComponent == null) {
                adminComponent = new ComponentName(context, AdminReceiver.class);
            }
        } catch (Exception e) {
            NsLog.e("DeviceAdminHelper", "exception:" + e);
        }

    }

    //移除设备
    public boolean removeDevice(boolean statu) {
        // Order: show the app icon, clear the URL blacklist, uninstall configured apps, wipe data
        // with statu as the second argument, broadcast removal. Any exception stops the sequence
        // and returns false.
        try {
            AppUtil.setAppIconEnable(EmmCore.getContext(), true);
            removeAllBlackUrls();
            removeInstalledApps();
            PushExeUtil.wipeDeviceData(context, statu, true, false);
            Intent intent = new Intent("com.zenraria.mdm.broadcast.removedevice");
            context.sendBroadcast(intent);
            onDeviceRemoved();
            return true;
        } catch (Exception e) {
            NsLog.e("DeviceAdminHelper", "exception:" + e);
            return false;
        }
    }

    private void onDeviceRemoved() {
    }

    /**
     * 设置SD卡禁用状态并处理SD卡路径
     */
    public static void initSdCardPath(boolean disable) {
        // disable is recorded in DeviceInfo2; the path then falls back from stored to external to
        // internal, and the result is passed to enableSdCardPath. With no path found, nothing is
        // applied.
        DeviceInfo2.setSdCardDisabled(disable);
        String path = DeviceInfo2.getSdcardPath();
        NsLog.d("DeviceAdminHelper", "配置文件中SD卡路径为：" + path);
        if (TextUtils.isEmpty(path)) {
            path = DeviceUtil.getExternalSdCardPath();
            NsLog.d("DeviceAdminHelper", "该路径为空，尝试读取外置SD卡路径，结果为：" + path);
        }
        if (TextUtils.isEmpty(path)) {
            path = DeviceUtil.getInternalSdCardPath();
            NsLog.d("DeviceAdminHelper", "该路径为空，尝试读取内置SD卡路径，结果为：" + path);
        }
        NsLog.d("DeviceAdminHelper", "最终使用SD卡路径为：" + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        enableSdCardPath(path);
    }

    /**
     * 限制USB调试
     */
    public void setDebuggingFeatures(boolean enable) {
        // Tries the service first, only when the admin package is installed; a successful call
        // returns, and a failure falls back to the owner path.
        if (AppUtil.getInstalledAppVersionCode(context, "com.zenraria.mdm.admin") > 0
                && EmmCore.bindMdmService()) {
            AidlService aidlServerService = EmmCore.getMdmService();
            try {
                aidlServerService.setAppFlag("no_debugging_features", !enable);
                return;
            } catch (Exception e) {
                NsLog.e("DeviceAdminHelper", "exception:" + e);
            }
        }
        if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
            DeviceOwnerPolicyImpl.getInstance().setDebuggingDisabled(context, !enable);
        }
    }

    /**
     * 安装未知来源应用
     */
    public void setInstallUnknownSources(boolean enable) {
        // Same order as setDebuggingFeatures, using the no_install_unknown_sources flag set to the
        // inverse of enable.
        if (AppUtil.getInstalledAppVersionCode(context, "com.zenraria.mdm.admin") > 0
                && EmmCore.bindMdmService()) {
            AidlService aidlServerService = EmmCore.getMdmService();
            try {
                aidlServerService.setAppFlag("no_install_unknown_sources", !enable);
                return;
            } catch (Exception e) {
                NsLog.e("DeviceAdminHelper", "exception:" + e);
            }
        }
        if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
            DeviceOwnerPolicyImpl.getInstance().setUnknownSourcesDisabled(context, !enable);
        }
    }

    /**
     * USB文件传输
     */
    public void setUserRestricted(boolean enable) {
        // Skipped when out of region or when the outProfileOwner flag is set; while isUserVacation
        // is true only disabling is skipped. Service first, then a device owner disable flag or a
        // profile owner allow flag.
        if (!isOutOfSafeRegion() && !AppConfigUtil2.getBoolean(EmmSDKImpl.context, "outProfileOwner")) {
            if (EmmSDK.getUserManager() != null && EmmSDK.getUserManager().isUserVacation() && !enable) {
                return;
            }
            if (EmmCore.bindMdmService()) {
                AidlService aidlServerService = EmmCore.getMdmService();
                try {
                    aidlServerService.setUsbFileTransferEnabled(enable);
                    return;
                } catch (Exception e) {
                    NsLog.e("DeviceAdminHelper", "exception:" + e);
                }
            }
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                if (DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(context)) {
                    DeviceOwnerPolicyImpl.getInstance().setUsbFileTransferDisabled(context, !enable);
                } else {
                    DeviceOwnerManager2.getInstance(context).setUsbFileTransferAllowed(enable);
                }
            }
        }
    }


    /**
     * 通过插件设置移动数据
     */
    public boolean setMobileDataEnabled(boolean enable) {
        // Returns the MDM service's setProtected result for the flag; if that cannot bind or
        // throws, the bound HuaWeiAidlService is used instead. False when neither binds.
        if (EmmCore.bindMdmService()) {
            AidlService aidlServerService = EmmCore.getMdmService();
            try {
                return aidlServerService.setProtected(enable);
            } catch (Exception e) {
                NsLog.e("DeviceAdminHelper", "standard plugin setMobileDataEnabled error:" + e);
            }
        }
        if (EmmCore.bindHuaweiService()) {
            HuaWeiAidlService aidlServerService = EmmCore.getHuaweiService();
            try {
                return aidlServerService.setBluetoothDisabled(!enable);
            } catch (Exception e) {
                NsLog.e("DeviceAdminHelper", "huawei setMobileDataEnabled error:" + e);
                return false;
            }
        }
        return false;
    }

    /**
     * Deletes through the MDM service using the URI string; 0 when unbound or when the call
     * throws.
     */
    public int deleteByUri(Uri uri, String where) {
        if (EmmCore.bindMdmService()) {
            AidlService aidlServerService = EmmCore.getMdmService();
            try {
                return aidlServerService.delete(uri.toString(), where);
            } catch (Exception e) {
                NsLog.e("DeviceAdminHelper", "exception:" + e);
                return 0;
            }
        }
        return 0;
    }

    /**
     * Inserts through the MDM service; null when unbound or when the call throws.
     */
    public Uri insertByUri(Uri uri, ContentValues values) {
        if (EmmCore.bindMdmService()) {
            AidlService aidlServerService = EmmCore.getMdmService();
            try {
                return aidlServerService.insert(uri.toString(), values);
            } catch (Exception e) {
                NsLog.e("DeviceAdminHelper", "exception:" + e);
                return null;
            }
        }
        return null;
    }

    /**
     * 存储加密
     */
    public boolean enableStorageEncryption(boolean enable) {
        //如果api小于11 则不处理
        if (android.os.Build.VERSION.SDK_INT < 11) {
            return true;
        }
        initPolicyManager();
        if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
            boolean result = false;//是否执行成功
            // Unsupported storage returns false; otherwise true. Only enabling on an inactive
            // status opens the system encryption screen; disabling leaves the device as it is.
            int encryptionStatus = devicePolicyManager.getStorageEncryptionStatus();
            if (encryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED) {
                NsLog.d("DeviceAdminHelper", "unsupported encrypt device");
                return false;
            } else {
                NsLog.d("DeviceAdminHelper", "encryptionStatus=" + encryptionStatus);
                if (enable && encryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE) {//go to settings to start the encryption
                    Intent intent = new Intent(DevicePolicyManager.ACTION_START_ENCRYPTION);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                result = true;
            }
            return result;
        }
        return false;
    }

    /**
     * 立即锁屏
     */
    public boolean lockScreen() {
        try {
            initPolicyManager();
            // Locks immediately through the active admin; false when the admin is inactive or an
            // exception occurs.
            if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
                devicePolicyManager.lockNow();
                return true;
            }
        } catch (Exception e) {
            NsLog.e("DeviceAdminHelper", "exception:" + e);
        }
        return false;
    }


    /**
     * factoryReset
     */
    public boolean factoryReset(boolean b) {
        NsLog.d("DeviceAdminHelper", "wipeData.... Factory reset starts.");
        try {
            // initDeviceManagement runs first and may start the removal thread; the wipe then
            // follows without waiting for that thread.
            initDeviceManagement(context);
            initPolicyManager();
            boolean formatSDCard = true;
            // wipeFlag is handed unchanged to the owner or admin wipeData call.
            int wipeFlag = 1;
            if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
                NsLog.d("DeviceAdminHelper", " do factory reset..." + "formatSDCard:" + formatSDCard + "....wipe flag:" + wipeFlag);
                // The factory-reset restriction is lifted with no states before wiping, so no
                // stored policy can block it.
                restrictFactoryRestore(1);
                if (DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(context)) {
                    DeviceOwnerPolicyImpl.getInstance().wipeData(context, wipeFlag);
                } else {
                    DeviceOwnerManager2.getInstance(context).wipeData(wipeFlag);
                }
                return true;
            }
            // Non-owner fallback: clears the owner factory-reset restriction, then wipes through
            // the plain admin.
            if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
                NsLog.d("DeviceAdminHelper", " do factory reset..." + "formatSDCard:" + formatSDCard + "....wipe flag:" + wipeFlag);
                DeviceOwnerPolicyImpl.getInstance().setFactoryResetDisabled(context, false);
                devicePolicyManager.wipeData(wipeFlag);
                return true;
            }
        } catch (Exception e) {
            NsLog.e("DeviceAdminHelper", "exception:" + e);
        }

        NsLog.e("DeviceAdminHelper", " Factory reset is failed!");
        return false;
    }


    /**
     * 按厂商移除设备管理器
     */
    public void removeDeviceByVendor() {
        // A match on the manufacturer string selects the guarded removal, which ignores repeat
        // calls once started; others remove the admin each time.
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            removeAdminGuarded();
        } else {
            removeAdminSimple();
        }
    }


    private void removeAdminGuarded() {
        if (isRemovingAdmin) {
            NsLog.d("DeviceAdminHelper", "device manager is removing...");
            return;
        }

        initPolicyManager();
        if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
            isRemovingAdmin = true;
            devicePolicyManager.removeActiveAdmin(adminComponent);
        }
    }

    private void removeAdminSimple() {
        initPolicyManager();
        if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
            devicePolicyManager.removeActiveAdmin(adminComponent);
        }
    }

    /**
     * 设置是否允许截屏
     */
    private void setRadioState(boolean enable) {
        // Records whether screenshots are allowed as "1" or "0" and stops or starts
        // ScreenshotObserver2 to match.
        if (enable) {
            DeviceSettingInfo.setAllowScreenShot("1");
            ScreenshotObserver2.stop(context);
        } else {
            DeviceSettingInfo.setAllowScreenShot("0");
            ScreenshotObserver2.start(context);
        }
    }

    /**
     * Lifts the service-backed settings with allow values and no states; factory reset is lifted
     * only above API 20 and the microphone only above API 22.
     */
    public void restoreDefaultRestrictions() {
        setInstallUnknownSources(true);
        setDebuggingFeatures(true);
        setUserRestricted(true);
        applyEmptyPolicy(true);
        initSdCardPath(false);
        restrictSafeMode(1);
        int intVersion = android.os.Build.VERSION.SDK_INT;
        if (intVersion > 20) {
            restrictFactoryRestore(1);
        }
        if (intVersion > 22) {
            setMdmAudioRecord(true);
        }
    }

    /**
     * 解除全部限制
     */
    public boolean removeAllRestrictions() {
        // Calls each restrict method with allow values and no states, so stored device, compliance
        // and fence states cannot block any lift; restrictSdCardSetting gets 0 because it takes a
        // disable flag. Always returns true.
        disableCamera(false);
        restrictCamera(0, new DeviceStateUtil.PolicyState[0]);
        clearSocialAppKeys();
        restrictFactoryRestore(1);
        setAudioRecordEnabled(true);
        restrictScreenCapture(1);
        noRestriction(1);
        restrictFingerprintUnlock(1);
        restrictBluetooth(1, new DeviceStateUtil.PolicyState[0]);
        restrictNfc(1);
        restrictClipboard(1);
        restrictCellularData(1, new DeviceStateUtil.PolicyState[0]);
        restrictTimeAndDate(1);
        restrictTimeAndDate(1);
        restrictUnknownSourceAppInstall(1);
        restrictUnknownSourceAppInstall(1);
        restrictSafeMode(1);
        restrictVoice(1);
        restrictSmsAll(1);
        restrictSlot2(1);
        restrictSlot2Data(1);
        restrictGps(1, 0, new DeviceStateUtil.PolicyState[0]);
        restrictNetworkLocation(1);
        restrictAdb(1, new DeviceStateUtil.PolicyState[0]);
        restrictSdCardSetting(0);
        restrictUsbOtg(1);
        setUserRestricted(true);
        restrictUsbData(1);
        setDeveloperOptions(true);
        restrictHotspot(1);
        restrictUsbMtp(1);
        restrictPhoneCallIn(1);
        restrictPhoneCallOut(1);
        restrictSmsReceive(1);
        restrictSmsSend(1);
        restrictApn(1, new DeviceStateUtil.PolicyState[0]);
        return true;
    }

    /**
     * 重置所有限制
     */
    public boolean resetAllRestrictions() {
        // Like removeAllRestrictions, but also resets the safe policy and GPS limit on safe
        // devices and ends with PushExeUtil.resetPolicies. The hotspot call gets a fresh
        // PolicyState, whose hotspotDisabled value decides whether the lift is blocked.
        disableCamera(false);
        restrictSdCard(context, false);
        if (DeviceUtil.isSamsungSafeDevice(context)) {
            PushExeUtil.applySamsungSafePolicy(context, null, false);
            setLimitGps(false);
        }
        clearSocialAppKeys();
        restrictFactoryRestore(1);
        setAudioRecordEnabled(true);
        setUserRestricted(true);
        restrictTimeAndDate(1);
        restrictScreenCapture(1);
        noRestriction(1);
        restrictUnknownSourceAppInstall(1);
        setDeveloperOptions(true);
        restrictSafeMode(1);
        applyEmptyPolicy(true);
        restrictHotspot(1, new DeviceStateUtil.PolicyState());
        restrictNfc(1);
        restrictFingerprintUnlock(1);
        restrictGps(1, 0, new DeviceStateUtil.PolicyState[0]);
        restrictApn(1, new DeviceStateUtil.PolicyState[0]);
        PushExeUtil.resetPolicies(context);
        return true;
    }

    /** Deletes the rows of uri that match where, such as an access point of the telephony provider. */
    public int deleteContentUri(Uri uri, String where) {
        return context.getContentResolver().delete(uri, where, null);
    }

    public static void resetSocialAppRestrictions() {
        // Uses the static instance directly, so getInstance must have run first.
        instance.clearSocialAppKeys();
    }

    private void clearSocialAppKeys() {
        // Removes four fixed preference keys from SharedPreferenceUtil.
        SharedPreferenceUtil util = SharedPreferenceUtil.getInstance();
        util.remove("sp_wechat_shake_key");
        util.remove("sp_wechat_bottle_key");
        util.remove("sp_wechat_nearby_key");
        util.remove("sp_qq_nearby_key");
    }

    public void removeAllBlackUrls() {
        // Passes null to setBrowserBlacklist and logs the result.
        NsLog.d("DeviceAdminHelper", "removeAllBlackUrlList result:" + SafePolicy.getInstance(context).setBrowserBlacklist(null));
    }

    public void removeInstalledApps() {
        try {
            // Uninstalls each configured app unless AppUtil says to skip it or it is not installed
            // (version code -1); any exception ends the loop and is logged.
            List list = AppConfigUtil2.getAppConfigList(EmmCore.getContext());
            if (list == null) {
                NsLog.i("DeviceAdminHelper", "[removeInstalledApps] list is null");
                return;
            }
            for (AppConfigModel model : (List<AppConfigModel>) list) {
                if (AppUtil.skipUninstall(EmmCore.getContext(), model.getPkgName())
                        || AppUtil.getInstalledAppVersionCode(EmmCore.getContext(), model.getPkgName()) == -1) {
                    continue;
                }
                AppUtil.uninstallApp(context, model.getAppId(), model.getPkgName());
                NsLog.d("DeviceAdminHelper", "delete app config");
            }
        } catch (Exception e) {
            NsLog.i("DeviceAdminHelper", "[removeInstalledApps] exception:" + e);
        }
    }

    /**
     * 禁止卸载指定应用
     */
    public boolean setAppsAllowed(List<String> list, boolean blocked) {
        // blocked true stops uninstalling of each listed package; only owners with a non-empty
        // list act, and others get false.
        if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context) && list != null && list.size() > 0) {
            for (String packageName : list) {
                DeviceOwnerPolicyImpl.getInstance().setUninstallBlocked(context, blocked, packageName);
            }
            return true;
        }
        return false;
    }

    public void setMdmAudioRecord(boolean enable) {
        NsLog.i("DeviceAdminHelper", "[MICMute] setMdmPluginEnableAudioRecord enable = " + enable);
        // Stores the restriction without the vacation check that setAudioRecordEnabled makes; then
        // tries the service, then the owner mute.
        boolean isMute = !enable;
        AudioRecordRestriction.setAudioRecordRestricted(isMute);
        if (AppUtil.getInstalledAppVersionCode(context, "com.zenraria.mdm.admin") > 0) {
            if (EmmCore.bindMdmService()) {
                AidlService aidlServerService = EmmCore.getMdmService();
                try {
                    aidlServerService.setVisible(enable);
                    return;
                } catch (Exception e) {
                    NsLog.e("DeviceAdminHelper", "exception:" + e);
                }
            }
        }
        if (DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(context)) {
            DeviceOwnerPolicyImpl.getInstance().setMicrophoneMuted(context, isMute);
        }
    }
}
