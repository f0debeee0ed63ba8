/*
 * Static helpers for sharing files: finding and clearing a share directory under the app cache,
 * naming files without collisions, reading whole files into memory, and copying content-uri data
 * into a temp directory. The share size limit comes from remote config, with a 300 MiB default.
 * copyUriToFile checks that limit before copying and uses canonical paths to keep the target
 * inside the temp directory.
 */
package com.alibaba.android.dingtalkim.file;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.FileTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.selrovel.photokit.utils.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ShareFileUtils {

    private static final String SHARE_DIR_NAME = "share";

    public static final String JPG_SUFFIX = ".jpg";
    public static final String VCF_SUFFIX = ".vcf";
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes. It is used when the config value is empty or cannot
     * be converted.
     */
    private static final int DEFAULT_MAX_SHARE_SIZE = 300 * 1024 * 1024;


    /**
     * Returns the cache root itself when the share subdirectory cannot be created.
     */
    public static File getShareDir() {
        File path = FileUtil.getCacheDir(DingtalkBase.getInstance().getApplication().getApplicationContext());
        if (!path.exists()) {
            path.mkdirs();
        }
        File dir = new File(path, SHARE_DIR_NAME);
        if (!dir.exists()) {
            boolean success = dir.mkdirs();
            if (!success) {
                return path;
            }
        }
        return dir;
    }

    public static int getMaxShareSize() {
        // Reads im/outer_share_max_size_android from config. An empty value, or one that
        // ConvertVoUtil cannot convert to an int, gives the default.
        String settingStr = GaeaConfigInterface.getInstance().getString("im", "outer_share_max_size_android", "", false);
        if (TextUtils.isEmpty(settingStr)) {
            return DEFAULT_MAX_SHARE_SIZE;
        }
        return ConvertVoUtil.toInt(settingStr, DEFAULT_MAX_SHARE_SIZE);
    }

    /**
     * Deletes only the entries directly inside the share dir, and the result of each delete is
     * ignored.
     */
    public static void clearShareDir() {
        File file = getShareDir();
        if (file != null && file.exists()) {
            File[] fileArr = file.listFiles();
            if (fileArr != null && fileArr.length > 0) {
                for (File f : fileArr) {
                    f.delete();
                }
            }
        }
    }

    private static String buildPath(String fileNameBody, String suffix) {
        return StringUtils.join(new String[]{getShareDir().getAbsolutePath(), File.separator, fileNameBody, suffix});
    }

    /**
     * Appends (1), (2) and so on to the name body until no file with that name exists. With a.jpg
     * and a(1).jpg already present, the result is a(2).jpg in the share dir.
     */
    public static String getUniqueFilePath(String fileNameBody, String suffix) {

        String candidate = buildPath(fileNameBody, suffix);
        File file = new File(candidate);
        int index = 1;
        while (file.exists()) {
            candidate = buildPath(fileNameBody + "(" + index + ")", suffix);
            index++;
            file = new File(candidate);
        }
        return candidate;
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cuts the path at the last dot only when that dot is past index 0 and after the last
     * separator. "/x/a.b/c" and ".hidden" come back unchanged, and "/x/a.txt" becomes "/x/a".
     */
    public static String stripExtension(String filePath) {
        String newPath = filePath;
        if (!TextUtils.isEmpty(filePath)) {
            int dotIndex = filePath.lastIndexOf(".");
            if (dotIndex > 0 && dotIndex > filePath.lastIndexOf(File.separator)) {
                newPath = newPath.substring(0, dotIndex);
            }
        }
        return newPath;
    }

    /**
     * Returns null for an empty path, a file that cannot be opened, or a short read. It also
     * returns null when the file does not exist, because bytes stays null.
     */
    public static byte[] readFileBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        byte[] bytes = null;
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            int length = (int) file.length();
            if (length > Integer.MAX_VALUE) {
                return null;
            }
            if (is == null) {
                return null;
            }
            bytes = new byte[length];
            int offset = 0;
            try {
                // read may return fewer bytes than asked for, so the loop keeps filling from
                // offset until the array is full or the stream ends.
                while (offset < bytes.length) {
                    int count = is.read(bytes, offset, bytes.length - offset);
                    if (count < 0) {
                        break;
                    }
                    offset += count;
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(is);
            }
            if (offset < bytes.length) {
                return null;
            }
        }
        return bytes;
    }

    public static boolean isGifUrl(String photoUrl) {
        if (TextUtils.isEmpty(photoUrl)) {
            return false;
        }
        if (photoUrl.endsWith(".gif")) {
            return true;
        }
        Uri uri = Uri.parse(photoUrl);
        if (uri.getLastPathSegment() != null) {
            return uri.getLastPathSegment().endsWith(".gif");
        }

        return false;
    }

    public static com.alibaba.doraemon.threadpool.Thread getWorkerThread() {
        // Calls AndTools.createWorkerThread on every call; this class keeps no worker of its own.
        com.alibaba.doraemon.threadpool.Thread workerThread = AndTools.createWorkerThread("ShareFileUtils", 1);
        return workerThread;
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Prefers shareTemps under the app cache dir. Without a cache dir it uses DingTalk/shareTemps
     * on external storage, or returns null when that storage is not mounted.
     */
    public static String getShareTempDir() {
        DDStringBuilder pathBuilder = DDStringBuilderProxy.getDDStringBuilder();
        File outerDir = FileUtil.getCacheDir(DingtalkBase.getInstance().getApplication());
        if(outerDir != null){
            pathBuilder.append(outerDir.getPath())
                    .append(File.separator)
                    .append("shareTemps");
            return pathBuilder.toString();
        }

        String cacheState = Environment.getExternalStorageState();
        if (!cacheState.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        pathBuilder.append(Environment.getExternalStorageDirectory().toString())
                .append(File.separator)
                .append("DingTalk")
                .append(File.separator)
                .append("shareTemps");
        return pathBuilder.toString();
    }

    public static String copyUriToFile(Uri uri, Cursor cursor, String tempDirPath) {
        int fileNameIndex = -1;
        try {
            // A cursor without a display-name column is logged and leaves fileName null, which
            // makes the method return null.
            fileNameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
        } catch (IllegalArgumentException e) {
            TraceUtils.logTraceError("im", "ShareTypeForwardHandler", StringUtils.join(new String[]{"ShareTypeForwardHandler and on tempFile mode, I can not get available file name", uri.toString()}));
        }

        String fileName = null;
        if (fileNameIndex >= 0) {
            fileName = cursor.getString(fileNameIndex);
        }

        if (!TextUtils.isEmpty(fileName)) {
            // Keeps only the last name component, so a display name that carries directories
            // cannot place the file elsewhere.
            fileName = new File(fileName).getName();
        }

        String path = null;
        if (!TextUtils.isEmpty(tempDirPath) && !TextUtils.isEmpty(fileName)) {
            File tempFilePath = new File(tempDirPath, fileName);
            // Rejects the target when its canonical path falls outside tempDirPath.
            if (!isInsideDir(tempDirPath, tempFilePath)) {
                return null;
            }
            InputStream is = null;
            boolean copied = false;
            try {
                is = DingtalkBase.getInstance().getApplication().getContentResolver().openInputStream(uri);
                // available() is compared with the share limit. An oversize or null stream shows a
                // toast with the formatted limit and copies nothing.
                if(is != null && is.available() < getMaxShareSize()) {
                    FileTools.copyStream(is, tempFilePath);
                    copied = true;
                }else {
                    AndTools.showToast(DingtalkBase.getInstance().getApplication().getString(R.string.file_upload_error_too_large, AndTools.formatSize((long) getMaxShareSize())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(is);
            }

            // A path is returned only after a copy that left a non-empty file.
            if (copied && tempFilePath.length() > 0) {
                path = tempFilePath.getPath();
            }
        }
        return path;
    }

    private static boolean isInsideDir(String dirPath, File file) {
        try {
            String dir = new File(dirPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator stops a sibling such as /a/shareX from matching the dir
            // /a/share. Any IOException counts as outside.
            String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
