/*
 * Connects a context's owner to the per-context AsyncViewPreLoader so that layout inflation can be
 * served from preloaded views. When enabled, initAsyncViewPreLoader configures the loader with the
 * current log settings and an inflate interceptor. interceptSystemService and preloadInflater then
 * wrap the layout inflater that callers receive. The enable flag gates only those three calls, so
 * cleanPreLoaderView and destroy reach the loader whatever it is set to. Set the flag, log flag
 * and tag before initAsyncViewPreLoader, because they are read or copied at that moment.
 */
package com.alibaba.android.dingtalkbase;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.performance.preload.AsyncViewPreLoader;

/**
 * async view prepared loader
 */
class ActivityAsyncViewPreLoader {

    /**
     * Fallback tag, used at start and whenever setLogTag receives null or an empty string.
     */
    private static final String defaultTag = "AAsyncViewPL";

    private boolean enableAsyncViewPreLoader;

    private boolean logEnabled;

    private String logTag = defaultTag;

    void setEnableAsyncViewPreLoader(boolean enable) {
        enableAsyncViewPreLoader = enable;
    }

    void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    void setLogTag(String logTag) {
        // Null and "" both reset to the default, so the tag passed to Log and to the loader is
        // never empty.
        if (TextUtils.isEmpty(logTag)) {
            this.logTag = defaultTag;
        }
        else {
            this.logTag = logTag;
        }
    }

    void cleanPreLoaderView(Context context) {
        // get rather than getOrCreate, so cleaning a context that never had a loader creates none,
        // and the null result simply skips clearCache.
        AsyncViewPreLoader asyncViewPreLoader = AsyncViewPreLoader.get(context);
        if (logEnabled) {
            Log.e(logTag, "cleanPreLoaderView: asyncViewPreLoader = " + asyncViewPreLoader);
        }

        if (asyncViewPreLoader != null) {
            asyncViewPreLoader.clearCache();
        }
    }

    void initAsyncViewPreLoader(Context context) {
        if (logEnabled) {
            Log.e(logTag, "innerInitAsyncViewPreLoader: mEnableAsyncViewPreLoader = " + enableAsyncViewPreLoader);
        }

        if (!enableAsyncViewPreLoader) {
            return;
        }

        // The debug flag and tag are copied into the loader here, so later setter calls do not
        // reach its own settings. The interceptor below reads the live logEnabled and logTag
        // fields instead.
        AsyncViewPreLoader asyncViewPreLoader = AsyncViewPreLoader.getOrCreate(context);

        asyncViewPreLoader.setDebugLog(logEnabled);
        asyncViewPreLoader.setLogTag(logTag);
        asyncViewPreLoader.setInflateInterceptor(new AsyncViewPreLoader.InflateInterceptor() {
            @Override
            public View intercept(AsyncViewPreLoader loader, int resource, ViewGroup viewGroup, boolean attachToRoot) {

                // so far, not support this
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    return null;
                }

                View view = loader.acquireView(resource);
                if (logEnabled) {
                    Log.e(logTag, "inflate: layout name = " + loader.getContext2().getResources().getResourceName(resource) + ",view = " + view + ",viewGroup = " + viewGroup + ",attachToRoot = " + attachToRoot);
                }

                // A view is handed out only when one was found and the caller did not ask to
                // attach it. A cache miss or attachToRoot true yields null.
                if (view != null && !attachToRoot) {
                    return view;
                }

                return null;
            }
        });
    }

    Object interceptSystemService(String name, Object service, Context context) {

        if (!enableAsyncViewPreLoader) {
            return service;
        }

        // Only the layout inflater service name with an actual LayoutInflater object is wrapped.
        // Every other name or object is returned unchanged.
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name) && service instanceof LayoutInflater)
        {
            return AsyncViewPreLoader.wrapInflater(context, (LayoutInflater) service);
        }
        return service;
    }


    LayoutInflater preloadInflater(LayoutInflater service, Context context) {
        if (!enableAsyncViewPreLoader) {
            return service;
        }

        return AsyncViewPreLoader.wrapInflater(context, service);
    }

    void destroy(Context context) {
        if (logEnabled) {
            Log.e(logTag, "destroy: ");
        }
        // Runs even when preloading is disabled, so a loader created while it was enabled is still
        // removed.
        AsyncViewPreLoader.remove(context);
    }
}
