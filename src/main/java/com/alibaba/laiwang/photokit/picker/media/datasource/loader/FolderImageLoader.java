/*
 * Queries the media store's external images table for the single bucket named by the loader
 * context's bucket id, newest modified first. queryPage writes paging into the sort string; both
 * query methods return null after a caught exception, which BaseMediaLoader reports as onError.
 * The projection gives path, id and modification time for the mapper.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource.loader;

import android.database.Cursor;
import android.provider.MediaStore;

import com.alibaba.laiwang.photokit.utils.PKLog;

/**
 * <pre>
 * 按目录加载图片
 * </pre>
 */

public class FolderImageLoader<T> extends BaseMediaLoader<T> {
    public static final int TYPE_ALL = 0;

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_VIDEO = 2;

    private static final String TAG = "FolderImageLoader";

    private static final String SORT_ORDER = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    private static final String[] PROJECTION = new String[] {
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media._ID,
        MediaStore.MediaColumns.DATE_MODIFIED,
    };

    public FolderImageLoader(
        LoaderContext context,
        CursorMapper<T> mapper, MediaLoaderCallback<T> callback) {
        super(context, mapper, callback);
    }

    @Override
    public Cursor queryPage(int start, int limit) {
        // E.g. start 0 and limit 50 give "date_modified DESC limit 50 offset 0".
        String limitSortOrder = SORT_ORDER + " limit " + limit + " offset " + start;
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, buildSelection(),
                    buildSelectionArgs(), limitSortOrder);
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
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, buildSelection(),
                    buildSelectionArgs(), SORT_ORDER);
        } catch (Exception e) {
            PKLog.error(TAG, "err: " + e.getMessage());
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * One argument for the single placeholder; the same bucket id also labels the callback results
     * in BaseMediaLoader.
     */
    private String[] buildSelectionArgs() {
        return new String[] {context.getBucketId()};
    }

    private String buildSelection() {
        return "bucket_id=?";
    }
}
