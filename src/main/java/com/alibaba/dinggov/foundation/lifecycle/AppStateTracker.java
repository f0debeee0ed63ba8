/*
 * Tracks every activity of the process through one Application.ActivityLifecycleCallbacks
 * registered by init. From it, the class derives the foreground/background state, the top activity
 * and the list of live activities. A counter of started activities decides the state: the first
 * start sets FOREGROUND, and the stop that brings the counter back to zero sets BACKGROUND and
 * clears the top activity. Each of these transitions is pushed to AppStateChangeListener
 * instances, every lifecycle event is forwarded to registered ActivityLifecycleListener
 * subclasses, and a separate launched flag is pushed to LaunchStateListener instances. The object
 * is a lazily created singleton; nothing is tracked until init is called, and most listener
 * add/remove calls are moved to the main thread through a Handler.
 */
package com.alibaba.dinggov.foundation.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.trace.LogService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用状态跟踪器
 * 功能：
 *      1.跟踪应用的前后台状态：应用可以根据前后台状态做一些操作，比如前台执行一些操作，
 *      在后台时候取消掉当前的一些事情等
 *      <p>
 *      2.维护应用当前栈顶Activity，当应用进入后台，topActivity设置为null，当应用从后台
 *      到前台，则设置topActivity不为null
 *      <p>
 *      3.可以根据Class判断指定Activity是否在任务栈中
 *      <p>
 *      4.扩展了一些Activity的生命周期观察者，可以观察不常用生命周期
 */
public class AppStateTracker {
    /**
     * Used both as the log tag and as the message title in every LogService.log call below.
     */
    private static final String logTag = "AppStateTracker";
    //当前应用前后台状态
    private int appState = AppState.UNKNOWN;
    //当前在前台的Activity
    private WeakReference<Activity> topActivity;
    //当前有多少个Activity启动起来了
    private int startedActivityCount = 0;
    //当前进程中的所有Activity
    private List<WeakReference<Activity>> activityRefs = new ArrayList<>();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, where the
     * lifecycle callbacks that read the shared fields also run.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //App应用程序
    private Application application;
    //AppStateChangeListener集合，允许多个监听器，可以在多个地方监听App前后台状态变化
    private CopyOnWriteArrayList<AppStateChangeListener> appStateChangeListeners = new CopyOnWriteArrayList<>();
    //LaunchStateListener集合，允许多个监听器，可以在多个地方监听App的Launch情况
    private CopyOnWriteArrayList<LaunchStateListener> launchStateListeners = new CopyOnWriteArrayList<>();

    /**
     * 是否已经启动完成
     */
    private boolean launched;


    /**
     * finish 掉任务栈中所有的Activity，非主线程调用时切换到主线程执行
     */
    public void finishAllActivities() {
        // Off the main thread the work is queued, so activities are finished later and this method
        // returns before any of them is finished.
        if (!isMainThread()) {
            mainHandler.post(() -> finishActivitiesOnMain());
        } else {
            finishActivities();
        }
    }


    /**
     * 主线程内操作Activity finish操作
     */
    private void finishActivitiesOnMain() {
        finishActivities();
    }

    /**
     * 返回应用内记录的所有Activity的WeakReference数量，注意：因为是弱引用，可能会有部分Activity被GC处理掉了，
     * 不能作为一个准确信任的数据，作为一个参考吧
     *
     * @return Activity的WeakReference数量
     */
    public int getTrackedActivityCount() {
        // Entries are removed only in onActivityDestroyed, so references whose activity was
        // already collected still count until the next destroy event prunes them.
        return activityRefs.size();
    }


    /**
     * finish 掉当前进程中所有的 Activity
     */
    private void finishActivities() {
        // Walks every tracked reference; entries whose activity was collected, or is already
        // finishing, are skipped so finish is not called twice.
        for (WeakReference<Activity> activityRef : activityRefs) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }


    /**
     * 单例
     */
    public static AppStateTracker getInstance() {
        // The Holder class is loaded on the first call here, so the instance is built lazily and
        // once, with JVM class initialization keeping that creation thread-safe.
        return AppStateTracker.Holder.instance;
    }

    static class Holder {
        private static final AppStateTracker instance = new AppStateTracker();

        private Holder() {
        }
    }

