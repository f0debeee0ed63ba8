/*
 * Queries the media store's external files table for images, plus videos when the loader context
 * enables video, keeping only entries with size above zero and ordering them newest-modified
 * first. queryPage and queryAll differ only in the sort string: paging is written into it as a
 * limit and offset clause. The base class calls both through readCursor, so a null cursor left by
 * a caught query exception becomes an onError callback there. buildSelection and
 * buildSelectionArgs must stay in step, since each "=?" placeholder takes one argument.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource.loader;

import android.database.Cursor;
import android.provider.MediaStore;

import com.alibaba.laiwang.photokit.picker.media.datasource.MediaQueryConst;
import com.alibaba.laiwang.photokit.utils.PKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 加载相册中的图片和视频
 *
 * </pre>
 */

public class AlbumLoader<T> extends BaseMediaLoader<T> {
    public static final int TYPE_ALL = 0;

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_VIDEO = 2;

    public static final int TYPE_AUDIO = 3;

    public static final int TYPE_OTHER = 4;

    private static final String TAG = "AlbumLoader";

    private static final String SORT_ORDER = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private static final String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Files.FileColumns.MIME_TYPE,
    };

    public AlbumLoader(
        LoaderContext context,
        CursorMapper<T> mapper, MediaLoaderCallback<T> callback) {
        super(context, mapper, callback);
    }


    @Override
    public Cursor queryPage(int start, int limit) {
        // Paging goes through the sort-order argument, e.g. start 40 and limit 20 give
        // "date_modified DESC limit 20 offset 40".
        String limitSortOrder = SORT_ORDER + " limit " + limit + " offset " + start;
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaQueryConst.EXTERNAL_FILES_URI, PROJECTION, buildSelection(),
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
            cursor = resolver.query(MediaQueryConst.EXTERNAL_FILES_URI, PROJECTION, buildSelection(),
                buildSelectionArgs(), SORT_ORDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Image type comes first, then video when enabled, matching the placeholder order in
     * buildSelection; each method reads isVideoEnabled on its own, so the counts match only if
     * both calls see the same value.
     */
    private String[] buildSelectionArgs() {
        List<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if (context.isVideoEnabled()) {
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }

        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    private String buildSelection() {
        if (context.isVideoEnabled()) {
            return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + ")"
                + " AND "
                + MediaStore.MediaColumns.SIZE + ">0";
        }
        // Images-only form: one placeholder for the single argument built when video is disabled.
        return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + ")"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    }
}
