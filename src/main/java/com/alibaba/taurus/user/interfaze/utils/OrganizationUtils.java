/*
 * Static helpers that AES-encrypt or decrypt a byte payload and report the resulting string
 * through a callback. The key comes from the SecurityService digest of a fixed label. Both paths
 * fetch the SecurityService once and cache it in a static field, throw a RuntimeException if none
 * is available, and call onError instead of onSuccess when the EncryptUtil result is empty.
 */
package com.alibaba.taurus.user.interfaze.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.security.SecurityService;
import com.alibaba.taurus.utils.encrypt.EncryptUtil;

public class OrganizationUtils {
    private static SecurityService securityService ;
    public static void encryptAes(String appKey, String namespace, byte[] value, BaseServiceCallBack callBack) {
        // With no callback there is nowhere to report the result, so the method returns before
        // touching the security service.
        if (callBack == null) {
            return;
        }
        initSecurityService();
        if (null == securityService) {
            throw new RuntimeException("security service not init");
        }
        // The bytes are turned into a String with the platform default charset before encryption.
        // decryptAes builds its key with the same digest call on the same label.
        String writeData = EncryptUtil.aesEncrypt(new String(value), securityService.digest("aes_key"));
        if(TextUtils.isEmpty(writeData)){
            callBack.onError(new BaseErrorMessage("-1", "aes encrypt failed"));
            return;
        }
        callBack.onSuccess(writeData);
    }

    public static void decryptAes(String appKey, String namespace, byte[] value, BaseServiceCallBack callBack) {
        if (callBack == null) {
            return;
        }
        initSecurityService();
        if (null == securityService) {
            throw new RuntimeException("security service not init");
        }
        // Unlike encryption, the raw bytes go straight to EncryptUtil.aesDecrypt with no string
        // conversion.
        String writeData = EncryptUtil.aesDecrypt(value, securityService.digest("aes_key"));
        if(TextUtils.isEmpty(writeData)){
            callBack.onError(new BaseErrorMessage("-1", "aes decrypt failed"));
            return;
        }
        callBack.onSuccess(writeData);
    }

    /**
     * Looks the service up in BundlePlatform only while the cached field is still null, so a
     * missing service is looked up again on every call.
     */
    public static void initSecurityService() {
        if(null == securityService){
            securityService = BundlePlatform.getService(SecurityService.class);
        }
    }
}
