/*
 * Detects pages that stay blank too long. When an activity is created, a check task is posted on a
 * dedicated handler thread, with a per-page delay from BlankConfig, and render-percent callbacks
 * update that task's progress as the page draws. A visible status of 2, or the activity stopping
 * or being destroyed, removes the pending task. If the task still runs and the recorded percent is
 * not above the configured blank percent, BlankReporter gets the page name, percent and elapsed
 * time to report and alarm. Tasks are keyed by page name in a concurrent map, so pages with the
 * same name share one slot.
 */
package com.alibaba.doraemon.impl.health.Statistics.blank;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.health.utils.TraceUtils;
import com.taobao.monitor.impl.data.OnUsableVisibleListener;
import com.taobao.monitor.impl.trace.DispatcherManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 采集页面白屏信息
 */
public class BlankStatistics implements OnUsableVisibleListener<Object> {

    /**
     * Used both as the logcat tag and as the trace tag in logInner.
     */
    private static final String TAG = "blank";

    private static final String CHECK_THREAD_NAME = "check-page-load-finish";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static BlankStatistics sInstance;

    /**
     * Gates doStart and doStop so setup and teardown each run once per state change; repeated
     * calls in the same state return at once.
     */
    private final AtomicBoolean mIsStart = new AtomicBoolean(false);

    private HandlerThread mCheckPageLoadFinishThread;
    /**
     * Created in doStart on the check thread's looper; every PageBlankCheckRunnable is posted to
     * and removed from this handler, so checks run off the callback threads.
     */
    private Handler mCheckPageLoadFinishHandler;
    private SimpleApmActivityLifecycle mSimpleApmActivityLifecycle;
    /**
     * One pending check per page name; a new load under the same name cancels the old check before
     * its entry is replaced.
     */
    private final Map<String/*pageName*/, PageBlankCheckRunnable> mCheckRunnableMap = new ConcurrentHashMap<>();

    private BlankStatistics() {
    }

    public static BlankStatistics getInstance() {
        if (sInstance == null) {
            synchronized (BlankStatistics.class) {
                if (sInstance == null) {
                    sInstance = new BlankStatistics();
                }
            }
        }
        return sInstance;
    }

    /**
     * 启动白屏监控
     */
    public void doStart() {
        // Only the caller that flips false to true creates the thread and registers listeners, so
        // concurrent or repeated starts do nothing.
        if (!mIsStart.compareAndSet(false, true)) {
            return;
        }

        mCheckPageLoadFinishThread = new HandlerThread(CHECK_THREAD_NAME);
        mCheckPageLoadFinishThread.start();
        // The handler exists before any listener is registered below, so a lifecycle callback can
        // post to it right away.
        mCheckPageLoadFinishHandler = new Handler(mCheckPageLoadFinishThread.getLooper());

        // Receives usable, visible and render events for both activities and fragments; only
        // visible and render-percent events change check state, the rest are only logged.
        DispatcherManager.a("ACTIVITY_USABLE_VISIBLE_DISPATCHER").addListener(this);
        DispatcherManager.a("FRAGMENT_USABLE_VISIBLE_DISPATCHER").addListener(this);

        // Creation starts a timed check, and stop or destroy cancels it, keyed by the same page
        // name that visibility events resolve to.
        mSimpleApmActivityLifecycle = new SimpleApmActivityLifecycle() {
            @Override
            public void onActivityCreated(final Activity activity, final Map<String, Object> extraInfo, final long timestamp) {
                if (activity == null) {
                    return;
                }
                doWhenPageLoadStart(activity, getPageName(activity));
            }

            @Override
            public void onActivityStopped(final Activity activity, final long timestamp) {
                if (activity == null) {
                    return;
                }
                doWhenPageLoadCancel(getPageName(activity));
            }

            @Override
            public void onActivityDestroyed(final Activity activity, final long timestamp) {
                if (activity == null) {
                    return;
                }
                doWhenPageLoadCancel(getPageName(activity));
            }
        };
        DispatcherManager.a("ACTIVITY_LIFECYCLE_DISPATCHER").addListener(mSimpleApmActivityLifecycle);
    }

    /**
     * 停止白屏监控
     */
    public void doStop() {
        // A second doStop, or one made before doStart, returns here without touching the thread or
        // listeners.
        if (!mIsStart.compareAndSet(true, false)) {
            return;
        }

        if (mCheckPageLoadFinishThread != null) {
            // Quitting the looper drops its pending messages, and the handler's queue is also
            // cleared below, so no queued check runs after stopping.
            mCheckPageLoadFinishThread.quit();
        }

        if (mCheckPageLoadFinishHandler != null) {
            mCheckPageLoadFinishHandler.removeCallbacksAndMessages(null);
        }

        DispatcherManager.a("ACTIVITY_USABLE_VISIBLE_DISPATCHER").removeListener(this);
        DispatcherManager.a("FRAGMENT_USABLE_VISIBLE_DISPATCHER").removeListener(this);
        DispatcherManager.a("ACTIVITY_LIFECYCLE_DISPATCHER").removeListener(mSimpleApmActivityLifecycle);
    }

    @Override
    public void onVisibleChanged(final Object o, final int visible, final long timestamp) {
        if (o == null) {
            return;
        }

        // Values other than 2 only reach the log line below.
        if (2 == visible) {  // 页面可见
            doWhenPageLoadFinish(getPageName(o));
        }
        logInner("onVisibleChanged: " + getPageName(o) + "--status: " + visible + "--time: " + timestamp);
    }

