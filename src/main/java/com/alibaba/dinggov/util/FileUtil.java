/*
 * Resolves an Android file or content Uri to a java.io.File. When no usable path exists, it copies
 * the content-provider data into the app cache directory. It also copies files by stream or
 * channel, and saves or reads a whole string under the app's internal files directory.
 * getFileFromUri dispatches on the scheme; for content Uris, getFileFromContentUri asks the
 * resolver for a path column and, failing that, getPathFromInputStreamUri streams the data through
 * writeStreamToCacheFile. Every method catches its own exceptions and reports them through
 * GDLogUtil, returning null, false or an empty string instead of throwing.
 */
package com.alibaba.dinggov.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    /**
     * Chunk size for the stream copies, the channel read buffer in readFromFile and the write
     * slices in saveToFile.
     */
    private static final int BUFFER_SIZE = 8192;//1024 * 8

    private static final String TAG = "FileUtil";

    /**
     * 通过文件Uri返回一个文件对象
     * <p>
     * 注意：非主线程调用
     *
     * @param uri 文件URI
     * @return 返回文件对象
     */
    public static File getFileFromUri(Uri uri, Context context) {
        if (uri == null || uri.getScheme() == null) {
            GDLogUtil.error("Utils", TAG, "uri == null || uri.getScheme() == null:" + uri);
            return null;
        }
        File file = null;
        // Any scheme other than content or file, such as http, reaches default and leaves the
        // result null.
        switch (uri.getScheme()) {
            case ContentResolver.SCHEME_CONTENT:
                file = getFileFromContentUri(uri, context);
                break;
            case ContentResolver.SCHEME_FILE:
                file = new File(uri.getPath());
                break;
            default:
                break;
        }
        return file;
    }

    /**
     * 内部使用方法，通过ContentProvider Uri获取一个文件对象
     * <p>
     * 注意：非主线程调用
     *
     * @param uri ContentProvider URI
     * @return 返回文件对象
     */
    private static File getFileFromContentUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        File file = null;
        String filePath;
        // Both columns come from one query: the first may hold a direct filesystem path, and the
        // second gives the name used for a cache copy if that path is unusable.
        String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        try (Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null)) {
            if (cursor != null) {
                // With no rows the cursor stays before the first row, so the getString below
                // throws and the catch returns null.
                cursor.moveToFirst();
                filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                String fileName = cursor.getString(cursor.getColumnIndex(filePathColumn[1]));
                cursor.close();
                if (!TextUtils.isEmpty(filePath)) {
                    file = new File(filePath);
                }
                // 路径不可用或文件为空时，改为读取文件流写入缓存文件
                if (file == null || !file.exists() || file.length() <= 0 || TextUtils.isEmpty(filePath)) {
                    // 通过 ContentResolver 打开文件流并写入缓存文件
                    filePath = getPathFromInputStreamUri(context, uri, fileName);
                }
                // If the cache copy fails, filePath is null here and file keeps the object built
                // from the column path, which may point at a missing or empty file.
                if (!TextUtils.isEmpty(filePath)) {
                    file = new File(filePath);
                }
            }
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("Utils", TAG, "getFileFromContentUri:", e);
        }
        return file;
    }

    public static String getPathFromInputStreamUri(Context context, Uri uri, String displayName) {
        String filePath = null;
        // A Uri without an authority is never opened and yields null.
        if (uri.getAuthority() != null) {
            File file;
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                // If writeStreamToCacheFile returns null for a null stream or a failed write,
                // getPath throws and the catch below turns that into a null result.
                file = writeStreamToCacheFile(context, inputStream, displayName);
                filePath = file.getPath();
            } catch (Exception e) {
                GDLogUtil.errorWithThrowable("Utils", TAG, "getPathFromInputStreamUri:", e);
            }
        }
        return filePath;
    }

    /**
     * Returns null for a null stream or a write failure. A partly written file is deleted.
     */
    private static File writeStreamToCacheFile(Context context, InputStream inputStream, String displayName) {
        File cacheFile = null;
        if (inputStream != null) {
            int read;
            // A null displayName makes new File(null) throw below; that exception is not caught
            // here but by getPathFromInputStreamUri.
            byte[] buffers = new byte[BUFFER_SIZE];
            // 只取文件名部分，避免路径跳出缓存目录
            cacheFile = new File(context.getCacheDir(), new File(displayName).getName());
            // 文件已经存在，则不重新写入
            if (cacheFile.exists() && cacheFile.length() > 0) {
                // Reuse is keyed only by file name, so a later Uri whose display name matches an
                // existing non-empty cache file gets that file without its own stream being read.
                return cacheFile;
            }
            try (OutputStream outputStream = new FileOutputStream(cacheFile)) {
                while ((read = inputStream.read(buffers)) != -1) {
                    outputStream.write(buffers, 0, read);
                }
                outputStream.flush();
            } catch (Exception e) {
                GDLogUtil.errorWithThrowable("Utils", TAG, "outputStream.close():", e);
                // Deleting the partial file matters because the existence check above would
                // otherwise hand back a truncated copy on the next call with the same name.
                cacheFile.delete();
                cacheFile = null;
            }
        }
        return cacheFile;
    }

    /**
     * Overwrites targetFile; a failure is only logged, so the target may be left partly written
     * and the caller gets no signal.
     */
    public static void copyFile(File sourceFile, File targetFile) {
        try (InputStream inputStream = new FileInputStream(sourceFile);
             OutputStream outputStream = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int readLength;
            while ((readLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readLength);
            }
            outputStream.flush();
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("Utils", TAG, "copyFile:", e);
        }
    }

    public static void copyFileWithChannel(File sourceFile, File targetFile) {
        try (FileInputStream inputStream = new FileInputStream(sourceFile);
             FileOutputStream outputStream = new FileOutputStream(targetFile)) {
            try (FileChannel inChannel = inputStream.getChannel();
                 FileChannel outChannel = outputStream.getChannel()) {
                // One transferFrom call copies from position 0 up to the source size read at this
                // moment; the channels close before the streams that own them.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            }
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("Utils", TAG, "copyFile:", e);
        }
    }

    /**
     * Creates or truncates file and writes content to it in UTF-8. A write error is only logged.
     */
    public static void writeFile(String content, File file) {
        try (OutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("Utils", TAG, "writeFile:", e);
        }
    }

    //向闪存中保存文件
    public static boolean saveToFile(Context context, String content, String fileName, boolean isInnerStorage) {
        //获取应用程序内部文件的路径
        File dir = context.getFilesDir();
        // 判断文件目录是否存在
        if (!dir.exists() && !dir.mkdirs()) {
            GDLogUtil.error("TaurusUtil", TAG, "saveToFile: create file dirs failed!");
            return false;
        }

        // fileName is resolved against getFilesDir, so the content goes to the app's private
        // internal storage.
        File file = new File(dir, fileName);

        // 已存在当前文件时删除
        if (file.exists() && !file.delete()) {
            GDLogUtil.error("TaurusUtil", TAG, "saveToFile: duplicate file delete failed!");
            return false;
        }

        boolean isCreateNewSuccess = false;
        try {
            // An IOException or a false return from createNewFile leaves isCreateNewSuccess false,
            // and the method returns false before writing anything.
            isCreateNewSuccess = file.createNewFile();
        } catch (IOException e) {
            GDLogUtil.errorWithThrowable("TaurusUtil", TAG, "saveToFile: crate new file failed!", e);
        }
        if (!isCreateNewSuccess) {
            return false;
        }

        try (FileOutputStream fileOutputStream = new FileOutputStream(file);
             FileChannel channel = fileOutputStream.getChannel()) {
            byte[] bytes = content.getBytes();
            int begin = 0;
            int length = bytes.length;
            while (begin < length) {
                // Writes full slices while more than one slice remains, then the tail. For 20000
                // bytes: 0+8192<20000 writes 8192, 8192+8192<20000 writes 8192, and 16384+8192 is
                // not below 20000, so the last 3616 go in one slice. Exactly 8192 bytes is written
                // as a single tail slice.
                if (begin + BUFFER_SIZE < length) {
                    channel.write(ByteBuffer.wrap(bytes, begin, BUFFER_SIZE));
                    begin += BUFFER_SIZE;
                } else {
                    channel.write(ByteBuffer.wrap(bytes, begin, length - begin));
                    begin = length;
                }
            }
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("TaurusUtil", TAG, "saveToFile: write file failed!", e);
            return false;
        }

        return true;
    }

    //从闪存在读取文件
    public static String readFromFile(Context context, String fileName, boolean isInnerStorage) {
        // 获取应用程序内部文件的路径
        File dir = context.getFilesDir();

        // 检查文件是否存在
        File file = new File(dir, fileName);

        // A missing file returns an empty string, the same result as an existing empty file.
        if (!file.exists()) {
            GDLogUtil.error("TaurusUtil", TAG, "readFromFile: file does not exist!");
            return "";
        }

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try (FileInputStream fileInputStream = new FileInputStream(file);
             FileChannel channel = fileInputStream.getChannel()) {
            ByteBuffer byteBuffer = ByteBuffer.allocate(BUFFER_SIZE);
            int readCount;
            // Each clear resets the position to 0, so array bytes 0 to readCount are exactly the
            // newly read data; the loop ends only at end of file (-1).
            while ((readCount = channel.read(byteBuffer)) != -1) {
                byteStream.write(byteBuffer.array(), 0, readCount);
                byteBuffer.clear();
            }
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("TaurusUtil", TAG, "readFromFile failed:", e);
        }
        // After a read error, the bytes gathered so far are still decoded and returned.
        return new String(byteStream.toByteArray());
    }

}
