/*
 * Reads and writes whole text files in a given charset, creating missing parent directories before
 * a write. Failures are printed rather than thrown: writes report them through a boolean, and
 * reads return whatever text was gathered before the failure.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ACFileUtils {

    /**
     * Returns true only when both the write and the explicit close succeed, so an error while
     * flushing on close also gives false. The closeQuietly call in finally covers the paths that
     * throw. Only IOException is caught, which includes an unsupported charset name; a null file
     * throws out of the method.
     */
    public static boolean writeFile(File file, String content, String charset) {
        boolean result = false;
        BufferedWriter writer = null;
        try {
            createParentDirectories(file.getAbsolutePath());
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), charset));
            writer.write(content);
            writer.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(writer);
        }
        return result;
    }

    /**
     * Appends "\n" after every line, so a file without a trailing newline gains one and CRLF
     * endings become LF. A missing or unreadable file gives the empty string, the same result as
     * an empty file.
     */
    public static String readFile(File file, String charset) {
        StringBuilder contentBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
            String tempString = reader.readLine();
            while (tempString != null) {
                contentBuilder.append(tempString);
                contentBuilder.append("\n");
                tempString = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return contentBuilder.toString();
    }

    /**
     * Returns true when the parent already exists as a directory or mkdirs creates it. A path with
     * no separator has an empty parent, which gives false.
     */
    public static boolean createParentDirectories(String path) {
        boolean result = false;
        String parentPath = getParentPath(path);
        if (!TextUtils.isEmpty(parentPath)) {
            final File parentDirectory = new File(parentPath);
            if (parentDirectory.exists() && parentDirectory.isDirectory()) {
                result = true;
            } else {
                if (parentDirectory.mkdirs()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * For example, "/a/b.txt" gives "/a", "b.txt" gives "" and "/b.txt" also gives "", because the
     * substring ends before the separator at index 0.
     */
    public static String getParentPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int separatorPosition = path.lastIndexOf(File.separator);
        return separatorPosition == -1 ? "" : path.substring(0, separatorPosition);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }
}
