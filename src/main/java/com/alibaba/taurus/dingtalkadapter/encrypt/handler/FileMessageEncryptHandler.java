/*
 * Encrypts the file referenced by a custom message's "f_mediaId" extension entry and replaces that
 * entry with the encrypted file path. The result's bytes are stored on the message via setCwk.
 * Returns false when encryptFile yields null or an empty path.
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

import java.util.Map;

public class FileMessageEncryptHandler implements MsgEncryptHandler {
    @Override
    public boolean encryptMessage(Message msg, IEncryptSdk encryptSdk, EncryptParams params) {
        // The cast requires custom content; CustomMessageEncryptHandler routes type 6000 here.
        MessageContent.CustomMessageContent customMsgContent = (MessageContent.CustomMessageContent) msg.messageContent();
        Map<String, String> map = customMsgContent.extension();
        MessageEncryptHelper.EncryptFileResult result = MessageEncryptHelperV2.encryptFile(params, map.get("f_mediaId"));
        String filePath = result != null ? result.filePath : null;
        if (result != null && !TextUtils.isEmpty(filePath)) {
            // The extension map is changed in place; no setExtension call follows.
            map.put("f_mediaId", filePath);
            EncryptUtil.INSTANCE.setCwk(result.fileBytes, msg);
            return true;
        }
        return false;
    }
}
