/*
 * Logs the push command numbered 106 and returns 0, without reading or acting on anything in the
 * push content.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

public class AppConfigPushHandler extends PushProcessor2 {
    public AppConfigPushHandler(Context ctx) {
        super(ctx);
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "  下发小米应用配置策略cmd= 106");
        return 0;
    }
}
