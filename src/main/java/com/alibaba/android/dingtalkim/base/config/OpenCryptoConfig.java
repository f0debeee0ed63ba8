/*
 * Shares mutable static crypto settings: a key name, a version range starting at 0 to 0, and null
 * keys.
 */
package com.alibaba.android.dingtalkim.base.config;

public class OpenCryptoConfig {
    public static final String OPEN_CRYPTO_VERSION_KEY = "open_crypto_version";
    public static int minVersion = 0;
    public static int maxVersion;

    public static String publicKey = null;
    public static String privateKey = null;
}
