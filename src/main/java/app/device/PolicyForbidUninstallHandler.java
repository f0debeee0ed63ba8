/*
 * Push processor that applies a list of apps protected from uninstall. It joins the list into a
 * space-separated string for logging and history. It then removes the apps recorded for the same
 * flow from HuaWeiPolicyManager, together with that flow's history, stores the new history and
 * hands the new list to the manager. Returns 1 when a model is given and 0 for null.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

/**
 * 华为应用防卸处理类(配置策略中下发的 应用防卸)
 *
 */
public class PolicyForbidUninstallHandler extends PushProcessor2 {


    public PolicyForbidUninstallHandler(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel model) {
        NsLog.d(logTag, "下发华为配置策略中的应用防卸载配置策略 cmd=74");
        int rst = 0;
        if (model != null) {

            List<String> forbidUninstallApps = model.getForbidUninstallWhiteList();
            StringBuilder forbidUninstallAppsBuilder = new StringBuilder();
            if (forbidUninstallApps != null && forbidUninstallApps.size() > 0) {
                // Joins with single spaces and no trailing separator: ["a","b","c"] gives "a b c",
                // and a null or empty list gives "".
                for (int i = 0; i < forbidUninstallApps.size(); i++) {
                    String s = forbidUninstallApps.get(i);
                    if (i == forbidUninstallApps.size() - 1) {
                        forbidUninstallAppsBuilder.append(s);
                    } else {
                        forbidUninstallAppsBuilder.append(s).append(" ");
                    }

                }
            }

            NsLog.d(logTag, "应用防卸载列表：" + forbidUninstallAppsBuilder.toString());

            // 删除以前历史
            List<String> previousForbidUninstallApps = PolicyUtil.getEmuiForbidUninstallApps(context, model.getFlownum());
            // The previous list is removed first, so apps dropped from the new list lose their
            // protection. This step is skipped when no earlier list is stored for the flow.
            if (previousForbidUninstallApps != null && previousForbidUninstallApps.size() > 0) {
                PolicyUtil.deleteFlowHistory(context, model.getFlownum(),
                        PolicyType.POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL.getValue());
                HuaWeiPolicyManager.getInstance(context).removeDisallowUninstallApps(previousForbidUninstallApps);
            }
            // 保存流水
            PolicyUtil.addEmuiAppForbidUninstallHistory(context, model.getFlownum(), forbidUninstallAppsBuilder.toString());
            //将应用防卸载添加到华为策略中
            HuaWeiPolicyManager.getInstance(context).setDisallowUninstallApps(forbidUninstallApps);
            // Set once a model is present; the outcomes of the manager calls are not checked.
            rst = 1;
        }

        return rst;


    }

}
