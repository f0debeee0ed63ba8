/*
 * Extracts a file extension from a name and resolves a filesystem path from a Uri. Both Uri
 * methods take the path directly for file URIs and ask the app's ContentResolver for the
 * MediaStore DATA column for content URIs, closing the cursor in all cases and logging query
 * failures. getFilePathFromUriOrFallback delegates to getFilePathFromUri unless an IMGrayUtil
 * switch is on; when it is on, the result differs only in how it falls back.
 */
package com.alibaba.android.dingtalkim.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.selrovel.photokit.utils.StringUtils;

public class MediaUtils {

    public static String getFileExtension(String fileName){
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        String extension=null;

        int index = fileName.lastIndexOf(".");
        // index > 0 rejects a name whose only dot is its first character, and the second test
        // rejects a trailing dot: "a.tar.gz" gives "gz", while ".profile" and "a." give null.
        if (index > 0 && index < fileName.length() - 1) {
            extension=fileName.substring(index + 1);
        }

        return extension;
    }


    /**
     * 根据uri获取文件路径
     */
    public static String getFilePathFromUri(Uri uri) {
        String file=null;
        if (uri != null && uri.getScheme() != null) {
            // The scheme is lower-cased so "FILE" and "Content" match too; any other scheme goes
            // straight to the getPath fallback below.
            String scheme = uri.getScheme().toLowerCase();
            if (scheme.equals("file")) {
                file=uri.getPath();
            } else if (scheme.equals("content")) {
                try {
                    Cursor cursor = DingtalkBase.getInstance().getApplication().getContentResolver().query(uri,
                            new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                    if (cursor != null) {
                        try {
                            // Only the first row is read; an empty cursor or a null DATA value
                            // leaves file null.
                            file = cursor.moveToFirst() ? cursor.getString(0) : null;
                        } finally {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    IMTraceUtils.trace(null,StringUtils.concat("MediaUtils getFilePathByUri failed, error=",e.getMessage()));
                }
            }
            if (TextUtils.isEmpty(file)) {
                file=uri.getPath();
            }
        }

        return file;
    }

    /**
     * 根据uri获取文件路径
     */
    public static String getFilePathFromUriOrFallback(Uri uri) {
        if (!IMGrayUtil.isGetFilePathFromUriOptimizeEnabled()) {
            return getFilePathFromUri(uri);
        }

        // Unlike getFilePathFromUri, a Uri without a scheme still reaches the fallback below
        // instead of returning null.
        if (uri == null) {
            return null;
        }

        String file=null;
        String scheme = uri.getScheme();
        if (scheme != null) {
            scheme = scheme.toLowerCase();
            if (scheme.equals("file")) {
                file=uri.getPath();
            } else if (scheme.equals("content")) {
                try {
                    Cursor cursor = DingtalkBase.getInstance().getApplication().getContentResolver().query(uri,
                            new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                    if (cursor != null) {
                        try {
                            file = cursor.moveToFirst() ? cursor.getString(0) : null;
                        } finally {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    IMTraceUtils.trace(null,StringUtils.concat("MediaUtils getFilePathByUri failed, error=",e.getMessage()));
                }
            }
        }

        if (TextUtils.isEmpty(file)) {
            // Opaque or scheme-less URIs return the whole string, since getPath gives null for an
            // opaque one such as "tel:123". Hierarchical ones with a scheme return getPath, as the
            // older method does.
            file = (!uri.isHierarchical() || TextUtils.isEmpty(uri.getScheme()))? uri.toString() : uri.getPath();
        }
        return file;
    }

}
