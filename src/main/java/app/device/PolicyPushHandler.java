/*
 * Dispatches a policy push to the push manager singleton according to the mode fixed at
 * construction. Mode 34 injects a license from the policy content and 35 handles a container
 * operation. Modes 36 and 37 apply a policy only after a device support check. The manager's
 * return value is stored in the inherited result, which process returns.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.NsLog;

public class PolicyPushHandler extends PushProcessor2 {
    private int mode;

    public PolicyPushHandler(Context ctx, int mode){
        super(ctx);
        this.mode = mode;
    }


    @Override
    public int process(PushModel pushModel) {
        SamsungPushManager samsungPushManager = SamsungPushManager.getInstance(context);

        // Modes outside 34 to 37 change nothing and return result as the base class left it.
        switch (this.mode){
            case 34:
                NsLog.d(logTag, "注册三星License");
                result = samsungPushManager.injectLicense(pushModel.getPolicyCnt());
                break;
            case 35:
                NsLog.d(logTag, "管理Knox容器cmd=35");
                result = samsungPushManager.dealKnoxOper(pushModel);
                break;
            case 36:
                NsLog.d(logTag, "收到Safe策略");
                if(DeviceUtil.isSamsungDevice(context)){
                    result = samsungPushManager.applySafePolicy(pushModel);
                } else {
                    NsLog.d(logTag, "非三星设备，直接返回成功");
                    // When the device check fails, case 36 reports success (1) without applying
                    // anything.
                    return 1;
                }
                break;
            case 37:
                NsLog.d(logTag, "收到Knox策略");
                if(DeviceUtil.isKnoxSupported()){
                    result = samsungPushManager.applyKnoxPolicy(pushModel);
                } else {
                    // Unlike case 36, an unsupported device here returns 0.
                    return 0;
                }
                break;
        }
        return result;
    }
}
