package com.alibaba.doraemon.impl.cache;

import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache kept as one file per key in a folder: the file name is the key's MD5. A write goes to a
 * temporary file that is then renamed, so an entry that exists is always whole. A write that fails
 * leaves what was stored before, if anything.
 */
public class FileCache implements Cache {

    private final File mDir;

    public FileCache(File dir) {
        mDir = dir;
    }

    @Override
    public CacheEntity read(String key) {
        File file = fileFor(key);
        return file.isFile() ? new FileEntity(file) : null;
    }

    @Override
    public synchronized void write(String key, byte[] data, Object extra) {
        if (data == null) {
            return;
        }
        File file = fileFor(key);
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            return;
        }
        File tmp = new File(mDir, file.getName() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }

    @Override
    public synchronized boolean remove(String key) {
        return fileFor(key).delete();
    }

    @Override
    public boolean has(String key) {
        return fileFor(key).isFile();
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                name.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return new File(mDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class FileEntity implements CacheEntity {
        private final File mFile;

        FileEntity(File file) {
            mFile = file;
        }

        @Override
        public InputStream getCacheData() {
            try {
                return new FileInputStream(mFile);
            } catch (FileNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean isIntegrity() {
            return mFile.isFile() && mFile.canRead();
        }
    }
}
