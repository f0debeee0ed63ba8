/*
 * Keeps certificate-login values (alias, uid, user id and a login flag) under four fixed keys
 * through the platform's SecurityService, which is looked up from BundlePlatform on every call.
 * Each setter hands its key and value to verifySignature, and each getter reads the same key back
 * with decryptString, so a setter and its getter must keep using the same constant.
 * setCertLoginState reads the uid first, so the uid should be set before the flag. clearAll
 * removes all four keys.
 */
package com.alibaba.dinggov.bundle.account.ca;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.security.SecurityService;

public class CertCacheManager {

    private static final String ALIAS_KEY = "ca_alias";
    private static final String UID_KEY = "ca_uid";
    private static final String LOGIN_STATE_KEY = "cert_login_state";

    private static final String USER_ID_KEY = "cert_user_id";

    public static void setCaAlias(String caAlias) {
        BundlePlatform.getService(SecurityService.class).verifySignature(ALIAS_KEY, caAlias);
    }

    public static String getCaAlias() {
        return BundlePlatform.getService(SecurityService.class).decryptString(ALIAS_KEY);
    }

    public static void setCertUserId(String certUserId){
        BundlePlatform.getService(SecurityService.class).verifySignature(USER_ID_KEY, certUserId);
    }

    public static String getCertUserId(){
        return BundlePlatform.getService(SecurityService.class).decryptString(USER_ID_KEY);
    }

    public static void setCaUid(String uid) {
        BundlePlatform.getService(SecurityService.class).verifySignature(UID_KEY, uid);
    }

    public static String getCaUid() {
        return BundlePlatform.getService(SecurityService.class).decryptString(UID_KEY);
    }

    public static void setCertLoginState(boolean isUse) {
        // The flag becomes "true" only when it is requested and a non-empty uid is already held;
        // for example, setCertLoginState(true) with no uid still writes "false".
        if (isUse && !TextUtils.isEmpty(getCaUid())) {
            BundlePlatform.getService(SecurityService.class).verifySignature(LOGIN_STATE_KEY, "true");
        } else {
            BundlePlatform.getService(SecurityService.class).verifySignature(LOGIN_STATE_KEY, "false");
        }
    }

    public static boolean isCertLoginState() {
        String flag = BundlePlatform.getService(SecurityService.class).decryptString(LOGIN_STATE_KEY);
        // The constant is compared first, so a null read gives false instead of throwing.
        return "true".equals(flag);
    }

    public static void clearAll() {
        SecurityService service = BundlePlatform.getService(SecurityService.class);
        service.removeKey(ALIAS_KEY);
        service.removeKey(UID_KEY);
        service.removeKey(LOGIN_STATE_KEY);
        service.removeKey(USER_ID_KEY);
    }

}
