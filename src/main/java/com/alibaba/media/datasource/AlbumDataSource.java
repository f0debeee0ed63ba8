/*
 * Data source that MsContext creates for the ALL type. It is the only subclass using the base
 * constructor that takes a loader config, so its loader context also receives the context's loader
 * params. The base constructor calls createLoader, which returns an AlbumLoader reporting back to
 * this object, and loads are queued under "AlbumDS_load".
 */
package com.alibaba.media.datasource;

import com.alibaba.media.datasource.loader.AlbumLoader;
import com.alibaba.media.datasource.loader.BaseMediaLoader;
import com.alibaba.media.datasource.loader.LoaderContext;

public class AlbumDataSource<T> extends BaseMediaDataSource<T> {
    private static final String TAG = AlbumDataSource.class.getSimpleName();
    private static final String LOAD_TAG = "AlbumDS_load";

    AlbumDataSource(DataSourceContext context, String type, BaseMediaLoader.MediaLoaderConfig config, BaseMediaLoader.CursorMapper<T> cursorMapper) {
        super(context, type, config, cursorMapper);
    }

    @Override
    protected String getLoadTag() {
        return LOAD_TAG;
    }

    @Override
    public BaseMediaLoader<T> createLoader(LoaderContext loaderContext, BaseMediaLoader.CursorMapper<T> cursorMapper) {
        return new AlbumLoader<T>(loaderContext, cursorMapper, this);
    }

}
