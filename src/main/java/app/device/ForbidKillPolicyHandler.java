/*
 * Handles a push carrying an app keep-alive whitelist, which the log tags as cmd=73. The list is
 * joined into one space-separated string for logging and history. Any apps previously recorded for
 * the same flow number are removed from the persistent set and the super whitelist through
 * HuaWeiPolicyManager, the new string is stored as history, and the new list is added as
 * persistent apps. Returns 1 when a model is given and 0 for null.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

public class ForbidKillPolicyHandler extends PushProcessor2 {

    public ForbidKillPolicyHandler(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushReceiver) {
        NsLog.d(logTag, "下发华为配置策略中的应用防杀死配置策略 cmd=73");
        if (pushReceiver != null) {
            List<String> forbidKillWhiteList = pushReceiver.getForbidKillWhiteList();

            StringBuilder sb = new StringBuilder();
            if (forbidKillWhiteList != null && forbidKillWhiteList.size() > 0) {
                for (int i = 0; i < forbidKillWhiteList.size(); i++) {
                    // No separator follows the last entry, so ["a", "b"] becomes "a b", and an
                    // empty or null list leaves an empty string.
                    String data = i == forbidKillWhiteList.size() - 1 ? forbidKillWhiteList.get(i)
                            : forbidKillWhiteList.get(i) + " ";
                    sb.append(data);
                }
            }
            NsLog.d(logTag, "应用防杀死列表：" + sb.toString());

            /**
             * 原有防杀死移除
             */
            List<String> emuiForbidKillApps = PolicyUtil.getEmuiForbidKillApps(context, pushReceiver.getFlownum());
            // The old apps are removed before the new history is stored and the new list added, so
            // an app present in both lists ends up persistent again.
            if (emuiForbidKillApps != null && emuiForbidKillApps.size() > 0) {
                PolicyUtil.deleteFlowHistory(context, pushReceiver.getFlownum(), PolicyType.POLICY_EMUI_CONFIG_APP_FORBID_KILL.getValue());
                HuaWeiPolicyManager.getInstance(context).removePersistentApp(emuiForbidKillApps);
                HuaWeiPolicyManager.getInstance(context).removeSuperWhiteListForHwSystemManager(emuiForbidKillApps);
            }

            /** 存储历史 */
            PolicyUtil.addEmuiAppForbidKillHistory(context,pushReceiver.getFlownum(), sb.toString());

            /**
             * 执行新的防杀死策略
             */
            HuaWeiPolicyManager.getInstance(context).addPersistentApp(forbidKillWhiteList);

            return 1;
        }
        return 0;
    }

}
