/*
 * Throttles message resending with one process-wide timestamp. Each canResend call rereads a JSON
 * setting from the config service. When that setting is absent or not switched on, every call
 * succeeds. Otherwise a call succeeds only if more than the configured interval has passed since
 * the last successful call.
 */
package com.alibaba.android.dingtalkim;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;

import java.io.Serializable;

public class MsgResendTimeController {
    private long lastSendTime;
    private static final int DEFAULT_INTERVAL_MS = 60*1000;
    private static final int OPENED_FLAG = 1;

    public static MsgResendTimeController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static final class InstanceHolder {
        private static final MsgResendTimeController INSTANCE = new MsgResendTimeController();

        private InstanceHolder() {
        }
    }

    /**
     * Only successful calls move lastSendTime forward. Example with an interval of 30: a call at
     * 100 s succeeds, one at 120 s is refused, and one at 131 s succeeds.
     */
    public boolean canResend() {
        DelayConfigModel model = getDelayConfig();
        long now = AndTools.currentTimeMillis();
        if (model == null || model.opened != OPENED_FLAG) {
            lastSendTime = now;
            return true;
        }

        // The configured interval is in seconds; a value of 0 falls back to 60 000 ms.
        long interval = model.interval == 0 ? DEFAULT_INTERVAL_MS : model.interval * 1000;

        if (now - lastSendTime > interval) {
            lastSendTime = now;
            return true;
        }

        return false;
    }

    private DelayConfigModel getDelayConfig() {
        String config = ConfigInterface.getInstance().getString(ConfigKey.DELAY_RESEND_MSG_SETTING, "");

        if (TextUtils.isEmpty(config)) {
            return null;
        }

        return FastJsonProxy.parseClassPlain(config, DelayConfigModel.class);
    }

    static class DelayConfigModel implements Serializable {
        private static final long serialVersionUID = 6639131815507044404L;
        public int opened;
        public int interval;

        private DelayConfigModel() {
        }
    }
}
