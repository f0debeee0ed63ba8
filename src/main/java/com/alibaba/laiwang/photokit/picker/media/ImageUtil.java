package com.alibaba.laiwang.photokit.picker.media;

import android.graphics.Bitmap;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.laiwang.photokit.utils.PKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes the picker's pictures to files. */
public final class ImageUtil {

    private static final String TAG = "ImageUtil";

    private ImageUtil() {
    }

    /**
     * Saves the bitmap as a JPEG (PNG when the name ends in ".png") under the given file name in
     * the app's image cache, and gives the file's path; null when the bitmap is missing or the
     * file can't be written.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null || bitmap.isRecycled() || fileName == null) {
            return null;
        }
        File file = new File(FileUtil.getCacheDir(Doraemon.getContext()), fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(format, 90, out)) {
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            PKLog.error(TAG, "saveBitmap fail: " + e.getMessage());
        }
        return null;
    }
}
