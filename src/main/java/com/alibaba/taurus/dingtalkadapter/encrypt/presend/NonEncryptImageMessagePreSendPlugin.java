/*
 * Prepares an image message for projects without encryption. After the size check, it removes the
 * open_crypto extension key. When thumbnails are on, it runs a compress-then-upload chain;
 * otherwise it reports the message as prepared at once.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.presend;

import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.chain.ChainCallback;
import com.alibaba.taurus.chain.ChainExecutor;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageXPNInfoBuilder;
import com.alibaba.taurus.dingtalkadapter.plugin.presend.image.CompressNode;
import com.alibaba.taurus.dingtalkadapter.plugin.presend.image.ImageMsgSendPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.presend.image.UploadNode;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.plugin.PreSendMessageListener;

public class NonEncryptImageMessagePreSendPlugin extends BasePreSendPlugin {
    @Override
    public void preSendMessage(Message message, PreSendMessageListener listener) {
        if (!checkSendable(message.messageContent(), listener)) return;
        //非加密项目去掉参数
        if (null != message.extension()) {
            message.extension().remove("open_crypto");
        }
        if (ImageMsgSendPlugin.isThumbnailOpen()) {
            // 执行一个chain
            ChainExecutor<Message> chainExecutor = new ChainExecutor.Builder<Message>()
                    .addNode(new CompressNode())
                    .addNode(new UploadNode())
                    .build();
            // In this branch the listener is answered only from the chain callbacks, with the
            // chain's output message on success.
            chainExecutor.execute(message, new ChainCallback<Message>() {
                @Override
                public void onSuccess(Message outMessage) {
                    // Push info is built from the original message, while outMessage is the one
                    // handed to onPrepared.
                    XPNInfo xpnInfo = MessageXPNInfoBuilder.buildXPNInfo(message);
                    //注意: 必须调用listener.onPrepared(outMessage, xpnInfo, true);
                    listener.onPrepared(outMessage, xpnInfo, true);
                }

                @Override
                public void onFailure(String code, String msg) {
                    // The chain's string error code is converted to the int the listener expects.
                    listener.onFailure(StringUtil.toInt(code), msg);
                }
            });
        } else {
            listener.onPrepared(message, MessageXPNInfoBuilder.buildXPNInfo(message), true);
        }
    }
}
