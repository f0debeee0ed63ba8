/*
 * A process-wide singleton that listens on the light-app runtime's chat container channel for load
 * and unload actions, then opens or tears down a mini-app page. subscribeEvents must be called to
 * register. After that, each event passes a time-based debounce on the subscriber's thread, and
 * its handling runs on the main looper. pageLoaded lets one load proceed until an unload clears
 * it. pageInstances holds each page instance by appId from its onPrepare callback until an unload
 * destroys and removes it.
 */
package com.alibaba.android.dingtalkim.attendance;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.IMiniPageInstance;
import com.alibaba.lightapp.runtime.miniapp.IMiniPageInstanceInitListener;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniSubscriber;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;

import java.util.HashMap;
import java.util.Map;

public class MiniAppManager {

    private final static String logTag = "MiniAppManager";
    private final static String chatContainerChannel = "chat.container";
    private final static String actionLoadMiniApp = "action.load.miniapp";
    private final static String actionUnloadMiniApp = "action.unload.miniapp";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile MiniAppManager instance;

    /**
     * This is the time of the last accepted event, parsed from the event's own time string rather
     * than the clock.
     */
    private long lastEventTime;
    /**
     * This flag is set before the load is tried. A load that is skipped in the background or that
     * fails still blocks later loads until an unload arrives.
     */
    private boolean pageLoaded;
    /**
     * This map is filled in onPrepare and read in onSuccess and on unload. Because it is keyed by
     * appId, an unload naming another appId leaves an entry in place.
     */
    private final Map<String, IMiniPageInstance> pageInstances = new HashMap<>();

    private MiniAppManager() {
    }

    public static MiniAppManager getInstance() {
        if (instance == null) {
            synchronized (MiniAppManager.class) {
                if (instance == null) {
                    instance = new MiniAppManager();
                }
            }
        }
        return instance;
    }

    public void subscribeEvents() {
        try {
            IUniqueChannel channel = LightAppRuntimeReverseInterface.getInterfaceImpl()
                    .getUniqueChannel(chatContainerChannel);
            // One subscriber is registered for both actions and branches on the action name.
            IUniSubscriber subscriber = new IUniSubscriber() {
                @Override
                public void handleEvent(final String channel, final String action, boolean sticky,
                                        final String timeStr, JSONObject object) {
                    // Example: if the last accepted event was at 1000, one at 1050 gives 50 < 100
                    // and is dropped, while one at 1100 is accepted and becomes the new reference.
                    long time = ConvertVoUtil.toLong(timeStr);
                    // Ignore events arriving within 100 ms of the previous one
                    if (time - lastEventTime < 100) {
                        return;
                    }
                    lastEventTime = time;
                    final String appId = object.getString("appId");
                    final String page = object.getString("page");
                    // State changes and page loading happen on the main looper, not on the
                    // channel's thread.
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (actionLoadMiniApp.equals(action)) {
                                if (pageLoaded) return;
                                pageLoaded = true;
                                loadPageInstance(appId, page);
                            } else if (actionUnloadMiniApp.equals(action)) {
                                // Unload destroys the stored instance if there is one, and it
                                // clears pageLoaded even when nothing was stored, so the next load
                                // can proceed.
                                IMiniPageInstance instance = pageInstances.get(appId);
                                if (instance != null) {
                                    instance.onDestroy();
                                }
                                pageInstances.remove(appId);
                                pageLoaded = false;
                            }
                        }
                    });
                }
            };

            // If the channel lookup returns null, nothing is subscribed and nothing is traced.
            if (channel != null) {
                channel.subscribe(actionLoadMiniApp, false, subscriber);
                channel.subscribe(actionUnloadMiniApp, false, subscriber);
            }
        } catch (Exception ex) {
            // Any exception from the lookup or from subscribing is only traced, and no
            // subscription is kept.
            IMTraceUtils.trace(logTag, StringUtils.concat("initComponent WXException = ", ex.getMessage()));
        }
    }

    private void loadPageInstance(final String appId, String page) {
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        // A page opens only when the lifecycle monitor exists and the app is in the foreground,
        // and it opens on the topmost foreground activity.
        if (lifecycleMonitor == null) return;
        boolean background = lifecycleMonitor.isBackground();
        if (background) return;
        MiniappUtils.openMiniApp(lifecycleMonitor.getForegroundTopActivity(), appId, page, new IMiniPageInstanceInitListener() {
            @Override
            public void onPrepare(IMiniPageInstance miniPageInstance) {
                // The instance must be stored here first, because onSuccess finds it by the same
                // appId to launch and start it.
                pageInstances.put(appId, miniPageInstance);
            }

            @Override
            public void onSuccess() {
                IMiniPageInstance instance = pageInstances.get(appId);
                if (instance != null) {
                    instance.launchPage();
                    instance.onStart();
                }
                IMTraceUtils.trace(logTag, StringUtils.concat(logTag, "initPageInstance success pageId = ", appId));
            }

            @Override
            public void onFail(String code, String reason) {
                // A failure is only traced, and pageLoaded stays true.
                IMTraceUtils.trace(logTag, StringUtils.concat(logTag, "initPageInstance errorCode = ", code, " errorMsg = ", reason));
            }
        });
    }

}
