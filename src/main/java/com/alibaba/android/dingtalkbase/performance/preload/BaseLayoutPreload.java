/*
 * Inflates a page's layouts ahead of time and hands the finished views out one at a time.
 * startPreload asks the subclass for layout ids and queues one asynchronous inflation per id. Each
 * result arrives in inflateListener, which appends it to the list in viewCache for its layout id,
 * and takePreloadedView later removes views from that list. Every read and write of viewCache
 * happens under a lock on the map itself. An inflater must exist first, made by a page constructor
 * or by initInflater, or startPreload does nothing. onDestroy and release both empty the cache,
 * and release also stops late results from refilling it.
 */
package com.alibaba.android.dingtalkbase.performance.preload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.chat.BaseLifecycleObserverWrapper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可继承这个类，来实现easy的xml预编译
 * 需完成预编译的页面，onCreate阶段自己调用{@link #initInflater(Context context)}初始化inflater
 * onStart之前调用{@link #takePreloadedView}来查询是否有对应的视图在预编译时，可能需要调用 {@link #startPreload}开始预编译
 * <p>
 * 在Activity或者Fragment 的 onDestroy
 * 事件内，自己主动调用{@link #release}方法去释放资源
 */
public abstract class BaseLayoutPreload extends BaseLifecycleObserverWrapper {

    private static final String TRACE_TAG = "xmlPreload";
    private static final String METRIC_NAME = "preload_xml";

    /**
     * Null after the no-argument constructor until initInflater runs; every use below checks for
     * null first.
     */
    protected AsyncLayoutInflaterPlus inflater;

    //创建的视图缓存，用于加速加载
    protected final Map<Integer, List<View>> viewCache = new HashMap<>();
    //标识当前是否已经释放资源
    private final AtomicBoolean released = new AtomicBoolean(false);

    /**
     * 预编译完成的回调，将创建的视图放入缓存
     */
    public final AsyncLayoutInflaterPlus.OnInflateFinishedListener inflateListener = new AsyncLayoutInflaterPlus.OnInflateFinishedListener() {
        @Override
        public void onInflateFinished(View view, int resid, ViewGroup parent) {
            if (view == null) {
                return;
            }
            // Set only by release, so inflations that finish after it are dropped instead of being
            // cached.
            if (released.get()) {
                return;
            }
            synchronized (viewCache) {
                // Lists are created on first use, and a layout id listed twice gets two entries:
                // for ids [A, A], two views of A are cached, two takes of A succeed and a third
                // misses.
                List<View> views = viewCache.get(resid);
                if (views == null) {
                    views = new LinkedList<View>();
                    viewCache.put(resid, views);
                }
                views.add(view);
            }
        }
    };

    /**
     * 注意在Fragment进行使用时，需要传递Fragment对象
     */

    public BaseLayoutPreload(Fragment fragment) {
        // Registered as an observer so the page's ON_DESTROY reaches onDestroy; the inflater uses
        // the fragment's host activity as its context.
        fragment.getLifecycle().addObserver(this);
        inflater = new AsyncLayoutInflaterPlus(fragment.getActivity(), useGlobalDispatcher());
    }

    /**
     * 注意在Activity使用时，需要传递Activity对象
     */
    public BaseLayoutPreload(FragmentActivity activity) {
        activity.getLifecycle().addObserver(this);
        inflater = new AsyncLayoutInflaterPlus(activity, useGlobalDispatcher());
    }

    /**
     * 基于无参构造函数，然后在OnCreate内进行初始化
     * 可用于无明确生命周期的调用，非明确页面的调用
     */
    public BaseLayoutPreload() {

    }

    /**
     * For use with the no-argument constructor; call it before startPreload.
     */
    public void initInflater(Context context) {
        inflater = new AsyncLayoutInflaterPlus(context, useGlobalDispatcher());
    }

    /**
     * 子类需要实现这个，显式的返回页面名，以作页面区分
     */
    protected abstract String getPageName();

    /**
     * 是否使用全局的调度
     */
    protected boolean useGlobalDispatcher() {
        return false;
    }

    /**
     * 获取需要进行预编译的视图
     *
     * @return 返回空时不会进行预编译
     */
    protected abstract List<Integer> getLayoutIds();

    /**
     * 开始预编译
     */
    public void startPreload() {
        TraceUtils.logTraceError(TRACE_TAG, getPageName(), "start preload....");
        if (inflater == null) {
            return;
        }
        // The tag is the page name; the global dispatcher reads it back with getTag when it wraps
        // each request.
        inflater.setTag(getPageName());
        List<Integer> layoutIds = getLayoutIds();
        if (CollectionUtils.isEmpty(layoutIds)) {
            TraceUtils.logTraceError(TRACE_TAG, getPageName(), "layout list is empty, maybe first enter");
            return;
        }
        for (Integer layoutId : layoutIds) {
            // Null and 0 ids are skipped, and views are inflated with no parent.
            if (layoutId != null && layoutId != 0) {
                inflater.inflateAsync(layoutId, null, inflateListener);
            }
        }
    }

    /**
     * 尝试取出预创建的视图用于布局加载
     */
    public View takePreloadedView(int resId) {
        View result = null;
        synchronized (viewCache) {
            List<View> views = viewCache.get(resId);
            //如果集合不为空，则从中取出一个视图
            if (!CollectionUtils.isEmpty(views)) {
                // Removes the oldest cached view, so each preloaded view is handed out at most
                // once, in the order its inflation finished.
                result = views.remove(0);
            }
        }
        // Every call records one hit or one miss for the page, including calls for ids that were
        // never preloaded.
        if (result != null) {
            DoraemonTools.getStatistics().commitRateSuccess(TRACE_TAG, METRIC_NAME, getPageName());
        } else {
            DoraemonTools.getStatistics().commitRateFail(TRACE_TAG, METRIC_NAME, getPageName(), null, null);
        }
        return result;
    }

    /**
     * Activity或Fragment触发{@link Lifecycle.Event#ON_DESTROY}事件时调用
     * 释放自身内部所有已经创建的视图信息
     * 手动执行的{@link #release()}不会触发
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Clears the cache and calls onRelease only; shutdown and the released flag are left to
        // release.
        synchronized (viewCache) {
            viewCache.clear();
        }
        if (inflater != null) {
            inflater.onRelease();
        }
    }

    /**
     * release all preloaded view info
     */
    protected void release() {
        // The flag is set before the inflater shuts down and the cache clears, so a result
        // delivered during teardown is discarded by the listener rather than added after the
        // clear.
        released.set(true);
        if (inflater != null) {
            inflater.shutdown();
            inflater.onRelease();
        }
        synchronized (viewCache) {
            viewCache.clear();
        }
    }

}
