package com.alibaba.android.dingtalkbase.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests as lower-case hex: MD5 of a text or a stream, and SHA-256 of a stream as the other algorithm. */
public class DigestUtils {

    /** MD5 of the text's UTF-8 bytes; null for a null text. */
    public static String digest(String text) {
        return MD5Util.md5Hex(text);
    }

    /** MD5 of what the stream holds, read to its end; the stream stays open. */
    public static String getStreamDigest(InputStream input) throws IOException {
        return streamDigest(input, "MD5");
    }

    /** SHA-256 of what the stream holds, read to its end; the stream stays open. */
    public static String getStreamAltDigest(InputStream input) throws IOException {
        return streamDigest(input, "SHA-256");
    }

    private static String streamDigest(InputStream input, String algorithm) throws IOException {
        MessageDigest digest = newDigest(algorithm);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
        }
        return hex(digest.digest());
    }

    private static MessageDigest newDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // MD5 and SHA-256 are in every Java and Android runtime
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
