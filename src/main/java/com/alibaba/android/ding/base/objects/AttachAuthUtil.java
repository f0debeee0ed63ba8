/*
 * Looks up the attachment or audio authorization entry for one media id in a string map of auth
 * info whose values are JSON text. The attachAuths entry holds a JSON array that is scanned in
 * order, and the audioAuth entry holds a single JSON object. A match becomes a new AttachAuthInfo
 * carrying the given mediaId and the entry's authMediaId and authCode. Any missing input,
 * unmatched id or parse failure gives null, never an exception.
 */
package com.alibaba.android.ding.base.objects;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转换授权信息中的AttachAuth和AudioAuth到对象
 */
public class AttachAuthUtil {
    private static final String attachAuthsKey = "attachAuths";
    private static final String audioAuthKey = "audioAuth";
    private static final String mediaIdKey = "mediaId";
    private static final String authMediaIdKey = "authMediaId";
    private static final String authCodeKey = "authCode";

    /**
     * 根据mediaId从授权信息中找到AttachAuth
     * @param mediaId   媒体id
     * @param authInfo  json形式的授权信息
     * @return 授权信息
     */
    public static AttachAuthInfo findAttachAuth(String mediaId, Map<String, String> authInfo) {
        // A null map, an empty mediaId or an absent key all end the lookup before any JSON parsing
        // is done.
        if (authInfo == null || TextUtils.isEmpty(mediaId)
                || !authInfo.containsKey(attachAuthsKey)) {
            return null;
        }
        try {
            String attachAuthsValue = authInfo.get(attachAuthsKey);
            if (TextUtils.isEmpty(attachAuthsValue)) {
                return null;
            }
            JSONArray attachAuths = new JSONArray(attachAuthsValue);
            if (attachAuths.length() > 0) {
                for (int i = 0; i < attachAuths.length(); i++) {
                    // optJSONObject gives null for array elements that are not objects, so such
                    // elements are skipped rather than failing the scan.
                    JSONObject attachAuth = attachAuths.optJSONObject(i);
                    // The first entry whose mediaId matches wins; later duplicates for the same id
                    // are ignored.
                    if (attachAuth != null
                            && mediaId.equals(attachAuth.optString(mediaIdKey))) {
                        //找到对应的authInfo
                        AttachAuthInfo attachAuthInfo = new AttachAuthInfo();
                        attachAuthInfo.mediaId = mediaId;
                        // optString yields an empty string, not null, when authMediaId or authCode
                        // is missing from the matched entry.
                        attachAuthInfo.authMediaId = attachAuth.optString(authMediaIdKey);
                        attachAuthInfo.authCode = attachAuth.optString(authCodeKey);
                        return attachAuthInfo;
                    }
                }
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据mediaId从授权信息中找到audioAuth
     * @param mediaId   媒体id
     * @param authInfo  json形式的授权信息
     * @return 授权信息
     */
    public static AttachAuthInfo findAudioAuth(String mediaId, Map<String, String> authInfo) {
        if (authInfo == null || TextUtils.isEmpty(mediaId)
                || !authInfo.containsKey(audioAuthKey)) {
            return null;
        }
        String audioAuthValue = authInfo.get(audioAuthKey);
        if (TextUtils.isEmpty(audioAuthValue)) {
            return null;
        }
        try {
            // Unlike attachAuths, the audio entry is one object, so only a single mediaId can ever
            // match here.
            JSONObject audioAuth = new JSONObject(audioAuthValue);
            if (mediaId.equals(audioAuth.optString(mediaIdKey))) {
                //找到对应的authInfo
                AttachAuthInfo attachAuthInfo = new AttachAuthInfo();
                attachAuthInfo.mediaId = mediaId;
                attachAuthInfo.authMediaId = audioAuth.optString(authMediaIdKey);
                attachAuthInfo.authCode = audioAuth.optString(authCodeKey);
                return attachAuthInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
