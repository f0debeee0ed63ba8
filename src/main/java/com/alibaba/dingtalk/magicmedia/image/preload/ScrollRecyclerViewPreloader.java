/*
 * Brings the ListView preloading logic to a RecyclerView. Each onScrolled call passes through
 * Glide's RecyclerToListViewScrollListener, which converts it into an AbsListView-style onScroll
 * with first visible position, visible count and item count. The wrapped ListPreloaderExt then
 * handles it. The adapter and size provider can be swapped later, and release cancels the
 * preloader's requests and drops both objects.
 */
package com.alibaba.dingtalk.magicmedia.image.preload;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingtalk.magicmedia.image.preload.model.PreloadRequestModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.recyclerview.RecyclerToListViewScrollListener;

public class ScrollRecyclerViewPreloader extends RecyclerView.OnScrollListener {
    private ListPreloaderExt<PreloadRequestModel> preloader;
    private RecyclerToListViewScrollListener scrollListener;

    /**
     * The three convenience constructors get the request manager from Glide.with and also use
     * maxPreload as the target pool size.
     */
    public ScrollRecyclerViewPreloader(Activity activity, BasePreloadRecyclerViewAdapter modelProvider, ScrollViewPreloadSizeProvider sizeProvider, int maxPreload) {
        this(Glide.with(activity), modelProvider, sizeProvider, maxPreload, maxPreload);
    }

    public ScrollRecyclerViewPreloader(FragmentActivity activity, BasePreloadRecyclerViewAdapter modelProvider, ScrollViewPreloadSizeProvider sizeProvider, int maxPreload) {
        this(Glide.with(activity), modelProvider, sizeProvider, maxPreload, maxPreload);
    }

    public ScrollRecyclerViewPreloader(Fragment fragment, BasePreloadRecyclerViewAdapter modelProvider, ScrollViewPreloadSizeProvider sizeProvider, int maxPreload) {
        this(Glide.with(fragment), modelProvider, sizeProvider, maxPreload, maxPreload);
    }

    public ScrollRecyclerViewPreloader(RequestManager requestManager, ListPreloaderExt.PreloadModelProvider<PreloadRequestModel> modelProvider, ListPreloaderExt.PreloadSizeProvider<PreloadRequestModel> sizeProvider, int maxPreload, int queueSize) {
        this.preloader = new ListPreloaderExt<>(requestManager, modelProvider, sizeProvider, maxPreload, queueSize);
        // The converter holds the preloader as its listener, so the scroll positions it computes
        // go straight to the preloader's onScroll.
        scrollListener = new RecyclerToListViewScrollListener(this.preloader);
    }

    public void setAdapter(BasePreloadRecyclerViewAdapter modelProvider) {
        if (preloader != null) {
            preloader.setModelProvider(modelProvider);
        }
    }

    public void setSizeProvider(ScrollViewPreloadSizeProvider sizeProvider) {
        if (preloader != null) {
            preloader.setSizeProvider(sizeProvider);
        }
    }

    /**
     * After release the two setters do nothing, since both check preloader for null.
     */
    public void release(){
        if(preloader != null){
            preloader.reset();
            preloader = null;
        }
        scrollListener = null;
    }

    @Override
    public void onScrolled(final RecyclerView view, int dx, int dy) {
        scrollListener.onScrolled(view, dx, dy);
    }
}
