/*
 * Decrypts a merge-forwarded message whose custom extension holds an encrypted "title" and a JSON
 * array of sub-messages in "content". If local extras already hold a "content" that verifyBytes
 * rejects, or that is not Base64, it returns 1 and changes nothing. Otherwise it decrypts the
 * title and every text sub-message and builds a preview summary of the first four entries. It then
 * writes the updated array back into the extension and stores title, content, summary and
 * "isDecrypt" in local extras.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import android.util.Base64;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageDecryptHelperV2;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;

import java.util.Map;

public class MergeForwardMessageDecryptHandler implements MsgDecryptHandler {
    private static final String TAG = "MergeForwardMessageDecryptHandler";

    @Override
    public int decryptMessage(Message msg, IEncryptSdk encryptSdk, EncryptParams params) {
        // The check runs only when local extras already hold a "content" value; a successful pass
        // below writes one.
        if (msg.localExtras() != null) {
            String content = msg.localExtras().get("content");
            if (content != null) {
                try {
                    if (!encryptSdk.verifyBytes(params, Base64.decode(content, Base64.NO_WRAP))) {
                        return 1;
                    }
                } catch(IllegalArgumentException e){
                    IMLogger.logError(TAG, "decryptMergeForwardMessage: has already decrypt!");
                    return 1;
                } catch (Exception e){
                    // Other errors from the check are logged, and decryption continues.
                    IMLogger.logException(TAG, "decryptMergeForwardMessage, isValidHeader: ", e);
                }
            }
        }
        try {
            // 合并消息解密逻辑
            CustomContentImpl aggregationMessage = (CustomContentImpl) msg.messageContent();
            Map<String, String> map = aggregationMessage.extension();
            String title = map.get("title");
            String arrayBody = map.get("content");
            String decryptTitle = MessageDecryptHelperV2.decryptText(encryptSdk, params, title);
            map.put("title", decryptTitle);

            // 子消息列表
            JSONArray array = JSON.parseArray(arrayBody);
            String summaryContent = "";
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < array.size(); i++){
                final JSONObject arrayObject = array.getJSONObject(i);
                // Type 1 sub-messages carry encrypted "text", which is replaced in place. Other
                // types keep their fields and add the tip from IMUtils for their type to the
                // summary.
                if (arrayObject.getIntValue("msgContentType") == 1) {
                    String text = MessageDecryptHelperV2.decryptText(encryptSdk, params, arrayObject.getString("text"));
                    arrayObject.put("text", text);
                    summaryContent = text;
                }else{
                    summaryContent = IMUtils.getMessageTipByType(arrayObject.getIntValue("msgContentType"));
                }
                // Only indexes 0 to 3 go into the summary, as "senderName: text", with a newline
                // after each except the last one shown. With five entries, the fifth is left out
                // and no newline follows index 3; with two entries the summary is "A: x\nB: y".
                if (i < 4) {
                    builder.append(arrayObject.getString("senderName")).append(": ").append(summaryContent);
                    if (i < 3 && i < array.size() - 1) {
                        builder.append("\n");
                    }
                }
            }
            // The array's objects were changed in place, so serializing it yields the decrypted
            // sub-messages.
            map.put("content", array.toJSONString());
            aggregationMessage.setExtension(map);
            Map<String, String> localExtras = msg.localExtras();
            localExtras.put("isDecrypt", "1");
            localExtras.put("summary", builder.toString());
            localExtras.put("content", array.toJSONString());
            localExtras.put("title", decryptTitle);
            return 2;
        } catch (Exception e) {
            IMLogger.logException(TAG, "decryptMergeForwardMessage:", e);
            return 3;
        }
    }

}
