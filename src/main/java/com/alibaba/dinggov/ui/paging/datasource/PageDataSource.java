/*
 * Connects callback-style loaders to an integer-keyed Paging source. When Paging asks for data,
 * PageSource builds a refresh listener that holds the Paging callback and passes it to the
 * caller's loader. The loader then calls onRefreshStart and onRefresh to deliver results. The
 * listeners must be set through setListeners before Paging requests a page, or the request is
 * ignored. loadData reruns the latest load, using the saved refresh listener and refreshKey.
 */
package com.alibaba.dinggov.ui.paging.datasource;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.paging.listener.LoadInterface;
import com.alibaba.dinggov.ui.paging.listener.RefreshInterface;

import java.util.List;

public class PageDataSource<T> extends BaseDataSource {

    /**
     * Holds the most recent refresh listeners handed to a loader; loadData passes them again on a
     * reload.
     */
    protected RefreshInterface.OnRefreshPageRangeListener<T> rangeRefreshListener;
    protected RefreshInterface.OnRefreshPageInitialListener<T> initialRefreshListener;

    /**
     * Starts as the key given to the constructor, and is replaced by the count an initial-mode
     * onRefresh reports.
     */
    private int itemCount;

    public PageDataSource(int loadMode, int itemCount, RecyclerView recyclerView) {
        this.loadMode = loadMode;
        this.recyclerView = recyclerView;
        dataSource = new PageDataSource.PageSource();
        this.itemCount = itemCount;
    }

    @Override
    public void loadData() {
        // In initial mode, while loadedKey still equals itemCount (no page after the first has
        // been loaded), the initial loader is rerun. Otherwise the range loader is called again
        // with refreshKey.
        if (itemCount == loadedKey && loadMode == 0) {
            ((LoadInterface.OnLoadPageInitialListener<T>) initialListener).load(initialRefreshListener);
        } else {
            ((LoadInterface.OnLoadPageRangeListener) rangeListener).load(refreshKey, rangeRefreshListener);
        }
    }

    class PageSource extends PageKeyedDataSource<Integer, T> {

        // RecyclerView 刷新触发
        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> loadInitialParams, @NonNull LoadInitialCallback<Integer, T> loadInitialCallback) {
            if (loadMode == 0) {
                // The initial page's key is itemCount, so loadData can tell whether anything was
                // loaded after it.
                loadedKey = itemCount;
                if (initialListener != null) {
                    initialRefreshListener = new RefreshInterface.OnRefreshPageInitialListener<T>() {

                        @Override
                        public void onRefreshStart() {
                            // Saves the key that loadData will reuse if it is called later.
                            refreshKey = itemCount;
                        }

                        @Override
                        public void onRefresh(List<T> data, int count) {
                            // count becomes both the previous and the next page key. For example,
                            // count 1 makes the next loadAfter receive key 1 and request key 2.
                            itemCount = count;
                            loadedKey = count;
                            loadInitialCallback.onResult(data, count, count);
                        }
                    };
                    ((LoadInterface.OnLoadPageInitialListener<T>) initialListener).load(initialRefreshListener);
                }
            } else if (loadMode == 1){
                // In range mode, the first page is fetched through the range loader with itemCount
                // as its key, and that key is reported as both neighbours.
                loadedKey = itemCount;
                if (rangeListener != null) {
                    rangeRefreshListener = new RefreshInterface.OnRefreshPageRangeListener<T>() {
                        @Override
                        public void onRefreshStart() {
                            refreshKey = loadedKey;
                        }

                        @Override
                        public void onRefresh(List<T> data) {
                            loadInitialCallback.onResult(data, itemCount, itemCount);
                        }
                    };
                    ((LoadInterface.OnLoadPageRangeListener<T>) rangeListener).load(itemCount, rangeRefreshListener);
                }
            }
        }

        /**
         * Left empty, so no page before the first one is ever requested.
         */
        @Override
        public void loadBefore(@NonNull LoadParams<Integer> loadParams, @NonNull LoadCallback<Integer, T> loadCallback) {
        }

        // RecyclerView 滑到底部触发
        @Override
        public void loadAfter(@NonNull LoadParams<Integer> loadParams, @NonNull LoadCallback<Integer, T> loadCallback) {
            // loadParams.key is the key stored with the previous result, and the next page is key
            // + 1. Key 1 loads page 2 and stores 2, so the following call loads page 3.
            loadedKey = loadParams.key + 1;
            if (rangeListener != null) {
                rangeRefreshListener = new RefreshInterface.OnRefreshPageRangeListener<T>() {

                    @Override
                    public void onRefreshStart() {
                        refreshKey = loadedKey;
                    }

                    @Override
                    public void onRefresh(List<T> data) {
                        loadCallback.onResult(data, loadParams.key + 1);
                    }
                };
                ((LoadInterface.OnLoadPageRangeListener<T>) rangeListener).load(loadParams.key + 1, rangeRefreshListener);
            }
        }
    }

}
