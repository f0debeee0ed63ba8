package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** File helpers of the app on top of the core ones: names, extensions, reading and writing text. */
public class FileUtil extends BaseCoreFileUtil {

    /** The last path segment, e.g. "a.jpg" of "/x/y/a.jpg" or of "http://h/y/a.jpg?q=1". */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int query = path.indexOf('?');
        String p = query >= 0 ? path.substring(0, query) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** Same as getFileName. */
    public static String extractFileName(String path) {
        return getFileName(path);
    }

    /** A file name the storage accepts: not blank, with no control character and none of \ / : * ? " < > | in its last segment. */
    public static boolean isLegalFileName(String path) {
        String name = TextUtils.isEmpty(path) ? path : path.substring(path.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 0x20 || "\\/:*?\"<>|".indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    /** The extension without its dot, "" when there is none: "jpg" of "a.b.jpg". */
    public static String getExtension(String fileName) {
        String name = getFileName(fileName);
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Same as getExtension. */
    public static String getFileExtension(String fileName) {
        return getExtension(fileName);
    }

    public static boolean hasExtension(String fileName) {
        return !TextUtils.isEmpty(getExtension(fileName));
    }

    /** Same as isFileExists. */
    public static boolean isFileExist(String path) {
        return isFileExists(path);
    }

    /** A path on this device ("/..." or "file://..."), not a remote URL. */
    public static boolean isLocalFile(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("/") || path.startsWith("file://"));
    }

    /** Names something that can be fetched: a URL with a scheme or an absolute file path. */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("/") || path.contains("://"));
    }

    /** Deletes the file, or the directory with all it holds; true when nothing is left. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /** The file's text, lines joined by "\n"; null when it can't be read. */
    public static StringBuilder readFileContent(String path, String charsetName) {
        if (!isFileExists(path)) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charsetName));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    /** Writes the text as UTF-8, creating the parent directories; true when written. */
    public static boolean writeFile(String path, String content, boolean append) {
        if (TextUtils.isEmpty(path) || content == null || !createParentDirs(path)) {
            return false;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8);
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(writer);
        }
    }
}
