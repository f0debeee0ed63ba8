/*
 * Violation checker for device encryption. beforeCheck sets the name field. isViolation reads the
 * encryption status from DeviceUtil and reports a violation for any status outside a fixed
 * accepted set.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.ProcessStrategyModel;
import com.zenraria.emmsdk.base.model.ViolationModel;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

/**
 * 设备加密违规检测类
 *
 */
public class UnEncryptionViolationChecker extends ViolationHandler2 {

    public UnEncryptionViolationChecker(Context context, ViolationModel violationModel,
                                        List<ProcessStrategyModel> processStrategies) {
        super(context, violationModel, processStrategies);
    }

    @Override
    public void beforeCheck() {
        this.name = "The  Encryption  violation  :";
    }

    @Override
    public boolean isViolation() {
        NsLog.d("UnEncryptionViolation", "开始检测设备加密是否违规");
        // Starts as a violation, and only statuses 2, 3, 4, 5, 0 and -1 clear it. Any other value,
        // e.g. 1 or 6, is reported as a violation.
        boolean result = true;
        int status = DeviceUtil.getEncryptionStatus(context);
        // 判断当前加密状态是否为满足要求的加密状态
        if (status == 2 || status == 3
                || status == 4 || status == 5 ||
                status == 0 || status == -1) {
            result = false;
        }
        NsLog.d("UnEncryptionViolation", "isEncryptionViolation result:" + result + ",current encrypt status:" + status);

        return result;
    }

}
