/*
 * Prepares an audio message for sending. The attached file is size-checked first, then the message
 * is encrypted when the encryption feature is on. The listener gets exactly one callback, either
 * onPrepared or onFailure.
 */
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

public class AudioMessagePreSendPlugin extends BasePreSendPlugin {
    private static final String logTag = "ImageMessagePreSendPlugin";

    @Override
    public void preSendMessage(Message message, PreSendMessageListener listener) {
        // A failed size check has already reported onFailure to the listener, so returning here
        // avoids a second callback.
        if (!checkSendable(message.messageContent(), listener)) return;
        // Push info is built before encryption runs, from the message as it stands at this point.
        XPNInfo xpnInfo = MessageXPNInfoBuilder.buildXPNInfo(message);
        if (OpenEncryptModule.getInstance().isFeatureOpen()) {
                    // A false result fails the send with code 0 rather than sending the message
                    // unencrypted.
                    boolean encryptMessageV2 = MessageEncryptHelperV2.encryptMessage(message);
                    if (encryptMessageV2) {
                        listener.onPrepared(message, xpnInfo, true);
                    } else {
                        //加密失败发送失败
                        listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
                        IMLogger.logError(logTag, "message encrypt failed!");
                    }
        } else {
            listener.onPrepared(message, xpnInfo, true);
        }
    }
}
