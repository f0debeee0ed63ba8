/*
 * Base ListView adapter that also acts as the preloader's model provider. getPreloadItems lets the
 * subclass's getPreloadRequests through only while MagicMediaSwitchManager is enabled, and
 * createRequestBuilder turns each model into a Glide request through ImageRequestManager.
 * attachPreloader registers this adapter with a ScrollListPreloader.
 */
package com.alibaba.dingtalk.magicmedia.image.preload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.alibaba.dingtalk.magicmedia.MagicMediaSwitchManager;
import com.alibaba.dingtalk.magicmedia.image.preload.model.PreloadRequestModel;
import com.alibaba.dingtalk.magicmedia.image.request.ImageRequestManager;
import com.alibaba.dingtalk.magicmedia.utils.MagicMediaLog;
import com.alibaba.doraemon.utils.CommonUtils;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePreloadListAdapter extends BaseAdapter implements ListPreloaderExt.PreloadModelProvider<PreloadRequestModel>, PreloadRequestProvider {
    private static final String TAG = "BasePreloadListAdapter";
    protected Context context;

    public BasePreloadListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final List<PreloadRequestModel> getPreloadItems(int position) {
        // When the switch is off, an empty list means nothing is requested for this position. The
        // method is final, so subclasses cannot skip this check.
        if (!MagicMediaSwitchManager.getInstance().isEnabled()) {
            return new ArrayList<>();
        }
        return getPreloadRequests(position);
    }

    @Override
    public final RequestBuilder<?> createRequestBuilder(PreloadRequestModel model) {
        // A null result makes the preloader skip this model. Requests are also refused once an
        // Activity context is no longer active; other context types skip that check.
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

    public void attachPreloader(ScrollListPreloader preloader) {
        if (preloader != null)
            preloader.setModelProvider(this);
    }
}
