/*
 * Schedules floating overlay cards that are added straight to the system WindowManager. Callers
 * queue a show object with preShowFloatWindow. A main-thread runnable, throttled by limitRunnable,
 * moves the oldest pending object from the pre-show stack onto the showing stack and tells it to
 * show; showFloatWindow, also reached through the onWindowShown callback, wraps its content view
 * in a FrameLayout container and adds that as an overlay window. At most three cards stay in the
 * showing stack, ranked from the top as LARGE, MEDIUM and SMALL. Overflow is parked, hidden, in a
 * wait stack. containerDataMap, keyed by tag, records each container and whether it is being
 * removed, so cancellation, foreground restore and the retry cleanup skip or tear down those
 * containers.
 */
package com.alibaba.android.dingtalkbase.unifyfloatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseTraceUtils;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkbase.utils.StatisticUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.auth.AuthService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 通用的悬浮弹窗管理器
 * 目前支持不同类型消息弹窗统一调度展示功能
 */
public class UnifyFloatWindowManager implements IUnifyFloatWindowCallback {
    private final String                                     TAG = "UnifyFloatWindowManager";
    /**
     * Minimum spacing between two runs of the same scheduled runnable, used by limitRunnable
     * whenever the requested delay is zero or negative.
     */
    private static final long                                DEFAULT_DELAY_MS = 1500;

    /**
     * Preference keys for the overlay-permission guide: the wall-clock time it was last shown and
     * how many times it has been shown.
     */
    private final String KEY_LAST_AUTH_GUIDE_TIME = "pref_key_last_show_float_window_auth_guide_time";
    private final String KEY_AUTH_GUIDE_TIMES     = "pref_key_show_float_window_auth_guide_times";
    /**
     * Once the stored show count reaches this value, showAuthGuide stops offering the guide.
     */
    private final int    MAX_AUTH_GUIDE_TIMES     = 3;

    /**
     * Capacity of showingStack; when a new card with a fresh tag arrives and this many are already
     * showing, the oldest is moved to waitStack.
     */
    private final int    MAX_SHOWING_WINDOWS = 3;

    private static UnifyFloatWindowManager   instance;
    private              WindowManager                       windowManager;
    private              Runnable                            showRunnable;
    private              Runnable                            removeRunnable;
    /**
     * Uptime in ms at which showRunnable was last scheduled, as returned by limitRunnable; it may
     * lie in the future when several posts are queued.
     */
    private              long                                lastPreShowTime;
    /**
     * Same as lastPreShowTime, but for the delayed hide animation posted by
     * removeShowingFloatWindow.
     */
    private              long                                lastRemoveTime;
    /**
     * Updated only when an AppCompatActivity resumes, so it can point at an activity that has
     * since stopped; showAuthGuide checks it is still active before using its fragment manager.
     */
    private              AppCompatActivity                   currentActivity;
    private              UnifyFloatWindowAnimatorManager     animatorManager;
    private              LifecycleMonitor                    lifecycleMonitor;
    /**
     * Container whose layout listener last ran the show animations; showFloatWindow detaches the
     * shared layoutListener from it before a new card is added.
     */
    private              View                                currentFloatView;
    /**
     * Only the listener of the newest container is kept here, so removing it from another view's
     * observer does nothing for that view.
     */
    private              ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    /**
     * Measured height of the newest card's content view, copied into show objects for the
     * animations; 0 means not measured yet, and showFloatWindow resets it to 0 for each new card.
     */
    private              int                                     firstLevelHeight = 0;
    /**
     * Initial translationY in pixels given to new content when animation is enabled; a negative
     * value moves the view up, off its laid-out position.
     */
    private              int                                     hiddenTranslationY = -1200;

    //即将展示的悬浮弹窗堆栈
    private              Stack<DDUnifyFloatWindowShowObject> preShowStack = new Stack<>();
    //正在展示的悬浮弹窗堆栈
    private              Stack<DDUnifyFloatWindowShowObject> showingStack = new Stack<>();
    //排队等待展示的悬浮弹窗堆栈
    private              Stack<DDUnifyFloatWindowShowObject> waitStack = new Stack<>();
    //悬浮窗容器数据
    private Map<String, UnifyFloatWindowContainerData> containerDataMap = new HashMap<>();
    //待移除容器数据的悬浮窗Tag
    protected List<String>                               visibleTags = new ArrayList<>();


    /**
     * One monitor instance shared with the animator manager, so both report into the same
     * statistics helper.
     */
    private              UnifyFloatWindowMonitorUtil         monitorUtil = new UnifyFloatWindowMonitorUtil();

    /**
     * Holder idiom: the JVM initialises this class, and so builds the single manager, on the first
     * getInstance call, with class initialisation guarding against two threads creating it.
     */
    static class InstanceHolder {
        public static UnifyFloatWindowManager               instance = new UnifyFloatWindowManager();

        private InstanceHolder() {
        }
    }

