/*
 * Connects callback-style loaders to a position-based Paging source. The initial load goes to the
 * initial loader in mode 0, or to the range loader at itemCount in mode 1. Later range requests go
 * to the range loader with Paging's start position. Each result reaches Paging through a lambda
 * that holds the Paging callback. loadData does nothing in this class.
 */
package com.alibaba.dinggov.ui.paging.datasource;

import androidx.annotation.NonNull;
import androidx.paging.PositionalDataSource;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.paging.listener.LoadInterface;
import com.alibaba.dinggov.ui.paging.listener.RefreshInterface;

public class PositionDataSource<T> extends BaseDataSource {

    protected RefreshInterface.OnRefreshPositionRangeListener<T> rangeRefreshListener;
    protected RefreshInterface.OnRefreshPositionInitialListener<T> initialRefreshListener;
    /**
     * Starts at 0, so the first range-mode initial load asks for position 0. After that it holds
     * the size of the returned data.
     */
    private int itemCount;

    public PositionDataSource(int loadMode, RecyclerView recyclerView) {
        this.loadMode = loadMode;
        this.recyclerView = recyclerView;
        dataSource = new PositionDataSource.PositionSource();
    }

    @Override
    public void loadData() {
    }

    class PositionSource extends PositionalDataSource<T> {

        @Override
        public void loadInitial(@NonNull LoadInitialParams loadInitialParams, @NonNull LoadInitialCallback<T> loadInitialCallback) {
            if (loadMode == 0) {
                if (initialListener != null) {
                    // The page is reported at position 0 with no total count, so Paging knows only
                    // the items loaded so far.
                    initialRefreshListener = data -> loadInitialCallback.onResult(data, 0);
                    ((LoadInterface.OnLoadPositionInitialListener<T>) initialListener).load(initialRefreshListener);
                }
            } else if (loadMode == 1) {
                if (rangeListener != null) {
                    rangeRefreshListener = data -> {
                        // A later range-mode initial load starts from this size.
                        itemCount = data.size();
                        loadInitialCallback.onResult(data, 0);
                    };
                    ((LoadInterface.OnLoadPositionRangeListener<T>) rangeListener).load(itemCount, rangeRefreshListener);
                }
            }
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams loadRangeParams, @NonNull LoadRangeCallback<T> loadRangeCallback) {
            if (rangeListener != null) {
                // The data is passed to Paging as is, for the range that starts at startPosition.
                rangeRefreshListener = data -> loadRangeCallback.onResult(data);
                ((LoadInterface.OnLoadPositionRangeListener<T>) rangeListener).load(loadRangeParams.startPosition, rangeRefreshListener);
            }
        }

    }
}
