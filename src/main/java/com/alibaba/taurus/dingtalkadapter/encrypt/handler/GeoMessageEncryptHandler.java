/*
 * Encrypts a location message in two parts: the map image and the text fields. The image path from
 * the AIM geo content goes through MessageEncryptHelperV2.encryptFile. Its encrypted path replaces
 * the content's auth URL and the AIM picture paths, while setCwk stores the result bytes. The name
 * and both coordinates are then encrypted with EncryptSdkImpl.encryptText2: the name stays in the
 * geo content, the coordinates move into the AIM message's extension map, and the plain doubles
 * are zeroed.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgGeoContent;
import com.alibaba.android.ark.AIMMsgImageFileType;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.android.encrypt.sdk.impl.EncryptSdkImpl;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelper;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.im.adapter.message.content.GeoContentImpl;

import java.util.HashMap;
import java.util.Map;

public class GeoMessageEncryptHandler implements MsgEncryptHandler {
    private static final String TAG = "GeoMessageEncryptHandler";

    @Override
    public boolean encryptMessage(Message msg, IEncryptSdk encryptSdk, EncryptParams params) {
        GeoContentImpl geoContent = (GeoContentImpl) msg.messageContent();
        AIMMessage aimMessage = ((MessageDelegate) msg).getMAIMMessage();
        AIMMsgGeoContent amsg = aimMessage.getContent().geoContent;
        String geoImagePath = amsg.getPicUrl();//位置图片
        // The plain name and coordinates are stored here, before any of those fields is replaced
        // by ciphertext.
        Map<String, String> localExtras = msg.localExtras();
        localExtras.put("latitude", String.valueOf(amsg.latitude));
        localExtras.put("longitude", String.valueOf(amsg.longitude));
        localExtras.put("locationName", amsg.getLocationName());

        // 位置图片加密
        String locationImageUrl = geoImagePath;
        MessageEncryptHelper.EncryptFileResult locationImageEncryptResult = MessageEncryptHelperV2.encryptFile(params, locationImageUrl);
        // A null result returns false before any message field beyond local extras has changed.
        if (locationImageEncryptResult == null) {
            IMLogger.logError(TAG, "encrypt geo file failed!");
            return false;
        }
        locationImageUrl = locationImageEncryptResult.filePath;
        boolean result = true;
        // An empty path only sets the result to false; the picture fields below are still
        // overwritten and the text encryption still runs.
        if (!TextUtils.isEmpty(locationImageUrl)) {
            geoContent.setAuthUrl(locationImageUrl);
            EncryptUtil.INSTANCE.setCwk(locationImageEncryptResult.fileBytes, msg);
        } else {
            result = false;
        }
        amsg.picLocalPath = locationImageUrl;
        amsg.picUploadPath = locationImageUrl;
        amsg.picFileType = AIMMsgImageFileType.IMAGE_FILE_TYPE_UNKNOWN;
        // picUrl is cleared and the file type set to unknown, leaving the encrypted local and
        // upload paths as the only picture reference.
        amsg.picUrl = "";
        amsg.mimeType = "file/unknown";

        // 位置名称与经纬度加密
        try {
            // Requires the supplied SDK to be EncryptSdkImpl for encryptText2; any other
            // implementation throws ClassCastException, which the catch below does not handle.
            EncryptSdkImpl sdk = (EncryptSdkImpl) encryptSdk;
            String locationName = sdk.encryptText2(params, amsg.getLocationName());
            amsg.locationName = locationName;
            Map extensionMap = aimMessage.extension;
            if (extensionMap == null) {
                aimMessage.extension = new HashMap(2);
                extensionMap = aimMessage.extension;
            }
            // Coordinates are read from geoContent while they are still plain; amsg's doubles are
            // zeroed only after both are encrypted. Example: a latitude of 30.25 is encrypted as
            // the string "30.25".
            String latitude = sdk.encryptText2(params, String.valueOf(geoContent.latitude()));
            extensionMap.put("latitude", latitude);
            String longitude = sdk.encryptText2(params, String.valueOf(geoContent.longitude()));
            extensionMap.put("longitude", longitude);
            amsg.latitude = 0d;
            amsg.longitude = 0d;
        } catch (EncryptSdkException e) {
            IMLogger.logException(TAG, "encrypt geo msg:", e);
            result = false;
        }

        msg.localExtras().putAll(localExtras);
        return result;
    }

}
