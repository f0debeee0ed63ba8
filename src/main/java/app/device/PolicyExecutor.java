/*
 * Abstract base for policy actions built from a push model. Subclasses supply executePolicy and
 * getPolicyType. The shared helpers here lift fence restrictions for a flow, add a personal Wi-Fi
 * entry, or replace a flow's restriction-fence history.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.base.model.fence.WifiConfig;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 策略相关执行的基类
 */
public abstract class PolicyExecutor {
    /**
     * Public, static and mutable, so one change affects every executor. It is not read in this
     * class.
     */
    public static boolean enabled = true;

    protected PushModel pushModel;
    protected Context context;
    private String TAG = PolicyExecutor.class.getName();

    public PolicyExecutor(Context context, PushModel pushModel) {
        this.context = context;
        this.pushModel = pushModel;
    }

    public abstract int executePolicy();

    public abstract int getPolicyType();

    /**
     * Returns 1 only when a fence record with non-empty fenceInfo exists for the flow and
     * cancelAllRestrictions succeeds, otherwise 0. The fence history of the flow is deleted before the JSON is parsed,
     * so it has already run when parsing fails; any exception is logged and gives 0.
     */
    protected final int executeFence(String flownum) {
        try {
            FenceModel model = new FenceDataReader().readFence(context,
                    flownum);
            // A missing record or empty fenceInfo skips both the history deletion and the fence
            // call.
            if (model != null && !TextUtils.isEmpty(model.fenceInfo)) {
                PolicyUtil.deleteFlowHistory(context, flownum, PolicyType.POLICY_RESTRICTION_FENCE.getValue());
                NsLog.d(TAG, "--fenceInfo--" + model.fenceInfo);
                FenceInfoModel fenceInfo = GsonUtil.jsonToBean(model.fenceInfo,
                        FenceInfoModel.class);
                FenceManager fenceManager = FenceManager.getInstance(context);
                if (fenceManager.cancelAllRestrictions(fenceInfo, flownum)) {
                    return 1;
                }
            }
        } catch (Exception e) {
            NsLog.d(TAG, "execute fenceOut exception:" + e);
        }
        return 0;
    }

    /**
     * Only a config with a non-empty SSID is applied; null or a blank SSID does nothing. Its
     * fields are copied one to one into a Wifi entry, which is handed to PushExeUtil with the flow
     * number.
     */
    protected void applyWifiConfig(WifiConfig mWifiConfig, String flowNum) {
        if (mWifiConfig != null && !TextUtils.isEmpty(mWifiConfig.SSID)) {
            DeviceConfig deviceConfig = new DeviceConfig();
            // Wifi is an inner class of DeviceConfig, so it has to be created through an outer
            // instance.
            DeviceConfig.Wifi wifi = deviceConfig.new Wifi();
            wifi.SSID = mWifiConfig.SSID;
            wifi.auto = mWifiConfig.autoJoin;
            wifi.hide = mWifiConfig.hiddenNetwork;
            wifi.type = mWifiConfig.encryptionType;
            wifi.pass = mWifiConfig.password;
            PushExeUtil.addPersonalWifi(context, wifi, flowNum);
        }
    }

    protected void applyRestrictionFence(String flowId, String message) {
        // Deletes the flow's restriction-fence history before adding the new message, so the
        // earlier message for this flow and type is removed first.
        PolicyUtil.deleteFlowHistory(context, flowId, PolicyType.POLICY_RESTRICTION_FENCE.getValue());
        PolicyUtil.addRestrictionFenceHistory(context, flowId, message);
    }
}
