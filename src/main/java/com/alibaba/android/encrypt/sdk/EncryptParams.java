package com.alibaba.android.encrypt.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * What the encrypt SDK needs to know of one message or file: the conversation (cid), the app
 * whose keys encrypt it (0 for the conversation's own key), and extra values by name such as
 * "cid", "msgId", "open_crypto_cwk" or "encryptionMetas".
 */
public class EncryptParams {
    public long mEncryptAppId;
    public String mCid;
    private Map<String, String> mExtension;

    public EncryptParams() {
    }

    public EncryptParams(long encryptAppId, String cid) {
        mEncryptAppId = encryptAppId;
        mCid = cid;
    }

    public String getCid() {
        return mCid;
    }

    public void setExtension(Map<String, String> extension) {
        mExtension = extension == null ? null : new HashMap<String, String>(extension);
    }

    /** The extra value of the key, or null. */
    public String extension(String key) {
        return mExtension == null ? null : mExtension.get(key);
    }

    @Override
    public String toString() {
        return "EncryptParams{appId=" + mEncryptAppId + ", cid=" + mCid + "}";
    }
}
