/*
 * Copies content behind a Uri into app-owned temp folders and later clears them out. copyUriToFile
 * takes the display name, opens the stream, and writes into a new folder named by the current
 * millis under copyTemps. That folder sits in the external cache dir when storage is mounted, else
 * in the internal cache dir. cleanOverdueTempFiles, in the main process only and on a background
 * thread, empties both roots of loose files and non-numeric folders and removes numeric folders
 * older than a day. Failures are traced under TAG and give 0, "" or null.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.FileTools;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UriUtil {
    private static final String TAG = "UriUtil";
    //临时文件夹的保留时长：1天
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final String MEDIA_MOUNTED = "mounted";
    private static final String EXTERNAL_MEDIA_DIR = "/storage/emulated/0/Android/media/";
    private static final String PRIVATE_DATA_DIR = "/data/user/0/";

    private static final String COPY_TEMPS_DIR_NAME = "copyTemps";

    //清理copy到项目里的过期的文件
    public static void cleanOverdueTempFiles() {
        // Other processes return without cleaning.
        if (!AndTools.isMainProcess()) { return; }
        AndTools.newThread("UriUtil").start(new Runnable() {
            @Override
            public void run() {
                // A null dir name yields the copyTemps root itself, so whole roots are scanned.
                cleanTempDir(getExternalCopyTempPath(null));
                cleanTempDir(getCacheCopyTempPath(null));
            }
        });
    }

    private static void cleanTempDir(String tempPath) {
        try {
            // The external root is null when storage is not mounted; that case is skipped here.
            if (TextUtils.isEmpty(tempPath)) { return; }
            File parentFile = new File(tempPath);
            if (!parentFile.exists() || !parentFile.isDirectory()) { return; }

            String[] names = parentFile.list();
            for (String name : names) {
                if (TextUtils.isEmpty(name)) { continue; }
                File file = new File(tempPath, name);
                // Loose files directly under the root are removed whatever their age.
                if (file.isFile()) {
                    file.delete();
                    continue;
                }
                if (file.isDirectory()) {
                    // Numeric names are the millis stamps from createCopyTempPath; a folder "1000"
                    // is removed once now exceeds 1000 + 86400000.
                    if (StringUtils.isNumeric(name)) {
                        long time = Long.parseLong(name);
                        if (AndTools.currentTimeMillis() > time + ONE_DAY_MILLIS) {
                            //超过1天清除文件夹
                            FileUtils.deleteDir(file);
                        }
                        continue;
                    }
                    // Folders with non-numeric names are removed at once.
                    FileUtils.deleteDir(file);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a numeric name too large for a long, is traced and ends the
            // scan early.
            TraceUtils.logTraceError(TAG, TAG, String.format("[UriUtil]cleanOverdueTempFiles failed: %s",
                    e.getMessage()));
        }
    }

    //获取uri的size
    public static long getUriSize(Uri uri) {
        if (uri == null) { return 0; }

        ParcelFileDescriptor fd = null;
        try {
            // Opened read-only; getStatSize reports -1 when the size is unknown, and that value is
            // passed through.
            fd = ContextUtils.getContext().getContentResolver().openFileDescriptor(uri, "r");
            return fd == null ? 0 : fd.getStatSize();
        } catch (FileNotFoundException e) {
            TraceUtils.logTraceError(TAG, TAG, String.format("openFileDescriptor failed: %s", e.getMessage()));
        } finally {
            // Closing in finally releases the descriptor on both the return and the exception
            // path.
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
        }
        return 0;
    }

    //获取文件名称，默认会自带后缀
    public static String getFileName(Uri uri) {
        if (uri == null) { return ""; }
        // getName can return null, which callers treat like an empty name.
        DocumentFile file = DocumentFile.fromSingleUri(ContextUtils.getContext(), uri);
        if (file == null) { return ""; }
        return file.getName();
    }

    //打开uri生成inputStream
    public static InputStream openUriInputStream(Uri uri) {
        if (uri == null) { return null; }
        InputStream stream = null;
        try {
            // The returned stream is not closed here; it belongs to the caller.
            stream = ContextUtils.getContext().getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            TraceUtils.logTraceError(TAG, TAG,
                    String.format("getInputStream failed: %s", e.getMessage()));
        }
        return stream;
    }

    public static boolean isCopyTempPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) { return false; }
        String externalCopyTempPath = getExternalCopyTempPath(null);
        // The external root can be null when storage is unmounted, so it is checked; the cache
        // root is always built.
        if (externalCopyTempPath != null && filePath.startsWith(externalCopyTempPath)) { return true; }
        String cacheCopyTempPath = getCacheCopyTempPath(null);
        if (filePath.startsWith(cacheCopyTempPath)) { return true; }
        return false;
    }

    //获取copy到扩展分区的路径,
    private static String getExternalCopyTempPath(String tempDirName) {
        //不是挂载磁盘，获取不到扩展目录
        if (!MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { return null; }
        File externalCacheDir = ContextUtils.getContext().getExternalCacheDir();
        if (externalCacheDir == null) { return null; }

        // An empty name gives the copyTemps root; otherwise the path is root/copyTemps/name.
        if (TextUtils.isEmpty(tempDirName)) {
            return StringUtils.concat(externalCacheDir.getPath(), File.separator, COPY_TEMPS_DIR_NAME);
        } else {
            return StringUtils.concat(externalCacheDir.getPath(), File.separator, COPY_TEMPS_DIR_NAME, File.separator, tempDirName);
        }
    }

    //获取copy到私有分区的路径
    private static String getCacheCopyTempPath(String tempDirName) {
        if (TextUtils.isEmpty(tempDirName)) {
            return StringUtils.concat(ContextUtils.getContext().getCacheDir().getPath(), File.separator, COPY_TEMPS_DIR_NAME);
        } else {
            return StringUtils.concat(ContextUtils.getContext().getCacheDir().getPath(), File.separator, COPY_TEMPS_DIR_NAME, File.separator, tempDirName);
        }
    }

    //创建一个临时目录，以当前时间命名
    private static String createCopyTempPath() {
        // Millis 1000 gives a folder ".../copyTemps/1000", the numeric form that cleanTempDir ages
        // out.
        String dirName = StringUtils.concatObjects(AndTools.currentTimeMillis());

        String externalCopyTempPath = getExternalCopyTempPath(dirName);
        if (!TextUtils.isEmpty(externalCopyTempPath)) { return externalCopyTempPath; }

        return getCacheCopyTempPath(dirName);
    }

    //判断是否是内部文件路径
    private static boolean isPrivateStorageUri(Uri imageUri) {
        String scheme = imageUri.getScheme();
        // A null scheme is treated as a plain path; any other non-file scheme, such as content, is
        // not private.
        if (scheme != null && !ContentResolver.SCHEME_FILE.equals(scheme)) { return false; }
        String uriPath = imageUri.getPath();
        if (TextUtils.isEmpty(uriPath)) { return false; }

        return com.alibaba.doraemon.utils.StorageUtils.isPrivateStoragePath(uriPath);
    }

    //复制uri
    public static String copyUriToFile(Uri uriFile) {
        if (isPrivateStorageUri(uriFile)) {
            // Files already in private storage are returned as-is and never copied.
            return uriFile.getPath();
        }
        try {
            String fileName = getFileName(uriFile);
            if (TextUtils.isEmpty(fileName)) {
                TraceUtils.logTraceError(TAG, TAG, "getCopyPathFromUri failed: fileName null");
                return null;
            }
            // 只保留文件名，防止名称中的路径跳出临时目录
            fileName = new File(fileName).getName();
            InputStream inputStream = UriUtil.openUriInputStream(uriFile);
            if (inputStream == null) {
                TraceUtils.logTraceError(TAG, TAG, "getCopyPathFromUri failed: inputStream null");
                return null;
            }
            // Each copy gets its own timestamped folder; two copies made in the same millisecond
            // share one.
            File newFile = new File(UriUtil.createCopyTempPath(), fileName);

            FileTools.copyStream(inputStream, newFile);
            return newFile.getPath();
        } catch (Exception e) {
            TraceUtils.logTraceError(TAG, TAG, "getCopyPathFromUri exception: " + e.getMessage());
        }
        return null;
    }
}
