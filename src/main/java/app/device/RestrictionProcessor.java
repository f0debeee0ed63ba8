package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 下发限制策略 (command 19): applies the pushed restriction body and keeps it as a restriction
 * history row, which the call white list and the restriction re-apply paths read back.
 */
public class RestrictionProcessor extends PushProcessor2 {

    public RestrictionProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        String restriction = pushModel.getRestrictionCnt();
        NsLog.d(logTag, "下发限制策略cmd=19, restriction=" + restriction);
        if (TextUtils.isEmpty(restriction)) {
            return resultCode;
        }
        // Applied as PluginInstallHandleService re-applies a stored restriction row.
        resultCode = DeviceAdminHelper.getInstance(context).applyRestrictionConfig(pushModel.getFlownum(), restriction) ? 1 : 0;
        // History is written only after a successful apply, as for the other restriction commands.
        if (resultCode == 1) {
            PolicyUtil.addRestrictionHistory(context, pushModel.getFlownum(), restriction);
            PolicyUtil.applyCallWhiteList(context);
        }
        return resultCode;
    }
}
