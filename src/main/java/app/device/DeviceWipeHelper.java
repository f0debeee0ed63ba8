/*
 * Carries out remove-device and wipe commands. saveWipeConfig stores the command code, flow number
 * and SD-format flag in DeviceSettingInfo, and the delayed doClear reads them back from there.
 * removeDevice removes a KnoxManager container when that is supported, shows a toast, cancels all
 * restrictions, then runs doClear 3 seconds later on the main thread. doClear reports the
 * uninstall status, issues remote-control calls and lifts uninstall blocking. It then releases
 * ownership or admin state for codes 14 and 15, and factory-resets for code 13.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.base.model.PresetDeviceOwnerConfigModel;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.base.util.ToastUtil;
import com.zenraria.emmsdk.business.devAdmin.DevAdminManager;
import com.zenraria.emmsdk.consts.NsLog;

public class DeviceWipeHelper {
    private static final String TAG = "je";

    /**
     * Must be called before removeDevice, because doClear acts only on these stored values.
     */
    public static void saveWipeConfig(int cmdCode, String flowNum, String formatSD) {
        DeviceSettingInfo.setReceiveClearCmd(cmdCode);
        DeviceSettingInfo.setClearCmdFlowNum(flowNum);
        DeviceSettingInfo.setClearCmdFormatSd(formatSD);
    }

    private static void clearPlaceholder(Context context) {
    }

    public static void removeDevice(final Context context) {
        removeKnoxContainer(context);
        ToastUtil.showToast(context, context.getString(R.string.dinggov_dingguard_zenraria_device_removed));
        PolicyUtil.cancelAllRestriction(context);
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                doClear(context);
            }
        };
        // The 3000 ms delay makes doClear run after the toast and the restriction cancellation
        // above; the runnable keeps the passed context until it runs.
        handler.postDelayed(runnable, 3000);
    }

    private static void removeKnoxContainer(final Context context) {
        if (!DeviceUtil.isKnoxSupported()) {
            return;
        }
        // Status 201 skips removal; any other status on a supported device attempts removal and
        // only logs the result.
        if (KnoxManager.getContainerStatus() == 201) {
            return;
        }
        final int result = KnoxManager.removeKnoxContainer();
        NsLog.d(TAG, "remove knox container result:" + result);
    }

    private static void doClear(Context context) {
        int cmdCode = DeviceSettingInfo.getReceiveClearCmd();
        String formatSd = DeviceSettingInfo.getClearCmdFormatSd();
        String flowNum = DeviceSettingInfo.getClearCmdFlowNum();
        // Code 15 gives mode 3 and every other code gives mode 1, e.g. code 14 leads to
        // controlMem(flowNum, 1).
        int mode = cmdCode == 15 ? 3 : 1;
        NsLog.d(TAG, "开始擦除设备,cmd=" + cmdCode);
        SafeLauncherUtil.sendUninstallStatus(context, true, "true");
        RemoteControlHelper remoteControlHelper = RemoteControlHelper.getInstance(context);
        DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);
        remoteControlHelper.controlMem(flowNum, mode);
        remoteControlHelper.controlMcm(flowNum, 1);
        NsLog.d(TAG, "擦除设备，鼎桥插件移除防卸载白名单");
        clearPlaceholder(context);
        // Permissions and uninstall blocking for this package are relaxed before ownership is
        // dropped below.
        MiuiPolicyManager.getInstance(context).setAppPermissions(context.getPackageName(), 0);
        MiuiPolicyManager.getInstance(context).setAppPermissions("com.zenraria.emm.miuiplugin", 0);
        DeviceOwnerPolicyImpl.getInstance().setUninstallBlocked(context, false, context.getPackageName());
        if (EmmInternal.isRegionDevice(context)) {
            HuaWeiPolicyManager.getInstance(context).hideSysApplication(false);
            DeviceOwnerPolicyImpl.getInstance().onReset(context);
        }
        // Codes other than 13, 14 and 15 return after the common steps above and skip the audio
        // and device-owner reset at the end.
        switch (cmdCode) {
            case 14:
            case 15:
                NsLog.d(TAG, "开始remove device,cmd=" + cmdCode);
                DeviceOwnerPolicyImpl deviceOwnerPolicy = DeviceOwnerPolicyImpl.getInstance();
                // When the app is not device owner, one of four things happens. A profile owner on
                // an international-industry build wipes its data. A profile owner on any other
                // build reinitialises device management. An active admin that is not profile owner
                // is removed by vendor. An inactive admin also reinitialises device management.
                // Each of these paths returns early.
                if (!deviceOwnerPolicy.isDeviceOwnerApp(context)) {
                    if (!deviceOwnerPolicy.isProfileOwnerApp(context)) {
                        NsLog.d(TAG, "doClear not deviceOwner");
                        if (DevAdminManager.getInstance().isActivate()) {
                            deviceAdminHelper.removeDeviceByVendor();
                            return;
                        }
                    } else {
                        if (EmmInternal.isInternationalIndustry()) {
                            DeviceOwnerPolicyImpl.getInstance().wipeDataIfProfileOwner(context);
                            return;
                        }
                        NsLog.d(TAG, "isProfileOwnerApp doClear deviceOwner ");
                    }
                    deviceAdminHelper.initDeviceManagement(context);
                    return;
                }

                // On the device-owner path, the reset-password token is cleared first, and region
                // devices then only reinitialise device management and return.
                deviceOwnerPolicy.clearResetPasswordToken(context);
                if (EmmInternal.isRegionDevice(context)) {
                    NsLog.d(TAG, "isRegionDevice doClear deviceOwner ");
                    deviceAdminHelper.initDeviceManagement(context);
                    return;
                } else {
                    PresetDeviceOwnerConfigModel pre = deviceOwnerPolicy.getPresetConfig(context);
                    // A preset removeDeviceOwner of 0 keeps ownership and reinitialises device
                    // management. A missing config or any other value falls through to vendor
                    // removal and then to the owner reset after the switch.
                    if (pre != null && pre.getAppConfig().getRemoveDeviceOwner() == 0)
                    {
                        NsLog.d(TAG, "doClear deviceOwner removeDeviceOwner == 0");
                        deviceAdminHelper.initDeviceManagement(context);
                        return;
                    } else {
                        NsLog.d(TAG, "doClear deviceOwner " + (pre == null ? "no config" : "removeDeviceOwner == 1"));
                    }
                    deviceAdminHelper.removeDeviceByVendor();
                }

                break;
            case 13:
                NsLog.d(TAG, "开始wipe device,cmd=" + cmdCode);
                // Only the exact string "1" formats the SD card; null or any other value does not.
                boolean formatSdCard = "1".equals(formatSd);
                deviceAdminHelper.factoryReset(formatSdCard);
                break;
            default:
                return;
        }
        // Reached only after code 13, or after code 14 or 15 as device owner on a non-region
        // device whose preset does not keep ownership.
        DeviceOwnerPolicyImpl.getInstance().disallowRecordAudio(context, false);
        DeviceOwnerPolicyImpl.getInstance().removeDeviceOwner(context);
    }
}
