/*
 * Prepares an image message. After the size check, it hands the whole job to ImageMsgSendPlugin
 * when thumbnails are on. Otherwise it builds push info, encrypts when the encryption feature is
 * on, and reports to the listener.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.presend;

import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageXPNInfoBuilder;
import com.alibaba.taurus.dingtalkadapter.plugin.presend.image.ImageMsgSendPlugin;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.plugin.PreSendMessageListener;

public class ImageMessagePreSendPlugin extends BasePreSendPlugin {
    private static final String logTag = "ImageMessagePreSendPlugin";

    @Override
    public void preSendMessage(Message message, PreSendMessageListener listener) {
        if (!checkSendable(message.messageContent(), listener)) return;
        // In this branch the delegate owns the listener callbacks; nothing here builds push info
        // or encrypts, and a new delegate is created for every message.
        if (ImageMsgSendPlugin.isThumbnailOpen()) {
            ImageMsgSendPlugin imageMsgSendPlugin = new ImageMsgSendPlugin();
            imageMsgSendPlugin.preSendMessage(message, listener);
        } else {
            XPNInfo xpnInfo = MessageXPNInfoBuilder.buildXPNInfo(message);
            if (OpenEncryptModule.getInstance().isFeatureOpen()) {
                        // An encryption failure reports onFailure with code 0 and the message is
                        // not sent; there is no unencrypted fallback.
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
}
