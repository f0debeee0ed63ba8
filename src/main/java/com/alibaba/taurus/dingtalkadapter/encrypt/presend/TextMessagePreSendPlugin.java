/*
 * Prepares text messages for sending: when the encrypt module is on, each message is encrypted
 * unless one of its @-mentioned users is exempt from encryption. When there are mentions, the
 * mentioned users' profiles are fetched asynchronously and the decision is made in the callback; a
 * failed lookup falls back to encrypting. With the feature off, the message passes through
 * unchanged via onPrepared.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.presend;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageXPNInfoBuilder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.plugin.PreSendMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextMessagePreSendPlugin implements MsgPreSendPlugin {
    private static final String TAG = "TextMessagePreSendPlugin";

    @Override
    public void preSendMessage(Message message, PreSendMessageListener listener) {
        // Built up front so every branch, the asynchronous profile callback included, reports the
        // same XPN info.
        XPNInfo xpnInfo = MessageXPNInfoBuilder.buildXPNInfo(message);

        if (OpenEncryptModule.getInstance().isFeatureOpen()) {
            Map<Long, String> atOpenIds = message.atOpenIds();
            if (atOpenIds != null && atOpenIds.size() > 0) {
                // The mentioned user ids are the map's keys; the values are not used here.
                ArrayList userIds = new ArrayList<>(atOpenIds.keySet());
                ContactInterface.getInterfaceImpl().getUserProfileList(userIds, new ApiEventListener() {
                    @Override
                    public void onDataReceived(Object data) {
                        handleUserProfiles((List<UserProfileObject>) data);
                    }

                    @Override
                    public void onException(String errorCode, String errorMessage) {
                        // A failed profile lookup does not block the send; the message is
                        // encrypted as if no mention were exempt.
                        encryptAndSend(message, xpnInfo, listener);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }

                    public void handleUserProfiles(List<UserProfileObject> users) {
                        // One exempt mention is enough to skip encryption for the whole message
                        // and send it as it is.
                        for (UserProfileObject user : users) {
                            if (ChatUtil.isEncryptExempt(user)) {
                                listener.onPrepared(message, xpnInfo, true);
                                return;
                            }
                        }
                        encryptAndSend(message, xpnInfo, listener);
                    }
                });
            } else {
                encryptAndSend(message, xpnInfo, listener);
            }
        } else {
            listener.onPrepared(message, xpnInfo, true);
        }
    }

    // 加密消息后继续发送，加密失败则回调错误
    private void encryptAndSend(Message message, XPNInfo xpnInfo, PreSendMessageListener listener) {
        // Encrypts the message in place; false ends in a failure with the encrypt-fail text, and
        // the message is not passed on.
        boolean encryptSuccess = MessageEncryptHelperV2.encryptMessage(message);
        if (encryptSuccess) {
            listener.onPrepared(message, xpnInfo, true);
        } else {
            listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
            IMLogger.logError(TAG, "message encrypt failed:" + message.messageContent().type());
        }
    }
}
