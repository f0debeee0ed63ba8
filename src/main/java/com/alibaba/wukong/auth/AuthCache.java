/*
 * Wraps the shared cache that Doraemon.getArtifact("CACHE") returns, looked up again on every
 * call, behind one process-wide instance. Plain entries are stored under the caller's key as
 * default-charset bytes. Breakpoint entries live under "breakpoint:" plus the key as UTF-8, so
 * each read method must be paired with its own write method. canWriteCache probes that breakpoint
 * slot. getFileFingerprint samples a file's bytes, mixes in its path and an extra id, and digests
 * the result with "MD5".
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class AuthCache {

    /**
     * Holder whose static field is built when the class is first used, which happens on the first
     * AuthCache.getInstance call.
     */
    public static class InstanceHolder {
        public static AuthCache instance = new AuthCache();
        public static AuthCache getInstance() {
            return instance;
        }
    }

    public static AuthCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 读Cache
     *
     * @param key
     * @return null or String
     */
    public String readCache(String key) {
        // Returns null for an empty key, a missing entry, an entry with no data stream, a failed
        // read or zero bytes; only a non-empty payload becomes a string.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        CacheEntity entity = cache.read(key);
        if (entity != null) {
            InputStream inputStream = entity.getCacheData();
            byte[] data = null;
            if (inputStream != null) {
                try {
                    data = IOUtils.toByteArray(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (data != null && data.length > 0) {
                    // Decodes with the platform default charset, matching the plain getBytes() in
                    // writeCache; breakpoint entries use UTF-8 instead.
                    return new String(data);
                }
            }
        }
        return null;
    }

    /**
     * 写Key
     *
     * @param key
     * @param value
     */
    public void writeCache(String key, String value) {
        // Null or empty values are dropped rather than written, so this cannot clear a key;
        // removeCache does that.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        cache.write(key, value.getBytes(), null);
    }

    /**
     * 删除Key
     *
     * @param key
     */
    public void removeCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        cache.remove(key);
    }

    /**
     * 能否写入缓存
     *
     * @param key
     * @return
     */
    public boolean canWriteCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        try {
            // Probes writability by writing one zero byte under the breakpoint key and removing
            // it, and the answer is whatever remove returns. The probe uses the same slot as
            // writeBreakpoint, so any breakpoint stored for this key is gone afterwards.
            cache.write("breakpoint:" + key, new byte[1], null);
            return cache.remove("breakpoint:" + key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据file生成一个指纹
     *
     * @param file
     * @return
     */
    public String getFileFingerprint(File file, String extendId) {
        // Returns null for a null or unreadable file, an empty file, or when reading throws; an
        // IOException is traced, not rethrown.
        if (file == null || !file.canRead()) {
            return null;
        }

        long totalBytes = file.length();
        if (totalBytes <= 0L) {
            return null;
        }

        String result = null;
        FileInputStream fis = null;
        try {
            byte[] buf;
            // Files over 6144 bytes are sampled as three 2048-byte slices (start, around the
            // middle, end) into one 6144-byte buffer; smaller files, including exactly 6144 bytes,
            // are read whole.
            if (totalBytes > 6 * 1024L) {
                buf = new byte[6 * 1024];
                // Each skip is computed from the bytes actually read so far. For a 10000-byte
                // file: read 0..2047, skip 5000-1024-2048=1928 to 3976, read 3976..6023, skip
                // 7952-6024=1928, then read the last 2048 bytes from 7952.
                fis = new FileInputStream(file);

                // 真正读入的数据
                long actualRead;
                // 跳过的数据
                long actualSkip;
                // 中间读入的数据
                long middleRead;

                // 从前面读入
                actualRead = fis.read(buf, 0, 2 * 1024);

                // 向后跳到中间位置
                actualSkip = fis.skip(Math.max(0, (totalBytes / 2 - 1 * 1024) - actualRead));
                // 从中间读入
                middleRead = fis.read(buf, 2 * 1024, 2 * 1024);

                // 向后跳到接近最后位置
                fis.skip(Math.max(0, (totalBytes - 2 * 1024) - (actualRead + actualSkip + middleRead)));
                // 把最后的2k读到
                fis.read(buf, buf.length - 2 * 1024, 2 * 1024);
            } else {
                int sizeIfNeed = (int)totalBytes;
                buf = new byte[sizeIfNeed];
                fis = new FileInputStream(file);
                // One read call; if it returns short, the rest of buf keeps its zero fill.
                fis.read(buf, 0, sizeIfNeed);
            }

            StringBuilder sb = new StringBuilder();
            // The path's hashCode and extendId are mixed in, so the same content at another path,
            // or with another extendId, gives a different fingerprint.
            sb.append("localmatch:").append(file.getAbsolutePath().hashCode()).append("_");
            if (!TextUtils.isEmpty(extendId)) {
                sb.append(extendId);
            }
            // The bytes become a default-charset string and then UTF-8 bytes before digesting, so
            // the digest depends on that conversion and not only on the raw bytes.
            sb.append(new String(buf));
            result = Utils.digest(sb.toString().getBytes("utf-8"), "MD5");
        } catch (IOException e) {
            TraceUtils.logTraceError("LocalMatcher", "[Upload] getFileFingerprint err " + CommonUtils.getStackMsg(e), "base");
        } finally {
            // Closed here whichever branch opened it, and even when a read threw.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 断点续传读Cache
     *
     * @param key
     * @return null or String
     */
    public String readBreakpoint(String key) {
        // Same null rules as readCache, but the key gets the "breakpoint:" prefix and bytes are
        // decoded as UTF-8 to match writeBreakpoint.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        CacheEntity entity = cache.read("breakpoint:" + key);
        if (entity != null) {
            InputStream inputStream = entity.getCacheData();
            byte[] data = null;
            if (inputStream != null) {
                try {
                    data = IOUtils.toByteArray(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (data != null && data.length > 0) {
                    try {
                        return new String(data, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 断点续传写Key
     *
     * @param key
     * @param value
     */
    public void writeBreakpoint(String key, String value) {
        // Empty values are ignored; the stored entry is the UTF-8 bytes under "breakpoint:" plus
        // the key.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        try {
            cache.write("breakpoint:" + key, value.getBytes("utf-8"), null);
        } catch (UnsupportedEncodingException e) {
            // shouldn't happen
            e.printStackTrace();
        }
    }




}
