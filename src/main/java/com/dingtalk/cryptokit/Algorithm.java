package com.dingtalk.cryptokit;

/**
 * The ciphers that CryptoKit offers.
 */
public enum Algorithm {
    /** AES with a 16-byte key in CBC mode with PKCS5 padding; the IV leads the data. */
    AES_128_CBC
}
