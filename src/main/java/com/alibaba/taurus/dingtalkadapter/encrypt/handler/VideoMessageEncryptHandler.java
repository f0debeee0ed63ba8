/*
 * Encrypts a video message before upload. The video file and its cover are encrypted with one
 * temporary key from AclSecretService. A cover cipher header is derived from that key and the
 * conversation id. The encrypted paths, a generic cover MIME type, the dimensions read from the
 * cover and the header (through EncryptUtil) are then written onto the message. Content that is
 * not a video returns false without changes.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.UrlUtil;
import com.alibaba.taurus.dingsecret.api.AclSecretService;
import com.alibaba.taurus.dingsecret.api.model.AclResponse;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelper;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.message.content.VideoContentImpl;

public class VideoMessageEncryptHandler implements MsgEncryptHandler {
    private static final String TAG = "VideoMessageEncryptHandler";

    @Override
    public boolean encryptMessage(Message message, IEncryptSdk iEncryptSdk, EncryptParams encryptParams) {
        MessageContent messageContent = message.messageContent();
        // The type check doubles as the result: content that is not a video skips everything and
        // returns false.
        boolean encryptVideoSucc = messageContent instanceof MessageContent.CommonVideoContent;
        if (encryptVideoSucc) {
            MessageContent.CommonVideoContent commonVideoContent = (MessageContent.CommonVideoContent) messageContent;
            //原始文件路径
            String srcVideoPath = commonVideoContent.url();
            String srcPicUrl = commonVideoContent.picUrl();

            AclSecretService aclSecretService = BundlePlatform.getService(AclSecretService.class);
            if (aclSecretService == null) {
                IMLogger.logError(TAG, "encrypt video: aclSecretService is null");
                return false;
            }
            //生成随机密钥
            AclResponse keyAclResponse = aclSecretService.getStatus();

            if (keyAclResponse == null || keyAclResponse.getCode() != 0 || keyAclResponse.getResult() == null) {
                IMLogger.logError(TAG, "encrypt video: generateTempKey failed");
                return false;
            }

            byte[] tempKey = keyAclResponse.getResult();
            //加密视频文件
            MessageEncryptHelper.EncryptFileResult videoFileEncryptFileResult = MessageEncryptHelperV2.encryptFile(encryptParams,srcVideoPath, true, tempKey);
            String encryptedVideoFilePath = null;
            if (videoFileEncryptFileResult != null) {
                encryptedVideoFilePath = videoFileEncryptFileResult.filePath;
            }
            //加密封面图片文件
            MessageEncryptHelper.EncryptFileResult coverFileEncryptFileResult = MessageEncryptHelperV2.encryptFile(encryptParams,srcPicUrl, true, tempKey);
            String encryptedCoverFilePath = null;
            if (coverFileEncryptFileResult != null) {
                encryptedCoverFilePath = coverFileEncryptFileResult.filePath;
            }
            //封面图片cwhk运算
            AclResponse coverTransicyherKeyAclResponse = aclSecretService.processBlock(4, tempKey, null, message.conversation().conversationId().getBytes());
            if (coverTransicyherKeyAclResponse == null || coverTransicyherKeyAclResponse.getCode() != 0 || coverTransicyherKeyAclResponse.getResult() == null) {
                IMLogger.logError(TAG, "encrypt video: cipherHeaderTransform failed");
                return false;
            }

            // Both encrypted paths are required; if either is missing, false is returned after the
            // header step.
            if (!TextUtils.isEmpty(encryptedVideoFilePath) && !TextUtils.isEmpty(encryptedCoverFilePath)) {
                // For a URL cover with a result, the result's fileKey replaces srcPicUrl and is
                // used for the decode below.
                if (UrlUtil.isUrl(srcPicUrl) && coverFileEncryptFileResult != null) {
                    srcPicUrl = coverFileEncryptFileResult.fileKey;
                }

                // This cast is not guarded here: CommonVideoContent implementations other than
                // VideoContentImpl throw out of this method.
                VideoContentImpl downloadVideoContent = (VideoContentImpl) commonVideoContent;
                (downloadVideoContent).getMContent().uploadPath = encryptedVideoFilePath;
                (downloadVideoContent).getMContent().coverUploadPath = encryptedCoverFilePath;
                //设置加密视频的mime type
                commonVideoContent.setPicMimeType("file/unknown");
                //设置视频文件宽高
                try {
                    // A bounds-only decode reads the cover's dimensions without loading its
                    // pixels. The same width and height are used for both the video and the cover,
                    // and any exception is only logged.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(srcPicUrl, options);
                    message.extension().put("video_width", String.valueOf(options.outWidth));
                    message.extension().put("video_height", String.valueOf(options.outHeight));
                    ((VideoContentImpl) commonVideoContent).getMContent().height = options.outHeight;
                    ((VideoContentImpl) commonVideoContent).getMContent().width = options.outWidth;
                    ((VideoContentImpl) commonVideoContent).getMContent().coverHeight = options.outHeight;
                    ((VideoContentImpl) commonVideoContent).getMContent().coverWidth = options.outWidth;
                } catch (Exception e) {
                    IMLogger.logException(TAG, "set video size failed:", e);
                }
                // The derived header is stored only on this success path.
                EncryptUtil.INSTANCE.setCwk(coverTransicyherKeyAclResponse.getResult(), message);
            }else {
                return false;
            }
        }
        return encryptVideoSucc;
    }
}
