/*
 * Base RecyclerView adapter that doubles as the preloader's model provider. Per-position models
 * come from the subclass's getPreloadRequests, and only while MagicMediaSwitchManager is enabled.
 * createRequestBuilder turns each model into a Glide request through ImageRequestManager.
 * attachPreloader hands this adapter to a ScrollRecyclerViewPreloader.
 */
package com.alibaba.dingtalk.magicmedia.image.preload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingtalk.magicmedia.MagicMediaSwitchManager;
import com.alibaba.dingtalk.magicmedia.image.preload.model.PreloadRequestModel;
import com.alibaba.dingtalk.magicmedia.image.request.ImageRequestManager;
import com.alibaba.dingtalk.magicmedia.utils.MagicMediaLog;
import com.alibaba.doraemon.utils.CommonUtils;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePreloadRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements ListPreloaderExt.PreloadModelProvider<PreloadRequestModel>, PreloadRequestProvider {
    private static final String TAG = "BasePreloadRecyclerViewAdapter";
    protected Context context;

    public BasePreloadRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final List<PreloadRequestModel> getPreloadItems(int position) {
        // With the switch off, an empty list stops all preloading for this position. Being final,
        // this check cannot be bypassed by subclasses.
        if (!MagicMediaSwitchManager.getInstance().isEnabled()) {
            return new ArrayList<>();
        }
        return getPreloadRequests(position);
    }

    @Override
    public final RequestBuilder<?> createRequestBuilder(PreloadRequestModel model) {
        // Returning null tells the preloader to skip the model. That happens for a missing cache
        // key, or when the context is an Activity that is no longer active.
        if (model == null || TextUtils.isEmpty(model.getCacheKey())) {
            return null;
        }
        if (context instanceof Activity && !CommonUtils.isActivityActive(context)) {
            MagicMediaLog.warn(TAG, "Activity is destroyed or finished");
            return null;
        }
        return ImageRequestManager.getInstance()
            .buildRequest(context, model.getCacheKey(), model.getOptions());
    }

    public void attachPreloader(ScrollRecyclerViewPreloader preloader) {
        if (preloader != null)
            preloader.setAdapter(this);
    }
}
