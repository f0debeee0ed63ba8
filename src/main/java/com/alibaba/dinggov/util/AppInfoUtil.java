/*
 * Returns the privacy agreement URL read from the flavor string configuration.
 */
package com.alibaba.dinggov.util;

public class AppInfoUtil {

    public static String getPrivacyAgreementUrl() {
        return FlavorConfigUtils.getStringConfig(R.string.privacy_agreement_url);
    }
}
