/*
 * Hosts a Flutter page as a FlutterBoostFragment and connects it to the native side. When the
 * activity is a DingtalkBaseActivity, it creates a plugin executor and forwards resume, pause,
 * intents, activity results and destroy to it. When FlutterGrayUtil enables page lifecycle, it
 * reports init, appear, disappear and destroy statuses to Flutter over a method channel once the
 * engine is initialised. On the first resume it fetches the page config and applies its status bar
 * style. On destroy it sends a local broadcast with the page's parameters. It also stores the
 * scroll offset that the bottom sheet reads through IContainerDelegate.
 */
package com.alibaba.dingtalk.flutterimpl.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigFetcher;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigObject;
import com.alibaba.dingtalk.flutterimpl.container.config.PageConfigFetchSource;
import com.alibaba.dingtalk.flutterimpl.engine.EngineInitChecker;
import com.alibaba.dingtalk.flutterimpl.engine.EngineLifecycleCallbackAdapter;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MultiEngineMethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.FlutterAPIExecutorService;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IContainerDelegate;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IPluginExecutor;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IPluginExecutorGetter;
import com.alibaba.dingtalk.flutterimpl.util.FlutterConstant;
import com.alibaba.dingtalk.flutterimpl.util.FlutterGrayUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DTFlutterFragment extends FlutterBoostFragment implements IContainerDelegate, IPluginExecutorGetter {

    /**
     * Null when the host is not a DingtalkBaseActivity; every forwarding call checks it first.
     */
    private FlutterAPIExecutorService executorService;

    /**
     * Written by setScrollOffset and returned by getScrollOffset; the bottom sheet blocks dragging
     * while it is above 0.
     */
    private double slideOffset;

    private static final String PAGE_STATUS_ID_KEY = "page_status_id";
    /**
     * Name of the event that reportPageStatus dispatches; the id and value keys above make up its
     * parameter map.
     */
    private static final String PAGE_STATUS_EVENT = "page_status_event_name";
    private static final String PAGE_STATUS_VALUE_KEY = "page_status_value";

    private static final String STATUS_INIT = "init";
    private static final String STATUS_APPEAR = "appear";
    private static final String STATUS_DISAPPEAR = "disappear";
    private static final String STATUS_DESTROY = "destroy";

    private boolean configFetched = false;

    private boolean scrollEnabled = true;

    /**
     * Action of the local broadcast sent in onDestroy with the f_page and f_query_map extras.
     */
    private static final String PAGE_DESTROYED_ACTION = "dutter_page_destroyed_notification";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在Fragment层级初始化Executor
        initExecutor();
    }

    private void initExecutor() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof DingtalkBaseActivity)) {
            return;
        }
        // The executor gets the value of l(), the same value that the destroy broadcast sends as
        // f_page.
        executorService = new FlutterAPIExecutorService((DingtalkBaseActivity)activity, l());
        executorService.onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // init is reported each time the view is created, after super has built it.
        reportPageStatus(STATUS_INIT);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment reports no appear on resume; onHiddenChanged reports it once the
        // fragment is shown.
        if (!isHidden()) {
            notifyAppear();
        }
        if (executorService != null) {
            executorService.onResume();
        }

        // configFetched is set once the page config fetch has been started, so later resumes
        // do not fetch the page config and reapply the status bar again.
        if (configFetched) {
            return;
        }
        // Other hosts never fetch the config and configFetched stays false, so this check runs
        // again on every resume.
        Activity activity = getActivity();
        if (!(activity instanceof DingtalkBaseActivity)) {
            return;
        }
        configFetched = true;

        // Both branches apply statusBarStyle in the same way; multi-engine mode fetches for the
        // named default engine, and a failed fetch falls back to the default config's style.
        if (FlutterGrayUtil.isMultiEngineEnabled()) {
            FlutterPageConfigFetcher.fetchEnginePageConfigFrom("flutter_boost_default_engine", PageConfigFetchSource.FETCH_FROM_FRAGMENT_PAGE_CREATE, l(), true, new FlutterPageConfigFetcher.PageConfigFetchCallback() {
                @Override
                public void onFetched(FlutterPageConfigObject pageConfig) {
                    // A null config leaves the status bar unchanged.
                    if (pageConfig == null) {
                        return;
                    }
                    applyStatusBarStyle((DingtalkBaseActivity)activity, pageConfig.statusBarStyle);
                }

                @Override
                public void onFetchFailed(String code, String msg) {
                    FlutterTraceUtil.trace(StringUtils.concat(new String[]{"code: ", code, " , msg: ", msg}));
                    FlutterPageConfigObject pageConfigDefault = FlutterPageConfigObject.getDefaultConfig();
                    applyStatusBarStyle((DingtalkBaseActivity)activity, pageConfigDefault.statusBarStyle);
                }
            });
        } else {
            FlutterPageConfigFetcher.fetchPageConfig(PageConfigFetchSource.FETCH_FROM_FRAGMENT_PAGE_CREATE, l(), true, new FlutterPageConfigFetcher.PageConfigFetchCallback() {
                @Override
                public void onFetched(FlutterPageConfigObject pageConfig) {
                    if (pageConfig == null) {
                        return;
                    }
                    applyStatusBarStyle((DingtalkBaseActivity)activity, pageConfig.statusBarStyle);
                }

                @Override
                public void onFetchFailed(String code, String msg) {
                    FlutterTraceUtil.trace(StringUtils.concat(new String[]{"code: ", code, " , msg: ", msg}));
                    FlutterPageConfigObject pageConfigDefault = FlutterPageConfigObject.getDefaultConfig();
                    applyStatusBarStyle((DingtalkBaseActivity)activity, pageConfigDefault.statusBarStyle);
                }
            });
        }
    }

    public void applyStatusBarStyle(DingtalkBaseActivity activity, String style) {
        boolean isDarkStyle = false;
        // "dark" gives a black background with lightFont false; "light" gives white with lightFont
        // true; any other value, including null, follows ThemeHelper.isDarkMode.
        if ("dark".equals(style)) {
            isDarkStyle = true;
        } else if ("light".equals(style)) {
            isDarkStyle = false;
        } else {
            isDarkStyle = ThemeHelper.isDarkMode();
        }

        int bgColor = isDarkStyle ? Color.BLACK : Color.WHITE;

        boolean lightFont = !isDarkStyle;

        activity.setImmersiveStatusBarBackgroundColor(bgColor, lightFont);
    }

    @Override
    public void onPause() {
        super.onPause();
        notifyDisappear();
        if (executorService != null) {
            executorService.onPause();
        }
    }

    @Override
    public void a(@Nullable Intent intent) {
        // After super handles it, the intent passed in is forwarded to the executor's onNewIntent.
        super.a(intent);
        if (executorService != null) {
            executorService.onNewIntent(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pager-style hosts change visibility through this hint, so appear and disappear are
        // reported here as well as on resume and pause.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            notifyAppear();
        } else {
            notifyDisappear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            notifyDisappear();
        } else {
            notifyAppear();
        }
    }

    private void notifyDisappear() {
        reportPageStatus(STATUS_DISAPPEAR);
    }

    private void notifyAppear() {
        reportPageStatus(STATUS_APPEAR);
    }

    @Override
    public void onDestroyView() {
        // destroy is reported before super tears down the view.
        reportPageStatus(STATUS_DESTROY);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The broadcast is sent before super.onDestroy, and the executor is destroyed only after
        // super returns.
        broadcastPageDestroyed();
        super.onDestroy();
        if (executorService != null) {
            executorService.onDestroy();
        }
    }

    private void broadcastPageDestroyed() {
        Intent intent = new Intent();
        // 携带当前 dutter 页面入参
        intent.putExtra("f_page", l());
        Map<String, Object> paramsMap = m();
        // A null or empty map from m() is replaced by a new HashMap, so receivers always find an
        // f_query_map extra.
        if (paramsMap == null || paramsMap.isEmpty()) {
            paramsMap = new HashMap<>();
        }
        intent.putExtra("f_query_map", (Serializable)paramsMap);

        intent.setAction(PAGE_DESTROYED_ACTION);
        // LocalBroadcastManager delivers only to receivers registered in this app process.
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (executorService != null) {
            executorService.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public IPluginExecutor getExecutor() {
        return executorService;
    }

    @Override
    public double getScrollOffset() {
        return slideOffset;
    }

    @Override
    public void setScrollOffset(double offset) {
        slideOffset = offset;
    }

    @Override
    public void setScrollEnabled(boolean isEnabled) {
        scrollEnabled = isEnabled;
    }

    private void reportPageStatus(String pageStatus) {
        // Nothing is sent when the switch is off; the map is built here and captured by the
        // callback.
        if (FlutterGrayUtil.isPageLifeCycleEnabled()) {
            Map<String, Object> params = new HashMap<>();
            params.put(PAGE_STATUS_ID_KEY, n());
            params.put(PAGE_STATUS_VALUE_KEY, pageStatus);
            // Only the onSuccess path dispatches, so a status is sent only after the engine init
            // reports success.
            EngineInitChecker.initEngine(FlutterConstant.isAsyncEnabled(), false, new EngineLifecycleCallbackAdapter() {
                @Override
                public void onSuccess() {
                    if (FlutterGrayUtil.isMultiEngineEnabled()) {
                        MultiEngineMethodChannelManager.getInstance().dispatchEvent("flutter_boost_default_engine", PAGE_STATUS_EVENT, params);
                    } else {
                        MethodChannelManager.getInstance().dispatchEvent(PAGE_STATUS_EVENT, params);
                    }
                }
            });
        }
    }
}
