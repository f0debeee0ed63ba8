/*
 * Runs plugin API requests for one Flutter page hosted in an activity. execute first tries
 * tryHandleLocally for setTitle, close and openLink. Other requests have their callback registered
 * in FlutterAPICallbackService and go to the runtime's plugin manager. A non-empty immediate
 * response is delivered at once. A deferred one arrives through onResponse, which finds the
 * callback by id and posts it to the main thread. The host forwards lifecycle calls so the plugin
 * manager sees them. onDestroy drops the activity and all pending callbacks. dispatchEvent
 * converts event data to org.json before forwarding it.
 */
package com.alibaba.dingtalk.flutterimpl.platform.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterActivity;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterBottomSheetDialogFragment;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterDialogFragment;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MultiEngineMethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.router.DTFlutterRouter;
import com.alibaba.dingtalk.flutterimpl.statistic.FlutterEasyStatistic;
import com.alibaba.dingtalk.flutterimpl.statistic.FlutterStatistic;
import com.alibaba.dingtalk.flutterimpl.util.FlutterGrayUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtilV2;
import com.alibaba.dingtalk.flutterimpl.util.FlutterUriUtils;
import com.alibaba.dingtalk.flutterinterface.FlutterInterface;
import com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIRequest;
import com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIResponse;
import com.alibaba.dingtalk.flutterinterface.plugin.IFlutterHook;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.plugin.IPluginManager;
import com.alibaba.doraemon.Doraemon;

import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : Flutter容器中业务自定义插件方法调用服务类
 */
public class FlutterAPIExecutorService implements IPluginExecutor, IFlutterHook {

    private static final String TAG = "FlutterAPIExecutorService";
    private static final String EVENT_NAME = "dtChannelEvent";
    private static final String DATA_KEY = "data";
    /**
     * getName fills this template with the page name; for a page named chat, the placeholder
     * becomes chat.
     */
    private static final String URL_TEMPLATE = "https://{FlutterPageName}.flutter.sampleapp.example";

    /**
     * Not final because onDestroy sets it to null, after which getView, release, getActivity and
     * getContext see null.
     */
    private DingtalkBaseActivity activity;
    private final String          pageName;
    private final FlutterAPICallbackService callbackService;
    private final IPluginManager  pluginManager;

    /**
     * The plugin manager is created with this object as its host, and its work is routed to the
     * shared FlutterAPIInstanceExecutor.
     */
    public FlutterAPIExecutorService(DingtalkBaseActivity activity, String pageName) {
        this.activity = activity;
        this.pageName = pageName;
        this.callbackService = new FlutterAPICallbackService();

        this.pluginManager = LightAppRuntimeReverseInterface.getInterfaceImpl().newFlutterPluginManagerInstance(this);
        this.pluginManager.setExecutorService(FlutterAPIInstanceExecutor.getInstance());
    }

    public void onCreate() {
        pluginManager.handleCreate();
    }

    public void onResume() {
        pluginManager.handleResume();
    }

    public void onPause() {
        pluginManager.handlePause();
    }

    public void onNewIntent(Intent intent) {
        pluginManager.handleNewIntent(intent);
    }

