/*
 * Holds the three values that describe a shared-location session (a numeric uid, a participant
 * count and a string id) and rebuilds them from a JSON string. fromJsonStr is the only parser,
 * reading the keys held in the private constants. All fields are final, so an instance never
 * changes once built, and the fixed serialVersionUID keeps serialized forms matching while the
 * fields stay the same.
 */
package com.alibaba.android.dingtalkim.chat.gis.object;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationShareInfo implements Serializable {

    private static final long serialVersionUID = -3713499512632927092L;

    private static final String EXTENSION_KEY_SESSION_ID = "sessionId";
    private static final String EXTENSION_KEY_SESSION_UID = "sessionUid";
    private static final String EXTENSION_KEY_SESSION_USER_NUM = "sessionUserNum";

    private final long sessionUid;
    private final int sessionUserNum; // 参与位置共享的用户人数
    private final String sessionId; // session的id

    public long getSessionUid() {
        return sessionUid;
    }

    public int getSessionUserNum() {
        return sessionUserNum;
    }

    public String getSessionId() {
        return sessionId;
    }

    public LocationShareInfo(long uid, int num, String sessionId) {
        this.sessionUid = uid;
        this.sessionUserNum = num;
        this.sessionId = sessionId;
    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object. Missing keys do
     * not fail: optString yields "" and optLong and optInt yield 0, so {"sessionId":"a"} gives id
     * "a", uid 0 and count 0.
     */
    public static LocationShareInfo fromJsonStr(String encodeStr) {
        if (TextUtils.isEmpty(encodeStr)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(encodeStr);
            String sessionId = jo.optString(EXTENSION_KEY_SESSION_ID);
            long sessionUid = jo.optLong(EXTENSION_KEY_SESSION_UID);
            int sessionUserNum = jo.optInt(EXTENSION_KEY_SESSION_USER_NUM);
            return new LocationShareInfo(sessionUid, sessionUserNum, sessionId);
        } catch (Exception e) {
            return null;
        }
    }
}
