/*
 * Decrypts a location message's name, latitude and longitude. It first Base64-decodes the AIM geo
 * content's location name and asks verifyBytes whether it is ciphertext; if not, the message is
 * left alone. Otherwise it decrypts the name from the content and the coordinates from the AIM
 * message's extension map. The results are written back into the AIM geo content and mirrored as
 * strings in local extras, with "isDecrypt" set.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import android.util.Base64;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgGeoContent;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.im.adapter.message.content.GeoContentImpl;

import java.util.Map;

public class GeoMessageDecryptHandler implements MsgDecryptHandler {
    private static final String TAG = "GeoMessageDecryptHandler";

    /**
     * 位置消息解密：位置名称与经纬度
     *
     * @param msg       待解密的消息
     * @return          1 未加密，2 解密成功，3 解密失败
     */
    @Override
    public int decryptMessage(Message msg, IEncryptSdk encryptSdk, EncryptParams params) {
        GeoContentImpl geoContent = (GeoContentImpl) msg.messageContent();
        // Builds its own params from 0L and the conversation id; the params argument is not used
        // for the check or the decryption.
        EncryptParams encryptParams = new EncryptParams(0L, msg.conversation().conversationId());
        AIMMessage aimMessage = ((MessageDelegate) msg).getMAIMMessage();
        AIMMsgGeoContent amsg = aimMessage.getContent().geoContent;
        try {
            byte[] localNameBs = Base64.decode(amsg.locationName, Base64.NO_WRAP);
            if (!encryptSdk.verifyBytes(encryptParams, localNameBs)) {
                return 1;
            }
        } catch (IllegalArgumentException e) {
            // A name that is not valid Base64 is taken as plaintext, so 1 is returned.
            return 1;
        } catch (Exception e) {
            // Other errors here are only logged, and decryption below still runs.
            IMLogger.logError(TAG, "decryptGeoMessage:"+e.getMessage());
        }

        try {
            String locationName = encryptSdk.decryptText(encryptParams, geoContent.locationName());
            amsg.locationName = locationName;
            Map extensionMap = aimMessage.extension;
            String latitude = encryptSdk.decryptText(encryptParams, (String) extensionMap.get("latitude"));
            String longitude = encryptSdk.decryptText(encryptParams, (String) extensionMap.get("longitude"));
            // parseDouble throws on a null or non-numeric plaintext. The catch then returns 3, but
            // amsg.locationName has already been overwritten by that point.
            amsg.latitude = Double.parseDouble(latitude);
            amsg.longitude = Double.parseDouble(longitude);

            Map<String, String> localExtras = msg.localExtras();
            localExtras.put("locationName", locationName);
            localExtras.put("latitude", latitude);
            localExtras.put("longitude", longitude);
            localExtras.put("isDecrypt", "1");
            return 2;
        } catch (Exception e) {
            IMLogger.logException(TAG, "encrypt geo msg:", e);
            return 3;
        }
    }

}
