/*
 * Prepares a location message for sending. It encrypts the message when the encryption feature is
 * on and reports onPrepared, or onFailure with code 0 if encryption fails. When the feature is
 * off, the message goes out unchanged.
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

public class GeoMessagePreSendPlugin extends BasePreSendPlugin {
    private static final String logTag = "ImageMessagePreSendPlugin";

    @Override
    public void preSendMessage(Message message, PreSendMessageListener listener) {
        // No checkSendable size check runs before this, so this plugin never rejects a send for
        // file size.
        XPNInfo xpnInfo = MessageXPNInfoBuilder.buildXPNInfo(message);
        if (OpenEncryptModule.getInstance().isFeatureOpen()) {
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
