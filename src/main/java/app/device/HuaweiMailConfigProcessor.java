package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.component.net.response.info.HuaWeiMailConfig;

/**
 * Sets up the Exchange mail account that the server pushes for Huawei devices (command 75),
 * through the Huawei plug-in, and records it in the policy history of the flow.
 */
public class HuaweiMailConfigProcessor extends PushProcessor2 {

    public HuaweiMailConfigProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        HuaWeiMailConfig config = pushModel.getHuaWeiMailConfig();
        if (config == null) {
            return 0;
        }
        HuaWeiPolicyManager.getInstance(context).addExchangeEmailConfig(config);
        PolicyUtil.addEmuiMailHistory(context, pushModel.getFlownum(), config.toString());
        return 1;
    }
}
