/*
 * Saves images into the device gallery's DCIM/Camera folder, either by encoding a Bitmap or by
 * copying an existing file, and reports the saved path through Callback. Each public entry first
 * requests storage permission through PermissionUtil and then does its work on an I/O pool thread,
 * so success and I/O errors are reported from that worker thread. There are two storage routes.
 * The legacy route writes a file under CAMERA_DIR with a unique name, inserts a MediaStore row
 * pointing at it through DATA, and broadcasts a scan intent. The scoped route inserts a pending
 * MediaStore row under DCIM/Camera, streams the bytes into it and then clears the pending flag.
 * Which route runs depends on a remote config switch, an SDK check or MediaStoreUtils.
 */
package com.alibaba.taurus.media.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.BitmapUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.image.utils.MediaStoreUtils;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.taurus.config.ConfigUtils;
import com.alibaba.taurus.media.image.log.Logger;
import com.alibaba.taurus.utils.permission.PermissionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.UUID;

public class GalleryManager {
    public static final String TAG = "GalleryManager";
    /**
     * Absolute legacy gallery folder, ending in a separator, used by the file-based routes through
     * createUniqueFilePath and createUniqueFilePathWithSuffix.
     */
    private static String CAMERA_DIR =
            Environment.getExternalStorageDirectory()
                    + File.separator
                    + Environment.DIRECTORY_DCIM
                    + File.separator
                    + "Camera"
                    + File.separator;
    /**
     * Format used by saveBitmapWithCallback; it only affects the output when the remote switch
     * sends the work to writeBitmapToFile.
     */
    private static Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.JPEG;


    private static final String IMAGE_MIME_PREFIX = "image/";
    private static final String PNG_SUFFIX = "png";
    private static final String JPEG_SUFFIX = "jpeg";

    /**
     * Passes no callback, so neither the saved path nor any error reaches the caller.
     */
    public static void saveBitmap(Bitmap bitmap) {
        saveBitmapWithCallback(bitmap, null);
    }

    /**
     * Forwards an empty display name, so the file-based route would name the file from an MD5 of
     * the current time.
     */
    public static void saveBitmapWithCallback(Bitmap bitmap, Callback callback) {
        saveBitmapWithFormat(bitmap, DEFAULT_FORMAT, "", callback);
    }

