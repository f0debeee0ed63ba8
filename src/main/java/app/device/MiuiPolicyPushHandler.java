/*
 * Handles a pushed MIUI restriction policy. The policy content is parsed from JSON into a single
 * value and applied through DeviceAdminHelper. Only when applying succeeds is the policy's flow
 * number recorded in both the general policy history and the MIUI restriction history.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

public class MiuiPolicyPushHandler extends PushProcessor2 {

    private Context context4;

    public MiuiPolicyPushHandler(Context context) {
        super(context);
        context4 = context;
    }

    @Override
    public int process(PushModel model) {
        NsLog.d(logTag, "  下发小米限制策略cmd= 110");
        String config = model.getPolicyCnt();
        NsLog.d(logTag, "config = " + config);
        // With empty content, the inherited resultCode is returned unchanged and nothing is
        // applied or recorded.
        if (TextUtils.isEmpty(config)) {
            return resultCode;
        }
        DeviceAdminHelper mAdminHelper = DeviceAdminHelper.getInstance(context4);
        BaseJsonAnalyzer mAnalyzer = new BaseJsonAnalyzer(config);
        StringValueHolder holder = MiUiJsonAnalyzer.parseRestriction(mAnalyzer.getContent());
        // Maps the apply outcome to 1 for success and 0 for failure; history is written only for
        // 1.
        resultCode = !mAdminHelper.applyXiaomiRestrictions(holder.getValue()) ? 0 : 1;
        if (resultCode == 1) {
            NsLog.d(logTag, "小米限制策略更新数据库");
            PolicyUtil.addHistory(context4, model.getFlownum(), PolicyType.POLICY_RESTRICTION_MIUI.getValue());
            PolicyUtil.addMiuiRestrictionHistory(context4, model.getFlownum(), holder.getValue());
        }
        return resultCode;
    }
}
