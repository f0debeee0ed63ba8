/*
 * Handles the APN configuration push by only logging it with command 108 and returning 0, where
 * the other processors here return 1.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 小米Apn配置策略，目前只记录日志
 */
public class XiaomiApnConfigProcessor extends PushProcessor2 {

    public XiaomiApnConfigProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel msgList) {
        NsLog.d(TAG, "  下发小米Apn配置策略cmd= 108");
        return 0;
    }
}
