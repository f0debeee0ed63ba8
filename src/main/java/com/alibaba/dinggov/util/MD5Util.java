/*
 * Computes MD5 digests as lowercase hex strings for files, byte arrays and UTF-8 strings.
 * getFileMD5 streams a whole file. getFileMd5Fast hashes the whole file below 10 MB; above that it
 * hashes three 2 MB samples plus the decimal length. Both pass the digest to bytesToHex, and
 * getStringMD5 chains md5 into bytesToHex. Failure gives null, except in getFileMd5Fast, which
 * returns an empty string instead.
 */
package com.alibaba.dinggov.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class MD5Util {

    /**
     * Tag passed to GDLogUtil, under the "TaurusUtil" category, when hashing or closing fails.
     */
    private static final String logTag = "MD5Util";

    private static final int BUFFER_SIZE = 4096;
    private static final long KILOBYTE = 1024;
    /**
     * Equals 1024 * 1024 = 1048576 bytes, so with BUFFER_SIZE each 2 MB sample takes 2 * 1048576 /
     * 4096 = 512 reads.
     */
    private static final long MEGABYTE = KILOBYTE * 1024;

    // 获取文件的MD5值
    public static String getFileMD5(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        // try-with-resources closes the stream on both the success and the exception path. Any
        // exception, including a missing MD5 provider, is logged and ends in null.
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            byte[] data = new byte[BUFFER_SIZE];
            int read = 0;
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            while ((read = fileInputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                // Only the first read bytes are hashed, so a short final read does not mix in
                // leftover buffer bytes from the previous pass.
                messageDigest.update(data, 0, read);
            }
            return bytesToHex(messageDigest.digest());
        } catch (Exception e) {
          GDLogUtil.errorWithThrowable("TaurusUtil", MD5Util.logTag, "getFileMD5:", e);
        }
        return null;
    }

    // 大文件只取开头、中间、结尾各 2MB 及文件长度计算MD5
    public static String getFileMd5Fast(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        RandomAccessFile randomAccessFile = null;
        try {
            long fileLen = file.length();
            // 10 * MEGABYTE is 10485760 bytes; smaller files are hashed in full, so a null from
            // getFileMD5 is returned here as is.
            if (fileLen < 10 * MEGABYTE) {
                return getFileMD5(file);
            }
            byte[] data = new byte[BUFFER_SIZE];
            randomAccessFile = new RandomAccessFile(file, "r");
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            randomAccessFile.seek(0);
            for (int i = 0; i < 2 * MEGABYTE / BUFFER_SIZE; i++) {
                int read = randomAccessFile.read(data, 0, BUFFER_SIZE);
                messageDigest.update(data, 0, read);
            }
            // Centres the second sample on the midpoint: for a 20 MB file it starts at 10 MB - 1
            // MB = 9 MB and covers 9 MB to 11 MB.
            randomAccessFile.seek(fileLen / 2 - MEGABYTE);
            for (int i = 0; i < 2 * MEGABYTE / BUFFER_SIZE; i++) {
                int read = randomAccessFile.read(data, 0, BUFFER_SIZE);
                messageDigest.update(data, 0, read);
            }
            // The third sample begins 2 MB plus one byte before the end of the file.
            randomAccessFile.seek(fileLen - 2 * MEGABYTE - 1);
            for (int i = 0; i < 2 * MEGABYTE / BUFFER_SIZE; i++) {
                int read = randomAccessFile.read(data, 0, BUFFER_SIZE);
                messageDigest.update(data, 0, read);
            }
            // 加上文件大小
            String lengthStr = String.valueOf(fileLen);
            byte[] lengthBytes = lengthStr.getBytes(StandardCharsets.UTF_8);
            // Mixing in the decimal length, for example the UTF-8 bytes of "20971520", makes files
            // whose sampled regions match but whose sizes differ produce different hashes.
            messageDigest.update(lengthBytes, 0, lengthBytes.length);
            return bytesToHex(messageDigest.digest());
        } catch (Exception e) {
          GDLogUtil.errorWithThrowable("TaurusUtil", MD5Util.logTag, "getFileMd5Fast:", e);
        } finally {
            // Closing in finally releases the file handle whether sampling returned a hash or
            // threw.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                  GDLogUtil.errorWithThrowable("TaurusUtil", MD5Util.logTag,
                      "getFileMd5Fast: close file failed.", e);
                }
            }
        }

        return "";
    }

    /**
     * Masks each byte to 0..255 and writes it as two hex digits, padding a single digit with a
     * leading 0. For example 0x0A becomes "0a", so a 16-byte MD5 yields 32 characters. null or
     * empty input gives null.
     */
    private static String bytesToHex(byte[] source) {
        if (source == null || source.length <= 0) {
            return null;
        }
        final StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < source.length; i++) {
            int v = source[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static byte[] md5(byte[] data) {
        // Stays null for null input or when no MD5 algorithm is available; bytesToHex then turns
        // that null into a null string for getStringMD5.
        byte[] result = null;
        if (data != null) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(data);
                result = md5.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // 获取字符串的MD5值
    public static String getStringMD5(String str) {
        if (str == null) {
            return null;
        }
        try {
            // The string is hashed as UTF-8 bytes, so the same text gives the same hex digest
            // whatever the platform default charset is.
            return bytesToHex(md5(str.getBytes("utf-8")));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
