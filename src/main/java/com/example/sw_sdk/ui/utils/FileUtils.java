/*
 * Copies asset files into a directory tree, writes streams to files, creates and appends to files,
 * and deletes recursively. copyFilesFromAssets lists an asset path, recurses into subfolders and
 * opens each file. It hands each opened stream to readInputStream, which writes the stream out and
 * closes it. IO failures are logged and swallowed, so callers get no error signal apart from the
 * boolean and null results.
 */
package com.example.sw_sdk.ui.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static final String SEPARATOR = File.separator;

    /**
     * 拷贝 assets 目录下的文件到 [targetDir] 目录
     *
     * @param context   context
     * @param sourceDir assets 目录下子文件夹名称
     * @param targetDir 目标目录路径
     */
    public static void copyFilesFromAssets(Context context, String sourceDir, String targetDir) {
        // An empty target stops the copy, and a trailing separator is stripped so joined paths
        // never contain a doubled separator.
        if (TextUtils.isEmpty(targetDir)) return;
        if (targetDir.endsWith(SEPARATOR)) {
            targetDir = targetDir.substring(0, targetDir.length() - 1);
        }
        // An empty or root source becomes the empty string, which lists the assets root.
        if (TextUtils.isEmpty(sourceDir) || sourceDir.equals(SEPARATOR)) {
            sourceDir = "";
        } else if (sourceDir.endsWith(SEPARATOR)) {
            sourceDir = sourceDir.substring(0, sourceDir.length() - 1);
        }
        // 如果目标目录不存在，则新建目录
        AssetManager asset = context.getAssets();
        InputStream is = null;
        try {
            File file = new File(targetDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // 获取 sourceDir 路径下所有文件的名称
            String[] filenames = asset.list(sourceDir);
            // Listing a plain file yields no names, so this branch handles a folder and the else
            // branch handles a single file.
            if (filenames.length > 0) {
                // 递归读
                for (String filename : filenames) {
                    String sourceFilePath = filename;
                    if (!TextUtils.isEmpty(sourceDir)) {
                        sourceFilePath = sourceDir + SEPARATOR + filename;
                    }
                    String[] fileArr = asset.list(sourceFilePath);
                    // An entry whose own listing is non-empty is a folder and is copied into a
                    // subfolder of the same name, for example fonts/cn into targetDir/cn.
                    if (!TextUtils.isEmpty(sourceFilePath) && fileArr.length > 0) {// 此为文件夹
                        copyFilesFromAssets(context, sourceFilePath, targetDir + SEPARATOR + filename);
                    } else {// 此为文件
                        is = asset.open(sourceFilePath);
                        // readInputStream closes the stream, so each file opens its own.
                        readInputStream(targetDir + SEPARATOR + filename, is);
                    }
                }
            } else {
                // 做 [你要操作的文件] 的读取
                is = asset.open(sourceDir);
                String filename = sourceDir;
                if (sourceDir.contains(SEPARATOR)) {
                    // The substring keeps the leading separator, so data/a.txt gives /a.txt.
                    filename = sourceDir.substring(sourceDir.lastIndexOf(SEPARATOR), sourceDir.length());
                }
                readInputStream(targetDir + SEPARATOR + filename, is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取输入流的信息
     */
    public static void readInputStream(String storageFile, InputStream inputStream) {
        // Writes only when storageFile does not exist yet, so repeated copies skip existing files;
        // the stream is closed in finally either way.
        File file = new File(storageFile);
        FileOutputStream fos = null;
        try {
            // 如果文件不存在则新建
            if (!file.exists()) {
                fos = new FileOutputStream(file);
                // 缓冲区至少一个字节，否则 read 会一直返回 0
                byte[] buffer = new byte[Math.max(inputStream.available(), 1)];
                int lenght = 0;
                while ((lenght = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, lenght);
                }
                fos.flush();
                fos.close();
                // Nulled after closing so finally does not close it again.
                fos = null;
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write deletes the partial file, because otherwise later calls would see it
            // exists and skip it.
            if (fos != null) {
                closeQuietly(fos);
                fos = null;
                file.delete();
            }
        } finally {
            closeQuietly(fos);
            closeQuietly(inputStream);
        }
    }

    /**
     * Close errors are logged and swallowed so that cleanup never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns an existing regular file as it is, or creates the file with any missing parents.
     * Returns null for an empty path, a path without a parent, a directory, or a failed create.
     * Synchronized so that concurrent callers do not race on the same path.
     */
    public synchronized static File createFile(String pathname) {
        if (TextUtils.isEmpty(pathname)) {
            return null;
        }
        File f = new File(pathname);
        if (f.isFile()) {
            return f;
        }
        File p = f.getParentFile();
        if (p != null) {
            if (p.isDirectory() || p.mkdirs()) {
                try {
                    if (f.createNewFile()) {
                        return f;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 将字符串写入到文本文件中
     */
    public static void writeToFile(String msg, String pathname) {
        FileWriter writer = null;
        try {
            // The true flag appends msg after any existing content and creates the file if it is
            // absent.
            writer = new FileWriter(pathname, true);
            writer.write(msg);
            writer.flush();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 递归删除文件或者文件夹
     *
     * @param target 文件或者文件夹
     */
    public static synchronized boolean delete(File target) {
        if (target == null) {
            // Null counts as already deleted.
            return true;
        }
        if (target.isDirectory()) {
            File[] files = target.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Stops at the first child that fails and leaves its siblings and the
                    // directory in place, since a non-empty directory cannot be removed.
                    if (!delete(file)) {
                        return false;
                    }
                }
            }
        }
        // A missing target returns true, so deleting twice still succeeds.
        if (target.exists()) {// 删除文件，还需要判断一下，文件是否存在
            return target.delete();
        }
        return true;
    }

}
