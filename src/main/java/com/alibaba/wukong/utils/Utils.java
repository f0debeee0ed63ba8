package com.alibaba.wukong.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.selrovel.pack.common.Cast;
import com.selrovel.pack.common.CastFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers of the engine: unboxing of the optional numbers that models carry (null is 0),
 * lenient parsing, digests, and the codec of the engine's models.
 */
public class Utils {

    /** The content type under which the engine's models go over the wire. */
    private static final String MODEL_CONTENT_TYPE = "p";

    public static long toLong(Long value) {
        return value == null ? 0L : value;
    }

    public static long longValue(Long value) {
        return toLong(value);
    }

    public static long unboxLong(Long value) {
        return toLong(value);
    }

    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    public static int intValue(Integer value) {
        return toInt(value);
    }

    public static int unboxInt(Integer value) {
        return toInt(value);
    }

    public static int a(Integer value) {
        return toInt(value);
    }

    public static Integer toInteger(Integer value) {
        return toInt(value);
    }

    public static boolean toBoolean(Boolean value) {
        return value != null && value;
    }

    public static boolean booleanValue(Boolean value) {
        return toBoolean(value);
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int i(String text) {
        return parseInt(text, 0);
    }

    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    public static long parseLongOrZero(String text) {
        return parseLong(text, 0L);
    }

    public static long j(String text) {
        return parseLong(text, 0L);
    }

    /** The device's clock, in milliseconds. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** The hex digest of the data by the algorithm (MD5, SHA-1 ...), or null for an unknown one. */
    public static String digest(byte[] data, String algorithm) {
        if (data == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String getDigest(byte[] data, String algorithm) {
        return digest(data, algorithm);
    }

    /** A header value: null becomes empty, and line breaks, which end a header, are dropped. */
    public static String toHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\r", "").replace("\n", "");
    }

    /** Copies the content at the uri to a file in the cache folder; null when it can't be read. */
    public static File copyToTempFile(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "wk_upload_" + System.nanoTime());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }

    public static Cast getCast() {
        return CastFactory.getCast(MODEL_CONTENT_TYPE);
    }
}
