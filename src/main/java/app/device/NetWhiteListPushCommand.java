/*
 * Applies a network whitelist carried by a push. process first clears the stored history for the
 * push's flow number. It then records each whitelist entry against that flow number through
 * saveNetWhiteList. Finally it hands the same list to HuaWeiPolicyManager and returns 1 when that
 * call reports success, 0 otherwise.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

/**
 * 类说明:网络白名单push指令处理类
 */
public class NetWhiteListPushCommand extends PushProcessor2 {

    /**
     * Constructor of NetWhiteListPushCommand.
     *
     * @param context Context
     */
    public NetWhiteListPushCommand(Context context) {
        super(context);
    }


    /**
     * 用于保存EMUI网络白名单配置到历史记录中
     *
     * @param netWhiteListPushCmd:解析出来的要处理的网络白名单列表数据
     * @param uid:Push过来的流水号
     */
    private void saveNetWhiteList(List<String> netWhiteListPushCmd, String uid) {
        // A null or empty list writes nothing here, though process still passes it on to the
        // policy manager.
        if (netWhiteListPushCmd != null && netWhiteListPushCmd.size() > 0) {
            for (String item : netWhiteListPushCmd) {
                NsLog.d(logTag, "saveHistory===addEMUIConfigNetWhiteListHistory  net white==>" + item);
                PolicyUtil.addEmuiNetWhiteListHistory(context, uid, item);
            }

        }
    }

    @Override
    public int process(PushModel pushModel) {
        if (pushModel != null) {
            NsLog.d(logTag, "====exePushCmd===" + (pushModel.getNetWhiteList() != null && pushModel.getNetWhiteList().size() > 0 ?
                    pushModel.getNetWhiteList().get(0) : "no net white list"));
            // 删除历史表里已经添加的白名单
            PolicyUtil.deleteEmuiNetWhitelist(context, pushModel.getFlownum());
            List<String> whiteListArray = pushModel.getNetWhiteList();
            saveNetWhiteList(whiteListArray, pushModel.getFlownum());
            // History is written before this call, so entries stay recorded even when applying
            // them fails.
            boolean result = HuaWeiPolicyManager
                    .getInstance(context).addNetworkAccessWhiteList(whiteListArray);
            return result ? 1 : 0;
        }
        // A null push returns 0 without touching history.
        return 0;
    }
}
