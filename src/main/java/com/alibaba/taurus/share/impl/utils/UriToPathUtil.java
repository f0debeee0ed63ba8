package com.alibaba.taurus.share.impl.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Turns a shared Uri into a file path, and finds the MediaStore id behind it.
 */
public class UriToPathUtil {

    private static final String TAG = "UriToPathUtil";

    /**
     * The path of a file:// Uri, or the data column of a content:// Uri; null when neither gives one.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            ShareLogger.e(TAG, "getRealFilePath failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The id of a MediaStore content Uri (its last, numeric segment), or 0 when it has none.
     */
    public static long getMediaId(Uri uri, String path) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                || !MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            return 0;
        }
        String last = uri.getLastPathSegment();
        if (TextUtils.isEmpty(last) || !TextUtils.isDigitsOnly(last)) {
            return 0;
        }
        return ContentUris.parseId(uri);
    }
}
