/*
 * Supplies the video-only data source: it names its load thread and trace key and builds a
 * VideoLoader with a mapper that turns each cursor row into a video ImageItem. The mapper uses the
 * row's path string directly as the item URI.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.BaseMediaLoader;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.LoaderContext;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.VideoLoader;
import com.alibaba.laiwang.photokit.statistic.FullFlowPerformance;
import com.alibaba.laiwang.photokit.utils.StringUtils;

public class VideoDataSource extends BaseMediaDataSource {
    private static final String TAG = "VideoDataSource";
    private static final String LOAD_TRACE_NAME = "VideoDS_load";
    /**
     * Resolved once per instance when it is created, and returned unchanged by getPagingKey.
     */
    private String pagingLoadKey = FullFlowPerformance.getInstance().getFlowId("paging_load_video");

    /**
     * Package-private, so instances are created from within this package.
     */
    VideoDataSource(Context cxt, String conflictKey,
                    ImageItem.OnItemStateChangedListener itemListener) {
        super(cxt, conflictKey, itemListener);
    }

    @Override
    public BaseMediaLoader.CursorMapper<ImageItem> createCursorMapper() {
        return new BaseMediaLoader.CursorMapper<ImageItem>() {
            @Override
            public ImageItem mapCursor(Cursor cursor) throws Exception {
                return buildItem(cursor);
            }

            public ImageItem buildItem(Cursor cursor) {
                if (cursor == null || cursor.isClosed()) {
                    return null;
                }

                // Expects four columns: 0 path string, 1 numeric id, 2 size, 3 duration. No MIME
                // type is read, so the item's MIME type is left unset.
                int id = 0;
                int path = 1;
                int size = 2;
                int duration = 3;

                String localUrl = cursor.getString(id);
                long originalId = cursor.getLong(path);
                long fileSize = cursor.getLong(size);
                long videoDuration = cursor.getLong(duration);
                String thumbPath = StringUtils.concat("video:", localUrl, ":" + originalId);
                ImageItem item = new ImageItem(1, localUrl, null, 0L, fileSize, videoDuration);
                item.setAsyncThumbnailPath(thumbPath);

                item.setOnItemStateChangedListener(itemListener);
                return item;
            }
        };
    }

    @Override
    protected String getThreadName() {
        return LOAD_TRACE_NAME;
    }

    @Override
    public BaseMediaLoader<ImageItem> createLoader(LoaderContext loaderContext) {
        // Each call builds a new mapper, and this data source is passed along with the loader
        // context.
        return new VideoLoader<>(loaderContext, createCursorMapper(), this);
    }

    @Override
    protected String getPagingKey() {
        return pagingLoadKey;
    }
}
