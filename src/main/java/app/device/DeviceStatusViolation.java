/*
 * Decides whether a device has been out of contact too long, measuring the time since the last
 * recorded contact time in DeviceSettingInfo. Debug builds compare elapsed milliseconds with a
 * fixed threshold, and release builds compare elapsed days with the rule's condition value.
 * beforeCheck sets the inherited name used to label the check.
 */
package app.device;

import android.content.Context;

import com.zenraria.emm.support.util.TimeUtil;
import com.zenraria.emmsdk.base.model.ProcessStrategyModel;
import com.zenraria.emmsdk.base.model.ViolationModel;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.util.BuildConfigUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

public class DeviceStatusViolation extends ViolationHandler2 {

    /**
     * 设备状态失联合规处理实现类
     */
    public DeviceStatusViolation(Context context, ViolationModel violationModel, List<ProcessStrategyModel> strategyList) {
        super(context, violationModel, strategyList);
    }

    @Override
    public boolean isViolation() {
        boolean ret = false;
        long intervalTime = -1;
        String setDays = "";

        if (BuildConfigUtil.isDebug()) {

            intervalTime = TimeUtil.elapsedMillis(DeviceSettingInfo.getLastTime());

            setDays = "540000";

            // The threshold 540000 is read in milliseconds here because elapsedMillis is used. An
            // elapsed time of zero or less is never treated as a violation.
            ret = intervalTime > 0
                    && intervalTime >= Integer.parseInt(setDays);
        } else {

            intervalTime = TimeUtil.elapsedDays(DeviceSettingInfo.getLastTime());

            // The condition value is parsed with Integer.parseInt, so a non-numeric value throws
            // NumberFormatException out of isViolation. For example, "3" with 3 elapsed days gives
            // true, and 2 elapsed days gives false.
            setDays = violation.getCondition_value();

            ret = intervalTime > 0
                    && intervalTime >= Integer.parseInt(setDays);
        }

        NsLog.d("DeviceStatusViolation", "intervalTime :" + intervalTime);
        NsLog.d("DeviceStatusViolation", "violation设定失联天数：" + setDays);
        NsLog.d("DeviceStatusViolation", "is device out of contact:" + ret);
        return ret;
    }

    @Override
    public void beforeCheck() {
        name = "The  Device  Status  violation  :";
    }
}
