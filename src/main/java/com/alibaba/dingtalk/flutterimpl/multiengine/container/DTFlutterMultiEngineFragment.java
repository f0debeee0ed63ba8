/*
 * Hosts a Flutter page in a multi-engine fragment and forwards lifecycle events to a
 * FlutterAPIExecutorService when the host activity is a DingtalkBaseActivity. On resume it fetches
 * the page config for its engine and URL and colors the status bar from it, using the default
 * config on failure. The fetch repeats on each resume while configFetched is false, and only
 * setScrollEnabled changes that flag. On destroy it sends a local broadcast with the page URL and
 * query parameters.
 */
package com.alibaba.dingtalk.flutterimpl.multiengine.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigFetcher;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigObject;
import com.alibaba.dingtalk.flutterimpl.container.config.PageConfigFetchSource;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.FlutterAPIExecutorService;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IContainerDelegate;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IPluginExecutor;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IPluginExecutorGetter;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * DTFlutter Multi-Engine Fragment
 */
public class DTFlutterMultiEngineFragment extends FlutterMultiEngineFragment implements IContainerDelegate, IPluginExecutorGetter {

    /**
     * Receivers must register for exactly this action string to hear about destroyed pages.
     */
    private static final String PAGE_DESTROYED_ACTION = "dutter_page_destroyed_notification";

    /**
     * Stays null when the host activity is not a DingtalkBaseActivity, so each forwarder checks
     * for null and getExecutor may return null.
     */
    private FlutterAPIExecutorService executorService;
    /**
     * Only stored and returned; nothing in this class reads it for layout.
     */
    private double progress;
    /**
     * While false, every onResume fetches the page config again.
     */
    private boolean configFetched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExecutorService();
    }

    /**
     * Runs after super.onCreate. With a non-DingtalkBaseActivity host it returns early and all
     * executor forwarding is skipped.
     */
    private void initExecutorService(){
        FragmentActivity activity = getActivity();
        if(!(activity instanceof DingtalkBaseActivity)){
            return;
        }
        executorService = new FlutterAPIExecutorService((DingtalkBaseActivity) activity, getUrl());
        executorService.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(executorService != null){
            executorService.onResume();
        }
        if(configFetched){
            return;
        }
        final Activity activity = getActivity();
        if(activity instanceof DingtalkBaseActivity){
            FlutterPageConfigFetcher.fetchEnginePageConfigFrom(getEngineId(),
                    PageConfigFetchSource.FETCH_FROM_FRAGMENT_PAGE_CREATE,
                    getUrl(), true, new FlutterPageConfigFetcher.PageConfigFetchCallback() {
                        @Override
                        public void onFetched(FlutterPageConfigObject pageConfigObject) {
                            // A null config leaves the status bar as it was.
                            if(pageConfigObject != null) {
                                applyStatusBarStyle((DingtalkBaseActivity) activity, pageConfigObject.statusBarStyle);
                            }
                        }

                        @Override
                        public void onFetchFailed(final String error, final String msg) {
                            FlutterTraceUtil.trace(StringUtils.concat("code: ", error, " , msg: ", msg));
                            // On failure the default config's statusBarStyle is applied, so the
                            // status bar is still set.
                            FlutterPageConfigObject defaultConfigObject = FlutterPageConfigObject.getDefaultConfig();
                            applyStatusBarStyle((DingtalkBaseActivity) activity, defaultConfigObject.statusBarStyle);
                        }
                    });
        }
    }

    /**
     * "dark" gives a black background and passes false as the second argument, and "light" gives
     * white and passes true. Any other value, null included, follows ThemeHelper.isDarkTheme().
     */
    public void applyStatusBarStyle(DingtalkBaseActivity activity, String statusBarStyle) {
        boolean isDark;
        if("dark".equals(statusBarStyle)){
            isDark = true;
        }else if("light".equals(statusBarStyle)){
            isDark = false;
        }else{
            isDark = ThemeHelper.isDarkTheme();
        }
        activity.setImmersiveStatusBarBackgroundColor(isDark ? Color.BLACK : Color.WHITE, !isDark);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(executorService != null){
            executorService.onPause();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(executorService != null){
            executorService.onNewIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        // The broadcast is sent before super.onDestroy and before the executor is destroyed.
        broadcastPageDestroyed();
        super.onDestroy();
        if(executorService != null){
            executorService.onDestroy();
        }
    }

    private void broadcastPageDestroyed(){
        final Intent intent = new Intent();
        intent.putExtra("f_page", getUrl());
        Map<String,Object> extraParams = getUrlParams();
        // A null or empty parameter map is replaced by a new HashMap, so receivers always find a
        // map under f_query_map.
        if(extraParams == null || extraParams.isEmpty()){
            extraParams = new HashMap<>();
        }
        intent.putExtra("f_query_map", (Serializable) extraParams);
        intent.setAction(PAGE_DESTROYED_ACTION);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(executorService != null){
            executorService.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public double getScrollOffset() {
        return progress;
    }

    @Override
    public void setScrollOffset(double progress) {
        this.progress = progress;
    }

    /**
     * The scroll flag is stored in configFetched, so passing true stops the config fetch on later
     * resumes and false starts it again.
     */
    @Override
    public void setScrollEnabled(boolean enabled) {
        configFetched = enabled;
    }

    @Override
    public IPluginExecutor getExecutor() {
        return executorService;
    }
}
