/*
 * Handles restriction push command 124. The push's MDM policy content is parsed into a restriction
 * model and passed to a device admin listener to apply, and the method returns 1 once that call
 * returns.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.MdmRestrictionModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 下发限制策略
 */
public class RestrictionPushHandler extends PushProcessor2 {
    public RestrictionPushHandler(Context ctx) {
        super(ctx);
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "下发限制策略cmd=124");
        MdmRestrictionParser parser = new MdmRestrictionParser();
        MdmRestrictionModel m = parser.parseMdmRestriction(pushModel.getMdmPolicyCnt());
        NsLog.d(logTag, "get mdmRestrictionModel push info:" + m);
        DeviceAdminActivationListener listener = new DeviceAdminActivationListener(context);
        listener.handleDeviceManagerRestriction(m);
        return 1;
    }
}
