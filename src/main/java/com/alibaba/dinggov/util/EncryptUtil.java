/*
 * Computes an HMAC-SHA256 of a UTF-8 string under a UTF-8 key and returns it as single-line
 * Base64.
 */
package com.alibaba.dinggov.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    private static final String charset = "UTF-8";
    private static final String hmacAlgorithm = "HmacSHA256";

    /**
     * The 32-byte MAC always encodes to 44 Base64 characters, and NO_WRAP keeps line breaks out;
     * checked encoding and JCA failures are rethrown wrapped in RuntimeException, and a null
     * argument throws NullPointerException.
     */
    public static String hmacSha256Base64(String ormalizing, String key){
        String signature = null;
        try {
            byte[] data = key.getBytes(charset);
            SecretKey secretKey = new SecretKeySpec(data, hmacAlgorithm);
            Mac mac = Mac.getInstance(hmacAlgorithm);
            mac.init(secretKey);
            byte[] bytes = mac.doFinal(ormalizing.getBytes(charset));
            bytes = Base64.encode(bytes, Base64.NO_WRAP);
            signature = new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
        return signature;
    }
}
