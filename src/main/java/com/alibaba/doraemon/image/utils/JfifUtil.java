package com.alibaba.doraemon.image.utils;

import android.media.ExifInterface;

public final class JfifUtil {

    private JfifUtil() {
    }

    /** The clockwise rotation that an EXIF orientation asks for: 3 is 180, 6 is 90, 8 is 270. */
    public static int getAutoRotateAngleFromOrientation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
