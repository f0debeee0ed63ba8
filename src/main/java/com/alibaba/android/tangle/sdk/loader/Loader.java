/*
 * Obtains a shared collaborative container for a URI from the default platform loader and hands it
 * to the caller wrapped as a Container. load rejects a missing callback silently, and rejects an
 * empty URI or an absent loader with error code "-1" before asking the loader. The loader's
 * callbacks are translated. A ready container is reported with fromLocalCache true, a container
 * delivered through onContainerClosed is reported with false, and loader errors pass through
 * unchanged.
 */
package com.alibaba.android.tangle.sdk.loader;

import android.text.TextUtils;

import com.alibaba.android.tangle.sdk.DJContainer;
import com.alibaba.android.tangle.sdk.DJContainerPolicy;
import com.alibaba.android.tangle.sdk.DJLoader;
import com.alibaba.android.tangle.sdk.DJOnContainerCallback;
import com.alibaba.android.tangle.sdk.DJTangleFactory;
import com.alibaba.android.tangle.sdk.loader.container.Container;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;

/**
 * Platform Single Loader.
 */

public class Loader {

    DJLoader loaderTarget;

    public Loader () {
        loaderTarget = DJTangleFactory.getDefaultLoader();
    }

    public void load(String uri, final DJContainerPolicy policy, final OnLoaderCallback callback) {
        if (callback == null) {
            TraceUtils.logInfo("[Loader] callback = null");
            return;
        }
        if (TextUtils.isEmpty(uri)) {
            callback.onError("-1", "error: uri is empty.");
            TraceUtils.logInfo("[Loader] uri is empty");
            return;
        }

        // Copied into a local so that the null check and the getSharedContainer call both see the
        // same loader, even if the field is reassigned in between.
        final DJLoader target = loaderTarget;
        if (target == null) {
            callback.onError("-1", "mLoaderTarget is null.");
            TraceUtils.logInfo("[Loader] mTarget is null");
            return;
        }

        target.getSharedContainer(uri, policy, new DJOnContainerCallback() {
            // Shared by both delivery callbacks of a single load call, so a container already
            // wrapped in onContainerReady is reused later instead of being wrapped again.
            Container wrapped = null;

            @Override
            public void onContainerReady(final DJContainer container) {
                TraceUtils.logInfo("[Loader] onLocalSuccess onSuccess");
                if (container == null) {
                    TraceUtils.logInfo("[Loader] onLocalSuccess onSuccess container is null.");
                    callback.onError("-1", "onLocalSuccess container is null.");
                    return;
                }
                wrapped = Container.wrap(container);
                // The value true marks this delivery path as coming from the local cache.
                callback.onContainerReady(wrapped, true);
            }

            @Override
            public void onContainerError(String errorCode, String errorMessage) {
                TraceUtils.logInfo("[Loader] getContainer onFailure, errorCode=", errorCode, ", errorReason=", errorMessage);
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onContainerClosed(DJContainer container) {
                TraceUtils.logInfo("[Loader] onNetSuccess onSuccess");
                if (container == null) {
                    TraceUtils.logInfo("[Loader] onNetSuccess onSuccess container is null.");
                    callback.onError("-1", "onNetSuccess container is null.");
                    return;
                }
                // Wraps only when no earlier delivery happened; otherwise the wrapper from
                // onContainerReady is reported, even if the container passed here is a different
                // object.
                if (wrapped == null) {
                    wrapped = Container.wrap(container);
                }
                callback.onContainerReady(wrapped, false);
            }
        });
    }

    /**
     * Receives either a Container with a flag telling where it came from, or an error code and
     * reason; the code is "-1" for the checks made in load itself.
     */
    public interface OnLoaderCallback {
        void onContainerReady(Container container, boolean fromLocalCache);
        void onError(String errorCode, String errorReason);
    }
}
