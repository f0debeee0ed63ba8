/*
 * Computes HMAC-SHA1 signatures using a key encoded as UTF-8, and returns them as Base64 or
 * lowercase hex text. Each call builds its own Mac, so the methods share no state.
 */
package com.alibaba.dinggov.taurus.network.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA1Encryption {
    private static final String CHARSET = "UTF-8";
    private static final String ALGORITHM = "HmacSHA1";

    public static String hmacSha1Base64(String value, String secretKey) throws Exception {
        String ret = null;
        byte[] secretKeyb = secretKey.getBytes(CHARSET);
        SecretKeySpec secretKeyspec = new SecretKeySpec(secretKeyb, ALGORITHM);

        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(secretKeyspec);
        byte[] signatureb = mac.doFinal(value.getBytes(CHARSET));
        // Flag 2 is Base64.NO_WRAP, so the 20-byte digest becomes one 28-character string with no
        // line breaks.
        byte[] base64 = Base64.encode(signatureb, 2);
        ret = new String(base64, CHARSET);
        return ret;
    }

    public static StringBuilder toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();

        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, and a negative byte is printed as its
            // unsigned value: (byte) -1 gives "ff". A 20-byte HMAC therefore gives 40 characters.
            buf.append(String.format("%02x", new Object[]{Byte.valueOf(b)}));
        }
        return buf;
    }

    public static String hmacSha1Hex(byte[] value, String secretKey) throws Exception {
        String ret = null;
        byte[] secretKeyb = secretKey.getBytes(CHARSET);
        SecretKeySpec secretKeyspec = new SecretKeySpec(secretKeyb, ALGORITHM);

        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(secretKeyspec);
        byte[] signatureb = mac.doFinal(value);
        ret = toHexString(signatureb).toString();
        return ret;
    }
}
