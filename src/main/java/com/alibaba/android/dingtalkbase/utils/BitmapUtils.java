package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Saves bitmaps as image files where the user's gallery finds them. */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Writes the bitmap into the Pictures directory (the public one when it can be written, else
     * the app's own) as IMG_<time>.jpg or .png/.webp; scan lets the media scanner index it at
     * once. Returns the file's path, or null when it couldn't be written.
     */
    public static String saveBitmap(Bitmap bitmap, Context context, Bitmap.CompressFormat format, boolean scan) {
        if (bitmap == null || context == null) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + extension(format));
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            Log.w(TAG, "save failed", e);
            return null;
        }
        if (scan) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        }
        return file.getAbsolutePath();
    }

    /** Same as saveBitmap. */
    public static String saveBitmapToGallery(Bitmap bitmap, Context context, Bitmap.CompressFormat format, boolean scan) {
        return saveBitmap(bitmap, context, format, scan);
    }

    private static String extension(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        }
        return format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
    }
}
