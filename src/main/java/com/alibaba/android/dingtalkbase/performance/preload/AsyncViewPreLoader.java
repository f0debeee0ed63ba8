/*
 * Keeps one preloader per Context, each caching Views inflated in the background per layout id so
 * that later code can take a ready View. preload and preloadViews start async inflations whose
 * callback adds each result to that layout's list. acquireView takes one back and reports a hit or
 * a miss to statistics, and clearCache drops them all. wrapInflater puts a LayoutInflater in front
 * of an existing one. It first asks an optional InflateInterceptor, which receives the preloader,
 * and otherwise falls back to normal inflation. List access locks on viewCache, because callbacks
 * arrive on worker threads.
 */
package com.alibaba.android.dingtalkbase.performance.preload;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class AsyncViewPreLoader {
    /**
     * Keys are Context objects held strongly; an entry stays until remove is called with the same
     * Context.
     */
    private static HashMap<Context, AsyncViewPreLoader> loaders = new HashMap<>();
    /**
     * Also the lock for every list access. It is never reassigned, so all callers lock the same
     * object.
     */
    private HashMap<Integer, ArrayList<View>> viewCache;
    private Context context;
    private boolean debugLog;
    private InflateInterceptor interceptor;

    private static final String PRELOADER_NAME = "async_view_pre_loader";
    private static final String CACHE_TYPE = "view_cache";
    private static final String DEFAULT_TAG = "AsyncViewPreLoader";
    private String logTag = DEFAULT_TAG;

    private AsyncViewPreLoader(Context ctx) {
        context = ctx;
        viewCache = new HashMap<>();
    }

    public Context getContext2() {
        return context;
    }

    public void setInflateInterceptor(InflateInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public InflateInterceptor getInflateInterceptor() {
        return interceptor;
    }

    public void preload(int layoutId) {
        preload(layoutId, 1);
    }

    /**
     * preNum is the number of copies started; 0 or less creates the list but starts none.
     */
    public void preload(int layoutId, int preNum) {
        preloadViews(layoutId, null, preNum);
    }

    public void preload(int layoutId, ViewGroup parent) {
        preloadViews(layoutId, parent, 1);
    }

    public void setDebugLog(boolean debug) {
        this.debugLog = debug;
    }

    public void clearCache() {
        synchronized (viewCache) {
            viewCache.clear();
        }
    }

    public void preloadViews(final int layoutId, ViewGroup parent, int num) {

        // The list is created before inflation starts because the callback only adds to an
        // existing list. After clearCache, results that arrive late are dropped.
        synchronized (viewCache) {
            ArrayList<View> viewArrayList = viewCache.get(layoutId);
            if (viewArrayList == null) {
                viewArrayList = new ArrayList<>();
                viewCache.put(layoutId, viewArrayList);
            }
        }

        // A new inflater with its own Dispatcher on each call. Its constructor and inflateAsync
        // both require the main thread, so preloading has to start there.
        AsyncLayoutInflaterPlus mAsyncLayoutInflaterPlus = new AsyncLayoutInflaterPlus(getContext2(), false);
        AsyncLayoutInflaterPlus.OnInflateFinishedListener cb = new AsyncLayoutInflaterPlus.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                HashMap<Integer, ArrayList<View>> tmpViewCache = viewCache;
                if (debugLog) {
                    Log.e(getLogTag(), "onInflateFinished: ly = " + getContext2().getResources().getResourceName(resid) + ",view = " + view);
                }

                // A null view, from failed inflation or a dropped ProgressBar fix, is never
                // cached; the contains check stops the same View from being added twice.
                if (tmpViewCache != null && view != null) {
                    synchronized (tmpViewCache) {
                        ArrayList<View> viewArrayList = tmpViewCache.get(layoutId);
                        if (viewArrayList != null && !viewArrayList.contains(view)) {
                            viewArrayList.add(view);
                        }
                    }
                }

            }
        };

        // Each call takes its own pooled request, and all of them share the one callback.
        for (int i = 0; i < num; i++) {
            mAsyncLayoutInflaterPlus.inflateAsync(layoutId, parent, cb);
        }
    }

    public int getCachedCount(int layoutId) {
        synchronized (viewCache) {
            ArrayList<View> viewArrayList = viewCache.get(layoutId);
            return viewArrayList != null ? viewArrayList.size() : 0;
        }
    }

    /**
     * Takes the most recently added View and removes it, so no View is handed out twice.
     */
    public View acquireView(int layoutId) {
        boolean check = false;
        View result = null;
        synchronized (viewCache) {
            ArrayList<View> viewArrayList = viewCache.get(layoutId);
            if (viewArrayList != null) {
                check = true;
                if (viewArrayList.size() > 0) {
                    result = viewArrayList.remove(viewArrayList.size() - 1);
                }
            }
        }

        // Statistics are sent only for layouts that have a list. An empty list counts as a
        // failure, and a layout that was never preloaded sends nothing.
        if (check) {
            reportCacheResult(layoutId, result);
        }
        return result;
    }

    private void reportCacheResult(int resid, View view) {
        if (view != null) {
            DoraemonTools.getStatistics().commitRateSuccess(PRELOADER_NAME, CACHE_TYPE, getLogTag());
        } else {
            DoraemonTools.getStatistics().commitRateFail(PRELOADER_NAME, CACHE_TYPE, getLogTag(), getResourceName2(resid), null);
        }
    }

    /**
     * Looking up an unknown id can throw; the fallback text keeps the failure report going, e.g.
     * "error res id = 12".
     */
    private String getResourceName2(int resId) {
        try {
            return getContext2().getResources().getResourceName(resId);
        } catch (Throwable t) {
            return "error res id = " + resId;
        }
    }

    public void setLogTag(String tag) {
        // Null or empty restores the default tag rather than leaving an empty one.
        if (TextUtils.isEmpty(tag)) {
            this.logTag = DEFAULT_TAG;
        } else {
            this.logTag = tag;
        }
    }

    private String getLogTag() {
        return logTag;
    }

    /**
     * Returns the existing preloader for ctx or registers a new one, under the map lock so two
     * callers get the same instance.
     */
    public static AsyncViewPreLoader getOrCreate(Context ctx){
        synchronized (loaders) {
            AsyncViewPreLoader preLoader = null;
            if (!loaders.containsKey(ctx)) {
                preLoader = new AsyncViewPreLoader(ctx);
                loaders.put(ctx, preLoader);
            } else {
                preLoader = loaders.get(ctx);
            }
            return preLoader;
        }
    }

    public static void remove(Context ctx){
        synchronized (loaders) {
            loaders.remove(ctx);
        }
    }

    public static AsyncViewPreLoader get(Context ctx) {
        synchronized (loaders) {
            return loaders.get(ctx);
        }
    }

    /**
     * Returns the inflater unchanged if it is already wrapped, which avoids wrapping twice, or if
     * no preloader is registered for ctx.
     */
    public static LayoutInflater wrapInflater(Context ctx, LayoutInflater inflater) {
        if (inflater instanceof AsyncViewPreLoaderLayoutInflater) {
            return inflater;
        }

        if (AsyncViewPreLoader.get(ctx) == null) {
            return inflater;
        }

        return new AsyncViewPreLoaderLayoutInflater(inflater, ctx);
    }

    public interface InflateInterceptor {

        View intercept(AsyncViewPreLoader preLoader, int layoutId, ViewGroup parent, boolean attachToParent);
    }

    static class AsyncViewPreLoaderLayoutInflater extends LayoutInflater {
        private LayoutInflater wrapped;

        private final static String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

        protected AsyncViewPreLoaderLayoutInflater(Context context) {
            super(context);
        }
        public AsyncViewPreLoaderLayoutInflater(LayoutInflater original, Context newContext) {
            super(original, newContext);
            wrapped = original;
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            // A clone is the wrapped inflater's own clone, so it is no longer wrapped and does not
            // consult the interceptor.
            if (wrapped != null) {
                return wrapped.cloneInContext(newContext);
            }
            return new AsyncViewPreLoaderLayoutInflater(newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            // Same prefix search as BasicInflater, except that each miss is logged before the next
            // prefix is tried.
            for (String prefix : PREFIXES) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    Log.e(DEFAULT_TAG, "onCreateView: ", e);
                    // In this case we want to let the base class take a crack at it.
                }
            }

            return super.onCreateView(name, attrs);
        }

        @Override
        public View inflate(int resource, ViewGroup root, boolean attachToRoot) {

            // The preloader is looked up by this inflater's context on every call, so one
            // registered after wrapping is found and one removed is skipped.
            AsyncViewPreLoader preLoader = AsyncViewPreLoader.get(getContext());
            View view = null;
            if (preLoader != null && preLoader.getInflateInterceptor() != null) {
                view = preLoader.getInflateInterceptor().intercept(preLoader, resource, root, attachToRoot);
            }

            // A null from the interceptor sends inflation to the wrapped inflater, or to the base
            // class when none was given.
            if (view != null) {
                return view;
            } else {
                if (wrapped != null) {
                    return wrapped.inflate(resource, root, attachToRoot);
                }
                return super.inflate(resource, root, attachToRoot);
            }
        }

        @Override
        public View inflate(XmlPullParser parser, ViewGroup root) {
            // Parser-based inflation skips the interceptor, which works by layout id.
            if (wrapped != null) {
                return wrapped.inflate(parser, root);
            }
            return super.inflate(parser, root);
        }

    }

}
