/*
 * Asks an asynchronous secret service to process a Base64 cipher text for the current account, and
 * reports the result through the given callback. The account is the user name from
 * AccountMZService, and the text is decoded with NO_WRAP before the call.
 */
package com.alibaba.taurus.user.core.utils;

import android.util.Base64;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.AccountMZService;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.dingsecret.api.DingsecretService;
import com.alibaba.taurus.user.interfaze.utils.OrganizationUtils;

public class SecurityUtil {

    public static void requestDecodedSecret(String cipherText, BaseServiceCallBack<String> callback) {
        AccountMZService accountMZService = BundlePlatform.getService(AccountMZService.class);
        String account = accountMZService.getUserName();
        DingsecretService dingsecret = BundlePlatform.getService(DingsecretService.class);
        // When DingsecretService is not registered, the same arguments go to
        // OrganizationUtils.decryptAes instead; both paths pass the fixed first argument "0".
        // Malformed Base64 throws IllegalArgumentException before either call.
        if (dingsecret != null) {
            dingsecret.signAsync("0", account, Base64.decode(cipherText, Base64.NO_WRAP), callback);
        } else {
            OrganizationUtils.decryptAes("0", account, Base64.decode(cipherText, Base64.NO_WRAP), callback);
        }
    }
}
