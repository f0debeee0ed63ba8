package com.alibaba.doraemon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

/**
 * Keeps small private facts (such as a user's file paths) out of logs in plain text: the text is
 * encrypted by the security guard's static data component under one named key, which gives Base64.
 */
public class EncyptSmallSecretUtil {

    /** Mode 16 and a named app key, as the app's other static data encryption uses. */
    private static final int ALGORITHM = 16;
    private static final String KEY_NAME = "small_secret";

    /** The encrypted Base64 text, or null when the text is null or the guard can't be had. */
    public static String encryptAndBase64(String data) {
        Context context = Doraemon.getContext();
        if (data == null || context == null) {
            return null;
        }
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        IStaticDataEncryptComponent component = SecurityGuardManager.getInstance(context).getStaticDataEncryptComp();
        return component == null ? null : component.staticSafeEncrypt(ALGORITHM, KEY_NAME, data);
    }
}
