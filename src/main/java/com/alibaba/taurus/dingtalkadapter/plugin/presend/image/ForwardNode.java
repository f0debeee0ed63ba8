/*
 * Handles image messages being forwarded into a conversation that has encryption enabled. An
 * unencrypted image that already refers to a media ID or a remote URL is passed on as handled. Any
 * other message that carries stored key bytes and a "resource" extension naming a different
 * conversation has those bytes passed through processBlock with the source and target conversation
 * IDs, and the result replaces the stored bytes. The handled flag, read through isHandled, tells
 * the chain whether this node dealt with the message.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.presend.image;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.UrlUtil;
import com.alibaba.taurus.chain.ChainCallback;
import com.alibaba.taurus.chain.INode;
import com.alibaba.taurus.dingsecret.api.AclSecretService;
import com.alibaba.taurus.dingsecret.api.model.AclResponse;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ForwardNode implements INode<Message,Message>{

    private static final String logTag = "ForwardNode";
    /**
     * The flag starts false and is only ever set to true. Because process never resets it, a true
     * result stays for later calls on the same instance.
     */
    private boolean handled = false;

    @Override
    public void process(Message message,ChainCallback<Message> callback) {
        if (!OpenEncryptModule.getInstance().isFeatureOpen() || !MessageEncryptHelperV2.isEncryptionEnabled(message.conversation())) {
            callback.onSuccess(message);
            return;
        }
        // An unencrypted image that already points at a media ID or a remote URL needs nothing
        // from this node, so it is accepted as handled without any key work.
        if (!OpenEncryptPlugin.getInstance().isEncryptedMessage(message) && message.messageContent() instanceof MessageContent.ImageContent) {
            MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();
            if (MediaIdUtils.isMediaId(imageContent.url()) || UrlUtil.isRemoteUrl(imageContent.url())) {
                handled = true;
                callback.onSuccess(message);
                return;
            }
        }

        EncryptParams params = MessageEncryptHelperV2.buildEncryptParams(message);

        // Without stored key bytes or a resource extension, the message is passed on unhandled and
        // left to later nodes.
        byte[] cwkSrcData = EncryptUtil.getCwkBytes(message);
        Conversation conversation = message.conversation();
        String rescource = message.extension("resource");
        if (cwkSrcData == null || TextUtils.isEmpty(rescource)) {
            callback.onSuccess(message);
            return;
        }
        // When the resource equals the target conversation ID, the message stays within the
        // conversation it came from, so the stored bytes are kept as they are.
        if (TextUtils.equals(rescource, conversation.conversationId())) {
            handled = true;
            callback.onSuccess(message);
            return;
        }

        AclSecretService aclSecretService = BundlePlatform.getService(AclSecretService.class);
        if (aclSecretService == null) {
            IMLogger.logError(logTag, "aclSecretService is null!");
            callback.onFailure("0", DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
            return;
        }

        // The stored bytes, the resource and the target conversation ID go into processBlock with
        // the same operation code 4 that EncryptNode uses.
        AclResponse aclResponse = aclSecretService.processBlock(4,
                cwkSrcData, rescource.getBytes(), conversation.conversationId().getBytes());
        if (aclResponse == null || aclResponse.getCode() != 0 || aclResponse.getResult() == null) {
            IMLogger.logError(logTag, "cipherHeaderTransform failed!");
            callback.onFailure("0", DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
            return;
        }

        EncryptUtil.INSTANCE.setCwk(aclResponse.getResult(), message);
        MessageEncryptHelperV2.markEncrypted(message, params);
        handled = true;
        callback.onSuccess(message);
    }

    /**
     * Lets the chain ask whether this node took care of the message.
     */
    @Override
    public boolean isHandled() {
        return handled;
    }
}
