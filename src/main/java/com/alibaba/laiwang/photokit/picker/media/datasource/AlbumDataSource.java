/*
 * Turns rows from the loader's cursor into ImageItem objects for the combined "ALL" view, which
 * holds both images and videos, and plugs an AlbumLoader and that mapper into the shared load and
 * paging flow of BaseMediaDataSource. Columns are read by position: 0 is the path, 1 the modified
 * time, 2 the size, 3 the duration and 4 the mime type. Each mapped item gets the repository's
 * item listener, so selection changes are reported from whichever source created it.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.AlbumLoader;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.BaseMediaLoader;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.LoaderContext;
import com.alibaba.laiwang.photokit.picker.media.datasource.type.MimeType;
import com.alibaba.laiwang.photokit.statistic.FullFlowPerformance;
import com.alibaba.laiwang.photokit.utils.StringUtils;

public class AlbumDataSource extends BaseMediaDataSource {

    private static final String THREAD_NAME = "AlbumDS_load";
    private static final String TAG = "AlbumDataSource";
    /**
     * Performance-tracker key for this instance. It pairs the markStart, markEnd and markError
     * calls that the base class makes around each load.
     */
    private String pagingKey = FullFlowPerformance.getInstance().generateKey("paging_load_album");

    AlbumDataSource(Context context, String pathKey, boolean pagingEnabled, ImageItem.OnItemStateChangedListener itemListener) {
        super(context, pathKey, pagingEnabled, itemListener);
    }

    @Override
    protected String getPagingKey() {
        return pagingKey;
    }

    @Override
    public BaseMediaLoader.CursorMapper<ImageItem> createCursorMapper() {
        return new BaseMediaLoader.CursorMapper<ImageItem>() {
            @Override
            public ImageItem mapCursor(Cursor cursor) throws Exception {
                return buildItem(cursor);
            }

            // Returns null for a null or closed cursor. A video row always yields an item, even
            // when its path is empty. A non-video row yields an item only when its path is
            // non-empty. The column indexes must match the column order of the loader's query.
            public ImageItem buildItem(Cursor cursor) {
                if (cursor == null || cursor.isClosed()) {
                    return null;
                }

                ImageItem ret = null;
                String path = cursor.getString(0);
                long dateModified = cursor.getLong(1);
                long size = cursor.getLong(2);
                String mimeType = cursor.getString(4);
                if (MimeType.isVideo(mimeType)) {
                    // The key joins the prefix, the path and the modified time, so an edited file
                    // gets a new key. For example, path /a/b.mp4 with modified time 42 gives a key
                    // built from "video:", "/a/b.mp4" and ":42".
                    String cacheKey = StringUtils.concat("video:", path, ":" + dateModified);
                    long duration = cursor.getLong(3);
                    // A video passes 1 as the first argument and a null thumbnail path. Its cache
                    // key is set as the async thumbnail path instead, while images pass their key
                    // straight to the constructor.
                    ret = new ImageItem(1, path, null, 0, size, duration);
                    ret.setAsyncThumbnailPath(cacheKey);
                } else {
                    if (!TextUtils.isEmpty(path)) {
                        String cacheKey = StringUtils.concat("thumb:", path, ":" + dateModified);
                        ret = new ImageItem(0, path, cacheKey, 0, size);
                    }
                }
                // Skipped rows come back as null with no listener attached.
                if (ret != null) {
                    ret.setOnItemStateChangedListener(itemListener);
                }
                return ret;
            }
        };
    }

    @Override
    public BaseMediaLoader<ImageItem> createLoader(LoaderContext loaderContext) {
        // Passing this object as the callback routes the loader's results into onLoaded and
        // onPageLoaded of the base class.
        return new AlbumLoader<>(loaderContext, createCursorMapper(), this);
    }

    @Override
    protected String getThreadName() {
        return THREAD_NAME;
    }
}
