/*
 * Pre-send hook that routes each outgoing message to a plugin chosen by its content type.
 * onPreSend validates the message, commits a send tracker point and fills the platform extension.
 * It then uses the non-encrypt table for special conversations and the encrypt table for all
 * others. In special conversations an unmapped type fails with 404, while elsewhere an unmapped
 * type goes straight to onPrepared with XPN info from MessageXPNInfoBuilder and false.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.AudioMessagePreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.CoConvFileMessagePreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.FolderMessagePreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.GeoMessagePreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.ImageMessagePreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.MergeForwardMessagePreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.MsgPreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.NonEncryptImageMessagePreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.NonEncryptTextMessagePreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.ReplyMessagePreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.SpaceFileMessagePreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.TextMessagePreSendPlugin;
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.VideoMessagePreSendPlugin;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.trace.IMMessageFullLinkTracker;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.plugin.BaseMessageSendPlugin;
import com.alibaba.wukong.plugin.PreSendMessageListener;

import java.util.HashMap;
import java.util.Map;

public class MessageSendPluginV2 extends BaseMessageSendPlugin {
    private static final String TAG = "MessageSendPluginV2";
    /**
     * Encrypt-path plugins keyed by content type; types 103 and 202 get separate
     * VideoMessagePreSendPlugin instances.
     */
    private final Map<Integer, MsgPreSendPlugin> preSendPlugins;
    /**
     * Plugins for special conversations; content types other than these three are rejected with
     * 404 in onPreSend.
     */
    private final Map<Integer, MsgPreSendPlugin> nonEncryptPreSendPlugins;

    public MessageSendPluginV2() {
        // key: message content type
        preSendPlugins = new HashMap<>(8);
        preSendPlugins.put(1, new TextMessagePreSendPlugin());
        preSendPlugins.put(3, new AudioMessagePreSendPlugin());
        preSendPlugins.put(2, new ImageMessagePreSendPlugin());
        preSendPlugins.put(103, new VideoMessagePreSendPlugin());
        preSendPlugins.put(202, new VideoMessagePreSendPlugin());
        preSendPlugins.put(104, new GeoMessagePreSendPlugin());
        preSendPlugins.put(102, new LinkMessageSendPlugin());
        preSendPlugins.put(6005, new MergeForwardMessagePreSendPlugin());
        preSendPlugins.put(6003, new SpaceFileMessagePreSendPlugin());
        preSendPlugins.put(6002, new FolderMessagePreSendPlugin());
        // The reply plugin is registered only if reply forwarding is supported when this plugin is
        // constructed; later config changes do not add or remove it.
        if (IMConfigUtil.INSTANCE.isReplyMsgForwardSupported()) {
            preSendPlugins.put(1205, new ReplyMessagePreSendPlugin());
        }
        nonEncryptPreSendPlugins = new HashMap<>(4);
        nonEncryptPreSendPlugins.put(1, new NonEncryptTextMessagePreSendPlugin());
        nonEncryptPreSendPlugins.put(2, new NonEncryptImageMessagePreSendPlugin());
        nonEncryptPreSendPlugins.put(6008, new CoConvFileMessagePreSendPlugin());
    }

    @Override
    public void onPreSend(Message message, PreSendMessageListener listener) {
        // Validation reports its own failure to the listener, except when the listener is null, so
        // nothing more is done here.
        if (!validateMessage(message, listener)) {
            return;
        }
        // The tracker point is committed only for messages that passed validation, before routing,
        // so it is recorded even if a plugin later fails.
        IMMessageFullLinkTracker.INSTANCE.commitSendPoint(message, "1000");

        IMUtils.fillPlatformExtension(message);
        if (ConversationUtils.isSpecialConversation(message.conversation())) {
            // Special conversations never fall back to the encrypt table, even for types it maps.
            MsgPreSendPlugin plugin = nonEncryptPreSendPlugins.get(message.messageContent().type());
            if (plugin != null) {
                plugin.preSendMessage(message, listener);
            } else {
                listener.onFailure(404, DinggovAppContext.getApplication().getString(R.string.interaction_unsupport_msg_type, message.messageContent().type()));
            }
            return;
        }

        MsgPreSendPlugin plugin = preSendPlugins.get(message.messageContent().type());
        if (plugin != null) {
            plugin.preSendMessage(message, listener);
        } else {
            // Types with no encrypt plugin skip preparation and are handed on unchanged, with
            // whatever XPN info the builder returns (possibly null).
            listener.onPrepared(message, MessageXPNInfoBuilder.buildXPNInfo(message), false);
        }
    }

    private boolean validateMessage(Message message, PreSendMessageListener listener) {
        // With no listener there is nobody to notify, so the message is dropped with only a log
        // entry.
        if (listener == null) {
            IMLogger.logError(TAG, "listener is null!");
            return false;
        }
        if (message.messageContent() == null) {
            listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_send_invalid_message));
            IMLogger.logError(TAG, "message == null || content == null!");
            return false;
        }
        if (message.conversation() == null) {
            listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_send_invalid_conv));
            IMLogger.logError(TAG, "conversation == null!");
            return false;
        }
        return true;
    }
}
