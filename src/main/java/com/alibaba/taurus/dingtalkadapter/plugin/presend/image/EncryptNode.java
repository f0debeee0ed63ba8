/*
 * Encrypts an outgoing image message as one step of a pre-send chain. When encryption applies, it
 * gets session bytes from the ACL secret service and uses parameters built for the message to
 * encrypt the original image file and its thumbnail. It then passes the session and the
 * conversation ID through processBlock and stores the result on the message with
 * EncryptUtil.setCwk. The content is rewritten to point at the encrypted file and the original
 * dimensions are recorded before the message is marked encrypted. Failed key retrieval, main-file
 * encryption or processBlock ends the step with onFailure, but a failed thumbnail only clears the
 * thumbnail URL.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.presend.image;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.impl.IMSecretHelper;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.chain.ChainCallback;
import com.alibaba.taurus.chain.INode;
import com.alibaba.taurus.dingsecret.api.AclSecretService;
import com.alibaba.taurus.dingsecret.api.model.AclResponse;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelper;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.im.adapter.message.content.ImageContentImpl;

/**
 * Every path through process ends in exactly one onSuccess or onFailure call followed by a return,
 * so the chain always gets one answer per message.
 */
public class EncryptNode implements INode<Message, Message> {

    private static final String logTag = "EncryptNode";

    @Override
    public void process(Message message,ChainCallback<Message> callback) {
        // A message passes through unchanged, with onSuccess rather than a failure, when the
        // feature is off or its conversation has encryption disabled.
        if (!OpenEncryptModule.getInstance().isFeatureOpen() || !MessageEncryptHelperV2.isEncryptionEnabled(message.conversation())) {
            callback.onSuccess(message);
            return;
        }
        // When only text messages are to be encrypted, image messages are sent as they are.
        if (IMSecretHelper.isOnlyEncryptTextMessage()) {
            callback.onSuccess(message);
            return;
        }
        // encrypt content
        MessageContent.ImageContent imageContent = (MessageContent.ImageContent)message.messageContent();
        // The source path comes from the underlying message's imageContent.uploadPath, which
        // requires the message to be a MessageDelegate. The thumbnail path may be empty, and then
        // no thumbnail is encrypted below.
        String fileSrcPath = ((MessageDelegate)message).getMAIMMessage().getContent().imageContent.uploadPath;
        String thumbnailSrcPath = ImageTool.getImageThumbnailUrl(message);
        AclSecretService aclSecretService = BundlePlatform.getService(AclSecretService.class);
        if (aclSecretService == null) {
            IMLogger.logError(logTag, "aclSecretService is null!");
            callback.onFailure("404", DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
            return;
        }
        AclResponse aclResponse = aclSecretService.getStatus();
        // A non-zero code or a null result counts as failure. The result bytes are the session
        // that both file encryptions and the later processBlock call reuse.
        if (aclResponse == null || aclResponse.getCode() != 0 || aclResponse.getResult() == null) {
            IMLogger.logError(logTag, "encrypt image: generateTempKey failed");
            callback.onFailure("0", DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
            return;
        }
        byte[] session = aclResponse.getResult();
        EncryptParams params = MessageEncryptHelperV2.buildEncryptParams(message);
        MessageEncryptHelper.EncryptFileResult result = MessageEncryptHelperV2.encryptFile(params, fileSrcPath, true, session);
        String filePath = result != null ? result.filePath : null;
        if (result == null || TextUtils.isEmpty(filePath)) {
            IMLogger.logError(logTag, "encrypt image failed!");
            callback.onFailure("0", DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
            return;
        }
        // A thumbnail failure is not fatal. The thumbnail URL is set to an empty string so that
        // the unencrypted thumbnail path is not kept, and sending continues.
        if (!TextUtils.isEmpty(thumbnailSrcPath)) {
            MessageEncryptHelper.EncryptFileResult encryptThumbnailResult = MessageEncryptHelperV2.encryptFile(params, thumbnailSrcPath, true, session);
            String thumbnailFilePath = encryptThumbnailResult != null ? encryptThumbnailResult.filePath : null;
            if (!TextUtils.isEmpty(thumbnailFilePath)) {
                ImageTool.setImageThumbnailUrl(message, thumbnailFilePath);
            } else {
                IMLogger.logError(logTag, "thumbnail encrypt failed!");
                ImageTool.setImageThumbnailUrl(message, "");
            }
        }

        // This runs after both files are encrypted, so a failure here returns onFailure while the
        // image URL is still unchanged, although the thumbnail URL may already have been replaced.
        AclResponse cwkAclResponse = aclSecretService.processBlock(4,
                session, null, message.conversation().conversationId().getBytes());
        if (cwkAclResponse == null || cwkAclResponse.getCode() != 0 || cwkAclResponse.getResult() == null) {
            IMLogger.logError(logTag, "encrypt image: cipherHeaderTransform failed");
            callback.onFailure("0", DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
            return;
        }

        // The content is switched to the encrypted file: the URL and localPath both point at it,
        // mediaId is emptied and the MIME type becomes a generic file type.
        imageContent.setUrl(filePath);
        ((ImageContentImpl) imageContent).getMContent().mimeType = "file/unknown";
        ((ImageContentImpl) imageContent).getMContent().mediaId = "";
        ((ImageContentImpl) imageContent).getMContent().localPath = filePath;
        // The dimensions come from the original, unencrypted file, and only the bounds are
        // decoded, so no pixel data is loaded. They are stored both on the content and in the
        // extension map. A failure here is only logged and does not stop the send.
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileSrcPath, opts);
            imageContent.setHeight(opts.outHeight);
            imageContent.setWidth(opts.outWidth);
            message.extension().put("image_width", String.valueOf(opts.outWidth));
            message.extension().put("image_height", String.valueOf(opts.outHeight));
        } catch (Exception e) {
            IMLogger.logError(logTag, "set encrypt image size failed: " + e.getMessage());
        }

        // The processBlock result is attached before the message is marked encrypted and handed
        // on.
        EncryptUtil.INSTANCE.setCwk(cwkAclResponse.getResult(), message);
        MessageEncryptHelperV2.markEncrypted(message, params);

        callback.onSuccess(message);
    }
}
