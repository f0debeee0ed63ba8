package com.alibaba.android.dingtalkim.encrypt;

import android.text.TextUtils;

import com.alibaba.android.dtencrypt.IDTEncrypt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The third-party encryption SDKs (IDTEncrypt), each under the micro-app id that an org installs
 * to use it. The vendors' SDKs are outside libraries that this program does not ship, so none is
 * registered: no app is supported, and conversations of orgs that use one stay unencrypted here.
 */
public class EncryptSdkFactory {

    /**
     * The micro-app id of the AnHeng SDK, whose file-hash warnings may be ignored. Its SDK is not
     * shipped, so the id is one that no installed app has.
     */
    public static final String ANHENG_APP_ID = "-1";
    public static final String HASH_IGNORABLE_APP_ID = ANHENG_APP_ID;

    private static final EncryptSdkFactory INSTANCE = new EncryptSdkFactory();

    private final Map<String, IDTEncrypt> sdks = new LinkedHashMap<>();

    public static EncryptSdkFactory getInstance() {
        return INSTANCE;
    }

    public synchronized List<IDTEncrypt> getEncryptSdks() {
        return Collections.unmodifiableList(new ArrayList<>(sdks.values()));
    }

    public synchronized IDTEncrypt getEncryptSdk(String appId) {
        return TextUtils.isEmpty(appId) ? null : sdks.get(appId);
    }

    public synchronized boolean isSupportedApp(long appId) {
        return sdks.containsKey(String.valueOf(appId));
    }
}
