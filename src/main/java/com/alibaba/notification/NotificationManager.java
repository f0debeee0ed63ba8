/*
 * Singleton that takes IM window messages on four channels and "windowDismiss" system messages,
 * and decides which window to show as an in-app notification or, for ding windows while the app is
 * not in state 1, as a system notification. Incoming windows are filtered against shownWindowIds,
 * lastMsgTime and cacheDismissWindowIds, then appended to windowModels, which is kept sorted by
 * msgTime so its last element is the newest. The show methods build one notification per channel,
 * register it with windowManager and hand it to InappNotification. Each dismiss callback removes
 * that window from the queue and shows the next newest. register() must run first to attach the
 * IM, lifecycle and account listeners; reset() clears the shared state and lets register() attach
 * the IM listeners again.
 */
package com.alibaba.notification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.NotificationsSettingModel;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.patternlock.PatternLockService;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.notification.inapp.BaseInappNotification;
import com.alibaba.dinggov.notification.inapp.InappNotification;
import com.alibaba.dinggov.notification.inapp.InappNotificationHandler;
import com.alibaba.dinggov.notification.system.SystemNotification;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.kit.R;
import com.alibaba.model.CustomNotificationModel;
import com.alibaba.model.ScheduleNotificationModel;
import com.alibaba.model.SystemModel;
import com.alibaba.model.TodoNotificationModel;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.idl.SysMsgModel;
import com.alibaba.taurus.im.base.idl.WindowModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.utils.DingUtils;
import com.alibaba.utils.NotificationKitLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationManager {

    /**
     * True only when the pattern lock service exists, is enabled and locked, and the top
     * activity's canonical class name contains "PatternLockAuthActivity"; every other case falls
     * through to false.
     */
    public static boolean isPatternLockAuthTop() {
        PatternLockService patternLockService = BundlePlatform.getService(PatternLockService.class);
        if (patternLockService != null && patternLockService.isEnabled() && patternLockService.isLocked()) {
            WeakReference<Activity> topActivity = AppStateTracker.getInstance().getTopActivity();
            if (topActivity != null && topActivity.get() != null) {
                String className = topActivity.get().getClass().getCanonicalName();
                // getCanonicalName() returns null for anonymous and local classes, so the null
                // check keeps contains() from throwing.
                return className != null && className.contains("PatternLockAuthActivity");
            }
        }
        return false;
    }

    /**
     * Holder idiom: the instance is built during class initialization of the holder on the first
     * getInstance() call, and the JVM runs that initialization once.
     */
    static class NotificationManagerHolder {
        private static NotificationManager instance = new NotificationManager();

        private NotificationManagerHolder() {}
    }

    private static final String TAG = "DingNotificationManager";
    /**
     * Cleared by reset(), so the next register() attaches the IM listeners again;
     * lifecycleListenersAdded is never cleared, so the lifecycle listeners are added at most once.
     */
    private volatile boolean registered;
    private volatile boolean lifecycleListenersAdded;
    /**
     * Handle from the most recent InappNotification show call; it stays null until something is
     * shown, and clearAllNotification() clears types 1 and 2 through it.
     */
    private InappNotificationHandler notificationHandler;
    /**
     * Set when windows arrive outside app state 1; onAppForeground shows the newest queued window
     * and resets it, except on its early-return paths, which leave it set.
     */
    private boolean pendingForegroundShow;
    /**
     * Android vibration arrays alternate off and on durations in milliseconds; these two arrays
     * are chosen by the user's vibrate setting in showSystemNotifications.
     */
    private final long[] vibratePattern = {200, 200, 200, 200};
    private final long[] silentPattern = {0, 0};
    /**
     * Queue of windows still waiting to be shown, sorted ascending by msgTime; getLastWindow()
     * treats its last element as the current one, and its size is passed as the unread or count
     * value.
     */
    private List<WindowModel> windowModels = new ArrayList<>();
    /**
     * Inverse of the tenant flag notify_keep_show_degrade. When true, resumed activities show the
     * newest queued window again; when false, stopping any activity except LoginActivity clears
     * everything.
     */
    private boolean keepShow = true;

    private OnMsgReceivedListener<WindowModel> windowListener = new OnMsgReceivedListener<WindowModel>() {
        @Override
        public boolean accept(WindowModel windowModel) {
            // Only these four channels reach onReceived; showLatest and onAppForeground dispatch
            // on the same four strings, so a channel added here also needs a case there.
            return TextUtils.equals("ding", windowModel.bizChannel) ||
                    TextUtils.equals("syncAlert", windowModel.bizChannel) ||
                    TextUtils.equals("calendar", windowModel.bizChannel) ||
                    TextUtils.equals("customWindow", windowModel.bizChannel);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onReceived(final List<WindowModel> models) {
            // The batch is processed on the main handler, so queue changes, sorting and
            // notification display all run there.
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Iterator<WindowModel> iterator = models.iterator();
                    while (iterator.hasNext()) {
                        WindowModel windowModel = iterator.next();
                        // A dismissal that arrived before its window: the window is dropped from
                        // the batch and the cached id is consumed, so only one later window with
                        // that id is suppressed.
                        if (cacheDismissWindowIds.contains(windowModel.windowId)) {
                            GDLogUtil.debug("Notification", TAG, "onReceivedSyncData cacheDismissWindowId contains windowId: " + windowModel.windowId);
                            cacheDismissWindowIds.remove(windowModel.windowId);
                            iterator.remove();
                            continue;
                        }
                        // A known id is an update. The old queued copy is removed and its
                        // displayed notification detached, then the new model is queued, even if
                        // its msgTime is older than lastMsgTime.
                        if (shownWindowIds.contains(windowModel.windowId)) {
                            dismissWindow(windowModel.windowId);
                            windowModels.add(windowModel);
                        } else {
                            // New ids older than the watermark are stale and are dropped. Example:
                            // lastMsgTime 1000, msgTime 900 is removed, while 1000 is kept because
                            // the test is strict.
                            if (windowModel.msgTime < lastMsgTime) {
                                iterator.remove();
                            } else {
                                shownWindowIds.add(windowModel.windowId);
                                windowModels.add(windowModel);
                            }
                        }
                    }
                    // The watermark comes from the last surviving model in the batch's own order,
                    // not from its largest msgTime; an empty batch leaves it unchanged.
                    if (models.size() > 0) {
                        lastMsgTime = models.get(models.size() - 1).msgTime;
                    }
                    GDLogUtil.error("TaurusIm", TAG, "onReceivedSyncData" + JSON.toJSONString(models));
                    // Sorting the whole queue after appending keeps getLastWindow() returning the
                    // newest window across all batches.
                    Collections.sort(windowModels, new Comparator<WindowModel>() {
                        @Override
                        public int compare(WindowModel a, WindowModel b) {
                            return Long.compare(a.msgTime, b.msgTime);
                        }
                    });
                    // Only in app state 1 is the newest window of this batch shown in app, with
                    // the queue-delay flag on. In any other state the foreground show is deferred
                    // and ding windows go to the system tray.
                    if (AppStateTracker.getInstance().getAppState() == 1) {
                        showLatest(models, true);
                    } else {
                        pendingForegroundShow = true;
                        showSystemNotifications(models);
                    }
                }
            });
        }
    };


    private OnMsgReceivedListener<SysMsgModel> sysMsgListener = new OnMsgReceivedListener<SysMsgModel>() {
        @Override
        public boolean accept(SysMsgModel sysMsgModel) {
            return TextUtils.equals("windowDismiss", sysMsgModel.bizChannel);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onReceived(List<SysMsgModel> list) {
            // Every payload is parsed as a JSON array of SystemModel and merged. One exception
            // aborts the whole batch, so handleWindowDismiss runs only when all payloads parse.
            if (!list.isEmpty()) {
                try {
                    Iterator<SysMsgModel> iterator = list.iterator();
                    List<SystemModel> systemModels = new ArrayList<>();
                    while (iterator.hasNext()) {
                        SysMsgModel model = iterator.next();
                        systemModels.addAll(JSON.parseArray(model.payload, SystemModel.class));
                    }
                    handleWindowDismiss(systemModels);
                } catch (Exception e) {
                    GDLogUtil.error("Notification", TAG, e.getMessage());
                }
            }
        }
    };

    /**
     * Ids queued since the last reset(); used to tell an update of an earlier window from a new
     * one. clearAllNotification() leaves it intact.
     */
    private Set<String> shownWindowIds = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Watermark for stale windows; reset() sets it to 0, so after a reset no window is dropped as
     * stale.
     */
    private long lastMsgTime;

    /**
     * Schedule ids taken from the "id" query parameter of calendar windows; neither reset() nor
     * clearAllNotification() clears it.
     */
    private Set<String> scheduleIds = Collections.synchronizedSet(new HashSet<String>());

    // window ids dismissed by the server before their notification was shown
    private List<String> cacheDismissWindowIds = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Applies the initial keepShow (true) as the suspended state, then follows tenant_config so a
     * later flag change updates it through onTenantConfigChanged.
     */
    private NotificationManager() {
        windowManager = WindowManager.getInstance();
        InappNotification.getInstance().setSuspended(keepShow);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            configService.addConfigListener("tenant_config",
                    (ConfigChangedListener) (configName, configs) -> onTenantConfigChanged(configName, configs));
        }
    }

    /**
     * Assigned in the constructor before any listener can run, so the show and dismiss paths can
     * rely on it being set.
     */
    private WindowManager windowManager;

    /**
     * Drops every queued copy of the id, then detaches the in-app notification windowManager holds
     * for it, if any; callers then queue the replacement model.
     */
    private void dismissWindow(String windowId) {
        Iterator<WindowModel> iterator = windowModels.iterator();
        while (iterator.hasNext()) {
            WindowModel windowModel = iterator.next();
            if (TextUtils.equals(windowModel.windowId, windowId)) {
                iterator.remove();
            }
        }
        BaseInappNotification notification = windowManager.findByWindowId(windowId);
        if (notification != null) {
            windowManager.removeNotification(notification);
            notification.onDetached();
        }
    }

    private static final String NOTIFY_KEEP_SHOW_DEGRADE_KEY = "notify_keep_show_degrade";

    private synchronized void handleWindowDismiss(List<SystemModel> systemModels) {
        List<BaseInappNotification> notifications = windowManager.getNotifications();
        for (SystemModel systemModel : systemModels) {
            cacheDismissWindowIds.add(systemModel.getWindowId());
            GDLogUtil.debug("Notification", TAG, "windowDismiss cacheDismissWindowId add: " + systemModel.getWindowId());
            for (BaseInappNotification notification : notifications) {
                if (TextUtils.equals(notification.getId(), systemModel.getWindowId())) {

                    BaseInappNotification baseInappNotification = windowManager.findByWindowId(systemModel.getWindowId());
                    if (baseInappNotification != null) {
                        notifications.remove(baseInappNotification);
                        notification.onDetached();
                        // Once the displayed notification is detached, the cache entry is dropped
                        // so it cannot suppress a later window with the same id.
                        cacheDismissWindowIds.remove(systemModel.getWindowId());
                        GDLogUtil.debug("Notification", TAG, "windowDismiss notification dismiss");
                    }
                }
            }

        }
    }

    /**
     * Reacts only when the key is present. Boolean.parseBoolean gives true only for "true" in any
     * case, so "true" makes keepShow false, and "false", "yes" or null make it true. All
     * notifications are cleared before the new suspended state is applied.
     */
    private void onTenantConfigChanged(String configName, Map configs) {
        if (configs.containsKey(NOTIFY_KEEP_SHOW_DEGRADE_KEY)) {
            String value = (String) configs.get(NOTIFY_KEEP_SHOW_DEGRADE_KEY);
            try {
                keepShow = !Boolean.parseBoolean(value);
                NotificationKitLogger.logInfo(TAG, "isNotificationKeepShow: " + keepShow);
                clearAllNotification();
                InappNotification.getInstance().setSuspended(keepShow);
            } catch (Exception e) {
                NotificationKitLogger.logInfo(TAG, "parseBoolean error: " + value);

            }
        }
    }

    public static NotificationManager getInstance() {
        return NotificationManagerHolder.instance;
    }

    /**
     * Safe to call repeatedly: the IM part runs once per reset() cycle and the lifecycle part once
     * per process.
     */
    public void register() {
        if (!registered) {
            IMService imService = BundlePlatform.getService(IMService.class);
            if (imService != null) {
                // The same listener objects are removed and then added, so a call after reset()
                // re-attaches these two instances.
                imService.removeMessageListener2(WindowModel.class, windowListener);
                imService.removeMessageListener2(SysMsgModel.class, sysMsgListener);
                imService.addMessageListener2(WindowModel.class, windowListener);
                imService.addMessageListener2(SysMsgModel.class, sysMsgListener);
            }
            // Set even when IMService is missing, so attaching is not retried until reset().
            registered = true;
        }
        if (lifecycleListenersAdded) {
            return;
        }
        lifecycleListenersAdded = true;
        AppStateTracker.getInstance().addAppStateChangeListener(new AppStateTracker.AppStateChangeListener() {
            @Override
            public void onAppForeground() {
                GDLogUtil.debug("Notification", TAG, "onAppForeground");

                // Shows only the newest queued window, with the delay flag on. An empty queue or a
                // cached dismissal returns before the flag is reset, and the cached id is consumed
                // on that path.
                if (pendingForegroundShow) {
                    WindowModel lastWindowModel = getLastWindow(windowModels);
                    GDLogUtil.debug("Notification", TAG, "onAppForeground lastWindowModel\uff1a" + JSON.toJSONString(lastWindowModel));

                    if (lastWindowModel == null) {
                        return;
                    }
                    if (cacheDismissWindowIds.contains(lastWindowModel.windowId)) {
                        GDLogUtil.debug("Notification", TAG, "onAppForeground cacheDismissWindowId contains windowId: " + lastWindowModel.windowId);
                        cacheDismissWindowIds.remove(lastWindowModel.windowId);
                        return;
                    }
                    switch (lastWindowModel.bizChannel) {
                        case "ding":
                            showDingNotification(lastWindowModel, true);
                            break;
                        case "calendar":
                            showScheduleNotification(lastWindowModel, true);
                            break;
                        case "syncAlert":
                            showTodoNotification(lastWindowModel, true);
                            break;
                        case "customWindow":
                            showCustomNotification(lastWindowModel, true);
                            break;
                    }
                    pendingForegroundShow = false;
                }
            }

            @Override
            public void onAppBackground() {
                NotificationKitLogger.logInfo(TAG, "onAppBackground");
                // Going to the background empties the queue and in-app notifications; windows
                // arriving while in the background are queued again by onReceived.
                clearAllNotification();
            }
        });

        AppStateTracker.getInstance().addActivityLifecycleListener(new AppStateTracker.ActivityLifecycleListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                // With keepShow, every resumed activity shows the newest queued window after a
                // post to its decor view, and an empty queue clears any notification left from
                // before.
                if (keepShow) {
                    if (!windowModels.isEmpty()) {
                        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                        if (decorView != null) {
                            decorView.post(new Runnable() {
                                @Override
                                public void run() {
                                    showLatest(windowModels, false);
                                }
                            });
                        }
                    } else {
                        if (notificationHandler != null) {
                            clearAllNotification();
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Without keepShow, stopping any activity except LoginActivity clears the queue
                // and notifications; LoginActivity is the screen showInapp waits out with a delay.
                if (!keepShow && !TextUtils.equals(activity.getComponentName().getClassName(), "com.alibaba.taurus.activity.LoginActivity")) {
                    clearAllNotification();
                }
            }
        });

        BundlePlatform.registerReceiver(CommonAccountMessage.class, message -> onAccountMessage(message));

    }

    private void onAccountMessage(CommonAccountMessage commonAccountMessage) {
        if (commonAccountMessage == null) {
            return;
        }
        // Only account message type 3 clears notifications; other types and null are ignored.
        if (commonAccountMessage.getType() == 3) {
            clearAllNotification();
        }
    }

    /**
     * Clears the queue, the pending-dismiss cache and handler types 1 and 2. shownWindowIds and
     * lastMsgTime stay, so a later window with a known id still takes the update path.
     */
    private void clearAllNotification() {
        NotificationKitLogger.logInfo(TAG, "clearAllNotification");
        windowModels.clear();
        if (cacheDismissWindowIds != null) {
            cacheDismissWindowIds.clear();
        }
        if (notificationHandler != null) {
            notificationHandler.clearType(1);
            notificationHandler.clearType(2);
        }
    }

    /**
     * The parameter shadows the field. Picks the last element (the newest once sorted), skips it
     * when its windowId is empty, and dispatches by channel; an unknown channel shows nothing.
     */
    private void showLatest(List<WindowModel> windowModels, boolean showQueueDelayTime) {
        if (!CollectionUtils.isEmpty(windowModels)) {
            WindowModel currentNotificationMessage = getLastWindow(windowModels);
            if (TextUtils.isEmpty(currentNotificationMessage.windowId)) {
                return;
            }
            switch (currentNotificationMessage.bizChannel) {
                case "ding":
                    showDingNotification(currentNotificationMessage, showQueueDelayTime);
                    break;
                case "calendar":
                    showScheduleNotification(currentNotificationMessage, showQueueDelayTime);
                    break;
                case "syncAlert":
                    showTodoNotification(currentNotificationMessage, showQueueDelayTime);
                    break;
                case "customWindow":
                    showCustomNotification(currentNotificationMessage, showQueueDelayTime);
                    break;
            }
        }
    }

    /**
     * The unread count is the queue size at build time. removeNotification before addNotification
     * keeps a re-shown window from being registered twice. Any parse or build exception is logged
     * and nothing is shown.
     */
    private void showDingNotification(WindowModel windowModel, boolean showQueueDelayTime) {
        if (windowModel != null) {
            try {
                DingNotificationVO dingNotificationVO = JSON.parseObject(windowModel.payload, DingNotificationVO.class);
                DingInAppNotification notification = new DingInAppNotification.Builder()
                        .setNotificationVO(dingNotificationVO)
                        .setUnreadCount(windowModels.size())
                        .setFlagValue(showQueueDelayTime)
                        .applyTag(windowModel.windowId)
                        .setWindowModel(windowModel)
                        .setPriorityValue(-1)
                        .setDismissListener((dismissed, model) -> onDingDismissed(dismissed, model))
                        .build();
                windowManager.removeNotification(notification);
                windowManager.addNotification(notification);
                showInapp(notification);
                GDLogUtil.debug("Notification", TAG, "showDingNotification: " + windowModel.windowId);
            } catch (Exception e) {
                GDLogUtil.error("Notification", TAG, e.getMessage());
            }
        }
    }

    /**
     * Dismissing one window shows the next newest, so the queue is worked down one notification at
     * a time until it is empty.
     */
    private void onDingDismissed(BaseInappNotification dingNotification, WindowModel windowModel) {
        NotificationKitLogger.logInfo(TAG, "dismiss dingNotification: " + (windowModel != null ? windowModel.windowId : ""));
        windowModels.remove(windowModel);
        showLatest(windowModels, false);
    }

    /**
     * With no top activity nothing is displayed, though the notification stays registered in
     * windowManager. On LoginActivity the show waits 1000 ms; elsewhere it happens at once and the
     * handle is kept.
     */
    private void showInapp(BaseInappNotification notification) {
        final WeakReference<Activity> topActivity = AppStateTracker.getInstance().getTopActivity();
        final Activity activity = topActivity != null ? topActivity.get() : null;
        if (activity == null) {
            return;
        }
        if (TextUtils.equals(activity.getComponentName().getClassName(), "com.alibaba.taurus.activity.LoginActivity")) {
            ThreadPool.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveHandler(notification);
                }
            }, 1000);

        } else {
            notificationHandler = InappNotification.getInstance().show(notification);
        }
    }

    private void saveHandler(BaseInappNotification notification) {
        notificationHandler = InappNotification.getInstance().show(notification);
    }

    /**
     * Unlike the other show methods, the flag is not passed on, so custom windows behave the same
     * from every path; parse errors are logged and nothing is shown.
     */
    private void showCustomNotification(WindowModel windowModel, boolean showQueueDelayTime) {
        try {
            CustomNotificationModel notificationModel = JSON.parseObject(windowModel.payload, CustomNotificationModel.class);
            CustomNotification notification = new CustomNotification.Builder()
                    .setModel(notificationModel)
                    .setWindowModel(windowModel)
                    .applyTag(windowModel.windowId)
                    .setUnreadCount(windowModels.size())
                    .setDismissListener((dismissed, model) -> onCustomDismissed((BaseInappNotification) dismissed, (WindowModel) model))
                    .build();
            windowManager.removeNotification(notification);
            windowManager.addNotification(notification);
            showInapp(notification);
            NotificationKitLogger.logInfo(TAG, "showCustomNotification: " + windowModel.windowId);
        } catch (Exception e) {
            GDLogUtil.error("Notification", TAG, e.getMessage());
        }
    }

    /**
     * Removes the window by WindowModel equality and shows the next newest queued window.
     */
    private void onCustomDismissed(BaseInappNotification dingNotification, WindowModel windowModel) {
        NotificationKitLogger.logInfo(TAG, "dismiss showCustomNotification: " + (windowModel != null ? windowModel.windowId : ""));
        windowModels.remove(windowModel);
        showLatest(windowModels, false);
    }

    /**
     * The schedule id is the "id" query parameter of mobileUrl. A null payload or URL throws
     * inside the try and is only logged.
     */
    private void showScheduleNotification(WindowModel windowModel, boolean showQueueDelayTime) {
        try {
            ScheduleNotificationModel scheduleModel = JSON.parseObject(windowModel.payload, ScheduleNotificationModel.class);
            Uri uri = Uri.parse(scheduleModel.getMobileUrl());
            String scheduleId = uri.getQueryParameter("id");
            // A repeat schedule id on a delayed show detaches the earlier notification first.
            // Example: a second calendar window for the same schedule id in a live batch replaces
            // the first on screen. Otherwise the id is recorded.
            if (scheduleIds.contains(scheduleId) && showQueueDelayTime) {
                BaseInappNotification baseInappNotification = windowManager.findByScheduleId(scheduleId);
                if (baseInappNotification != null) {
                    baseInappNotification.onDetached();
                }
            } else {
                scheduleIds.add(scheduleId);
            }
            ScheduleInAppNotification dingInAppNotification = new ScheduleInAppNotification
                    .Builder()
                    .setModel(scheduleModel)
                    .setWindowModel(windowModel)
                    .applyTag(windowModel.windowId)
                    .setCount(windowModels.size())
                    .setWindowSubtitle(scheduleId)
                    .setDismissListener((dismissed, model) -> onScheduleDismissed(dismissed, model))
                    .build();
            windowManager.removeNotification(dingInAppNotification);
            windowManager.addNotification(dingInAppNotification);
            showInapp(dingInAppNotification);
            GDLogUtil.debug("Notification", TAG, "showScheduleNotification: " + windowModel.windowId);

        } catch (Exception e) {
            GDLogUtil.error("Notification", TAG, e.getMessage());
        }
    }

    /**
     * Unlike the ding and custom handlers, this one also unregisters the notification from
     * windowManager before showing the next window.
     */
    private void onScheduleDismissed(ScheduleInAppNotification scheduleInAppNotification, WindowModel windowModel) {
        NotificationKitLogger.logInfo(TAG, "dismiss showScheduleNotification: " + (windowModel != null ? windowModel.windowId : ""));
        windowModels.remove(windowModel);
        windowManager.removeNotification(scheduleInAppNotification);
        showLatest(windowModels, false);
    }

    /**
     * The delayed show builds the notification inside the runnable, so the dismiss cache is
     * checked again at run time to catch a dismissal that arrived during the delay.
     */
    private void showTodoNotification(final WindowModel windowModel, boolean showQueueDelayTime) {
        try {
            // 2000 ms when called from a live batch or onAppForeground, 0 from resume or dismiss
            // chains.
            long delay = showQueueDelayTime ? 2000L : 0L;
            ThreadPool.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cacheDismissWindowIds.contains(windowModel.windowId)) {
                        GDLogUtil.debug("Notification", TAG, "showTodoNotification cacheDismissWindowId contains windowId: " + windowModel.windowId);
                        cacheDismissWindowIds.remove(windowModel.windowId);
                        return;
                    }
                    TodoNotificationModel todoNotificationModel = JSON.parseObject(windowModel.payload, TodoNotificationModel.class);
                    TodoInAppNotification dingInAppNotification = new TodoInAppNotification
                            .Builder()
                            .setModel(todoNotificationModel)
                            .applyTag(windowModel.windowId)
                            .setCount(windowModels.size())
                            .setWindowModel(windowModel)
                            .setDismissListener((dismissed, model) -> onDismissed(dismissed, model))
                            .build();
                    windowManager.removeNotification(dingInAppNotification);
                    windowManager.addNotification(dingInAppNotification);
                    showInapp(dingInAppNotification);
                    GDLogUtil.debug("Notification", TAG, "showTodoNotification: " + windowModel.windowId);
                }

                // Same chaining as the other dismiss handlers: remove this window from the queue,
                // then show the newest one left.
                private void onDismissed(BaseInappNotification todoInAppNotification, WindowModel windowModel) {
                    NotificationKitLogger.logInfo(TAG, "dismiss showTodoNotification: " + (windowModel != null ? windowModel.windowId : ""));
                    windowModels.remove(windowModel);
                    showLatest(windowModels, false);
                }
            }, delay);

        } catch (Exception e) {
            GDLogUtil.error("Notification", TAG, e.getMessage());
        }
    }

    /**
     * Replaces equal models and appends new ones, sorting only when the queue grew. Example: queue
     * of 3 plus 2 incoming, one equal: size 4 > 3, so it sorts. It returns true in every case.
     */
    private boolean mergeWindows(List<WindowModel> windowModels) {
        int current = this.windowModels.size();
        this.windowModels.removeAll(windowModels);
        this.windowModels.addAll(windowModels);
        if (this.windowModels.size() > current) {
            Collections.sort(this.windowModels, new Comparator<WindowModel>() {
                @Override
                public int compare(WindowModel a, WindowModel b) {
                    return compareByTime(a, b);
                }
            });
        }
        return true;
    }

    private static int compareByTime(WindowModel a, WindowModel b) {
        return (int) (a.msgTime - b.msgTime);
    }

    /**
     * Null-safe tail lookup: null for a null or empty list, otherwise the last element, which is
     * the newest once sorted.
     */
    private WindowModel getLastWindow(List<WindowModel> windowModels) {
        if (windowModels == null) {
            return null;
        }
        int size = windowModels.size();
        return size > 0 ? windowModels.get(size - 1) : null;
    }

    /**
     * System notifications are built only for "ding" windows. Windows of other channels are
     * skipped.
     */
    private void showSystemNotifications(List<WindowModel> models) {

        // Only ding windows produce a system notification; each one uses its payload's source name
        // as text and a formatted app string as title.
        if (!CollectionUtils.isEmpty(models)) {
            for (WindowModel lastWindow : models) {
                if (!TextUtils.equals(lastWindow.bizChannel, "ding")) {
                    continue;
                }

                DingNotificationVO dingNotificationVO = JSON
                        .parseObject(lastWindow.payload, DingNotificationVO.class);

                String content = DingUtils.formatWithDingId(DinggovAppContext
                        .getApplication().getResources().getString(R.string.ding_system_notification_content));
                Intent launchIntent = DinggovAppContext.getApplication().getPackageManager().getLaunchIntentForPackage(DinggovAppContext.getApplication().getPackageName());
                // Fallback when the package has no launcher intent: start HomeActivity directly,
                // with FLAG_ACTIVITY_NEW_TASK because it is launched from a PendingIntent outside
                // an activity.
                if (launchIntent == null) {
                    ComponentName component = new ComponentName(DinggovAppContext.getApplication().getPackageName(),
                            "com.alibaba.taurus.activity.HomeActivity"); // 获取启动器activity类
                    launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setComponent(component);
                }

                DingSystemNotification.Builder builder = new DingSystemNotification
                        .Builder(DinggovAppContext.getApplication());
                NotificationsSettingModel setting = ContactInterface.getInterfaceImpl()
                        .getNotificationsSettingManager().getDingMsgSetting();
                // With no ding setting, neither sound nor vibration is set on the builder; sound,
                // when enabled, plays on the notification stream.
                if (setting != null) {
                    if (setting.isSoundEnabled()) {
                        builder.setSoundWithStream(ContactInterface
                                .getInterfaceImpl().getNotificationsSettingManager()
                                .getSoundUri(0, setting.getSoundType()), AudioManager.STREAM_NOTIFICATION);
                    }
                    if (setting.isVibrateEnabled()) {
                        builder.setVibrate(vibratePattern);
                    } else {
                        builder.setVibrate(silentPattern);
                    }
                }
                // Request code and notification id are both "ding".hashCode() for every notification.
                // FLAG_CANCEL_CURRENT therefore cancels the previous PendingIntent and keeps only
                // the latest one valid.
                DingSystemNotification notification = builder
                        .setContentText(dingNotificationVO.source.sourceName)
                        .setContentTitle(content).setOngoing(true).setWhen(lastWindow.msgTime.longValue()).setNotificationId("ding".hashCode()).setContentIntent(
                                PendingIntent.getActivity(DinggovAppContext.getApplication(), "ding".hashCode(), launchIntent,
                                        PendingIntent.FLAG_CANCEL_CURRENT)).setShowWhen(true).build2();
                SystemNotification.getInstance().show(notification);
            }
        }
    }

    /**
     * Clears the window filters, the queue and the registered flag, so register() attaches the IM
     * listeners again; keepShow, scheduleIds and the lifecycle listeners are left as they are.
     */
    public void reset() {
        if (shownWindowIds != null) {
            shownWindowIds.clear();
        }
        lastMsgTime = 0;
        pendingForegroundShow = false;
        if (cacheDismissWindowIds != null) {
            cacheDismissWindowIds.clear();
        }
        windowModels.clear();
        registered = false;
    }

}
