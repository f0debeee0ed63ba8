package com.alibaba.taurus.dingtalkadapter.plugin.presend.image;

import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.chain.ChainCallback;
import com.alibaba.taurus.chain.INode;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.dingtalkadapter.encrypt.ModularEncryptHelper;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;

/**
 * Pre-send node for an encrypted image sent into a conversation that is not encrypted: the image
 * is downloaded and decrypted to a local file (ModularEncryptHelper), so it goes out in plain.
 * An encrypted image for an encrypted conversation is left to ForwardNode, which moves its key.
 */
public class DownloadNode implements INode<Message, Message> {

    private static final String logTag = "DownloadNode";

    @Override
    public void process(Message message, ChainCallback<Message> callback) {
        boolean encryptedTarget = OpenEncryptModule.getInstance().isFeatureOpen()
                && MessageEncryptHelperV2.isEncryptionEnabled(message.conversation());
        if (encryptedTarget || !OpenEncryptPlugin.getInstance().isEncryptedMessage(message)) {
            callback.onSuccess(message);
            return;
        }
        if (new ModularEncryptHelper().decrypt(message) != 1) {
            IMLogger.logError(logTag, "download and decrypt image failed!");
            callback.onFailure("0", DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
            return;
        }
        callback.onSuccess(message);
    }
}
