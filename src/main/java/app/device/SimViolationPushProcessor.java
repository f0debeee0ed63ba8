/*
 * Applies or revokes SIM card violation handling when the server pushes cmd 71, driven by the
 * simOper field of the pushed violation JSON. A value of 1 enforces or lifts network restrictions
 * based on the stored violation status. A value of 0 clears restrictions, and any other value
 * changes nothing. process returns 1 when the push is handled, or 0 if an exception escapes.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.DeviceStateUtil.FenceDisableStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：(下发SIM卡违规解除违规)
 */
public class SimViolationPushProcessor extends PushProcessor2 {

    private Context context;

    public SimViolationPushProcessor(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns null when the data is empty, is not JSON, or has no non-null simOper.
     */
    private String parseSimOperator(String simPushDataInfo) {
        if (TextUtils.isEmpty(simPushDataInfo)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(simPushDataInfo);
            if (!jsonObject.isNull("simOper")) {
                return jsonObject.getString("simOper");
            }
        } catch (JSONException e) {
            NsLog.e("NetAccessControlPushProcessor", "exception:" + e);
        }
        return null;
    }

    /**
     * 处理下发的SIM卡违规指令
     */
    @Override
    public int process(PushModel pm) {
        try {
            NsLog.d("NetAccessControlPushProcessor",
                    "  下发更新/撤销更新SIM卡违规cmd=71");

            String simPushDataInfo = pm.getUpdateViolation();
            NsLog.d("NetAccessControlPushProcessor", "config = " + simPushDataInfo);
            if (!TextUtils.isEmpty(simPushDataInfo)) {

                if (parseSimOperator(simPushDataInfo).equals("1")) {
                    // With the violation status set, a missing current IMSI first records the
                    // stored violation IMSI. Then network restriction, restriction and SIM lock
                    // are applied in that order.
                    if (DeviceSettingInfo.getSimViolationStatus()) {
                        if (TextUtils.isEmpty(DeviceUtil.getImsi(context))) {
                            FenceDisableStatus.markSimViolation(DeviceSettingInfo.getViolationImsi());
                        }
                        FenceDisableStatus.restrictNetwork(context);
                        FenceDisableStatus.applyRestriction(context);
                        FenceDisableStatus.lockSimRestriction(context);
                    } else if (!TextUtils.isEmpty(DeviceSettingInfo.getViolationImsi())) {
                        FenceDisableStatus.unlockNetwork(context);
                        FenceDisableStatus.markSimViolation(DeviceSettingInfo.getViolationImsi());
                    }
                } else if (parseSimOperator(simPushDataInfo).equals("0")) {//撤销的时候
                    // Revocation acts only when the stored update flag is true.
                    if (DeviceSettingInfo.getUpdateViolationImsi()) {
                        FenceDisableStatus.applyRestriction(context);
                        FenceDisableStatus.clearRestriction();
                    }
                }
            }
            return 1;
        } catch (Exception e) {

            e.printStackTrace();
            NsLog.d("NetAccessControlPushProcessor", "下发更新/撤销更新SIM卡违规 exception:" + e);
            return 0;
        }
    }
}
