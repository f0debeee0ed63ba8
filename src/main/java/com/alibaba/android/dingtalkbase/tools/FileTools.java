/*
 * File helpers: copyStream replaces a file with the contents of a stream using a pooled buffer,
 * and the two digest checks hash a file through DigestUtils and compare the result with an
 * expected string.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.DigestUtils;
import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileTools {

    /**
     * Size of the buffer borrowed from ByteArrayPool for each copy.
     */
    public static final int BUFFER_SIZE = 8 * 1024;

    /**
     * 写数据
     */
    public static void copyStream(InputStream in, File outputFile) throws IOException {
        if (in == null || outputFile == null) {
            return;
        }

        // An existing target is deleted and recreated, so the copy starts from an empty file.
        if (!outputFile.exists()) {
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }

            outputFile.createNewFile();
        } else {
            outputFile.delete();
            outputFile.createNewFile();
        }

        // If the file could not be created, the method returns without reading or closing in.
        if (!outputFile.exists()) {
            return;
        }

        FileOutputStream fileOutput = new FileOutputStream(outputFile);
        byte[] buffer = null;
        try {
            // The buffer belongs to a shared pool and goes back in finally, so no reference to it
            // may outlive the copy.
            buffer = ByteArrayPool.getBuf(BUFFER_SIZE);
            int n = -1;
            while ((n = in.read(buffer)) != -1) {
                fileOutput.write(buffer, 0, n);
            }

            fileOutput.flush();

        } finally {
            if (buffer != null) {
                ByteArrayPool.returnBuf(buffer);
            }

            fileOutput.close();
            // Both streams are closed here, including the caller's input stream.
            in.close();
        }

    }

    /**
     * 验证文件的摘要
     *
     * @param file           文件
     * @param expectedDigest 期望的摘要值
     */
    public static boolean checkFileDigest(File file, String expectedDigest) {
        // Any error opening or hashing the file leaves digest null and the method returns false; a
        // null expectedDigest also gives false because equals is called on the computed value.
        String digest = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                digest = DigestUtils.getStreamDigest(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            
        }

        if (TextUtils.isEmpty(digest)) {
            return false;
        }

        return digest.equals(expectedDigest);
    }

    /**
     * 验证文件的摘要 (另一种摘要算法)
     *
     * @param file           文件
     * @param expectedDigest 期望的摘要值
     */
    public static boolean checkFileDigestAlt(File file, String expectedDigest) {
        // Same flow as checkFileDigest, but hashing with DigestUtils.getStreamAltDigest.
        String digest = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                digest = DigestUtils.getStreamAltDigest(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            
        }

        if (TextUtils.isEmpty(digest)) {
            return false;
        }

        return digest.equals(expectedDigest);
    }
}
