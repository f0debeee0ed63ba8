/*
 * Every match, cache and digest entry point funnels into computeDigest, whose result is the key
 * into the shared cache. The cache methods write content under that key. The match methods
 * recompute it and read back, so a lookup finds content only while the salt and the file's leading
 * chars are unchanged. Null or empty paths, unreadable or empty files, and read failures give null
 * or skip the write.
 */
package com.alibaba.aether.api.impl;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.DigestUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.selrovel.protocol.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Singleton that stores content in the Doraemon "CACHE" under a key derived from a salt and a file's
 * leading contents, so files with the same leading contents share an entry per salt.
 */
public class LocalMatcher {
    private static final String CACHE_KEY_PREFIX = "localmatch:";
    private static final int MAX_READ_BYTES = 51200;

    /**
     * Created through the holder class, which the JVM initializes on first access, so there is one
     * shared instance.
     */
    public static LocalMatcher getInstance() {
        return LocalMatcher.LocalMatcherHolder.INSTANCE;
    }

    private LocalMatcher() {
    }

    public String matchPath(String path) {
        return this.matchPathWithSalt(path, null);
    }

    public String matchFile(File file) {
        return this.matchFileCached(file, null);
    }

    public String matchPathWithSalt(String path, String salt) {
        // A null or empty path returns null without touching the file system.
        return !TextUtils.isEmpty(path) ? this.matchFileCached(new File(path), salt) : null;
    }

    // Looks up the cached content stored under the file's digest key
    public String matchFileCached(File file, String salt) {
        String cacheKey = this.computeDigest(file, salt);
        // A null key, from an unreadable or empty file or a failed read, returns null without
        // querying the cache.
        return !TextUtils.isEmpty(cacheKey) ? this.readCache(cacheKey) : null;
    }

    /**
     * Returns null when the entry is missing, has no stream, is empty or fails to read. Bytes are
     * decoded with the platform default charset, matching getBytes in writeCache. The stream is
     * closed in finally whether or not reading succeeded.
     */
    public String readCache(String cacheKey) {
        String content = null;
        CacheEntity cacheEntity = ((Cache)Doraemon.getArtifact("CACHE")).read(cacheKey);
        if (cacheEntity != null) {
            InputStream stream = cacheEntity.getCacheData();
            if (stream != null) {
                try {
                    byte[] data = IOUtils.toByteArray(stream);
                    if (data != null && data.length > 0) {
                        content = new String(data);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return content;
    }

    public void writeCache(String cacheKey, String content) {
        // Empty keys or content are ignored, so an empty string is never stored.
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(content)) {
            ((Cache)Doraemon.getArtifact("CACHE")).write(cacheKey, content.getBytes(), null);
        }

    }

    public void cachePath(String path, String content) {
        this.cachePathWithSalt(path, null, content);
    }

    public void cachePathWithSalt(String path, String salt, String content) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(content)) {
            // Readability of the file is checked downstream in cacheFileWithSalt.
            this.cacheFileWithSalt(new File(path), salt, content);
        }

    }

    public void cacheFile(File file, String content) {
        this.cacheFileWithSalt(file, null, content);
    }

    public void cacheFileWithSalt(File file, String salt, String content) {
        // Content is written only when a non-empty key can be derived, the same conditions under
        // which matchFileCached can find it again.
        if (file != null && file.canRead() && !TextUtils.isEmpty(content)) {
            String cacheKey = this.computeDigest(file, salt);
            if (!TextUtils.isEmpty(cacheKey)) {
                this.writeCache(cacheKey, content);
            }
        }

    }

    public String digestPath(String path) {
        return this.digestPathWithSalt(path, null);
    }

    public String digestPathWithSalt(String path, String salt) {
        return !TextUtils.isEmpty(path) ? this.computeDigest(new File(path), salt) : null;
    }

    public String digestFile(File file) {
        return this.computeDigest(file, null);
    }

    /**
     * Builds the string "localmatch:" plus the salt, if non-empty, plus the chars read from the
     * file. The key is DigestUtils.digest of that string. Any caught exception leaves the result
     * null.
     */
    public String computeDigest(File file, String salt) {
        String digest = null;
        if (file != null && file.canRead()) {
            long size = file.length();
            if (size > 0L) {
                // Example: a 100000-byte file gives toRead 51200 and a 300-byte file gives 300.
                // The count is applied to chars from a default-charset reader, so for multi-byte
                // text it covers more than that many bytes.
                int toRead = (int)Math.min(size, 51200L);
                BufferedReader reader = null;

                try {
                    try {
                        char[] buffer = new char[toRead];
                        reader = new BufferedReader(new FileReader(file));
                        // A single read may fill fewer than toRead chars; the unfilled tail stays
                        // '\0' and is still appended below, so it becomes part of the key.
                        reader.read(buffer, 0, toRead);
                        MessageDigest digestAlg = MessageDigest.getInstance("MD5");
                        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
                        builder.append("localmatch:");
                        if (!TextUtils.isEmpty(salt)) {
                            builder.append(salt);
                        }

                        builder.append(new String(buffer));
                        digestAlg.update(builder.toString().getBytes());
                        digest = DigestUtils.digest(builder.toString());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // reader stays null if opening the file fails, so close is only tried on an
                    // opened reader.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        return digest;
    }

    /**
     * Holder class whose static field is set when the class is first loaded by getInstance.
     */
    static class LocalMatcherHolder {
        private static LocalMatcher INSTANCE = new LocalMatcher();

        private LocalMatcherHolder() {
        }
    }
}