    /**
     * 初始化应用
     *
     * @param application App
     */
    public void init(Application application) {
        // A second init is only logged and ignored, so the lifecycle callbacks are registered once
        // and no event is counted twice.
        if (this.application != null) {
            LogService logService = BundlePlatform.getService(LogService.class);
            if (logService != null) {
                logService.log(logTag, logTag, "AppStateTracker has been init!");
            }
            return;
        }
        // Before this line runs, no lifecycle event reaches the tracker, so getAppState stays
        // UNKNOWN and the activity list stays empty.
        this.application = application;
        //对Activity前后台生命周期进行拦截
        this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    /**
     * Source-only marker grouping the int state constants; it is not kept at run time and does not
     * restrict which ints are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppState {
        int UNKNOWN = -1;
        int FOREGROUND = 1;
        int BACKGROUND = 2;
    }

    /**
     * 获取应用当前前后台状态，前台、后台
     * AppState
     *
     * @return int 返回应用当前前后台状态
     */
    public int getAppState() {
        // Returns UNKNOWN until the first activity start after init, then alternates between
        // FOREGROUND and BACKGROUND.
        return appState;
    }


    /**
     * 获取栈顶Activity弱引用
     *
     * @return Activity
     */
    public WeakReference<Activity> getTopActivity() {
        // Null before the first start and again after the app goes to the background; the
        // referenced activity may also have been collected, so callers must check get().
        return topActivity;
    }

    /**
     * 判断是否存在指定activityClass的Activity在任务栈中
     *
     * @param activityClass Class<? extends Activity>
     * @return boolean
     */
    public boolean hasActivityOfClass(Class activityClass) {
        //遍历当前所有的Activity，然后根据Class对比，有带同样Class的则返回true
        for (WeakReference<Activity> ref : activityRefs) {
            // Compares exact runtime classes, so a subclass of activityClass does not match.
            if (ref.get() != null && ref.get().getClass().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断任务栈是否存在指定activityName的Activity在任务栈中
     *
     * @param activityName Activity的类名，类名字符串
     * @return boolean
     */
    public boolean hasActivityNamed(String activityName) {
        //遍历当前所有的Activity，获取Activity的类名字符串，然后与传递的类名字符串进行对比，有同样名字的则返回true
        for (WeakReference<Activity> ref : activityRefs) {
            // Matches on the simple class name, so a name such as MainActivity must be passed
            // without its package, and same-named classes from different packages both match.
            if (ref.get() != null && ref.get().getClass().getSimpleName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 添加应用前后台状态监听器，可以为多个地方添加监听
     *
     * @param appStateChangeListener AppStateChangeListener
     */
    public void addAppStateChangeListener(AppStateChangeListener appStateChangeListener) {
        // Unlike the other add and remove methods, this one runs at once on the calling thread;
        // the copy-on-write list lets it run while another thread is iterating.
        addAppStateChangeListenerImpl(appStateChangeListener);
    }

    private void addAppStateChangeListenerImpl(AppStateChangeListener appStateChangeListener) {
        if (appStateChangeListener == null) {
            return;
        }

        // Duplicates are ignored, so a listener registered twice is still called once per
        // transition.
        if (appStateChangeListeners.contains(appStateChangeListener)) {
            return;
        }

        LogService logService = BundlePlatform.getService(LogService.class);
        if (logService != null) {
            logService.log(logTag, logTag, "addAppStateChangeListenerImpl " + appStateChangeListener.getClass().getName());
        }

        appStateChangeListeners.add(appStateChangeListener);
    }

    /**
     * 移除指定App前后台状态监听器
     *
     * @param appStateChangeListener AppStateChangeListener
     */
    public void removeAppStateChangeListener(AppStateChangeListener appStateChangeListener) {
        //主线程操作
        if (!isMainThread()) {
            // Off the main thread the removal is queued, so a transition already dispatched on the
            // main thread before it runs can still reach this listener.
            mainHandler.post(() -> removeAppStateChangeListenerOnMain(appStateChangeListener));
        } else {
            removeAppStateChangeListenerImpl(appStateChangeListener);
        }

    }

    private void removeAppStateChangeListenerOnMain(AppStateChangeListener appStateChangeListener) {
        removeAppStateChangeListenerImpl(appStateChangeListener);
    }

    private void removeAppStateChangeListenerImpl(AppStateChangeListener appStateChangeListener) {
        // The list is created at construction and never reassigned, so only a null listener
        // returns here.
        if (appStateChangeListener == null || appStateChangeListeners == null) {
            return;
        }

        LogService logService = BundlePlatform.getService(LogService.class);
        if (logService != null) {
            logService.log(logTag, logTag, "removeAppStateChangeListenerImpl " + appStateChangeListener.getClass().getName());
        }

        appStateChangeListeners.remove(appStateChangeListener);
    }

    /**
     * 添加扩展的Activity生命周期监听器，对于不常用的Activity生命周期事件进行监听
     *
     * @param activityLifecycleListener ActivityLifecycleListener
     */
    public void addActivityLifecycleListener(ActivityLifecycleListener activityLifecycleListener) {
        //主线程操作
        if (!isMainThread()) {
            mainHandler.post(() -> addActivityLifecycleListenerOnMain(activityLifecycleListener));
        } else {
            addActivityLifecycleListenerImpl(activityLifecycleListener);
        }
    }

    private void addActivityLifecycleListenerOnMain(ActivityLifecycleListener activityLifecycleListener) {
        addActivityLifecycleListenerImpl(activityLifecycleListener);
    }

    private void addActivityLifecycleListenerImpl(ActivityLifecycleListener activityLifecycleListener) {
        // A null listener is ignored instead of being stored and later dereferenced during
        // dispatch.
        if (activityLifecycleListener == null) {
            return;
        }

        // The extended listener list is created lazily, so it stays null until the first listener
        // is added, and every dispatch in lifecycleCallbacks checks it for null.
        if (activityLifecycleListeners == null) {
            activityLifecycleListeners = new CopyOnWriteArrayList<>();
        }

        // Duplicates are ignored, so each listener gets one call per lifecycle event.
        if (activityLifecycleListeners.contains(activityLifecycleListener)) {
            return;
        }

        LogService logService = BundlePlatform.getService(LogService.class);
        if (logService != null) {
            logService.log(logTag, logTag, "addActivityLifecycleListenerImpl " + activityLifecycleListener.getClass().getName());
        }

        activityLifecycleListeners.add(activityLifecycleListener);
    }

    /**
     * 移除扩展的Activity生命周期监听器
     *
     * @param activityLifecycleListener ActivityLifecycleListener
     */
    public void removeActivityLifecycleListener(ActivityLifecycleListener activityLifecycleListener) {
        //主线程操作
        if (!isMainThread()) {
            mainHandler.post(() -> removeActivityLifecycleListenerOnMain(activityLifecycleListener));
        } else {
            removeActivityLifecycleListenerImpl(activityLifecycleListener);
        }
    }

    private void removeActivityLifecycleListenerOnMain(ActivityLifecycleListener activityLifecycleListener) {
        removeActivityLifecycleListenerImpl(activityLifecycleListener);
    }


    private void removeActivityLifecycleListenerImpl(ActivityLifecycleListener activityLifecycleListener) {
        // Null list means nothing was ever added, so there is nothing to remove.
        if (activityLifecycleListener == null || activityLifecycleListeners == null) {
            return;
        }

        LogService logService = BundlePlatform.getService(LogService.class);
        if (logService != null) {
            logService.log(logTag, logTag, "removeActivityLifecycleListenerImpl " + activityLifecycleListener.getClass().getName());
        }

        activityLifecycleListeners.remove(activityLifecycleListener);
    }

    /**
     * 添加启动状态监听器
     *
     * @param launchStateListener LaunchStateListener
     */
    public void addLaunchStateListener(LaunchStateListener launchStateListener) {
        //主线程操作
        if (!isMainThread()) {
            // Off the main thread the add is queued, so a setLaunched call made meanwhile on the
            // main thread will not reach this listener.
            mainHandler.post(() -> addLaunchStateListenerOnMain(launchStateListener));
        } else {
            addLaunchStateListenerImpl(launchStateListener);
        }
    }

    private void addLaunchStateListenerOnMain(LaunchStateListener launchStateListener) {
        addLaunchStateListenerImpl(launchStateListener);
    }

    private void addLaunchStateListenerImpl(LaunchStateListener launchStateListener) {
        if (launchStateListener == null) {
            return;
        }

        // Duplicates are ignored, so each listener gets one call per setLaunched.
        if (launchStateListeners.contains(launchStateListener)) {
            return;
        }

        LogService logService = BundlePlatform.getService(LogService.class);
        if (logService != null) {
            logService.log(logTag, logTag, "addLaunchStateListenerImpl " + launchStateListener.getClass().getName());
        }

        launchStateListeners.add(launchStateListener);
    }

    /**
     * 移除启动状态监听器
     *
     * @param launchStateListener LaunchStateListener
     */
    public void removeLaunchStateListener(LaunchStateListener launchStateListener) {
        //主线程操作
        if (!isMainThread()) {
            mainHandler.post(() -> removeLaunchStateListenerOnMain(launchStateListener));
        } else {
            removeLaunchStateListenerImpl(launchStateListener);
        }
    }

    private void removeLaunchStateListenerOnMain(LaunchStateListener launchStateListener) {
        removeLaunchStateListenerImpl(launchStateListener);
    }

    private void removeLaunchStateListenerImpl(LaunchStateListener launchStateListener) {
        // The list is created at construction and never reassigned, so only a null listener
        // returns here.
        if (launchStateListener == null || launchStateListeners == null) {
            return;
        }

        LogService logService = BundlePlatform.getService(LogService.class);
        if (logService != null) {
            logService.log(logTag, logTag, "removeLaunchStateListenerImpl " + launchStateListener.getClass().getName());
        }

        launchStateListeners.remove(launchStateListener);
    }

    /**
     * 设置App当前是否已经启动
     *
     * @param launched boolean
     */
    public void setLaunched(boolean launched) {
        // Runs on the caller's thread and notifies every listener on each call, even when the
        // value does not change, for example two calls with true give two callbacks.
        this.launched = launched;
        for (LaunchStateListener launchStateListener : launchStateListeners) {
            launchStateListener.onLaunchStateChanged(launched);
        }
    }

    /**
     * App当前是否已经启动
     *
     * @return boolean
     */
    public boolean isLaunched() {
        return launched;
    }

    /**
     * Callback holder with an empty default, so a subclass overrides only what it needs.
     */
    public static abstract class LaunchStateListener {
        /**
         * 启动状态改变的时候回调
         *
         * @param launched boolean
         */
        void onLaunchStateChanged(boolean launched) {

        }
    }

    /**
     * 扩展了一些Activity的生命周期监听器，对于不常用的Activity生命周期事件进行监听
     */
    public static abstract class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        /**
         * Each of these defaults does nothing, so a subclass overrides only the rarely used events
         * it needs.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    //Activity的生命周期回调，用来判断应用的前后台状态，在onActivityStarted和onActivityResumed中更新topActivity，
    //应用进入后台后topActivity置为null，并把各生命周期事件转发给扩展的监听器
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // The tracker's own bookkeeping runs before the extended listeners in every callback, so
        // those listeners already see the updated state.
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Every created activity is recorded here; the entry is removed only when that
            // activity is destroyed.
            activityRefs.add(new WeakReference<>(activity));
            if (activityLifecycleListeners != null && !activityLifecycleListeners.isEmpty()) {
                // Dispatch iterates a copy taken now, so listeners added or removed during the
                // callbacks do not change this round.
                ArrayList<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks = new ArrayList<>(activityLifecycleListeners);
                for (Application.ActivityLifecycleCallbacks lifecycleCallbacks : activityLifecycleCallbacks) {
                    lifecycleCallbacks.onActivityCreated(activity, savedInstanceState);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Replaces the reference only when the started activity differs from the current top
            // one, which avoids a new reference and a log line for a repeat event.
            if (topActivity == null || topActivity.get() == null || !topActivity.get().equals(activity)) {
                topActivity = new WeakReference<>(activity);
                LogService logService = BundlePlatform.getService(LogService.class);
                if (logService != null) {
                    logService.log(logTag, logTag, "onActivityStarted was called, so current topActivity is " + activity.getComponentName().getClassName());
                }
            }
            //判断当前AppState
            if (startedActivityCount == 0) {
                // Foreground listeners run before the extended onActivityStarted listeners, and
                // both run before the counter changes.
                appState = AppState.FOREGROUND;
                if (appStateChangeListeners != null) {
                    for (AppStateChangeListener appStateChangeListener : appStateChangeListeners) {
                        appStateChangeListener.onAppForeground();
                    }
                }
            }

            //onActivityStarted方法回调
            if (activityLifecycleListeners != null && !activityLifecycleListeners.isEmpty()) {
                ArrayList<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks = new ArrayList<>(activityLifecycleListeners);
                for (Application.ActivityLifecycleCallbacks lifecycleCallbacks : activityLifecycleCallbacks) {
                    lifecycleCallbacks.onActivityStarted(activity);
                }
            }

            //增加启动的Activity数量
            startedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume updates the top activity again, so it follows whichever activity was resumed
            // last even when starts and resumes interleave.
            if (topActivity == null || topActivity.get() == null || !topActivity.get().equals(activity)) {
                topActivity = new WeakReference<>(activity);
                LogService logService = BundlePlatform.getService(LogService.class);
                if (logService != null) {
                    logService.log(logTag, logTag, "onActivityResumed was called, so current topActivity is " + activity.getComponentName().getClassName());
                }
            }

            //onActivityResumed方法回调
            if (activityLifecycleListeners != null && !activityLifecycleListeners.isEmpty()) {
                ArrayList<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks = new ArrayList<>(activityLifecycleListeners);
                for (Application.ActivityLifecycleCallbacks lifecycleCallbacks : activityLifecycleCallbacks) {
                    lifecycleCallbacks.onActivityResumed(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            //onActivityPaused方法回调
            if (activityLifecycleListeners != null && !activityLifecycleListeners.isEmpty()) {
                ArrayList<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks = new ArrayList<>(activityLifecycleListeners);
                for (Application.ActivityLifecycleCallbacks lifecycleCallbacks : activityLifecycleCallbacks) {
                    lifecycleCallbacks.onActivityPaused(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            //对启动的activity数量进行减操作
            startedActivityCount--;
            if (startedActivityCount == 0) {
                appState = AppState.BACKGROUND;
                // The top reference is cleared only on the background transition; otherwise the
                // last started or resumed activity stays top.
                topActivity = null;
                if (appStateChangeListeners != null) {
                    for (AppStateChangeListener appStateChangeListener : appStateChangeListeners) {
                        // Background listeners run before the extended onActivityStopped
                        // listeners.
                        appStateChangeListener.onAppBackground();
                    }
                }
            }

            //onActivityStopped方法回调
            if (activityLifecycleListeners != null && !activityLifecycleListeners.isEmpty()) {
                ArrayList<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks = new ArrayList<>(activityLifecycleListeners);
                for (Application.ActivityLifecycleCallbacks lifecycleCallbacks : activityLifecycleCallbacks) {
                    lifecycleCallbacks.onActivityStopped(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            //onActivitySaveInstanceState方法回调
            if (activityLifecycleListeners != null && !activityLifecycleListeners.isEmpty()) {
                ArrayList<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks = new ArrayList<>(activityLifecycleListeners);
                for (Application.ActivityLifecycleCallbacks lifecycleCallbacks : activityLifecycleCallbacks) {
                    lifecycleCallbacks.onActivitySaveInstanceState(activity, outState);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // An Iterator is used because removing from the ArrayList inside a for-each loop would
            // throw ConcurrentModificationException.
            Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> activityRef = iterator.next();
                // Besides the destroyed activity, any entry whose activity was already collected
                // is dropped too, so each destroy event also prunes stale references.
                if (activityRef.get() == null || activityRef.get().equals(activity)) {
                    activityRef.clear();
                    iterator.remove();
                }
            }

            //onActivityDestroyed方法回调
            if (activityLifecycleListeners != null && !activityLifecycleListeners.isEmpty()) {
                ArrayList<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks = new ArrayList<>(activityLifecycleListeners);
                for (Application.ActivityLifecycleCallbacks lifecycleCallbacks : activityLifecycleCallbacks) {
                    lifecycleCallbacks.onActivityDestroyed(activity);
                }
            }

        }
    };

    //扩展的Activity生命周期监听器集合
    private CopyOnWriteArrayList<ActivityLifecycleListener> activityLifecycleListeners;

    private boolean isMainThread() {
        // Compares the current thread with the thread that owns the main looper.
        return Looper.getMainLooper().getThread().equals(Thread.currentThread());
    }

    /**
     * Both callbacks are called on the thread that delivers activity lifecycle events, once per
     * transition.
     */
    public interface AppStateChangeListener {
        /**
         * app back to foreground callback
         */
        void onAppForeground();


        /**
         * app goes to background callback
         */
        void onAppBackground();
    }
}
