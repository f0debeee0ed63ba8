// Stand-in for the maker's Mriver resource settings: whether packages are verified, and with which key
package com.mpaas.mriver.api.resource;

public class MriverResource {
    private static volatile boolean verify;
    private static volatile String publicKey;

    public static void enableVerify(String enable, String key) {
        verify = "yes".equalsIgnoreCase(enable);
        publicKey = key;
    }
}
