/*
 * Helpers that detect an image's type by decoding only its header, and that read the save-to-phone
 * flag from a Bundle or Intent, treating a missing container or key as enabled.
 */
package com.alibaba.taurus.media.image;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alibaba.taurus.media.image.log.Logger;

public class ImagePreviewUtil {
    private static final String TAG = "ImagePreviewUtil";

    public static final String KEY_ENABLE_SAVE_TO_PHONE = "enableSaveToPhone";

    /**
     * inJustDecodeBounds makes BitmapFactory read only the header and fill outMimeType without
     * allocating pixels; a missing or undecodable file leaves it null.
     */
    private static String getMimeType(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            String type = options.outMimeType;
            return type;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isImage(String path) {
        String mime = getMimeType(path);
        // Matches by MIME suffix, so image/png, image/jpg and image/jpeg count as images while GIF
        // or WebP do not.
        return mime != null && (mime.endsWith("png") || mime.endsWith("jpg") || mime.endsWith("jpeg"));
    }

    public static boolean isSaveToPhoneEnabledInBundle(Bundle bundle) {
        if (bundle == null) {
            return true;
        }

        boolean enableSaveToPhone = bundle.getBoolean(KEY_ENABLE_SAVE_TO_PHONE, true);
        Logger.debug(TAG, "getSaveToPhoneEnableFromBundle = " + enableSaveToPhone);
        return enableSaveToPhone;
    }

    public static boolean isSaveToPhoneEnabledInIntent(Intent intent) {
        if (intent == null) {
            return true;
        }
        boolean enableSaveToPhone = intent.getBooleanExtra(KEY_ENABLE_SAVE_TO_PHONE, true);
        Logger.debug(TAG, "getSaveToPhoneEnableFromIntent = " + enableSaveToPhone);
        return enableSaveToPhone;
    }

    public static boolean isGif(String path) {
        String mime = getMimeType(path);
        if (mime != null && mime.endsWith("gif")) {
            return true;
        } else {
            // When the header does not say GIF, the path suffix .gif decides, compared
            // case-sensitively.
            return path != null && path.endsWith(".gif");
        }
    }
}
