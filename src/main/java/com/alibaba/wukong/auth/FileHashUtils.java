/*
 * Computes a file's MD5 digest by reading it in 1024-byte chunks into a pooled buffer, and
 * Base64-encodes byte arrays on a single line. LogUploadUtils chains the two to fill its
 * ContentMD5 field. computeMd5 returns null for a null file, a missing file or any exception
 * during reading.
 */
package com.alibaba.wukong.auth;

import android.util.Base64;

import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileHashUtils {

    public static byte[] computeMd5(File file) {
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        byte[] tmpBuf = new byte[1024];
        FileInputStream fis = null;
        try {
            // The pooled buffer replaces the array allocated above, and finally hands it back to
            // ByteArrayPool.
            tmpBuf = ByteArrayPool.getBuf(1024);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            while (true) {
                int read = fis.read(tmpBuf, 0, 1024);
                if (read == -1) {
                    break;
                }
                // Only the bytes actually read are digested, so a short last chunk is hashed
                // correctly.
                digest.update(tmpBuf, 0, read);
            }
            byte[] md5 = digest.digest();
            return md5;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (tmpBuf != null) {
                ByteArrayPool.returnBuf(tmpBuf);
            }
            IOUtils.close(fis);
        }
        return null;
    }

    public static String encodeBase64(byte[] hash) {
        // Null or zero-length input gives null rather than an empty string.
        if (hash == null || hash.length == 0) {
            return null;
        }
        // NO_WRAP leaves out line breaks, so a 16-byte MD5 becomes exactly 24 characters ending in
        // "==".
        return Base64.encodeToString(hash, Base64.NO_WRAP);
    }
}
