// Stand-in for the maker's mPaaS logging PrivacyUtil: the switch for the newer privacy handling
package com.alipay.mobile.common.logging.api.utils;

public class PrivacyUtil {
    public static boolean NEW_PRIVACY = false;
}
