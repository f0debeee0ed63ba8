// Stand-in for the maker's Mriver H5ImageUtil: data-URL images to bitmaps and files
package com.mpaas.mriver.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

public class H5ImageUtil {
    private static String payload(String dataUrl) {
        int comma = dataUrl.indexOf(',');
        return comma >= 0 ? dataUrl.substring(comma + 1) : dataUrl;
    }

    public static Bitmap base64ToBitmap(String dataUrl) {
        if (dataUrl == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(payload(dataUrl), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The file extension of a data URL's image type ("png" when unknown). */
    public static String getExtensionFromBase64(String dataUrl) {
        if (dataUrl != null && dataUrl.startsWith("data:image/")) {
            int end = dataUrl.indexOf(';');
            if (end > "data:image/".length()) {
                String type = dataUrl.substring("data:image/".length(), end);
                return "jpeg".equals(type) ? "jpg" : type;
            }
        }
        return "png";
    }

    public static boolean writeImage(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
