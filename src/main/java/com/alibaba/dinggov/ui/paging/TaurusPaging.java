/*
 * Builds a LiveData-driven paging list on a RecyclerView. The Builder fills in fields, and build()
 * calls setupPaging. setupPaging sets the layout manager, footers and adapter, creates a position-
 * or page-based data source, and builds a LivePagedListBuilder whose factory hands out that
 * source. Pages are fetched on the IO pool, and each PagedList is submitted to the adapter while
 * the context's lifecycle is active. When the last item is loaded, the finish listener runs and
 * the default footer is rebuilt.
 */
package com.alibaba.dinggov.ui.paging;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.paging.datasource.BaseDataSource;
import com.alibaba.dinggov.ui.paging.datasource.PageDataSource;
import com.alibaba.dinggov.ui.paging.datasource.PositionDataSource;
import com.alibaba.dinggov.ui.paging.listener.OnFootViewClickListener;
import com.alibaba.dinggov.ui.paging.listener.OnLoadingFinishListener;
import com.alibaba.dinggov.ui.paging.model.FootViewModel;
import com.alibaba.dinggov.util.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class TaurusPaging<T> {

    private PagedList.Config pagedListConfig;
    private BaseDataSource<T> dataSource;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    // 0 = position based, 1 = page based
    private int pageType = 1;
    private int startIndex = 1;
    private int pageSize = 1;
    /**
     * Empty means no default footer is shown when the end of the list is reached.
     */
    private String footText = "";
    private List<FootViewModel> footViews = new ArrayList<>();
    private BaseDataSource.BaseLoadRangeListener loadRangeListener;
    private BaseDataSource.BaseLoadInitialListener loadInitialListener;

    private OnFootViewClickListener footClickListener;
    private BaseRefreshAdapter adapter;
    private Context context;
    private OnLoadingFinishListener loadingFinishListener;

    public TaurusPaging(Context context) {
        this.context = context;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Needs build() to have run, since dataSource is set only in setupPaging.
     */
    public void refresh() {
        dataSource.loadData();
    }

    private void buildConfig(int pageSize, int prefetchDistance) {
        // Placeholders are off and the first load asks for one page. For example, with pageSize 20
        // the initial request is for 20 real items, with no null slots.
        pagedListConfig = new PagedList.Config.Builder().setPageSize(pageSize)
                //配置是否启动PlaceHolders
                //true表示需要给placeholders预留空间，会多一个数量的itemCount
                //false表示没有placeholders，也就是不需要null来占位
                .setEnablePlaceholders(false)
                //设置PageList初次加载的数量
                .setInitialLoadSizeHint(pageSize)
                //设置预取数量，当预取数据后，会分页
                .setPrefetchDistance(prefetchDistance)
                //创建PagedList.Config对象
                .build();
    }

    /**
     * Footers go onto the FootRecyclerView before setAdapter, so the wrapper is built with them.
     * createDataSource runs before the LivePagedListBuilder, so the factory's create finds a
     * source.
     */
    private void setupPaging() {
        recyclerView.setLayoutManager(layoutManager);
        // The footers added through the builder; like the default footer, only a FootRecyclerView
        // shows them.
        if (recyclerView instanceof FootRecyclerView) {
            for (FootViewModel footView : footViews) {
                ((FootRecyclerView)recyclerView).addFooterView(footView);
            }
        }
        recyclerView.setAdapter(adapter);
        createDataSource();
        TaurusPaging<T> paging = this;
        // The context is cast to LifecycleOwner, so it must be one, such as an activity; the
        // boundary callback fires when the last loaded item is reached.
        new LivePagedListBuilder<>(new DataSourceFactory(), pagedListConfig).setFetchExecutor(
                ThreadPool.getInstance().getIoPool()).setBoundaryCallback(
                new PagedList.BoundaryCallback() {
                    @Override
                    public void onItemAtEndLoaded(Object itemAtEnd) {
                        super.onItemAtEndLoaded(itemAtEnd);
                        updateFootView();
                    }
                }).build().observe((LifecycleOwner)context,
                list -> {paging.submitData((PagedList) list);});
    }

    private void submitData(PagedList list) {
        //数据提交给Adapter，刷新数据
        adapter.submitList(list);
    }

    /**
     * Runs on every end-of-list boundary. Removing the current default before adding a new one
     * keeps a single default footer instead of one per load.
     */
    private void updateFootView() {
        if (loadingFinishListener != null) {
            loadingFinishListener.onLoadingFinish();
        }
        if (!"".equals(footText) && recyclerView instanceof FootRecyclerView) {
            if (((FootRecyclerView)recyclerView).getDefaultFootView() != null) {
                // 2: remove the default foot model itself
                ((FootRecyclerView)recyclerView).removeFooterView(2,
                        ((FootRecyclerView)recyclerView).getDefaultFootView());
            }
            ((FootRecyclerView)recyclerView).addDefaultFootView(footText, footClickListener);
        }
    }

    //数据源工厂类
    class DataSourceFactory extends DataSource.Factory<Integer, T> {

        private DataSourceFactory() {}

        //数据源通过外部类的dataSource来获取
        @Override
        public DataSource<Integer, T> create() {
            // LivePagedListBuilder calls this for every new PagedList, and each time it asks the
            // same BaseDataSource wrapper.
            return dataSource.getDataSource();
        }
    }

    private void createDataSource() {
        // Only 0 and 1 create a source; the listeners from the Builder are then handed to
        // whichever source was created.
        switch (pageType) {
            case 0:
                dataSource = new PositionDataSource<>(startIndex, recyclerView);
                break;
            case 1:
                dataSource = new PageDataSource<>(startIndex, pageSize, recyclerView);
                break;
            default:
                break;
        }
        //设置两个加载监听
        dataSource.setListeners(loadRangeListener, loadInitialListener);
    }

    public void clearData() {
        // Submitting null empties the adapter's list without touching the data source.
        adapter.submitList(null);
    }

    /**
     * The setters write straight into one TaurusPaging, and nothing takes effect until build;
     * setRecyclerView, setLayoutManager, setAdapter and setPageConfig supply values that
     * setupPaging reads.
     */
    public static class Builder {

        private TaurusPaging paging;

        public Builder(Context context) {
            paging = new TaurusPaging(context);
        }

        public Builder setRecyclerView(RecyclerView view) {
            paging.recyclerView = view;
            return this;
        }

        public Builder setPageType(int type) {
            paging.pageType = type;
            return this;
        }

        public Builder setStartIndex(int startIndex) {
            paging.startIndex = startIndex;
            return this;
        }

        /**
         * Builds the PagedList.Config at once; this is the only place pagedListConfig is assigned.
         */
        public Builder setPageConfig(int pageSize, int prefetchDistance) {
            paging.buildConfig(pageSize, prefetchDistance);
            return this;
        }

        public Builder addFootView(View view, String footTitle,
                OnFootViewClickListener footClickListener) {
            // Stored until build, where each is added to a FootRecyclerView; other RecyclerViews
            // ignore them.
            paging.footViews.add(new FootViewModel(view, footTitle, footClickListener));
            return this;
        }

        public Builder setLayoutManager(LinearLayoutManager layoutManager) {
            paging.layoutManager = layoutManager;
            return this;
        }

        public Builder setLoadInitialListener(BaseDataSource.BaseLoadInitialListener listener) {
            paging.loadInitialListener = listener;
            return this;
        }

        public Builder setLoadRangeListener(BaseDataSource.BaseLoadRangeListener listener) {
            paging.loadRangeListener = listener;
            return this;
        }

        public Builder setLoadingFinishListener(final OnLoadingFinishListener listener) {
            paging.loadingFinishListener = listener;
            return this;
        }

        public Builder setFootText(String footText) {
            paging.footText = footText;
            return this;
        }

        public Builder setFootClickListener(final OnFootViewClickListener listener) {
            paging.footClickListener = listener;
            return this;
        }

        public Builder setAdapter(BaseRefreshAdapter adapter) {
            paging.adapter = adapter;
            return this;
        }

        /**
         * Each Builder wraps one instance, so calling build twice runs setupPaging twice on the
         * same object.
         */
        public TaurusPaging build() {
            paging.setupPaging();
            return paging;
        }
    }
}
