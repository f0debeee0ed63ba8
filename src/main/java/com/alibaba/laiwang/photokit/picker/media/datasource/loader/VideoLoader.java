/*
 * Lists every video in the media store's external video table, newest modified first, with
 * duration in the projection for the mapper. No selection is applied, so the context's bucket id
 * only labels the callback results. queryPage writes paging into the sort string, and both queries
 * return null after a caught exception, which the base class turns into onError.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource.loader;

import android.database.Cursor;
import android.provider.MediaStore;

import com.alibaba.laiwang.photokit.utils.PKLog;

/**
 * <pre>
 * 视频列表
 * </pre>
 */

public class VideoLoader<T> extends BaseMediaLoader<T> {
    public static final int TYPE_ALL = 0;

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_VIDEO = 2;

    public static final int TYPE_AUDIO = 3;

    private static final String TAG = "VideoLoader";

    private static final String SORT_ORDER = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private static final String[] PROJECTION = new String[] {
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media._ID,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.Video.VideoColumns.DURATION,
    };

    public VideoLoader(
        LoaderContext context,
        CursorMapper<T> mapper, MediaLoaderCallback<T> callback) {
        super(context, mapper, callback);
    }


    @Override
    public Cursor queryPage(int start, int limit) {
        // E.g. start 20 and limit 10 give "date_modified DESC limit 10 offset 20".
        String limitSortOrder = SORT_ORDER + " limit " + limit + " offset " + start;
        Cursor cursor = null;
        try {
            // Null selection and arguments match every row of the table.
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null,
                    null, limitSortOrder);
        } catch (Exception e) {
            PKLog.error(TAG, "err: " + e.getMessage());
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public Cursor queryAll() {
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null,
                    null, SORT_ORDER);
        } catch (Exception e) {
            PKLog.error(TAG, "err: " + e.getMessage());
            e.printStackTrace();
        }
        return cursor;
    }
}