    /**
     * activity is nulled before the plugin manager's destroy handling runs, so getActivity and
     * getContext already return null during it. Clearing the callbacks makes later onResponse
     * calls find nothing and return after a trace.
     */
    public void onDestroy() {
        activity = null;
        pluginManager.handleDestroy();
        callbackService.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pluginManager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only dtChannelEvent events that carry a payload are checked. Every event, checked or not, is
     * then forwarded: to all engines when multi-engine is on, or to the single channel manager
     * otherwise.
     */
    @Override
    public void dispatchEvent(String eventType, JSONObject payload) {
        if (TextUtils.equals(EVENT_NAME, eventType) && null != payload) {
            Object dataField = payload.opt(DATA_KEY);
            // A fastjson object is not an org.json object, so the data is re-parsed from its JSON
            // text and written back in place, which changes the caller's payload.
            if (dataField instanceof com.alibaba.fastjson.JSONObject) {
                try {
                    payload.put(DATA_KEY, new JSONObject(((com.alibaba.fastjson.JSONObject) dataField).toJSONString()));
                } catch (JSONException exception) {
                    // On a parse failure the original fastjson value stays in place, so the type
                    // check below fires as well.
                    FlutterStatistic.commitApiException("api_dispatch", "400");
                    FlutterTraceUtilV2.trace(TAG, "dispatchEvent parse json err=", exception.getMessage());
                }
            }

            Object finalData = payload.opt(DATA_KEY);
            // Any remaining non-null data that is not an org.json object, such as a plain string,
            // throws outside release mode. In release mode it is counted as 401 and still
            // dispatched.
            if (null != finalData && !(finalData instanceof JSONObject)) {
                if(Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                    throw new RuntimeException("dispatch flutter event err: invalid data type!");
                }
                FlutterStatistic.commitApiException("api_dispatch", "401");
            }
        }
        if (FlutterGrayUtil.isMultiEngineEnabled()) {
            MultiEngineMethodChannelManager.getInstance().dispatchEventToAll(eventType, payload);
        } else {
            MethodChannelManager.getInstance().dispatchEvent(eventType, payload);
        }
    }

    /**
     * The callback entry is looked up but not removed, so it stays registered until onDestroy
     * clears the service.
     */
    @Override
    public void onResponse(final FlutterAPIResponse response, String callbackId) {
        final IAPICallback callback = callbackService.getCallback(callbackId);
        if (callback == null) {
            FlutterTraceUtilV2.trace(TAG, "doCallbackToJs return for null callback, current page=", getPageName(), ", callbackId=", callbackId);
            return;
        }
        // 前端JS API回调到主线程执行
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(response);
            }
        });
    }

    /**
     * Returns null once the activity is gone or before it has a window; otherwise returns the
     * window's decor view.
     */
    @Override
    public View getView() {
        if (activity == null) {
            return null;
        }
        if (activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().getDecorView();
    }

    /**
     * Recreates the host activity rather than finishing it, and does nothing after onDestroy.
     */
    @Override
    public void release() {
        if (activity == null) {
            return;
        }
        activity.recreate();
    }

    /**
     * Returns null when the page name is empty, which also makes the requestPage that execute
     * passes to the plugin manager null.
     */
    @Override
    public String getName() {
        String currentPage = getPageName();
        if (TextUtils.isEmpty(currentPage)) {
            return null;
        }
        return URL_TEMPLATE.replace("{FlutterPageName}", currentPage);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * The activity doubles as the context, so this also returns null after onDestroy.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    private String getPageName() {
        return pageName;
    }

    /**
     * A locally handled request returns before any callback is registered, and its callback is not
     * invoked. Other requests register the callback before exec, so a response arriving during
     * exec can already find it.
     */
    @Override
    public void execute(FlutterAPIRequest request, IAPICallback callback) {
        if (tryHandleLocally(request)) {
            return;
        }

        String requestPage = getName();
        String serviceName = request.serviceName;
        String actionName = request.actionName;
        String params = request.argJson;
        String callbackId = callbackService.register(callback);
        boolean syncCall = request.async;
        FlutterTraceUtilV2.trace(FlutterAPIExecutorService.TAG, "execute, current page=", requestPage, ", callbackId=", callbackId, ", request=", request.toString());

        String response = pluginManager.exec(requestPage, serviceName, actionName, params, callbackId, syncCall, 5);
        // An empty result means the plugin will answer later through onResponse. A non-empty one
        // is parsed and delivered at once on the calling thread instead of being posted to the
        // main thread.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        callback.onResult(FastJsonProxy.parseClassPlain(response, FlutterAPIResponse.class));
    }

    /**
     * 尝试在原生层本地处理
     *
     * @param request API请求
     * @return API请求是否已在原生层被处理，true表示已处理
     */
    private boolean tryHandleLocally(FlutterAPIRequest request) {
        String serviceName = request.serviceName;
        String actionName = request.actionName;
        String argJson = request.argJson;
        // Joins the names with a dot; serviceName "biz.navigation" and actionName "setTitle" give
        // "biz.navigation.setTitle".
        String nativeFullMethodName = String.format("%s.%s", serviceName, actionName);
        //处理setTitle
        if ("biz.navigation.setTitle".equals(nativeFullMethodName)) {
            try {
                // The title is applied on the UI thread through the support action bar. host is a
                // local copy, so the posted task keeps the activity even if onDestroy clears the
                // field first.
                JSONObject json = new JSONObject(argJson);
                final String title = json.optString("title");
                final DingtalkBaseActivity host = activity;
                if (!TextUtils.isEmpty(title) && host != null) {
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActionBar actionBar = host.getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setTitle(title);
                            }
                        }
                    });
                }
                // Returns true even for an empty title or a missing activity, so such requests are
                // consumed. Only malformed JSON falls through to the plugin manager.
                return true;
            } catch (JSONException e) {
                /* ignore */
            }
        } else if ("biz.navigation.close".equals(nativeFullMethodName)) {
            // Tries a showing dialog first, then a bottom sheet, then the Flutter activity itself.
            // A host that is none of these leaves the request to the plugin manager.
            if (DTFlutterDialogFragment.dismissIfShowing(activity)) {
                return true;
            }

            if (DTFlutterBottomSheetDialogFragment.dismissIfShowing(activity)) {
                return true;
            }

            if (activity instanceof DTFlutterActivity) {
                ((DTFlutterActivity) activity).exitPage();
                return true;
            }
            return false;
        } else if ("biz.util.openLink".equals(nativeFullMethodName)) {
            // Only float-mode and modal-mode links open here. A plain link, an empty url or any
            // exception returns false, so the plugin manager opens the link instead.
            try {
                JSONObject json = new JSONObject(argJson);
                String url = json.optString("url");
                if (TextUtils.isEmpty(url)) {
                    return false;
                }

                Uri uri = Uri.parse(url);
                Map<String, Object> uriParams = FlutterUriUtils.toParamMap(uri);
                String bizName = FlutterUriUtils.getPage(uriParams);
                Map<String, Object> queryParams = FlutterUriUtils.getQueryParams(uriParams, true);
                boolean hasModuleId = FlutterUriUtils.hasModuleId(queryParams);

                boolean currentHideStatusBar = FlutterUriUtils.isForbidRefreshStatusBar(queryParams);
                if (FlutterUriUtils.isFloatMode(uriParams)) {
                    // The measured time covers creating the fragment and showing the bottom sheet,
                    // and it is reported only after the sheet is shown.
                    long start = System.currentTimeMillis();
                    Fragment flutterFragment = FlutterInterface.getInterfaceImpl().getFlutterFragment(activity, url, currentHideStatusBar);
                    if (flutterFragment != null) {
                        DTFlutterRouter.showBottomSheet(activity, uri, flutterFragment);
                        //记录页面Fragment创建完成耗时
                        FlutterEasyStatistic.commitPageLoadSuccess(false, hasModuleId, bizName, System.currentTimeMillis() - start);
                        return true;
                    } else {
                        // A null fragment is recorded as a load failure, and the request then
                        // falls through to false, so the plugin manager still receives it.
                        FlutterEasyStatistic.commitPageLoadFailure(false, hasModuleId, bizName, "NAV_FLOAT_FLUTTER_PAGE_ERROR", "flutter float mode open error: biz.util.openLink");
                        FlutterTraceUtil.trace("biz.util.openLink:isFloatMode:childFlutterFragment is null");
                    }
                } else if (FlutterUriUtils.isModalMode(uriParams)) {
                    DTFlutterRouter.showDialog(activity, uri);
                    return true;
                }
            } catch (Exception e) {
                /* ignore */
            }
        }
        return false;
    }

    /**
     * URLs are returned unchanged; this host does no rewriting.
     */
    @Override
    public String resolveUrl(String url) {
        return url;
    }

    /**
     * Lazily created shared executor that hands each command to the THREAD artifact under the name
     * FlutterAPIExecutorService.
     */
    static class FlutterAPIInstanceExecutor implements Executor {
        private static volatile FlutterAPIInstanceExecutor ourInstance = null;

        private FlutterAPIInstanceExecutor() {

        }

        private static Executor getInstance() {
            if (ourInstance == null) {
                synchronized (FlutterAPIInstanceExecutor.class) {
                    if (ourInstance == null) {
                        ourInstance = new FlutterAPIInstanceExecutor();
                    }
                }
            }
            return ourInstance;
        }

        @Override
        public void execute(Runnable command) {
            ((com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD")).start("FlutterAPIExecutorService", command);
        }
    }
}
