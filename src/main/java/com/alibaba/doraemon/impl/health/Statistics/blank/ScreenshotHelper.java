/*
 * Captures an activity's decor view through its drawing cache and writes it as a JPEG at quality
 * 100. The file goes into a blank/screenshot folder under the external cache directory that
 * StorageUtils resolves. The capture method enables the drawing cache only around the save. Errors
 * during the write are printed and swallowed, so callers may get null, or a File whose write did
 * not finish.
 */
package com.alibaba.doraemon.impl.health.Statistics.blank;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotHelper {

    private static final String FILE_MODULE = "blank";
    private static final String FILE_BIZ_NAME = "screenshot";

    private volatile static ScreenshotHelper sInstance;

    public static ScreenshotHelper getInstance() {
        if (sInstance == null) {
            synchronized (ScreenshotHelper.class) {
                if (sInstance == null) {
                    sInstance = new ScreenshotHelper();
                }
            }
        }
        return sInstance;
    }

    private ScreenshotHelper() {
    }

    public File getCurrentScreenshotBitmapFile(Activity activity, String filename) {
        // If the window or its decor view is missing, the method returns null and no file is
        // created.
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return null;
        }

        // The drawing cache must be enabled before getDrawingCache returns a bitmap; it is turned
        // off again once the file is written.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap drawingCache = activity.getWindow().getDecorView().getDrawingCache();
        File file = saveScreenshotToTmpFile(activity, drawingCache, filename);
        activity.getWindow().getDecorView().setDrawingCacheEnabled(false);
        return file;
    }

    public File saveScreenshotToTmpFile(Context context, Bitmap bitmap, String filename) {
        // A null context or bitmap, or an empty filename, returns null without touching storage.
        if (context == null || bitmap == null || TextUtils.isEmpty(filename)) {
            return null;
        }

        File screenshotFile = null;
        try {
            String folderPath = StorageUtils.getExternalCacheDir(context, FILE_MODULE, FILE_BIZ_NAME);
            File folderFile = new File(folderPath);
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }

            screenshotFile = new File(folderPath, filename);
            // An existing file with this name is overwritten by the stream below, so reusing a
            // filename replaces the earlier screenshot.
            if (!screenshotFile.exists()) {
                screenshotFile.createNewFile();
            }

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(screenshotFile));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                // Closed in finally so the file handle is released even if compress throws.
                bos.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return screenshotFile;
    }
}
