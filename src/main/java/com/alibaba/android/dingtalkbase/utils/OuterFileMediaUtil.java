/*
 * Turns a shared Uri into a local file path, copying the content into a temporary directory when
 * no usable path can be read directly. getPathFromUri sorts document Uris by provider authority,
 * plain content Uris and file Uris. Content lookups go through getDataColumnPath, which either
 * returns the provider's data path or calls copyContentUriToTempFile. That copy lands in a
 * subdirectory of the share-temp root named after the current millisecond time.
 * cleanOverdueTempFiles runs on a background thread and removes loose files, non-numeric
 * directories and timestamp directories older than one day from that same root.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseTraceUtils;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.FileTools;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.FileUtils;
import com.alibaba.doraemon.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OuterFileMediaUtil {

    private static final String TAG = "OuterFileMediaUtil";

    private static final String DINGTALK_DIR_NAME = "DingTalk";
    private static final String SHARE_TEMP_DIR_NAME = "shareTemps";
    /**
     * 50 * 1024 * 1024 * 10 = 524,288,000 bytes (500 MiB), which still fits in an int. It is
     * passed to BaseGrayUtil as the default copy limit.
     */
    private static final int MAX_SHARE_FILE_SIZE = 50 * 1024 * 1024 * 10;
    /**
     * 86,400,000 ms. A timestamp directory is removed once the current time passes its name plus
     * this value.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String DOCUMENT_ID_SEPARATOR = ":";
    private static final String PATH_SEPARATOR = "/";
    private static final String PUBLIC_DOWNLOADS_URI = "content://downloads/public_downloads";

    private static final String CONTENT_SCHEME = "content";
    private static final String FILE_SCHEME = "file";

    private static final String PRIMARY_VOLUME = "primary";
    private static final String IMAGE_TYPE = "image";
    private static final String VIDEO_TYPE = "video";
    private static final String AUDIO_TYPE = "audio";
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    private static final String DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents";
    private static final String MEDIA_AUTHORITY = "com.android.providers.media.documents";
    private static final String ID_SELECTION = "_id=?";

    /**
     * 后台清理过期临时文件
     */
    public static void cleanOverdueTempFiles() {
        AndTools.newThread(TAG).start(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null name yields the share-temp root itself, the parent of every
                            // per-copy timestamp directory.
                            String folder = getShareTempDir(null);
                            if (!TextUtils.isEmpty(folder)) {
                                File shareDir = new File(folder);
                                if (shareDir.exists() && shareDir.isDirectory()) {
                                    String[] flieList = shareDir.list();
                                    for (String fliename : flieList) {
                                        if (!TextUtils.isEmpty(fliename)) {
                                            File file = new File(folder, fliename);
                                            // Plain files directly under the root are deleted
                                            // regardless of age; copies are expected only inside
                                            // timestamp directories.
                                            if (file.isFile()) {
                                                file.delete();
                                            } else if (file.isDirectory()) {
                                                // Directories named by getDataColumnPath are decimal
                                                // millisecond times, so any other name is treated as
                                                // stray and removed.
                                                if (!StringUtils.isNumeric(fliename)) {
                                                    //不是时间戳命名,异常文件，删除
                                                    FileUtils.deleteDir(file);
                                                } else {
                                                    //可能是过期文件夹，判断时间
                                                    long timeStamp = Long.parseLong(fliename);
                                                    long currentTimeMillis = AndTools.getCurrentTime();
                                                    // Example: a directory named 1000 is deleted only
                                                    // once the current time exceeds 1000 + 86,400,000.
                                                    if (currentTimeMillis > timeStamp + ONE_DAY_MILLIS) {
                                                        //超过1天的文件夹，删除
                                                        FileUtils.deleteDir(file);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception stops the sweep for this run and is reported as an
                            // alarm, not rethrown.
                            AlarmUtil.sendBaseAlarmDefault(com.alibaba.doraemon.utils.StringUtils.getAppendString("[OuterFileMediaUtil]cleanOverdueTempFiles failed, ", e.getMessage()));
                        }
                    }
                }
        );
    }

    /**
     * get filepath from uri
     */
    public static String getPathFromUri(Uri uri) {
        // DocumentsContract document Uris are only checked from API 19; below that, every Uri goes
        // through the scheme checks.
        boolean isKitkat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String filePath = null;
        Context context = DingtalkBase.getInstance().getApplication();
        try {
            if (isKitkat && DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    // An id such as "primary:Download/a.txt" splits into the volume "primary" and
                    // the relative path "Download/a.txt", which is appended to the external
                    // storage root. Any other volume leaves filePath null, so the fallback at the
                    // end applies.
                    String[] split = DocumentsContract.getDocumentId(uri).split(DOCUMENT_ID_SEPARATOR);
                    String type = split[0];

                    if (PRIMARY_VOLUME.equalsIgnoreCase(type)) {
                        filePath = com.alibaba.doraemon.utils.StringUtils.getAppendString(Environment.getExternalStorageDirectory().getAbsolutePath(), PATH_SEPARATOR, split[1]);
                    }

                    DingtalkBaseTraceUtils.traceDefault("[OuterFileMediaUtil]getPath documentUri:%s, path:%s",
                            uri != null ? uri.toString() : null, filePath
                    );
                } else if (isDownloadsDocument(uri)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    // The document id must parse as a long; otherwise NumberFormatException is
                    // caught below and the generic fallback is used.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse(PUBLIC_DOWNLOADS_URI), Long.parseLong(id));
                    filePath = getDataColumnPath(context, contentUri, null, null);
                } else if (isMediaDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(DOCUMENT_ID_SEPARATOR);
                    String type = split[0];

                    Uri contentUri = null;
                    // An id such as "image:42" selects the Images table and queries row _id = 42.
                    if (IMAGE_TYPE.equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if (VIDEO_TYPE.equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if (AUDIO_TYPE.equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    String selection = ID_SELECTION;
                    String[] selectionArgs = new String[]{split[1]};
                    filePath = getDataColumnPath(context, contentUri, selection, selectionArgs);
                }
            } else if (CONTENT_SCHEME.equalsIgnoreCase(uri.getScheme())) {
                filePath = getDataColumnPath(context, uri, null, null);
            } else if (FILE_SCHEME.equalsIgnoreCase(uri.getScheme())) {
                filePath = uri.getPath();
                // File Uris pointing into app-private storage return null at once and skip the
                // fallback below.
                if (StorageUtils.isPrivateStoragePath(filePath)) {
                    return null;
                }
            }
        } catch (Exception e) {
            DingtalkBaseTraceUtils.traceDefault("[OuterFileMediaUtil]getPath exception:%s", CommonUtils.getStackMsg(e));
        }
        // When nothing was resolved, a hierarchical Uri with a scheme gives its path part and any
        // other Uri gives its full string, so the result is a non-empty value only as long as the
        // Uri itself is non-empty.
        if (TextUtils.isEmpty(filePath)) {
            if (uri.isHierarchical() && !TextUtils.isEmpty(uri.getScheme())) {
                // hierarchical uri with a scheme: use its path part
                filePath = uri.getPath();
            } else {
                // otherwise fall back to the whole uri string
                filePath = uri.toString();
            }
        }
        return filePath;
    }

    /**
     * Reads the first row of the query. It returns the provider's data path when that path can be
     * used directly, or the path of a temporary copy. It returns null when the query yields no row
     * or throws.
     */
    private static String getDataColumnPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String filePath = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = 0;
                try {
                    // Providers that lack the MediaStore DATA column fall back to column index 1.
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                } catch (IllegalArgumentException e) {
                    columnIndex = 1;
                }
                filePath = cursor.getString(columnIndex);
                // The direct path is used only if it exists, is outside private storage and either
                // the copy flag is off or the SDK is below 30. On SDK 30+ with the flag on,
                // content is always copied even when the path is readable.
                if (FileUtils.isExist(filePath) && !StorageUtils.isPrivateStoragePath(filePath)
                        && (!BaseGrayUtil.isAndroid11OuterShareCopyEnabled() || AndTools.getSdkVersion() < 30)) {
                    DingtalkBaseTraceUtils.traceDefault("[OuterFileMediaUtil]getPathFromUri from contentResolver, %s", filePath);
                } else {
                    // build copy temp file
                    filePath = copyContentUriToTempFile(uri, filePath, cursor, getShareTempDir(String.valueOf(AndTools.getCurrentTime())));
                }
            }
        } catch (Exception e) {
            filePath = null;
            DingtalkBaseTraceUtils.traceDefault("[OuterFileMediaUtil]getDataColumn exception:%s", CommonUtils.getStackMsg(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Picks a file name, copies the Uri's stream into saveDir under that name within the size
     * limit, and returns the copy's path only if a non-empty file exists afterwards.
     */
    private static String copyContentUriToTempFile(Uri uri, String path, Cursor cursor, String saveDir) {
        String result = null;
        int columnIndex = -1;
        try {
            columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
        } catch (IllegalArgumentException e) {
            // maybe this kind of uri has no "display_name" column.
            DingtalkBaseTraceUtils.traceDefault(com.alibaba.doraemon.utils.StringUtils.getAppendString("[OuterFileMediaUtil]on tempFile mode, I can not get available file name", uri.toString()));
        }

        String fileName = null;
        if (columnIndex >= 0) {
            fileName = cursor.getString(columnIndex);
            DingtalkBaseTraceUtils.traceDefault(
                    "[OuterFileMediaUtil]copyContentUriToTempFile fileName from cursor: %s",
                    fileName
            );
        }
        // The name from the path is used when the display name is empty or, with the extension
        // flag on, lacks a dot.
        if (TextUtils.isEmpty(fileName)
                || (BaseGrayUtil.isOuterFileExtensionMissingFixEnabled() && fileName != null && !fileName.contains("."))) {
            fileName = getFileNameFromPath(path);
            DingtalkBaseTraceUtils.traceDefault(
                    "[OuterFileMediaUtil]copyContentUriToTempFile fileName from path: %s, %s",
                    fileName,
                    path
            );
        }
        // With the extension flag on, a name still lacking a dot is replaced by the last segment
        // of the Uri string.
        if (BaseGrayUtil.isOuterFileExtensionMissingFixEnabled()
                && uri != null
                && (fileName == null || !fileName.contains("."))) {
            fileName = getFileNameFromUri(uri);
            DingtalkBaseTraceUtils.traceDefault(
                    "[OuterFileMediaUtil]copyContentUriToTempFile fileName from uri: %s, %s",
                    fileName,
                    uri.toString()
            );
        }
        // Reduces the chosen name to its last path segment, so a name like "a/../b.txt" cannot
        // place the file outside saveDir.
        fileName = toLocalFileName(fileName);
        if (!TextUtils.isEmpty(saveDir) && !TextUtils.isEmpty(fileName)) {
            File file = new File(saveDir, fileName);

            InputStream inputStream = null;
            try {
                inputStream = DingtalkBase.getInstance().getApplication().getContentResolver().openInputStream(uri);
                boolean copied = false;
                if (inputStream != null &&
                        inputStream.available() < BaseGrayUtil.getOuterShareCopyMaxSize(MAX_SHARE_FILE_SIZE)) {
                    copied = copyStreamWithLimit(inputStream, file, BaseGrayUtil.getOuterShareCopyMaxSize(MAX_SHARE_FILE_SIZE));
                }
                // The same too-large toast is shown when the stream is null or the copy stops at
                // the limit.
                if (!copied) {
                    AndTools.showToast(
                            DingtalkBase.getInstance().getApplication().getString(
                                    R.string.file_upload_error_too_large,
                                    AndTools.formatSize(BaseGrayUtil.getOuterShareCopyMaxSize(MAX_SHARE_FILE_SIZE))
                            )
                    );
                }
            } catch (Exception e) {
                DingtalkBaseTraceUtils.traceDefault("[OuterFileMediaUtil]copyContentUriToTempFile exception:%s", CommonUtils.getStackMsg(e));
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            // The returned path is non-null only if the target file has content on disk at this
            // point.
            if (file.length() > 0) {
                result = file.getPath();
            }
        }

        DingtalkBaseTraceUtils.traceDefault("[OuterFileMediaUtil]copyContentUriToTempFile result:%s", result);
        return result;
    }

    /**
     * Copies the stream into file in 8 KiB chunks, creating parent directories as needed. It
     * returns false and deletes the file when the byte count reaches maxSize.
     */
    private static boolean copyStreamWithLimit(InputStream inputStream, File file, long maxSize) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = 0;
        OutputStream outputStream = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                total += len;
                // The count includes the chunk just read, so that chunk is not written. For
                // example, with maxSize 20,000 the running totals go 8,192, 16,384, 24,576, and
                // the copy stops on the third read. A stream of exactly maxSize bytes is rejected
                // too.
                if (total >= maxSize) {
                    break;
                }
                outputStream.write(buffer, 0, len);
            }
        } finally {
            outputStream.close();
        }
        if (total >= maxSize) {
            file.delete();
            return false;
        }
        return true;
    }

    /**
     * File.getName keeps only the last segment: "dir/sub/c.txt" becomes "c.txt". An empty name is
     * returned unchanged.
     */
    private static String toLocalFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        String name = new File(fileName).getName();
        // ".", ".." or a name that ends up empty is replaced by "[SystemShareFile]" plus the
        // current millisecond time.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return com.alibaba.doraemon.utils.StringUtils.getAppendString("[SystemShareFile]", String.valueOf(AndTools.getCurrentTime()));
        }
        return name;
    }

    private static String getFileNameFromPath(String path) {
        String result = null;

        result = FileUtil.extractFileName(path);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        result = com.alibaba.doraemon.utils.StringUtils.getAppendString("[SystemShareFile]", String.valueOf(AndTools.getCurrentTime()));
        return result;
    }

    private static String getFileNameFromUri(Uri uri) {
        String result = null;
        if (uri == null) {
            result = com.alibaba.doraemon.utils.StringUtils.getAppendString("[SystemShareFile]", String.valueOf(AndTools.getCurrentTime()));
            return result;
        }

        String uriName = uri.toString();
        int i = uriName.lastIndexOf(PATH_SEPARATOR);
        if (i != -1 && i != uriName.length() - 1) {
            result = uriName.substring(i + 1);
            return result;
        }

        result = com.alibaba.doraemon.utils.StringUtils.getAppendString("[SystemShareFile]", String.valueOf(AndTools.getCurrentTime()));
        return result;
    }

    /**
     * Builds <cache dir>/shareTemps[/dirName], or <external storage>/DingTalk/shareTemps[/dirName]
     * when no cache directory is returned. Only the path string is built; nothing is created here.
     */
    private static String getShareTempDir(String dirName) {
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        File cacheFile = com.alibaba.selrovel.photokit.utils.FileUtil
                .getCacheDirectory(DingtalkBase.getInstance().getApplication());
        if (cacheFile != null) {
            sb.append(cacheFile.getPath());
            sb.append(File.separator);
            sb.append(SHARE_TEMP_DIR_NAME);
            if (!TextUtils.isEmpty(dirName)) {
                sb.append(File.separator);
                sb.append(dirName);
            }
            return sb.toString();
        } else {
            // Without a cache directory and with external storage not mounted, the result is null.
            // Callers then skip both copying and cleanup.
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return null;
            } else {
                sb.append(Environment.getExternalStorageDirectory().toString());
                sb.append(File.separator);
                sb.append(DINGTALK_DIR_NAME);
                sb.append(File.separator);
                sb.append(SHARE_TEMP_DIR_NAME);
                if (!TextUtils.isEmpty(dirName)) {
                    sb.append(File.separator);
                    sb.append(dirName);
                }
                return sb.toString();
            }
        }
    }

    // ContentProvider ExternalStorageProvider
    private static boolean isExternalStorageDocument(Uri uri) {
        return EXTERNAL_STORAGE_AUTHORITY.equals(uri.getAuthority());
    }

    // ContentProvider DownloadsProvider
    private static boolean isDownloadsDocument(Uri uri) {
        return DOWNLOADS_AUTHORITY.equals(uri.getAuthority());
    }

    // ContentProvider MediaProvider
    private static boolean isMediaDocument(Uri uri) {
        return MEDIA_AUTHORITY.equals(uri.getAuthority());
    }
}
