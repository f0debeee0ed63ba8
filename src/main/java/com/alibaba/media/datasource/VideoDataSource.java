/*
 * Data source that MsContext creates for the ALL_VIDEO type, without a loader config. Its loader
 * is a VideoLoader reporting back to this object, and its loads are queued under "VideoDS_load", a
 * tag distinct from those of the other sources.
 */
package com.alibaba.media.datasource;

import com.alibaba.media.datasource.loader.BaseMediaLoader;
import com.alibaba.media.datasource.loader.LoaderContext;
import com.alibaba.media.datasource.loader.VideoLoader;

public class VideoDataSource<T> extends BaseMediaDataSource<T> {
    private static final String TAG = VideoDataSource.class.getSimpleName();
    private static final String LOAD_TAG = "VideoDS_load";

    VideoDataSource(DataSourceContext context, String type, BaseMediaLoader.CursorMapper<T> cursorMapper) {
        super(context, type, cursorMapper);
    }

    @Override
    public BaseMediaLoader<T> createLoader(LoaderContext loaderContext, BaseMediaLoader.CursorMapper<T> cursorMapper) {
        return new VideoLoader<T>(loaderContext, cursorMapper, this);
    }

    @Override
    protected String getLoadTag() {
        return LOAD_TAG;
    }
}
