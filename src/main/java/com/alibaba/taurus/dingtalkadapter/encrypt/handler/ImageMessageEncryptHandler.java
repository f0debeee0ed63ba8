/*
 * Encrypts an image message's file via MessageEncryptHelperV2.encryptFile and points the content
 * URL at the encrypted path. The underlying image content is reset to carry no media id or
 * thumbnail and an unknown mime type. The result's fileKey is stored as the local path and used to
 * read the image size into the message extension. The result bytes are stored via setCwk.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelper;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.message.content.ImageContentImpl;

public class ImageMessageEncryptHandler implements MsgEncryptHandler {
    @Override
    public boolean encryptMessage(Message msg, IEncryptSdk encryptSdk, EncryptParams params) {
        MessageContent msgContent = msg.messageContent();
        if(msgContent instanceof MessageContent.ImageContent) {
            MessageContent.ImageContent ics = (MessageContent.ImageContent) msgContent;
            String filePath = ics.url();
            MessageEncryptHelper.EncryptFileResult filePathResult = MessageEncryptHelperV2.encryptFile(params, filePath);
            String resultPath = filePathResult != null ? filePathResult.filePath : null;
            if (!TextUtils.isEmpty(resultPath)) {
                MessageEncryptHelper.EncryptFileResult result = filePathResult;
                // fileKey is used as a file path here: it becomes localPath and is passed to
                // BitmapFactory.decodeFile.
                String cwk = result.fileKey;
                ics.setUrl(resultPath);
                // The cast requires every ImageContent arriving here to be an ImageContentImpl.
                ImageContentImpl img = (ImageContentImpl) ics;
                img.getMContent().mimeType = "file/unknown";
                img.getMContent().mediaId = "";
                img.getMContent().thumbnailUrl = "";
                img.getMContent().thumbnailUrl = "";
                img.getMContent().localPath = cwk;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the header and fills outWidth and outHeight
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(cwk, options);
                    int width = options.outWidth;
                    int height = options.outHeight;

                    msg.extension().put("image_width", String.valueOf(width));
                    msg.extension().put("image_height", String.valueOf(height));
                } catch (Exception e) {
                    // 读取图片尺寸失败时忽略
                }
                // A failure to read the size does not stop encryption; the key bytes are still
                // stored and true is returned.
                EncryptUtil.INSTANCE.setCwk(result.fileBytes, msg);
                return true;
            }
        }
        return false;
    }
}
