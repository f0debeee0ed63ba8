/*
 * Ties ListPreloaderExt to PreloadRequestModel so a ListView can use it as its scroll listener.
 * BasePreloadListAdapter serves as the model provider and ScrollViewPreloadSizeProvider as the
 * size provider. The request manager comes from Glide.with for the given Activity,
 * FragmentActivity or Fragment, so preload requests follow that component's lifecycle.
 */
package com.alibaba.dingtalk.magicmedia.image.preload;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.dingtalk.magicmedia.image.preload.model.PreloadRequestModel;
import com.bumptech.glide.Glide;

public class ScrollListPreloader extends ListPreloaderExt<PreloadRequestModel> {
    /**
     * The four-argument constructors also use maxPreload as the target pool size; the
     * five-argument ones take the pool size separately.
     */
    public ScrollListPreloader(Activity activity, BasePreloadListAdapter modelProvider, ScrollViewPreloadSizeProvider sizeProvider, int maxPreload) {
        super(Glide.with(activity), modelProvider, sizeProvider, maxPreload);
    }

    public ScrollListPreloader(Activity activity, BasePreloadListAdapter modelProvider, ScrollViewPreloadSizeProvider sizeProvider, int maxPreload, int queueSize) {
        super(Glide.with(activity), modelProvider, sizeProvider, maxPreload, queueSize);
    }

    public ScrollListPreloader(FragmentActivity activity, BasePreloadListAdapter modelProvider, ScrollViewPreloadSizeProvider sizeProvider, int maxPreload) {
        super(Glide.with(activity), modelProvider, sizeProvider, maxPreload);
    }

    public ScrollListPreloader(FragmentActivity activity, BasePreloadListAdapter modelProvider, ScrollViewPreloadSizeProvider sizeProvider, int maxPreload, int queueSize) {
        super(Glide.with(activity), modelProvider, sizeProvider, maxPreload, queueSize);
    }

    public ScrollListPreloader(Fragment fragment, BasePreloadListAdapter modelProvider, ScrollViewPreloadSizeProvider sizeProvider, int maxPreload) {
        super(Glide.with(fragment), modelProvider, sizeProvider, maxPreload);
    }

    public ScrollListPreloader(Fragment fragment, BasePreloadListAdapter modelProvider, ScrollViewPreloadSizeProvider sizeProvider, int maxPreload, int queueSize) {
        super(Glide.with(fragment), modelProvider, sizeProvider, maxPreload, queueSize);
    }

    /**
     * These overloads accept the concrete adapter and size provider types and pass them straight
     * to the inherited setters.
     */
    public void setModelProvider(BasePreloadListAdapter modelProvider) {
        super.setModelProvider(modelProvider);
    }

    public void setSizeProvider(ScrollViewPreloadSizeProvider sizeProvider) {
        super.setSizeProvider(sizeProvider);
    }
}