    @Override
    public void onUsableChanged(final Object o, final int usable, final long timestamp) {
        if (o == null) {
            return;
        }
        logInner("onUsableChanged: " + getPageName(o) + "--status" + usable + "--time: " + timestamp);
    }

    @Override
    public void onRenderStart(final Object o, final long timestamp) {
        if (o == null) {
            return;
        }
        logInner("onRenderStart: " + getPageName(o) + "--time" + timestamp);
    }

    @Override
    public void onRenderPercent(final Object o, final float percent, final long timestamp) {
        if (o == null) {
            return;
        }
        // The latest render percent is stored in the page's pending runnable, so the delayed check
        // compares the newest value with the threshold.
        doWhenPageLoadProgress(getPageName(o), percent);
        logInner("onUsableChanged: " + getPageName(o) + "--renderPercent" + percent + "--time: " + timestamp);
    }

    /**
     * 页面加载时触发
     */
    private void doWhenPageLoadStart(final Activity activity, final String pageName) {
        // An empty name gives nothing to key by, so no check is scheduled.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        // A page re-created under the same name cancels its earlier pending check first, so only
        // the newest load is timed.
        if (mCheckRunnableMap.containsKey(pageName)) {
            doWhenPageLoadCancel(pageName);
        }

        // The start time uses uptimeMillis, the same clock run uses, so the elapsed time leaves
        // out deep sleep.
        PageBlankCheckRunnable checkRunnable = new PageBlankCheckRunnable(activity, pageName, SystemClock.uptimeMillis());
        mCheckRunnableMap.put(pageName, checkRunnable);
        final long interval = BlankConfig.getBlankInterval(pageName);
        // Example: with an interval of 3000 ms, the check runs 3 s after creation unless a visible
        // event or stop/destroy removes it first.
        mCheckPageLoadFinishHandler.postDelayed(checkRunnable, interval);
    }

    /**
     * 页面可见时触发
     */
    private void doWhenPageLoadFinish(final String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        if (BlankConfig.isInBlackList(pageName)) { // 在黑名单内
            return;
        }

        PageBlankCheckRunnable checkRunnable = mCheckRunnableMap.get(pageName);
        if (checkRunnable == null) {
            return;
        }

        // Removing the posted runnable before its delay elapses means this load produces no blank
        // report.
        mCheckPageLoadFinishHandler.removeCallbacks(checkRunnable);
    }

    /**
     * 页面加载过程中触发
     */
    private void doWhenPageLoadProgress(final String pageName, final float percent) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        PageBlankCheckRunnable checkRunnable = mCheckRunnableMap.get(pageName);
        if (checkRunnable == null) {
            return;
        }

        checkRunnable.updateLoadPercent(percent);
    }

    /**
     * 页面加载阶段被取消了
     */
    private void doWhenPageLoadCancel(final String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        PageBlankCheckRunnable checkRunnable = mCheckRunnableMap.get(pageName);
        if (checkRunnable == null) {
            return;
        }

        // Stop or destroy before the delay drops the check, so a page the user has left is not
        // reported as blank.
        mCheckPageLoadFinishHandler.removeCallbacks(checkRunnable);
    }

    /**
     * Uses the configured IPageNameFetcher first. If none is set or it returns an empty name, the
     * fully qualified class name of the object is used. A null object gives "", which callers
     * treat as no page.
     */
    private String getPageName(Object o) {
        if (o == null) {
            return "";
        }

        String pageName = "";
        IPageNameFetcher fetcher = BlankConfig.getPageNameFetcher();
        if (fetcher != null) {
            pageName = fetcher.getPageName(o);
        }
        return TextUtils.isEmpty(pageName) ? o.getClass().getName() : pageName;
    }

    private void logInner(String msg) {
        // Writes to logcat only in debug mode; the trace call below records the message in every
        // mode.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.e(TAG, msg);
        }
        TraceUtils.trace(TAG, "blank", msg);
    }

    /**
     * Delayed check for one page load; the activity is held weakly, so a destroyed activity can be
     * collected while the check waits.
     */
    static class PageBlankCheckRunnable implements Runnable {

        /**
         * Written from listener callbacks and read on the check thread; volatile so the check sees
         * the latest value.
         */
        private volatile float mCurrentPercent;
        private final String mPageName;
        private final long mStartTime;
        private final WeakReference<Activity> mWeakActivity;

        public PageBlankCheckRunnable(final Activity activity, final String pageName, final long startTime) {
            this.mWeakActivity = new WeakReference<>(activity);
            this.mPageName = pageName;
            this.mStartTime = startTime;
        }

        public void updateLoadPercent(float percent) {
            mCurrentPercent = percent;
        }

        @Override
        public void run() {
            // More than the configured blank percent counts as rendered and returns; an equal or
            // lower value is reported. Example: with a threshold of 0.1, a current value of 0.05
            // reports and 0.2 returns.
            if (mCurrentPercent > BlankConfig.getBlankPercent()) {
                return;
            }

            // Elapsed time from page creation to this check, e.g. a start of 10000 and a current
            // time of 13000 give 3000 ms.
            long requestTime = SystemClock.uptimeMillis() - mStartTime;

            // 采集白屏情况
            BlankReporter.getInstance().reportBlank(mPageName, mCurrentPercent, requestTime);

            // 告警白屏情况
            BlankReporter.getInstance().alarmBlank(mWeakActivity.get(), mPageName, mCurrentPercent, requestTime);
        }
    }
}
