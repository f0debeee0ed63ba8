/*
 * Fallback data source that MsContext creates for any type other than ALL and ALL_VIDEO, using a
 * loader context built from the type alone. It supplies a FolderImageLoader that reports back to
 * this object, and queues its work under "FolderImageDS_load".
 */
package com.alibaba.media.datasource;

import com.alibaba.media.datasource.loader.BaseMediaLoader;
import com.alibaba.media.datasource.loader.FolderImageLoader;
import com.alibaba.media.datasource.loader.LoaderContext;

public class FolderImageDataSource<T> extends BaseMediaDataSource<T> {
    private static final String LOAD_TAG = "FolderImageDS_load";

    FolderImageDataSource(DataSourceContext context, String type, BaseMediaLoader.CursorMapper<T> cursorMapper) {
        super(context, type, cursorMapper);
    }

    @Override
    public BaseMediaLoader<T> createLoader(LoaderContext loaderContext, BaseMediaLoader.CursorMapper<T> cursorMapper) {
        return new FolderImageLoader<>(loaderContext, cursorMapper, this);
    }

    @Override
    protected String getLoadTag() {
        return LOAD_TAG;
    }
}
