/*
 * Singleton that lifts the device restrictions applied through HuaWeiPolicyManager and
 * DeviceAdminHelper. recoveryHuaWeiEMUIPolicy first records a recovery flag in shared preferences
 * and then lifts each restriction. It also re-enables the apps listed as disallowed from running,
 * empties the install and network whitelists, and deletes the APNs listed by PolicyUtil. Its
 * boolean result reports whether the restriction calls and the APN deletions all succeeded.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.api.HuaWeiRestrictPolicyManager;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

public class HuaWeiRestrictPolicyManagerImpl implements HuaWeiRestrictPolicyManager {
    private static volatile HuaWeiRestrictPolicyManager instance = null;
    /**
     * Kept from construction and used to reach HuaWeiPolicyManager, DeviceAdminHelper and
     * PolicyUtil.
     */
    private Context context;

    public HuaWeiRestrictPolicyManagerImpl(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field builds one instance. The context from the first
     * call is kept and later contexts are ignored, while the public constructor can still create
     * separate instances.
     */
    public static HuaWeiRestrictPolicyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HuaWeiRestrictPolicyManagerImpl.class) {
                if (instance == null) {
                    instance = new HuaWeiRestrictPolicyManagerImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * 恢复华为EMUI策略
     *
     * @return
     */
    @Override
    public boolean recoveryHuaWeiEMUIPolicy() {
        NsLog.d("HuaWeiRestrictPolicyManagerImpl", "-------------recoveryHuaweiEMUIPolicy--------------");
        // The flag is written before any restore runs, so it is set even when every call below
        // fails.
        SharedPreferenceUtil.getInstance().putBoolean("recoveryHuaWei", true);
        HuaWeiPolicyManager huaWeiPolicyManager = HuaWeiPolicyManager.getInstance(context);
        // The & chain does not short-circuit. Every restriction is lifted, and result is false
        // if any call returns false.
        boolean result = false;
        //恢复各项限制
        if (huaWeiPolicyManager.restrictVoice(false) & huaWeiPolicyManager.restrictSms(false)
                & DeviceAdminHelper.getInstance(context).restrictGps(1, 0)
                & huaWeiPolicyManager.restrictBlueTooth(false) & huaWeiPolicyManager.restrictBlueTooth(false)
                & huaWeiPolicyManager.restrictAdbPort(false) & huaWeiPolicyManager.restrictSafeMode(false)
                & huaWeiPolicyManager.restrictUsbOtg(false) & huaWeiPolicyManager.restrictSystemSettingsApp(false) & huaWeiPolicyManager.restrictSystemUpdate(false)
                & huaWeiPolicyManager.restrictSystemBrowser(false) & huaWeiPolicyManager.restrictClipboard(false)
                & huaWeiPolicyManager.restrictScreenCapture(false) & huaWeiPolicyManager.restrictNetworkLocation(false) & huaWeiPolicyManager.restrictRestoreFactory(false)

                & huaWeiPolicyManager.restrictTimeAndDate(false) & huaWeiPolicyManager.restrictUnknownSourceAppInstall(false)
                & huaWeiPolicyManager.restrictSlot2(false) & huaWeiPolicyManager.restrictSlot2Data(false)
                & huaWeiPolicyManager.restrictWifi(false)
                & huaWeiPolicyManager.restrictHotspot(1) & huaWeiPolicyManager.restrictHotspot(1)
                & huaWeiPolicyManager.restrictSdcard(false)
                & huaWeiPolicyManager.restrictCellular(false)
                & huaWeiPolicyManager.restrictNfc(false)
                & huaWeiPolicyManager.restrictUsbData(false)
                & huaWeiPolicyManager.restrictGps(false)

                & huaWeiPolicyManager.restrictSbep(false)

                & huaWeiPolicyManager.removeBluetoothDevicesFromWhiteList((List<String>) null)) {

            result = true;
        }
        //恢复disallowedRunningApps列表
        DeviceAdminHelper.getInstance(context).setAppEnable(huaWeiPolicyManager.getDisallowedRunningApps(), true);
        //恢复华为允许安装应用白名单
        huaWeiPolicyManager.removeInstallPackageWhiteList(huaWeiPolicyManager.getInstallPackageWhiteList());
        //恢复网络白名单
        huaWeiPolicyManager.removeNetworkAccessWhiteList(huaWeiPolicyManager.getNetworkAccessWhiteList());

        // The app, install and network whitelist restores above run whatever the chain returned.
        // When APN models exist, the return value is also false if any deleteApn fails.
        List<PushModel> pushModels = PolicyUtil.getEmuiApnModels(context);
        // A null or empty list skips deletion and leaves result as the chain set it. Example: the
        // chain returns true and there are two models; if the second deleteApn returns false, the
        // method returns false.
        if (pushModels != null && pushModels.size() > 0) {
            for (PushModel pushModel : pushModels) {
                // &= evaluates deleteApn on every pass, so each model's APN is still attempted
                // after an earlier failure; each model is identified to deleteApn by getDesc.
                result &= huaWeiPolicyManager.deleteApn(pushModel.getDesc());
            }
        }

        return result;
    }
}
