/*
 * Encrypts the file behind an audio message by passing the content URL to
 * MessageEncryptHelperV2.encryptFile. On success the content is pointed at the returned path and
 * the result's bytes are stored on the message through EncryptUtil.setCwk. Non-audio content, or
 * no encrypted path coming back, returns false and leaves the URL untouched.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import android.text.TextUtils;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelper;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class AudioMessageEncryptHandler implements MsgEncryptHandler {
    @Override
    public boolean encryptMessage(Message msg, IEncryptSdk encryptSdk, EncryptParams params) {
        MessageContent msgContent = msg.messageContent();
        if(msgContent instanceof MessageContent.AudioContent) {
            MessageContent.AudioContent was = (MessageContent.AudioContent) msgContent;
            String filePath = was.url();
            // encryptFile can return null; a null result and an empty path both lead to false.
            MessageEncryptHelper.EncryptFileResult filePathResult = MessageEncryptHelperV2.encryptFile(params, filePath);
            String resultPath = filePathResult != null ? filePathResult.filePath : null;
            if (!TextUtils.isEmpty(resultPath)) {
                MessageEncryptHelper.EncryptFileResult result = filePathResult;
                was.setUrl(resultPath);
                // setCwk runs only after the URL has been switched to the encrypted file.
                EncryptUtil.INSTANCE.setCwk(result.fileBytes, msg);
                return true;
            }
        }
        return  false;
    }
}
