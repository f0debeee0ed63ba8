/*
 * Handles the push that carries the prison-edition custom desktop config. It only logs the config
 * and reports success by returning 1, without applying anything.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * Description：(监狱版定制桌面配置 )
 */
public class JailDesktopPushProcessor extends PushProcessor2 {
    private static final String TAG = "c9";

    public JailDesktopPushProcessor(Context ctx) {
        super(ctx);
    }

    @Override
    public int process(PushModel pm) {
        final String jailDesktop = pm.getJailCustomDesktopConfig();
        NsLog.d(TAG, "下发监狱版定制桌面配置信息====" + jailDesktop);
        return 1;
    }
}
