package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

/**
 * 下发华为限制策略 (command 47): applies the call, SMS, GPS and forbidden-app settings of the pushed
 * restriction through the Huawei plug-in and keeps it as a Huawei restriction history row, which
 * the fence and recovery paths of PolicyUtil read back by the same tags.
 */
public class HuaweiRestrictionProcessor extends PushProcessor2 {

    public HuaweiRestrictionProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        String restriction = pushModel.getRestrictionCnt();
        NsLog.d(logTag, "下发华为限制策略cmd=47, restriction=" + restriction);
        if (TextUtils.isEmpty(restriction)) {
            return resultCode;
        }
        HuaWeiPolicyManager policy = HuaWeiPolicyManager.getInstance(context);
        if (!policy.isHuaWeiPluginActive()) {
            NsLog.d(logTag, "华为插件未激活");
            return resultCode;
        }
        // A tag that is absent reads as -1 and leaves the feature allowed.
        boolean ok = policy.restrictVoice(PushJsonUtil.getIntByTag(restriction, "allowConversation") == 0);
        ok &= policy.restrictSms(PushJsonUtil.getIntByTag(restriction, "allowMessage") == 0);
        ok &= DeviceAdminHelper.getInstance(context).restrictGps(
                PushJsonUtil.getIntByTag(restriction, "allowGps"),
                PushJsonUtil.getIntByTag(restriction, "forceOpenGps"));
        List<String> disableApps = PushJsonUtil.parseDisableApps(restriction);
        if (!disableApps.isEmpty()) {
            policy.setAppDisable(disableApps);
        }
        resultCode = ok ? 1 : 0;
        if (resultCode == 1) {
            PolicyUtil.addHuaweiRestrictionHistory(context, pushModel.getFlownum(), restriction);
        }
        return resultCode;
    }
}