    /**
     * Copies an existing file byte for byte into CAMERA_DIR, then registers it in MediaStore and
     * broadcasts a scan. The format only picks the file suffix and MIME type; the bytes are not
     * re-encoded. If permission is denied, only a toast and a log run, so the callback is never
     * invoked.
     */
    @Deprecated
    public static void copyFileToGalleryWithFormat(final String sourceFilePath, final String sourceDisplayName, final Bitmap.CompressFormat format, final Callback callback) {
        PermissionUtil.with(DinggovAppContext.getApplication(), Utils.STORAGE_PERMISSIONS)
                .setTaskOnPermissionGranted(new Runnable() {

                    @Override
                    public void run() {
                        ThreadPool.getInstance().getIoPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                Context context = DinggovAppContext.getApplication();

                                FileChannel outputChannel = null;
                                FileChannel inputChannel = null;
                                try {
                                    // An empty name becomes an MD5-of-time name; a given name is
                                    // kept as is, including any extension it already has.
                                    String displayName = generateFileName(sourceDisplayName);

                                    // Reserves a free path such as "name.jpeg" or "name(1).jpeg"
                                    // by creating an empty file there before the copy starts.
                                    String filePath = createUniqueFilePath(CAMERA_DIR, displayName, format);

                                    File outputFile = new File(filePath);
                                    File inputSourceFile = new File(sourceFilePath);
                                    // 文件通道拷贝
                                    inputChannel = new FileInputStream(inputSourceFile).getChannel();
                                    outputChannel = new FileOutputStream(outputFile).getChannel();

                                    // Copies the whole source, sized once at this call, into the
                                    // reserved empty file, starting at position 0.
                                    outputChannel.transferFrom(inputChannel, 0, inputChannel.size());

                                    // 插入到相册
                                    ContentValues values = new ContentValues();
                                    ContentResolver contentResolver = context.getContentResolver();
                                    // On this legacy route DATA ties the MediaStore row to the
                                    // absolute path of the copied file.
                                    values.put(MediaStore.MediaColumns.DATA, outputFile.getAbsolutePath());
                                    // DISPLAY_NAME is the name before de-duplication, so it lacks
                                    // any "(n)" counter the file path may carry.
                                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(format));
                                    // MediaStore dates are in seconds: 5,250 ms becomes 5 s after
                                    // integer division. They are stored as strings.
                                    values.put(MediaStore.MediaColumns.DATE_ADDED, String.valueOf(System.currentTimeMillis() / 1000));
                                    values.put(MediaStore.MediaColumns.DATE_MODIFIED, String.valueOf(System.currentTimeMillis() / 1000));

                                    // insert can return null; the broadcast and onSuccess still
                                    // run in that case, with a null intent data URI.
                                    final Uri contentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    final Intent intent =
                                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    intent.setData(contentUri);


                                    // The scan broadcast asks the media scanner to index the file
                                    // so the gallery shows it.
                                    context.sendBroadcast(intent);

                                    if (callback != null) {
                                        // The reported path is the copied file's absolute path,
                                        // not the MediaStore URI.
                                        callback.onSuccess(outputFile.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    if (callback != null) {
                                        // Any failure while naming, copying or inserting goes to
                                        // onError; a placeholder file already created by
                                        // createUniqueFilePath stays on disk.
                                        callback.onError(e);
                                    }
                                } finally {
                                    // 异常后也要关闭close
                                    if (inputChannel != null) {
                                        // Close the input stream
                                        try {
                                            // Each channel is closed separately, so a failed close
                                            // of one still closes the other. Close errors are also
                                            // sent to onError, so a caller can receive onError
                                            // after onSuccess.
                                            inputChannel.close();
                                        } catch (IOException e) {
                                            if (callback != null) {
                                                callback.onError(e);
                                            }
                                        }
                                    }
                                    if (outputChannel != null) {
                                        //  Close the output stream
                                        try {
                                            outputChannel.close();
                                        } catch (IOException e) {
                                            if (callback != null) {
                                                callback.onError(e);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(
                                DinggovAppContext.getApplication(),
                                DinggovAppContext.getApplication().getString(R.string.media_img_save_success));
                        // Only logs; the caller's callback is not told about the denial on this
                        // method.
                        GDLogUtil.log(TAG, TAG, "setTaskOnPermissionDenied");
                    }
                })
                .execute();
    }

    /**
     * Encodes the bitmap in memory and stores it through the scoped MediaStore route. Returns the
     * resulting file path. It returns null when the bitmap is null, when the insert yields no URI,
     * or when anything throws; exceptions are logged, not rethrown.
     */
    private static String saveBitmapToMediaStore(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String path = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        InputStream is = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();

            // Alpha selects PNG so transparency is kept, otherwise JPEG at quality 100. The same
            // hasAlpha test on the next call keeps the suffix matched to the encoding.
            bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            is = new ByteArrayInputStream(byteArray);
            // Passes a bare "png" or "jpeg" as mimeType with an empty name;
            // insertImageIntoMediaStore adds the "image/" prefix and generates a UUID name.
            Uri uri = insertImageIntoMediaStore("", bitmap.hasAlpha() ? PNG_SUFFIX : JPEG_SUFFIX, is);
            if (uri != null) {
                path = getLocalPathFromUri(uri);
            }
        } catch (Exception e) {
            GDLogUtil.log(TAG, "GalleryManager", "saveBitmapToMediaStore exception: " + e.getMessage());
        } finally {
            IOUtils.close(byteArrayOutputStream);
            IOUtils.close(is);
        }
        return path;
    }

    /**
     * Reads the DATA column of the first row for the uri. Returns null when there is no row or
     * when any Throwable occurs, which is logged.
     */
    private static String getLocalPathFromUri(Uri uri) {
        Cursor cursor = null;
        String path = null;
        try {
            // A null projection returns all columns, including DATA.
            cursor = DinggovAppContext.getApplication().getContentResolver().query(uri,
                    null, null, null, null);
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
        } catch (Throwable t) {
            GDLogUtil.e(TAG, "GalleryManager", "getLocalUrlFromUri with uri : uri: "
                    + uri.toString() + ", " + t.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 将本地图片保存到相册，必须保证在IO 线程执行
     *
     * @param displayName along withd DISPLAY_NAME
     * @param mimeType    such as image/png
     * @param source      image's input stream
     * @return uri
     */
    private static Uri insertImageIntoMediaStore(String displayName, String mimeType, InputStream source) throws IOException {
        // Throws when called on the main thread, so the insert and the byte copy always happen on
        // a worker thread. Below API 29 the method returns null without writing, because
        // RELATIVE_PATH and IS_PENDING need that level, so callers need another route there.
        CommonUtils.throwExceptionIfInMainThread();
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }

        // A null source or an empty mimeType yields null before MediaStore is touched.
        if (source == null || TextUtils.isEmpty(mimeType)) {
            return null;
        }
        ContentResolver contentResolver = Doraemon.getContext().getContentResolver();
        ContentValues contentValues = new ContentValues();
        // The suffix is the mimeType with "image/" removed, so both "image/png" and "png" give
        // "png"; generateDisplayName then builds a non-clashing name with it.
        displayName = generateDisplayName(displayName, mimeType.replace(IMAGE_MIME_PREFIX, ""));
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        // DESCRIPTION is set to the same value as DISPLAY_NAME.
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, displayName);
        // Accepts both a full MIME type and a bare subtype: "jpeg" is stored as "image/jpeg", and
        // "image/png" is stored unchanged.
        if (mimeType.startsWith(IMAGE_MIME_PREFIX)) {
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        } else {
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, IMAGE_MIME_PREFIX + mimeType);
        }

        // Places the item in DCIM/Camera on shared storage, the same folder generateDisplayName
        // checks for name clashes.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");
        // IS_PENDING 1 keeps the new row hidden from other apps until its bytes are fully written.
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri == null) {
            return null;
        }
        OutputStream out = null;
        try {
            // Opens a stream on the content URI; the bytes go into the file that MediaStore backs
            // the new row with.
            out = contentResolver.openOutputStream(uri);
            copyStream(source, out);
            // Values are cleared so the update changes only IS_PENDING, which publishes the
            // finished image.
            contentValues.clear();
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            contentResolver.update(uri, contentValues, null, null);
        } catch (IOException | RuntimeException e) {
            // On failure the half-written row is deleted so no pending or empty entry remains, and
            // the exception is rethrown to the caller.
            contentResolver.delete(uri, null, null);
            throw e;
        } finally {
            // Close errors are only printed; the uri is still returned as a success.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    //catch and print
                    e.printStackTrace();
                }
            }
        }
        return uri;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, writing only the count bytes each read
     * delivered, then flushes. Neither stream is closed here; the caller owns both.
     */
    private static void copyStream(InputStream sourceInput, OutputStream targetOutput) throws IOException {
        final int BUFFER_SIZE = 8192;
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        //noinspection NestedAssignment
        while ((count = sourceInput.read(buffer, 0, BUFFER_SIZE)) != -1) {
            targetOutput.write(buffer, 0, count);
        }
        targetOutput.flush();
    }

    /**
     * Builds a DISPLAY_NAME with extension that does not clash with an existing file in the public
     * DCIM/Camera folder. An empty name becomes a UUID. Otherwise the last extension is stripped
     * and "(n)" is added until no file with that name and suffix exists there.
     */
    private static String generateDisplayName(String displayName, String suffixWithoutDot) {
        File folder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM + File.separator + "Camera/");
        String folderPath = folder.getAbsolutePath();

        String fixedDisplayName;
        if (TextUtils.isEmpty(displayName)) {
            fixedDisplayName = UUID.randomUUID().toString() + "." + suffixWithoutDot;
            // Removing hyphens turns the 36-character UUID into 32 hex characters, followed by the
            // suffix, for example ".png".
            fixedDisplayName = fixedDisplayName.replaceAll("-", "");
        } else {
            // lastIndexOf returns -1 when there is no dot, so only names containing a dot are cut:
            // "cat.jpg" becomes "cat", while ".jpg" becomes empty and then falls back to a UUID.
            int dotIndex = displayName.lastIndexOf('.');
            int suffixLength = 0;
            if (dotIndex >= suffixLength) {
                displayName = displayName.substring(0, dotIndex);
            }

            if (TextUtils.isEmpty(displayName)) {
                displayName = UUID.randomUUID().toString();
            }

            // 首次使用原名，重名时才使用缩短后的名字加序号
            fixedDisplayName = displayName;
            File checkFile = new File(folderPath, fixedDisplayName + "." + suffixWithoutDot);
            int index = 0;

            // The first clash gives "name(1)", then "name(2)", and so on. Names of 50 or more
            // characters switch to shortenLongName's hashed base for the numbered variants. The
            // loop only checks for existence and creates nothing.
            while (checkFile.exists()) {
                ++index;
                fixedDisplayName = shortenLongName(displayName) + "(" + index + ")";
                checkFile = new File(folderPath, fixedDisplayName + "." + suffixWithoutDot);
            }

            fixedDisplayName = fixedDisplayName + "." + suffixWithoutDot;
        }

        return fixedDisplayName;
    }

    /**
     * Empty names and names under 50 characters come back unchanged. Longer ones are split at
     * length/2, so a 60-character name splits into two halves of 30, and become "dd" plus each
     * half's String.hashCode. A hash can be negative, so a '-' may appear. The result is
     * deterministic, so the same long name always gets the same base before the counter.
     */
    private static String shortenLongName(String fileName) {
        String result = fileName;
        boolean isFileNameTooLong = !TextUtils.isEmpty(fileName) && fileName.length() >= 50;
        if (isFileNameTooLong) {
            int half = fileName.length() / 2;
            String preHalf = fileName.substring(0, half);
            String lastHalf = fileName.substring(half);
            String preHash = "dd" + preHalf.hashCode();
            String lastHash = String.valueOf(lastHalf.hashCode());
            result = preHash + lastHash;
        }

        return result;
    }

    /**
     * MediaStoreUtils.isNeedCompatTarget30 picks the scoped insert. Otherwise the legacy copy runs
     * with an empty name and mime type, so both are taken from the source file's name.
     */
    public static void saveImageFromPath(String sourceUrl, Callback callback) {

        if (MediaStoreUtils.isNeedCompatTarget30()) {
            saveImageFromPathApi30(sourceUrl, callback);
        } else {
            copyFileToGallery(sourceUrl, "", "", callback);
        }


    }

    /**
     * Scoped route for an existing file. Names it with a random UUID plus the type detected from
     * the source, inserts it through MediaStoreUtils and reports the resolved local path. A denied
     * permission reaches onError.
     */
    private static void saveImageFromPathApi30(String sourceUrl, Callback callback) {

        PermissionUtil.with(DinggovAppContext.getApplication(), Utils.STORAGE_PERMISSIONS)
                .setTaskOnPermissionGranted(new Runnable() {

                    @Override
                    public void run() {

                        ThreadPool.getInstance().getIoPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // sourceUrl is parsed as a URI to detect the type and later opened
                                // as a plain file path, so it must work as both.
                                String imageType = MediaStoreUtils.getImageType(Uri.parse(sourceUrl));
                                Logger.warn(TAG, "saveImageTarget30 ,imageType: " + imageType);


                                // Unlike generateDisplayName, this keeps the UUID's hyphens and
                                // performs no clash check.
                                String displayName = UUID.randomUUID().toString() + "." + imageType;
                                String localPath = null;
                                FileInputStream is = null;
                                try {
                                    is = new FileInputStream(new File(sourceUrl));
                                    Uri uri = MediaStoreUtils.insertImageFileIntoMediaStore(displayName, "image/" + imageType, is);
                                    localPath = null;
                                    // localPath stays null when the insert returns no URI, and
                                    // onSuccess still receives that null.
                                    if (uri != null) {
                                        localPath = MediaStoreUtils.getLocalUrlFromUri(uri);
                                    }
                                    if (callback != null) {
                                        callback.onSuccess(localPath);
                                    }
                                    Logger.warn(TAG, "saveImageTarget30 localUrl: " + localPath);
                                } catch (Exception e) {
                                    // Failures opening or inserting go to onError; the input
                                    // stream is closed in finally either way.
                                    if (callback != null) {
                                        callback.onError(e);
                                    }
                                    e.printStackTrace();
                                } finally {
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }
                        });

                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        // The denial is delivered as an Exception through onError.
                        if (callback != null) {
                            callback.onError(new Exception("saveImageTarget30 permission denied"));
                        }
                        Logger.warn(TAG, "setTaskOnPermissionDenied");
                    }
                })
                .execute();
    }

    /**
     * Legacy copy of an existing file into CAMERA_DIR, with the name and suffix resolved from the
     * arguments or the source name. It adds a MediaStore row pointing at the copy and broadcasts a
     * scan. The mimeType argument is used as a file suffix, not as a MIME type.
     */
    @Deprecated
    public static void copyFileToGallery(final String sourceFilePath, final String sourceDisplayName, final String mimeType, final Callback callback) {
        PermissionUtil.with(DinggovAppContext.getApplication(), Utils.STORAGE_PERMISSIONS)
                .setTaskOnPermissionGranted(new Runnable() {

                    @Override
                    public void run() {
                        ThreadPool.getInstance().getIoPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                Context context = DinggovAppContext.getApplication();

                                FileChannel outputChannel = null;
                                FileChannel inputChannel = null;
                                try {
                                    //原始文件判断
                                    File inputSourceFile = new File(sourceFilePath);
                                    // An empty display name falls back to the source's file name,
                                    // for example "/sdcard/a/pic.jpg" gives "pic.jpg".
                                    // generateFileName only makes up an MD5 name when that is
                                    // empty too.
                                    String srcDisplayName = sourceDisplayName;
                                    if (TextUtils.isEmpty(srcDisplayName)) {
                                        srcDisplayName = inputSourceFile.getName();
                                    }
                                    String displayName = generateFileName(srcDisplayName);
                                    //后缀根据用户给出的优先，其次是文件后缀，最后是png
                                    String suffixName = mimeType;
                                    // The caller's value is used verbatim as the suffix;
                                    // getMimeTypeFromSuffix only recognises dotted forms such as
                                    // ".gif", and anything else maps to image/png.
                                    if (TextUtils.isEmpty(suffixName)) {
                                        //获取后缀
                                        suffixName = getFileExtension(srcDisplayName);
                                    }

                                    // Trace: displayName "pic.jpg" with suffix ".jpg" is stripped
                                    // to "pic", giving CAMERA_DIR/pic.jpg, or pic(1).jpg if that
                                    // is taken.
                                    String filePath = createUniqueFilePathWithSuffix(CAMERA_DIR, displayName, suffixName);

                                    File outputFile = new File(filePath);
                                    // 文件通道拷贝
                                    inputChannel = new FileInputStream(inputSourceFile).getChannel();
                                    outputChannel = new FileOutputStream(outputFile).getChannel();

                                    outputChannel.transferFrom(inputChannel, 0, inputChannel.size());

                                    // 插入到相册
                                    ContentValues values = new ContentValues();
                                    ContentResolver contentResolver = context.getContentResolver();
                                    values.put(MediaStore.MediaColumns.DATA, outputFile.getAbsolutePath());
                                    // DISPLAY_NAME keeps the source name with its original
                                    // extension, not the final file name with any "(n)".
                                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeTypeFromSuffix(suffixName));
                                    values.put(MediaStore.MediaColumns.DATE_ADDED, String.valueOf(System.currentTimeMillis() / 1000));
                                    values.put(MediaStore.MediaColumns.DATE_MODIFIED, String.valueOf(System.currentTimeMillis() / 1000));

                                    final Uri contentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    final Intent intent =
                                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    intent.setData(contentUri);


                                    context.sendBroadcast(intent);

                                    if (callback != null) {
                                        // Reports the copied file's absolute path. Close failures
                                        // below can still trigger onError afterwards.
                                        callback.onSuccess(outputFile.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    if (callback != null) {
                                        callback.onError(e);
                                    }
                                } finally {
                                    // 异常后也要关闭close
                                    if (inputChannel != null) {
                                        // Close the input stream
                                        try {
                                            // Channels are closed independently, and close errors
                                            // go to onError, as in copyFileToGalleryWithFormat.
                                            inputChannel.close();
                                        } catch (IOException e) {
                                            if (callback != null) {
                                                callback.onError(e);
                                            }
                                        }
                                    }
                                    if (outputChannel != null) {
                                        //  Close the output stream
                                        try {
                                            outputChannel.close();
                                        } catch (IOException e) {
                                            if (callback != null) {
                                                callback.onError(e);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The denial reaches the caller as an Exception through onError.
                            callback.onError(new Exception("saveImageToGallery permission denied"));
                        }
                        GDLogUtil.log(TAG, TAG, "setTaskOnPermissionDenied");
                    }
                })
                .execute();
    }

    /**
     * After permission is granted, the work runs on the I/O pool. The
     * "target30_saveImageToGallery" switch in "app_config" defaults to "true" and sends the bitmap
     * to saveBitmapByVersion, which ignores format and sourceDisplayName. Only when the switch is
     * off does writeBitmapToFile use them.
     */
    public static void saveBitmapWithFormat(final Bitmap bitmap, final Bitmap.CompressFormat format, final String sourceDisplayName, final Callback callback) {
        PermissionUtil.with(DinggovAppContext.getApplication(), Utils.STORAGE_PERMISSIONS)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        ThreadPool.executeOnIo(new Runnable() {
                            @Override
                            public void run() {
                                if (ConfigUtils.getBoolean("app_config", "target30_saveImageToGallery", "true")) {
                                    saveBitmapByVersion(bitmap, callback);
                                }else {
                                    writeBitmapToFile(bitmap, format, sourceDisplayName, callback);
                                }
                            }
                        });

                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(new Exception("saveBitmapWithFormat permission denied"));
                        }
                        GDLogUtil.log(TAG, TAG, "setTaskOnPermissionDenied");
                    }
                })
                .execute();
    }

    /**
     * Compresses the bitmap at quality 90 straight into a reserved file under CAMERA_DIR,
     * registers it through DATA and broadcasts a scan. The bitmap is not recycled on this path.
     */
    private static void writeBitmapToFile(Bitmap bitmap, Bitmap.CompressFormat format, String sourceDisplayName, Callback callback) {
        FileOutputStream outputStream = null;
        try {
            Context context = DinggovAppContext.getApplication();
            String displayName = generateFileName(sourceDisplayName);

            String filePath = createUniqueFilePath(CAMERA_DIR, displayName, format);

            outputStream = new FileOutputStream(filePath);
            // The compressed bytes go into the empty file createUniqueFilePath just reserved; PNG
            // is lossless, so the quality value only affects JPEG and WEBP.
            bitmap.compress(format, 90, outputStream);

            // 插入到相册
            ContentValues values = new ContentValues();
            ContentResolver contentResolver = context.getContentResolver();
            values.put(MediaStore.MediaColumns.DATA, filePath);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(format));
            values.put(MediaStore.MediaColumns.DATE_ADDED, String.valueOf(System.currentTimeMillis() / 1000));
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, String.valueOf(System.currentTimeMillis() / 1000));

            // If insert returns null, the broadcast carries null data and onSuccess still receives
            // filePath.
            final Uri contentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            final Intent intent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(contentUri);

            context.sendBroadcast(intent);

            if (callback != null) {
                callback.onSuccess(filePath);
            }
        } catch (Exception e) {
            // Naming, writing and insert failures all arrive here; the reserved file may remain on
            // disk.
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            // 异常后也要关闭close
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * API 30 (R) and above use the scoped MediaStore route; older versions hand off to BitmapUtils
     * with JPEG. Either way the bitmap is recycled unless DoraemonSwitch forbids it, so callers
     * must not draw it afterwards. onSuccess is always invoked, even with a null path, and this
     * route never calls onError.
     */
    private static void saveBitmapByVersion(Bitmap bitmap, Callback callback) {
        String publicFilePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            publicFilePath = saveBitmapToMediaStore(bitmap);
        } else {
            publicFilePath = BitmapUtils.saveBitmapToGallery(bitmap, DinggovAppContext.getApplication(), Bitmap.CompressFormat.JPEG, true);

        }
        if (!DoraemonSwitch.isBitmapRecycleForbidden()) {
            bitmap.recycle();
        }
        if (callback != null) {
            callback.onSuccess(publicFilePath);
        }
    }

    /**
     * The MD5-based name has no extension, so createUniqueFilePath appends the format suffix. Two
     * calls within the same millisecond get the same base, and the counter loop then separates
     * them.
     */
    private static String generateFileName(String sourceDisplayName) {
        return TextUtils.isEmpty(sourceDisplayName)
                ? MD5Util.getStringMD5(String.valueOf(System.currentTimeMillis()))
                : sourceDisplayName;
    }

    /**
     * Creates the directory when missing and appends the format suffix only when displayName has
     * no dot. It then tries counters until a path that does not exist is found and creates an
     * empty file to reserve it. Example: "shot" with JPEG gives "shot.jpeg", then "shot(1).jpeg".
     * A name that already contains a dot gets no suffix, and the counter follows the whole name:
     * "pic.png" becomes "pic.png(1)".
     */
    private static String createUniqueFilePath(String path, String displayName, Bitmap.CompressFormat format) throws IOException {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            // The mkdirs result is not checked; a missing directory surfaces later as the
            // IOException from createNewFile.
            dirFile.mkdirs();
        }

        String suffix = "";
        if (!hasExtension(displayName)) {
            suffix = getFileSuffix(format);
        }

        File destFile = null;
        int index = 0;
        do {
            String append = "";
            if (index > 0) {
                append = "(" + index + ")";
            }
            destFile = new File(path + File.separator + displayName + append + suffix);
            index++;
        } while (destFile.exists());

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        return destFile.getAbsolutePath();
    }

    /**
     * Same reservation loop, but it strips the name's last extension and appends suffix, which
     * must include its dot. An empty suffix is taken from displayName; if that has no dot either,
     * the file gets no extension.
     */
    private static String createUniqueFilePathWithSuffix(String path, String displayName, String suffix) throws IOException {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // The extension is read before it is stripped below; after stripping it could no longer be
        // recovered.
        if (TextUtils.isEmpty(suffix)) {
            suffix = getFileExtension(displayName);
        }

        //去掉已有的后缀
        if (hasExtension(displayName)) {
            displayName = stripFileExtension(displayName);
        }

        File destFile = null;
        int index = 0;
        do {
            String append = "";
            if (index > 0) {
                append = "(" + index + ")";
            }
            destFile = new File(path + File.separator + displayName + append + suffix);
            index++;
        } while (destFile.exists());

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        return destFile.getAbsolutePath();
    }

    /**
     * 从文件名中提取后缀
     *
     * @param displayName 文件名
     * @return 后缀
     */
    private static String getFileExtension(String displayName) {
        // Returns the last extension with its dot: "a.b.png" gives ".png". It returns an empty
        // string when there is no dot, and exceptions are swallowed.
        String extension = "";
        try {
            boolean isHasExtension = hasExtension(displayName);
            if (!TextUtils.isEmpty(displayName) && isHasExtension) {
                extension = displayName.substring(displayName.lastIndexOf("."));
            }
        } catch (Exception e) {
        }
        return extension;
    }

    /**
     * 从文件名中移除后缀
     *
     * @param displayName 文件名
     * @return 去掉后缀的文件名
     */
    private static String stripFileExtension(String displayName) {
        // Removes only the last extension: "a.b.png" becomes "a.b", and ".png" becomes empty.
        // Names without a dot, or null, come back unchanged.
        try {
            boolean isHasExtension = hasExtension(displayName);
            if (!TextUtils.isEmpty(displayName) && isHasExtension) {
                return displayName.substring(0, displayName.lastIndexOf("."));
            }
        } catch (Exception e) {
        }
        return displayName;
    }

    /**
     * Any format other than the three listed keeps the ".jpeg" default. It mirrors getMimeType so
     * the file suffix and the MIME type stay consistent.
     */
    private static String getFileSuffix(Bitmap.CompressFormat format) {
        String suffix = ".jpeg";
        switch (format) {
            case JPEG:
                suffix = ".jpeg";
                break;
            case PNG:
                suffix = ".png";
                break;
            case WEBP:
                suffix = ".webp";
                break;
        }
        return suffix;
    }

    /**
     * Unlisted formats fall back to image/jpeg, matching getFileSuffix's default.
     */
    private static String getMimeType(Bitmap.CompressFormat format) {
        String mimeType = "image/jpeg";
        switch (format) {
            case JPEG:
                mimeType = "image/jpeg";
                break;
            case PNG:
                mimeType = "image/png";
                break;
            case WEBP:
                mimeType = "image/webp";
                break;
        }
        return mimeType;
    }

    /**
     * Exact, case-sensitive match on a dotted suffix; ".JPG", an empty string or "png" without a
     * dot all fall back to image/png.
     */
    private static String getMimeTypeFromSuffix(String suffix) {
        String mimeType = "image/png";
        switch (suffix) {
            case ".png":
                mimeType = "image/png";
                break;
            case ".gif":
                mimeType = "image/gif";
                break;
            case ".webp":
                mimeType = "image/webp";
                break;
            case ".jpeg":
            case ".jpg":
                mimeType = "image/jpeg";
                break;
        }
        return mimeType;
    }

    /**
     * Any dot anywhere counts, including a leading one as in ".nomedia" or a trailing one as in
     * "name."; null gives false.
     */
    private static boolean hasExtension(String fileName) {
        boolean validParam = fileName != null;
        if (validParam && fileName.contains(".")) {
            return true;
        }

        return false;
    }

    /**
     * onSuccess may receive a null path on the MediaStore routes. On the legacy copy routes
     * onError can follow onSuccess if closing a channel fails.
     */
    public interface Callback {
        void onSuccess(String filePath);

        void onError(Throwable throwable);
    }
}
