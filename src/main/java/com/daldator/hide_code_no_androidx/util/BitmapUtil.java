package com.daldator.hide_code_no_androidx.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.daldator.hide_code_no_androidx.model.SaveBean;
import com.daldator.hide_code_no_androidx.network.HostUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the scan screen's processed frames for checking, in debug builds of the SDK
 * (HostUrl.debug): each as a PNG named by its SaveBean's timestamp, under Pictures/daldator.
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    public static void saveBitmap(SaveBean bean, Bitmap bitmap) {
        if (!HostUrl.debug || bitmap == null) {
            return;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "daldator");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, bean.getTimestamp() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "frame not saved: " + e);
        }
    }
}