    /**
     * windowManager must be set before the animator manager is built, because it is passed in; the
     * lifecycle listeners are registered once and never unregistered.
     */
    UnifyFloatWindowManager() {
        windowManager = (WindowManager) DingtalkBase.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        animatorManager = new UnifyFloatWindowAnimatorManager(windowManager, monitorUtil, this);
        initShowRunnable();
        registerLifecycleListeners();
    }
    public static UnifyFloatWindowManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * One runnable object is reused for every post, so release can cancel all pending runs with a
     * single removeCallbacks. Each run handles exactly one pending object.
     */
    private void initShowRunnable() {
        showRunnable = new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isEmpty(preShowStack)) {
                    TraceUtils.trace("dingtalkbase", TAG, "[ShowPopupWindowRunnable]: PreShowWindowStack is empty");
                    return;
                }
                // Index 0 is the bottom of the stack, so the earliest queued object is handled
                // first, not the most recently pushed one.
                DDUnifyFloatWindowShowObject object = preShowStack.get(0);
                if (object == null) {
                    TraceUtils.trace("dingtalkbase", TAG, "[ShowPopupWindowRunnable]: ShowingPopupWindowObject is null");
                    return;
                }
                //判断是否能安全展示
                if (!isSafeShowPopupWindow()) {
                    // An object rejected here is dropped from the pre-show stack for good; it is
                    // not retried later.
                    monitorUtil.reportShowDefault(object, "4");
                    preShowStack.removeElement(object);
                    TraceUtils.trace("dingtalkbase", TAG, "[ShowPopupWindowRunnable]: isSafeShowPopupWindow false");
                    return;
                }
                //判断是否需要真的显示弹窗
                if (!object.shouldRealShow()) {
                    // When the object itself declines to show, it is also dropped without being
                    // retried.
                    preShowStack.removeElement(object);
                    TraceUtils.trace("dingtalkbase", TAG, "[ShowPopupWindowRunnable]: shouldRealShow false");
                    return;
                }
                //若存在相同tag的弹窗，先把原来的弹窗关闭
                discardExpirePopupWindow(object);
                //添加弹窗到展示堆栈
                showingStack.push(object);
                // discardExpirePopupWindow ran before the push, so its same-tag search and its
                // capacity check see only older cards; with three showing and no tag match, the
                // oldest moves to waitStack and the push brings the count back to three.
                preShowStack.removeElement(object);
                //更新悬浮窗的显示级别
                updateWindowLevels();
                //展示悬浮窗
                object.notifyShow();
                TraceUtils.trace("dingtalkbase", null, StringUtils.concat("[showPopupWindow]: ", object.toString()));
            }
        };
    }

    /**
     * Returns false when there is no context, resources or configuration, when a non-pad device is
     * in landscape, or when the signed-in open id is not positive.
     */
    private boolean isSafeShowPopupWindow() {
        if (ContextUtils.getContext() == null || ContextUtils.getContext().getResources() == null) {
            return false;
        }
        Configuration configuration = ContextUtils.getContext().getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        //非pad设备横屏时不展示
        if (!DDRomUtils.isPad() && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TraceUtils.trace("dingtalkbase", TAG, "[isSafeShowPopupWindow]: is landscape mode");
            return false;
        }
        //如果没有登录
        if (AuthService.getInstance().getOpenId() <= 0) {
            TraceUtils.trace("dingtalkbase", TAG, "[isSafeShowPopupWindow]: not login");
            return false;
        }
        return true;
    }

    /**
     * The lifecycle monitor is looked up by the "LIFECYCLE" key and cast; the same reference is
     * kept for background checks and for finding the top activity when forwarding touches.
     */
    private void registerLifecycleListeners() {
        lifecycleMonitor = (LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE");
        lifecycleMonitor.registerAppStateListener(new APPStateListener() {
            // The gray switch picks between hiding cards, which keeps them for restore on
            // foreground, and removing their windows and emptying both stacks. preShowStack is
            // untouched either way, so pending cards are posted again on foreground.
            @Override
            public void onEnterBackground() {
                DingtalkBaseTraceUtils.traceDefault("[UnifyFloatWindowManager]: onEnterBackground");
                //后台隐藏悬浮窗，否则直接清空堆栈
                if (BaseGrayUtil.isHideWindowOnBackgroundEnabled()) {
                    updateStackVisibility(showingStack, View.GONE);
                    updateStackVisibility(waitStack, View.GONE);
                } else {
                    clearStack(showingStack);
                    clearStack(waitStack);
                }
                //进入后台尝试销毁废弃的悬浮窗
                retryCancelFloatWindow();
            }

            // When hiding is enabled, visible cards come back except containers marked as
            // removing, and at most one waiting card is restored per foreground event.
            @Override
            public void onEnterForeground() {
                DingtalkBaseTraceUtils.traceDefault("[UnifyFloatWindowManager]: onEnterForeground");
                if (BaseGrayUtil.isHideWindowOnBackgroundEnabled()) {
                    //展示展示堆栈中的悬浮窗
                    updateStackVisibility(showingStack, View.VISIBLE);
                    //从等待堆栈中恢复悬浮窗
                    popWaitShowPopupWindow();
                }
                //延迟队列尝试展示悬浮窗
                postPreShowWindow();
                // Runs after the pre-show posts, which only schedule work, so containers already
                // marked as removing are torn down right away.
                retryCancelFloatWindow();
            }
        });

        // Only the resume callback does any work; the other callbacks are empty.
        ActivityLifecycleCallbacksCompat callbacks = new ActivityLifecycleCallbacksCompat() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Non-AppCompat activities leave the previous value in place.
                if (activity instanceof AppCompatActivity) {
                    currentActivity = (AppCompatActivity)activity;
                }
                //尝试销毁废弃的悬浮窗
                retryCancelFloatWindow();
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
        };
        lifecycleMonitor.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Posts showRunnable once for each pending object whose container is not being removed, and
     * each post is chained through lastPreShowTime. With uptime 10000 and last 0, the first post
     * runs now and returns 10000; the second posts at 11500; the third sees last in the future and
     * posts at 13000. The monitor report runs for every element, including skipped ones.
     */
    private void postPreShowWindow() {
        if (!CollectionUtils.isEmpty(preShowStack)) {
            for (DDUnifyFloatWindowShowObject object : preShowStack) {
                if (object != null) {
                    if (!StringUtils.isEmpty(object.getTag())) {
                        UnifyFloatWindowContainerData data = containerDataMap.get(object.getTag());
                        if (data != null && data.isRemoving()) {
                            DingtalkBaseTraceUtils.traceDefault("[postPreShowWindow]: invalid object, not show");
                            continue;
                        }
                    }
                    DingtalkBaseTraceUtils.traceDefault("[postPreShowWindow]: start post");
                    lastPreShowTime = limitRunnable(lastPreShowTime, showRunnable, 0);
                }
                monitorUtil.reportShowDefault(object, "3");
            }
        }
    }

    private void showPopupWindowAnimator() {
        // Empty stack means nothing to animate.
        if (CollectionUtils.isEmpty(showingStack)) {
            return;
        }
        try {
            for (DDUnifyFloatWindowShowObject object : showingStack) {
                //初始化控件渲染后的动画位移（一级卡片高度）
                if (firstLevelHeight > 0) {
                    // Applied only once a height is known, so objects keep their own value while
                    // the newest card is still unmeasured.
                    object.setFirstLevelHeight(firstLevelHeight);
                }
                //判断控件的动画类型
                switch (object.getAnimatorType()) {
                    case 0:
                        if (object.getLevel() == UnifyFloatWindowLevel.MEDIUM) {
                            animatorManager.showMediumDemoteScaleAnimator(object);
                        } else {
                            animatorManager.showDemoteScaleAnimator(object);
                        }
                        break;
                    case 1:
                        animatorManager.startUpgradeToMediumAnimator(object);
                        break;
                    case 2:
                        animatorManager.startUpgradeToLargeAnimator(object);
                        break;
                    case 3:
                        animatorManager.startUpgradeToLargeAnimator(object);
                        break;
                }
            }
        } catch (Exception e) {
            // One failing animator call stops the loop, so later cards in the stack are not
            // animated in this pass.
            TraceUtils.trace("dingtalkbase", TAG, StringUtils.concat(
                    "[showPopupWindowAnimator] failed: ", CommonUtils.getStackMsg(e)));
        }
    }

    /**
     * Ranks cards by distance from the top. With four cards, index 3 becomes LARGE, 2 MEDIUM, 1
     * SMALL and 0 UNKNOWON. Null entries keep their old level.
     */
    private void updateWindowLevels() {
        int size = showingStack.size();
        for (int index = size - 1; index >= 0; index--) {
            DDUnifyFloatWindowShowObject object = showingStack.get(index);
            if (object != null) {
                if (index == size - 1) {
                    object.setLevel(UnifyFloatWindowLevel.LARGE);
                    // The top card's stored height becomes the shared firstLevelHeight used by
                    // showPopupWindowAnimator.
                    firstLevelHeight = (int) object.getFirstLevelHeight();
                } else if (index == size - 2) {
                    object.setLevel(UnifyFloatWindowLevel.MEDIUM);
                } else if (index == size - 3) {
                    object.setLevel(UnifyFloatWindowLevel.SMALL);
                } else {
                    object.setLevel(UnifyFloatWindowLevel.UNKNOWON);
                }
            }
        }
    }

    /**
     * 同一时间，同一个tag只保留最新的一个弹窗
     */
    private void discardExpirePopupWindow(DDUnifyFloatWindowShowObject object) {
        // Only the first showing card with an equal non-empty tag is replaced, without animation.
        // If the new object's tag is null, equals never matches, so only the capacity branch can
        // apply.
        DDUnifyFloatWindowShowObject framedObject = null;
        for (DDUnifyFloatWindowShowObject o : showingStack) {
            if (StringUtils.isEmpty(o.getTag())) {
                continue;
            }
            if (o.getTag().equals(object.getTag())) {
                framedObject = o;
                break;
            }
        }
        if (framedObject != null) {
            removeShowingFloatWindow(framedObject, false);
            monitorUtil.reportShowDefault(object, "7");
            TraceUtils.trace("dingtalkbase", TAG, StringUtils.concat("[discardExpirePopupWindow]: ",
                    framedObject.toString()));
        } else if (showingStack.size() >= MAX_SHOWING_WINDOWS) {
            //堆栈满了，将最早的加入到等待展示堆栈内
            queueWaitWindow(showingStack.firstElement());
            monitorUtil.reportShowDefault(object, "6");
        }
    }

    /**
     * 把当前正在展示的悬浮窗加到等待展示堆栈中
     */
    private void queueWaitWindow(DDUnifyFloatWindowShowObject object) {
        // The view is only hidden, not removed from the WindowManager, so popWaitShowPopupWindow
        // can make it visible again.
        if (object == null || CollectionUtils.isEmpty(showingStack)) {
            return;
        }
        waitStack.push(object);
        showingStack.removeElement(object);
        //将view设为不可见
        DtUIUtils.setVisibility(object.getWindowView(), View.GONE);
    }

    /**
     * 从等待展示堆栈中弹出悬浮窗到展示堆栈
     */
    private void popWaitShowPopupWindow() {
        // Pops the most recently parked card, not the oldest, and only when a slot is free.
        if (CollectionUtils.isEmpty(waitStack)) {
            return;
        }
        if (showingStack.size() >= MAX_SHOWING_WINDOWS) {
            return;
        }

        // The object is popped before the removing check, so a card whose container is being
        // removed leaves the wait stack without being shown.
        DDUnifyFloatWindowShowObject object = waitStack.pop();
        if (object != null) {
            View view = object.getWindowView();
            if (!StringUtils.isEmpty(object.getTag())) {
                UnifyFloatWindowContainerData data = containerDataMap.get(object.getTag());
                if (data != null && data.isRemoving()) {
                    DingtalkBaseTraceUtils.traceDefault("[popWaitShowPopupWindow]: invalid object, not show");
                    return;
                }
            }
            if (view != null) {
                DtUIUtils.setVisibility(view, View.VISIBLE);
            }
            object.setLevel(UnifyFloatWindowLevel.UNKNOWON);
            // Inserted at the bottom with an unknown level, so it ranks below newer cards; callers
            // run updateWindowLevels afterwards to assign its real level.
            showingStack.add(0, object);
            monitorUtil.reportShowDefault(object, "5");
        }
    }

    /**
     * 立即移除悬浮窗
     */
    private void removeFloatWindowImmediate(DDUnifyFloatWindowShowObject object) {
        // An attached window is removed from the WindowManager, and a detached one is only hidden;
        // notifyHide follows in both cases. If removal throws, the view is hidden and the failure
        // is reported, but notifyHide is not called.
        if (object == null) {
            return;
        }
        View view = object.getWindowView();
        try {
            if (animatorManager.isViewAttached(view)) {
                if (view != null) {
                    windowManager.removeViewImmediate(view);
                    monitorUtil.reportShowDefault(object, "9");
                }
                DingtalkBaseTraceUtils.traceDefault("[removeFloatWindowImmediate]: removeViewImmediate");
            } else {
                DtUIUtils.setVisibility(view, View.GONE);
                if (object.getShowType() != null) {
                    monitorUtil.reportStatWithExtra(object.getShowType().name(), "102", "");
                }
                DingtalkBaseTraceUtils.traceDefault("[removeFloatWindowImmediate]: hideView");
            }
            object.notifyHide();
        } catch (Exception e) {
            if (view != null) {
                DtUIUtils.setVisibility(view, View.GONE);
            }
            if (object.getShowType() != null) {
                monitorUtil.reportStatWithExtra(object.getShowType().name(), "102", CommonUtils.getStackMsg(e));
            }
            TraceUtils.trace("dingtalkbase", TAG, StringUtils.concat(
                    "[showContentPopupView] failed: ", CommonUtils.getStackMsg(e)));
        }
    }

    /**
     * 移除已经展示的悬浮窗
     */
    private void removeShowingFloatWindow(final DDUnifyFloatWindowShowObject object, boolean withAnimator) {
        // Detaches the shared layoutListener from this view before removal. With the animator, the
        // hide animation is posted through limitRunnable, but the card leaves showingStack at
        // once, so the following level updates already exclude it.
        if (object == null) {
            return;
        }
        View view = object.getWindowView();
        if (view != null && view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        if (withAnimator) {
            //延迟执行隐藏动画
            removeRunnable = new Runnable() {
                @Override
                public void run() {
                    if (animatorManager != null) {
                        animatorManager.startHideAnimator(object);
                    }
                }
            };
            // A 300 ms spacing applies here: with lastRemoveTime 5000 and uptime 5100, the gap 100
            // is under 300, so the animation is posted for 5400.
            lastRemoveTime = limitRunnable(lastRemoveTime, removeRunnable, 300);
        } else {
            removeFloatWindowImmediate(object);
        }
        showingStack.remove(object);
        DingtalkBaseTraceUtils.traceDefault("[removeShowingFloatWindow]: ", object.toString());
    }

    /**
     * 根据 showType 和 tag 移除弹窗
     */
    public void cancelPopupWindow(DDUnifyFloatWindowShowObject.SHOW_TYPE showType, String tag){
        // The thread check throws only in debug mode; otherwise the call goes on, on whatever
        // thread made it.
        if (Looper.getMainLooper() != Looper.myLooper() && Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw new RuntimeException("cannot call showPopupWindow outside main thread");
        }
        try {
            //tag为空时不取消
            if (StringUtils.isEmpty(tag)) {
                DingtalkBaseTraceUtils.traceDefault("[cancelPopupWindow]: invalid tag, cancel failed!");
                return;
            }

            // Marking the container as removing makes a second cancel for the same tag return
            // early and makes restore and re-post paths skip it. Cards that have no container yet
            // have no entry and go straight to the stack search.
            UnifyFloatWindowContainerData data = containerDataMap.get(tag);
            if (data != null) {
                if (data.isRemoving()) {
                    if (showType != null) {
                        DingtalkBaseTraceUtils.traceDefault("[cancelPopupWindow]: showType = ",
                                showType.name(), tag, " is removing.");
                    }
                    return;
                } else {
                    data.setRemoving(true);
                }
            }

            //判断是否在等待展示
            DDUnifyFloatWindowShowObject framedObject = findWindow(waitStack, showType, tag);
            // The stacks are searched in the order wait, pre-show, showing, and the first stack
            // with a match ends the call.
            if (framedObject != null) {
                removeFloatWindowImmediate(framedObject);
                waitStack.removeElement(framedObject);
                monitorUtil.reportDismiss(framedObject);
                TraceUtils.trace("dingtalkbase", TAG,
                        StringUtils.concat("waitPopupWindow dismiss, bizType=", framedObject.getShowType(), " tag= ", framedObject.getTag()));
                return;
            }
            //判断是否即将展示
            framedObject = findWindow(preShowStack, showType, tag);
            if (framedObject != null) {
                removeFloatWindowImmediate(framedObject);
                preShowStack.removeElement(framedObject);
                monitorUtil.reportDismiss(framedObject);
                TraceUtils.trace("dingtalkbase", TAG,
                        StringUtils.concat("preShowPopupWindow dismiss, bizType=", framedObject.getShowType(), " tag= ", framedObject.getTag()));
                return;
            }
            //判断是否正在展示
            framedObject = findWindow(showingStack, showType, tag);
            // Removing a showing card frees a slot, so one waiting card is restored before levels
            // are recomputed and the remaining cards animate to their new sizes.
            if (framedObject != null) {
                removeShowingFloatWindow(framedObject, true);
                popWaitShowPopupWindow();
                updateWindowLevels();
                showPopupWindowAnimator();
                monitorUtil.reportDismiss(framedObject);
                TraceUtils.trace("dingtalkbase", TAG,
                        StringUtils.concat("cancelPopupWindow dismiss, bizType=", framedObject.getShowType(), " tag= ", framedObject.getTag()));
                return;
            }
            // Reached when no stack holds the card, for example after background clearing. The
            // container may still be flagged as removing, so the sweep tears it down.
            retryCancelFloatWindow();
        } catch (Exception e) {
            monitorUtil.reportStatWithExtra(showType.name(), "100", CommonUtils.getStackMsg(e));
            TraceUtils.trace("dingtalkbase", TAG,
                    StringUtils.concat("[cancelPopupWindow] failed: showType= ",
                            showType, " tag= ", tag, CommonUtils.getStackMsg(e)));
        }
    }

    /**
     * 当悬浮窗状态异常时，再尝试销毁一次
     */
    private void retryCancelFloatWindow() {
        // Sweeps every container flagged as removing: attached ones are removed from the
        // WindowManager and detached ones are hidden. Their tags are gathered in visibleTags and
        // removed from the map only after the loop, because removing entries while iterating
        // entrySet would throw ConcurrentModificationException.
        if (visibleTags == null || containerDataMap == null || containerDataMap.isEmpty()) {
            return;
        }
        //直接遍历容器，确保所有正在移除的容器添加的悬浮窗都能销毁
        for (Map.Entry<String, UnifyFloatWindowContainerData> container : containerDataMap.entrySet()) {
            if (container == null || container.getValue() == null || !container.getValue().isRemoving()) {
                continue;
            }
            String tag = container.getValue().getTag();
            if (!StringUtils.isEmpty(tag)) {
                visibleTags.add(tag);
            }
            FrameLayout frameLayout = container.getValue().getContainer();
            if (frameLayout == null) {
                continue;
            }
            try {
                if (animatorManager.isViewAttached(frameLayout)) {
                    windowManager.removeViewImmediate(frameLayout);

                    if (container.getValue().getShowType() != null) {
                        monitorUtil.reportStatWithExtra(container.getValue().getShowType().name(), "104", "");
                    }

                    DingtalkBaseTraceUtils.traceDefault("[retryCancelFloatWindow]: removeViewImmediate");
                } else {
                    DtUIUtils.setVisibility(frameLayout, View.GONE);
                    if (container.getValue().getShowType() != null) {
                        monitorUtil.reportStatWithExtra(container.getValue().getShowType().name(), "102", "");
                    }
                }
            } catch (Exception e) {
                if (frameLayout != null) {
                    DtUIUtils.setVisibility(frameLayout, View.GONE);
                    DingtalkBaseTraceUtils.traceDefault("[retryCancelFloatWindow]: hideView");
                }
                if (container.getValue().getShowType() != null) {
                    monitorUtil.reportStatWithExtra(container.getValue().getShowType().name(), "102", CommonUtils.getStackMsg(e));
                }
                DingtalkBaseTraceUtils.traceDefault("[retryCancelFloatWindow]: ", CommonUtils.getStackMsg(e));
            }
        }
        // Nothing was flagged, so the map stays as it is.
        if (CollectionUtils.isEmpty(visibleTags)) {
            return;
        }
        //删除已处理标签对应的容器数据
        for (String tag : visibleTags) {
            if (tag != null) {
                containerDataMap.remove(tag);
            }
        }
        visibleTags.clear();
    }

    /**
     * 悬浮窗调度管理器销毁
     */
    public void release(){
        // Cancels any pending show run and removes or hides the windows of all three stacks,
        // emptying them.
        MainLooperHandler.getInstance().removeCallbacks(showRunnable);
        clearStack(showingStack);
        clearStack(preShowStack);
        clearStack(waitStack);
    }

    /**
     * 清空悬浮窗堆栈
     */
    private void clearStack(Stack<DDUnifyFloatWindowShowObject> showingStack) {
        // The parameter shadows the field name but can be any of the three stacks. Windows are
        // removed before the stack is cleared; their containerDataMap entries are left in place.
        if (!CollectionUtils.isEmpty(showingStack)) {
            for (DDUnifyFloatWindowShowObject object : showingStack) {
                if (object != null) {
                    removeFloatWindowImmediate(object);
                }
            }
            showingStack.clear();
        }
    }

    /**
     * The loop does not break, so the last match is returned, which is the most recently pushed
     * one. A match needs an identical non-null showType and an equal non-null tag, so a null
     * showType never matches.
     */
    private DDUnifyFloatWindowShowObject findWindow(
            Stack<DDUnifyFloatWindowShowObject> showingStack,
            DDUnifyFloatWindowShowObject.SHOW_TYPE showType, String tag) {
        if (CollectionUtils.isEmpty(showingStack)) {
            return null;
        }
        DDUnifyFloatWindowShowObject cancelPopupWindow = null;
        for (DDUnifyFloatWindowShowObject object : showingStack) {
            if (object != null && object.getShowType() != null && object.getShowType() == showType &&
                    object.getTag() != null && object.getTag().equals(tag)) {
                cancelPopupWindow = object;
            }
        }
        return cancelPopupWindow;
    }

    /**
     * 设置堆栈中悬浮窗的可见性，正在移除的悬浮窗不再恢复显示
     */
    private void updateStackVisibility(Stack<DDUnifyFloatWindowShowObject> showingStack, int visibility) {
        // Hiding applies to every card, while showing skips containers marked as removing, so a
        // cancelled card does not reappear on foreground.
        if (CollectionUtils.isEmpty(showingStack)) {
            return;
        }
        for (DDUnifyFloatWindowShowObject object : showingStack) {
            if (object != null) {
                String tag = object.getTag();
                if (tag != null) {
                    UnifyFloatWindowContainerData data = containerDataMap.get(tag);
                    if (data != null && data.isRemoving() && visibility == View.VISIBLE) {
                        continue;
                    }
                }
                DtUIUtils.setVisibility(object.getWindowView(), visibility);
            }
        }
    }

    /**
     * On pads or foldables with the adapter switch on, the width is capped: a 1600 px screen gives
     * 880 px, and a 1080 px screen keeps 1080. Elsewhere the window spans the full width.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        int screenWidth = AndTools.getScreenWidth(ContextUtils.getContext());
        //pad或折叠屏上限制窗口宽度
        if (BaseGrayUtil.isPadOrFoldScreenAdapterEnabled() && (DDRomUtils.isPad() || AndTools.isFoldScreen())) {
            DingtalkBaseTraceUtils.traceDefault("[UnifyFloatWindowManager] current screenWidth: " + screenWidth);
            if (screenWidth > 1080) {
                layoutParams.width = (int) (screenWidth * 0.55);
            } else {
                layoutParams.width = screenWidth;
            }
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //设置窗口不能获取焦点   设置窗口可以触摸外面布局
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return layoutParams;
    }

    /**
     * The object is pushed before the background check, so a card queued in the background stays
     * pending and is posted by postPreShowWindow on the next foreground.
     */
    public void preShowFloatWindow(DDUnifyFloatWindowShowObject ddPopupWindowShowObject) {
        if (ddPopupWindowShowObject == null) {
            TraceUtils.trace("dingtalkbase", TAG, "[preShowFloatWindow]: ddPopupWindowShowObject is null");
            return;
        }
        // Off the main thread the call throws in debug mode and is silently ignored otherwise,
        // since the stacks are touched without locking.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new RuntimeException("cannot call showPopupWindow outside main thread");
            } else {
                return;
            }
        }

        monitorUtil.reportShow(ddPopupWindowShowObject);

        //统一存放在延迟队列中进行管理
        preShowStack.push(ddPopupWindowShowObject);

        //app在后台时不展示
        if (lifecycleMonitor.isBackground()) {
            TraceUtils.trace("dingtalkbase", TAG, StringUtils.concat(
                    "[preShowFloatWindow]: app isBackground", ddPopupWindowShowObject.toString()));

            monitorUtil.reportShowDefault(ddPopupWindowShowObject, "2");
            return;
        }

        TraceUtils.trace("dingtalkbase", TAG, StringUtils.concat(
                "[preShowFloatWindow]: post showPopupWindow ", ddPopupWindowShowObject.toString()));
        lastPreShowTime = limitRunnable(lastPreShowTime, showRunnable, 0);
    }

    /**
     * Returns the uptime at which the runnable will run. If lastTime is in the future, the run is
     * chained delayMs after it, or delayMs from now if that is later. If lastTime was less than
     * delayMs ago, the run is posted delayMs from now. Otherwise it is posted immediately.
     */
    private long limitRunnable(long lastTime, Runnable runnable, long delayTime) {
        long delayMs = delayTime;
        if (delayMs <= 0) {
            delayMs = DEFAULT_DELAY_MS;
        }
        //本次展示到下次展示之间的时间差
        if ((SystemClock.uptimeMillis() - lastTime) < 0) {
            lastTime = lastTime + delayMs;
            if (lastTime < SystemClock.uptimeMillis()) {
                lastTime = SystemClock.uptimeMillis() + delayMs;
            }
            DingtalkBaseTraceUtils.traceDefault("[limitRunnable]: delayTime=" + lastTime);
            MainLooperHandler.getInstance().postAtTime(runnable, lastTime);
            return lastTime;
        } else {
            if ((SystemClock.uptimeMillis() - lastTime) < delayMs) {
                long delayTime2 = SystemClock.uptimeMillis() + delayMs;
                DingtalkBaseTraceUtils.traceDefault("[limitRunnable]: delayTime=" + delayTime2);
                MainLooperHandler.getInstance().postAtTime(runnable, delayTime2);
                return delayTime2;
            } else {
                //不延迟了
                DingtalkBaseTraceUtils.traceDefault("[limitRunnable]: not delay");
                MainLooperHandler.getInstance().post(runnable);
                return SystemClock.uptimeMillis();
            }
        }
    }

    /**
     * 统一悬浮窗展示窗口
     */
    public void showFloatWindow(final DDUnifyFloatWindowShowObject showObject) {
        // A tag is required because the container is stored in containerDataMap under it. The
        // method builds the overlay parameters, wraps the content in a container that forwards
        // touches, registers a layout listener that starts the animations, and adds the container
        // as a window.
        if (showObject == null) {
            return;
        }

        try {
            if (StringUtils.isEmpty(showObject.getTag())) {
                DingtalkBaseTraceUtils.traceDefault("[showFloatWindow]: invalid tag, show failed!");
                return;
            }
            final View view = showObject.getContentView();
            if (view == null) {
                return;
            }
            WindowManager.LayoutParams layoutParams = createLayoutParams();
            int type;
            // Below API 26 the legacy system-alert type is used; from API 26 on, apps must use the
            // application-overlay type for such windows.
            if (Build.VERSION.SDK_INT < 26) {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            layoutParams.type = type;

            //移除前一个view的布局监听
            if (currentFloatView != null && currentFloatView.getViewTreeObserver().isAlive()) {
                currentFloatView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                DingtalkBaseTraceUtils.traceDefault("[showFloatWindow]: removeOnGlobalLayoutListener");
            }
            //重新计算一级卡片的高度
            firstLevelHeight = 0;

            if (BaseGrayUtil.isFloatWindowAnimateEnabled()) {
                //列表动画偏移
                view.setTranslationY(hiddenTranslationY);
            }

            final FrameLayout container = new FrameLayout(ContextUtils.getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(view);
            //将触摸事件转发给前台顶部Activity
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (container == null) {
                        return false;
                    }
                    // Event coordinates are relative to the container; adding its screen position
                    // turns them into screen coordinates before they are dispatched to the top
                    // activity. Returning false leaves the event unconsumed here.
                    int[] l = new int[2];
                    container.getLocationOnScreen(l);
                    event.offsetLocation(l[0], l[1]);

                    Activity topActivity = lifecycleMonitor.getForegroundTopActivityCompat();
                    if (AndTools.isActivityActive(topActivity)) {
                        topActivity.dispatchTouchEvent(event);
                    }
                    monitorUtil.reportShowDefault(showObject, "103");
                    return false;
                }
            });
            showObject.setWindowView(container);
            showObject.setLayoutParams(layoutParams);
            //containerData初始化
            containerDataMap.put(showObject.getTag(), new UnifyFloatWindowContainerData(
                    showObject.getShowType(), showObject.getTag(), container, false));
            // Waits for the height to settle: the first pass with a new height only records it,
            // and the next pass with the same height copies it to every showing card. On the first
            // settled pass for this container, it then detaches itself and runs the animations.
            // Heights 0, 240, 240 give ignore, record, then animate.
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (view.getHeight() > 0) {
                        if (firstLevelHeight != view.getHeight()) {
                            firstLevelHeight = view.getHeight();
                            DingtalkBaseTraceUtils.traceDefault("[showFloatWindow]: update firstLevelHeight");
                        } else {
                            if (firstLevelHeight > 0) {
                                showObject.setFirstLevelHeight(firstLevelHeight);
                                for (DDUnifyFloatWindowShowObject object : showingStack) {
                                    //复位
                                    object.setFirstLevelHeight(firstLevelHeight);
                                }
                            }
                            if (currentFloatView != container) {
                                //监听的是非当前view
                                currentFloatView = container;
                                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                showPopupWindowAnimator();
                                monitorUtil.reportShowDefault(showObject, "1");
                                DingtalkBaseTraceUtils.traceDefault("[showFloatWindow]: showPopupWindowAnimator");
                            }
                        }
                    }
                }
            };
            container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            // Adding an overlay window needs overlay permission; any failure here lands in the
            // catch and is only traced.
            windowManager.addView(container, layoutParams);
        } catch (Exception e) {
            TraceUtils.trace("dingtalkbase", TAG, StringUtils.concat(
                    "[showFloatWindow] failed: ", CommonUtils.getStackMsg(e)));
        }

        DingtalkBaseTraceUtils.traceDefault("[showFloatWindow]: has add");

        // The statistic event is still committed after a caught failure; early returns inside the
        // try skip it.
        String key;
        if (showObject.getShowType() != null) {
            key = DDStringBuilderProxy.getDDStringBuilder().append(showObject.getShowType().name()).append("_unify_popupwindow_show").toString();
        } else {
            key = "unify_popupwindow_show";
        }
        StatisticUtil.commitEvent(key);
    }

    /**
     * Gates run in this order: gray switch, active activity, permission check, two remote config
     * switches, a lifetime cap of three shows, then a fourteen-day gap.
     */
    public void showAuthGuide() {
        //判断是否开启灰度
        if (!BaseGrayUtil.isFloatWindowAuthGuideEnabled()) {
            return;
        }

        //activity如果不可见就退出
        if (!AndTools.isActivityActive(currentActivity)) {
            TraceUtils.trace("dingtalkbase", TAG, "[showAuthGuide]: activity is not active");
            return;
        }
        // The guide continues only when hasOverlayPermission returns false.
        if (!hasOverlayPermission()) {
            return;
        }

        //判断接入开关是否开启
        boolean newUIFloatWindow = GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.NEW_UI_COOPERATE_POPUP_WINDOW, false);
        if (!newUIFloatWindow) {
            TraceUtils.trace("dingtalkbase", TAG, "[showAuthGuide]: disableNewUiFloatWindow");
            return;
        }
        boolean unifyFloatWindow = GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GENERAL_NEW_UNIFY_POPUP_WINDOW, false);
        if (!unifyFloatWindow) {
            TraceUtils.trace("dingtalkbase", TAG, "[showAuthGuide]: disableUnifyFloatWindow");
            return;
        }

        //次数达到上限不再展示
        int showTimes = PreferenceUtilsV2.getIntHashed(KEY_AUTH_GUIDE_TIMES);
        if (showTimes >= MAX_AUTH_GUIDE_TIMES) {
            TraceUtils.trace("dingtalkbase", TAG, "[showAuthGuide]: deny times over 3");
            return;
        }
        //14天内只展示一次
        long lastShowTime = PreferenceUtilsV2.getLongHashed(KEY_LAST_AUTH_GUIDE_TIME);
        // Fourteen days is 1,209,600,000 ms, which still fits in an int, so the int product does
        // not overflow.
        if (AndTools.getCurrentTimeMillis() - lastShowTime < 14 * 24 *60 * 60 * 1000) {
            TraceUtils.trace("dingtalkbase", TAG, "[showAuthGuide]: has shown times less than two weeks");
            return;
        }

        //显示
        try {
            UnifyAuthGuideDialogFragment dialogFragment = new UnifyAuthGuideDialogFragment();
            dialogFragment.show(currentActivity.getSupportFragmentManager(), "UnifyAuthGuideDialogFragment");
            // Counters are written only after show returns, so a throwing show leaves both the
            // time and the count unchanged.
            PreferenceUtilsV2.setLong(KEY_LAST_AUTH_GUIDE_TIME, AndTools.getCurrentTimeMillis());
            PreferenceUtilsV2.setInt(KEY_AUTH_GUIDE_TIMES, showTimes + 1);
        } catch (Exception e) {
            TraceUtils.trace("dingtalkbase", TAG, StringUtils.concat(
                    "[showAuthGuide] failed: ", CommonUtils.getStackMsg(e)));
        }
    }

    /**
     * Returns false below KitKat; otherwise returns the negation of the permission-compat check
     * for SYSTEM_ALERT_WINDOW.
     */
    public static boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        return !PermissionCompat.hasSelfPermissions(
                DingtalkBase.getInstance().getContext(),
                new String[] { "android.permission.SYSTEM_ALERT_WINDOW" });
    }

    /**
     * Callback entry used to add the card's window once a show object is shown.
     */
    @Override
    public void onWindowShown(DDUnifyFloatWindowShowObject showObject) {
        showFloatWindow(showObject);
    }

    /**
     * Callback entry that removes or hides the card's window immediately, without animation.
     */
    @Override
    public void onWindowHidden(DDUnifyFloatWindowShowObject showObject) {
        removeFloatWindowImmediate(showObject);
    }
}
