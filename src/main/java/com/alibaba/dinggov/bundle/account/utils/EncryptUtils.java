package com.alibaba.dinggov.bundle.account.utils;

import org.bouncycastle.crypto.digests.SM3Digest;

import java.nio.charset.StandardCharsets;

/**
 * Passwords leave the app only as their SM3 digest (the requests label it hash_type "SM3"), in
 * lower-case hex. A null password gives null.
 */
public class EncryptUtils {

    public static String encrypt(String password) {
        if (password == null) {
            return null;
        }
        byte[] input = password.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(input, 0, input.length);
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
