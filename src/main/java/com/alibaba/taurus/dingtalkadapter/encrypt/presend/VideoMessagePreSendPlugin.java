package com.alibaba.taurus.dingtalkadapter.encrypt.presend;

import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageXPNInfoBuilder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.plugin.PreSendMessageListener;

/**
 * Prepares a video message (types 103 and 202): rejects files over the upload limit, then
 * encrypts the video and its cover when the encryption feature is open.
 */
public class VideoMessagePreSendPlugin extends BasePreSendPlugin {
    private static final String logTag = "VideoMessagePreSendPlugin";

    @Override
    public void preSendMessage(Message message, PreSendMessageListener listener) {
        if (!checkSendable(message.messageContent(), listener)) return;
        XPNInfo xpnInfo = MessageXPNInfoBuilder.buildXPNInfo(message);
        if (OpenEncryptModule.getInstance().isFeatureOpen()) {
            if (MessageEncryptHelperV2.encryptMessage(message)) {
                listener.onPrepared(message, xpnInfo, true);
            } else {
                listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
                IMLogger.logError(logTag, "message encrypt failed!");
            }
        } else {
            listener.onPrepared(message, xpnInfo, true);
        }
    }
}
