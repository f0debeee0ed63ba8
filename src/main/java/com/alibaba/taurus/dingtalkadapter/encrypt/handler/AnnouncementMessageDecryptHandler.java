/*
 * Decrypts a group-announcement message whose custom extension holds a Base64 "content" field.
 * decryptMessage first skips messages that already carry a cached "group_announcement_content"
 * local extra. It then checks the decoded bytes with the SDK's verifyBytes before decrypting. On
 * success it writes the plaintext back into the extension and caches the whole extension as JSON
 * in local extras. decodeBase64 turns malformed Base64 into null, so such content is treated as
 * not encrypted.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;

import java.util.Map;

public class AnnouncementMessageDecryptHandler implements MsgDecryptHandler {
    private static final String TAG = "AnnouncementMessageDecryptHandler";

    /**
     * 群公告解密：extension 中的 content 字段为加密数据
     *
     * @param msg       待解密的消息
     * @return          1 已解密或无需解密，2 解密成功，3 解密失败
     */
    @Override
    public int decryptMessage(Message msg, IEncryptSdk encryptSdk, EncryptParams params) {
        // The JSON copy written on success marks the message as done, so repeated calls return 1
        // without calling the SDK again.
        if (msg.localExtras() != null && msg.localExtras().get("group_announcement_content") != null) {
            return 1;
        }
        try {
            CustomContentImpl content = (CustomContentImpl) msg.messageContent();
            Map<String, String> map = content.extension();
            String announcement = map.get("content");
            // A null or non-Base64 content gives null bytes, which falls through to return 1 and
            // leaves the message as it is.
            byte[] announcementBytes = announcement == null ? null : decodeBase64(announcement);
            // verifyBytes decides whether the bytes are ciphertext; only then is decryptText
            // called, on the original Base64 string rather than the decoded bytes.
            if (announcementBytes != null && encryptSdk.verifyBytes(params, announcementBytes)) {//调用鉴密
                String desContent = encryptSdk.decryptText(params, announcement);
                // An empty plaintext counts as failure, and the extension keeps its ciphertext.
                if (TextUtils.isEmpty(desContent)) {
                    IMLogger.logError(TAG, "decryptGroupAnnouncementMessage failed!");
                    return 3;
                }
                map.put("content", desContent);
                content.setExtension(map);
                Map<String, String> localExtras = msg.localExtras();
                localExtras.put("isDecrypt", "1");
                localExtras.put("group_announcement_content", JSON.toJSONString(map));
                return 2;
            }
            return 1;
        } catch (Exception e){
            IMLogger.logException(TAG, "decryptGroupAnnouncementMessage:", e);
            return 3;
        }
    }

    /**
     * Decodes with NO_WRAP; an IllegalArgumentException from bad input becomes null instead of
     * propagating.
     */
    private static byte[] decodeBase64(String value) {
        try {
            return Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

}
