/*
 * Turns cursor rows for a single folder into image items and plugs a FolderImageLoader into
 * BaseMediaDataSource. It uses the base constructor whose LoaderContext carries only the context
 * and path, without a paging flag or paging key. Only columns 0 to 2 (path, modified time, size)
 * are read, and no mime check is made, so every kept row becomes an image item.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.BaseMediaLoader;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.FolderImageLoader;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.LoaderContext;
import com.alibaba.laiwang.photokit.statistic.FullFlowPerformance;
import com.alibaba.laiwang.photokit.utils.StringUtils;

public class FolderImageDataSource extends BaseMediaDataSource {

    /**
     * Used as the thread name returned by getThreadName, not as a log tag.
     */
    private static final String TAG = "FolderImageDS_load";

    /**
     * Performance-tracker key for this instance, used by the base class for start, end and error
     * marks.
     */
    private String pagingKey = FullFlowPerformance.getInstance().generateKey("paging_load_folder_image");

    FolderImageDataSource(Context context, String pathKey, ImageItem.OnItemStateChangedListener itemListener) {
        super(context, pathKey, itemListener);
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

            // Returns null for a null or closed cursor and for a row whose path is empty. For
            // example, path /x.jpg with modified time 42 gives a key built from "thumb:", "/x.jpg"
            // and ":42".
            public ImageItem buildItem(Cursor cursor) {
                if (cursor == null || cursor.isClosed()) {
                    return null;
                }

                ImageItem ret = null;
                String path = cursor.getString(0);
                long dateModified = cursor.getLong(1);
                long size = cursor.getLong(2);
                if (!TextUtils.isEmpty(path)) {
                    String cacheKey = StringUtils.concat("thumb:", path, ":" + dateModified);
                    ret = new ImageItem(0, path, cacheKey, 0, size);
                }
                if (ret != null) {
                    ret.setOnItemStateChangedListener(itemListener);
                }
                return ret;
            }
        };
    }

    @Override
    public BaseMediaLoader<ImageItem> createLoader(LoaderContext loaderContext) {
        // This object is the loader's callback, so its results land in the base class's onLoaded
        // and onPageLoaded.
        return new FolderImageLoader<>(loaderContext, createCursorMapper(), this);
    }

    @Override
    protected String getThreadName() {
        return TAG;
    }
}
