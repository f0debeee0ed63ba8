/*
 * Locks the screen on push command. If the payload carries a non-empty password, the password
 * policy is first applied with a null config and the device password is reset to that value.
 * lockScreen then runs, and its success maps to 1 and failure to 0.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushApsModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * cmd=11 锁定设备
 * 
 */
public class LockDeviceHandler extends PushProcessor2 {

    public LockDeviceHandler(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel model) {
        // 锁定设备
        NsLog.d(logTag, "   锁定设备cmd=11");

        PushApsModel apsModel = parseApsModel(model.getApsCnt());
        NsLog.d(logTag, "aps=" + apsModel);
        DeviceAdminHelper helper = DeviceAdminHelper.getInstance(context);

        if (apsModel != null && !TextUtils.isEmpty(apsModel.getPwd())) {
            helper.applyPassword((DeviceConfig.Password) null);
            helper.resetPassword(apsModel.getPwd());
        }

        return helper.lockScreen() ? 1 : 0;
    }
}
