/*
 * Implements the web service facade that opens, closes, resumes and pauses H5 pages and mini apps,
 * and sends events into pages already open. Open requests enrich a Bundle with landscape,
 * force-update and permission settings and then start the target through Mriver. Close, resume and
 * plain web-URL pause requests go through the private openUrl, which checks a regex blacklist,
 * turns query parameters into Nebula navigation options, flags system-webview URLs and starts the
 * page with MPNebula. Event delivery looks up open pages through the H5Service session stack, or
 * by app id through the AppManager, and sends data over each page's bridge. Behaviour is mostly
 * driven by the app_config and tenant_config values from ConfigService.
 */
package com.alibaba.taurus.web.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.utils.LandscapeUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.ConfigUtils;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.utils.ProgressHelper;
import com.alibaba.taurus.web.callback.WebCallBack;
import com.alibaba.taurus.web.core.open.jsapi.JsApiServiceImp;
import com.alibaba.taurus.web.core.open.jsapi.navigator.OpenLinkHelper;
import com.alibaba.taurus.web.core.open.jsapi.navigator.model.AppPermissionResult;
import com.alibaba.taurus.web.core.utils.UserAppIdPermission;
import com.alibaba.taurus.web.core.utils.UserPermissionUtils;
import com.alibaba.taurus.web.jsapi.JsApiInterceptor;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.service.TaurusOnH5ActivityResult;
import com.alibaba.taurus.web.service.WebService;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.mriver.api.engine.MriverEngine;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Pattern;

public class WebServiceImpl implements WebService {

    // 需要使用系统 webview 打开的 URL 列表的配置键
    public static final String SYSTEM_WEBVIEW_LIST = "user_system_webview_list";

    /**
     * Log tag shared by the error and debug messages in this class.
     */
    private static final String TAG = "WebServiceImpl";
    private ProgressHelper progressHelper = new ProgressHelper();
    private ProgressHelper.ProgressOption progressOption = new ProgressHelper.ProgressOption();
    /**
     * tenant_config key; when its value parses to true, opened apps get the nbupdate=synctry
     * option.
     */
    private static final String FORCE_UPDATE = "forceUpdate";

    /**
     * app_config key that switches on the device-permission check before an app is started.
     */
    public static final String DEVICE_PERMISSION_ENABLE = "jsapi_device_permission_enable";

    // 是否用自定义的 h5activity
    private static final String USE_CUSTOM_H5_ACTIVITY = "use_custom_h5activity";

    /**
     * tenant_config key holding a JSON array of regular expressions for URLs that must not be
     * opened.
     */
    private static final String BLACK_URL_LIST = "black_url_list";

    /**
     * One-shot receiver registered by release(): it unregisters itself on the first
     * change_language broadcast, and only when isRestartApp is true does it install a fresh UA
     * provider.
     */
    private BroadcastReceiver changeLanguageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRestartApp = intent.getBooleanExtra("isRestartApp", false);
            if(isRestartApp) {
                //重启应用时重置UA信息
                H5Utils.setProvider(H5UaProvider.class.getName(), new com.alibaba.taurus.web.core.provider.H5UaProvider());
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(changeLanguageReceiver);
        }
    };

    @Override
    public void openUrl(String url) {
        openUrlWithBundle(url, new Bundle());
    }

    @Override
    public void startPageLegacy(Context context, String url) {
        openUrlWithBundle(url, new Bundle());
    }

    @Override
    public void startPage(Activity activity, String url) {
        openUrlWithBundle(url, new Bundle());
    }

    /**
     * Starts a mini app by id, with url used as the app id for Mriver. A null bundle is replaced,
     * and options are added in place, so the caller's bundle is changed.
     */
    @Override
    public void openUrlWithBundle(String url, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        // Landscape devices get landscape=auto so the container can follow the device orientation.
        if (LandscapeUtils.isLandMode(DinggovAppContext.getApplication())) {
            bundle.putString("landscape", "auto");
        }

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // Boolean.valueOf is true only for "true" in any case; a missing config service or an
        // empty value leaves forceUpdate false.
        boolean forceUpdate =
            (configService != null)
                ? Boolean.valueOf(configService.getStringConfigWithFallback("tenant_config", FORCE_UPDATE, ""))
                : false;
        if (forceUpdate) {
            bundle.putString("nbupdate", "synctry");
        }

        // Without a config service, or with the permission switch off, the app starts at once with
        // the bundle built so far.
        if (configService != null) {
            boolean devicePermissionEnable =
                Boolean.parseBoolean(configService.getStringConfigWithFallback("app_config", DEVICE_PERMISSION_ENABLE, "false"));
            if (devicePermissionEnable) {
                // Stored permissions are keyed by app id, and the same map is passed on so the
                // permission request callback can save or update entries in it.
                HashMap<String, ArrayList<UserAppIdPermission>> userAppIdRemotePermissions = UserPermissionUtils.loadPermissions();
                if (userAppIdRemotePermissions.get(url) != null) {
                   Mriver.startApp(null, url, bundle);
                }
                startAppWithPermission(url, bundle, userAppIdRemotePermissions);
            } else {
                Mriver.startApp(null, url, bundle);
            }
        } else {
            Mriver.startApp(null, url, bundle);
        }
    }

    @Override
    public void startPageLegacyWithBundle(Context context, String url, Bundle bundle) {

        openUrlWithBundle(url, bundle);
    }

    @Override
    public void startPageWithBundle(Activity activity, String url, Bundle bundle) {
        openUrlWithBundle(url, bundle);
    }

    @Override
    public void closeUrl(String url) {
        closeUrlWithBundle(url, new Bundle());

    }

    @Override
    public void finishPageLegacy(Context context, String url) {
        closeUrlWithBundle(url, new Bundle());
    }

    @Override
    public void finishPage(Activity activity, String url) {
        closeUrlWithBundle(url, new Bundle());
    }

    /**
     * Closing, like resuming, is routed through the private openUrl with force false, so the URL
     * goes to MPNebula undecoded.
     */
    @Override
    public void closeUrlWithBundle(String url, Bundle bundle) {
        openUrl(false, url, bundle);
    }

    @Override
    public void finishPageLegacyWithBundle(Context context, String url, Bundle bundle) {
        openUrl(false, url, bundle);
    }

    @Override
    public void finishPageWithBundle(Activity activity, String url, Bundle bundle) {
        openUrl(false, url, bundle);
    }

    private Bundle markSystemWebView(String requestUrl, Bundle params) {
        try {
            String jsonValue = "[]";
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService != null) {
                jsonValue = configService.getStringConfigWithFallback("app_config", SYSTEM_WEBVIEW_LIST, "[]");
                if (!TextUtils.isEmpty(jsonValue)) {
                    List<String> systemWebviewList = JSON.parseArray(jsonValue, String.class);
                    Iterator<String> it = systemWebviewList.iterator();
                    boolean hit = false;
                    while (it.hasNext()) {
                        String systemWebviewUrl = it.next();
                        if (requestUrl.contains(systemWebviewUrl)) {
                            hit = true;
                            break;
                        }
                    }

                    if (hit) {
                        params.putString("useSysWebView", "YES");
                        return params;
                    }
                }

            }
        } catch (Exception e) {
            MpaasLogger.logError("sendToWebApp", "配置失败：" + e.getMessage());
        }
        return params;
    }


    /**
     * Registration is handed to WebJsApiRegister; this class keeps no list of its own.
     */
    @Override
    public void addJsApiService(JsApiService service) {
        WebJsApiRegister.register(service);
    }

    @Override
    public void addJsApiInterceptor(JsApiInterceptor interceptor) {
        WebJsApiRegister.registerInterceptor(interceptor);
    }

    /**
     * Finds the running app by id and sends the event to its active page. onSuccess is called with
     * the sent data even when no app with that id is running; only a thrown error gives onFail
     * with code "3".
     */
    @Override
    public void sendUrlEvent(String appId, String eventName, JSONObject data, WebCallBack webCallBack) {
        try {
            AppManager appManager = RVProxy.get(AppManager.class);
            if (appManager != null) {
                App app = appManager.findAppByAppId(appId);
                if (app != null) {
                    MriverEngine.sendToRender(app.getActivePage(), eventName, data, null);
                }
            }
            if (webCallBack != null) webCallBack.onSuccess(data);
        } catch (Throwable t) {
            if (webCallBack != null) webCallBack.onFail("3", "");
        }
    }

    @Override
    public void sendEvent(View view, String url, String eventName, JSONObject data, WebCallBack callBack) {
        sendUrlEventWithCallBack(url, eventName, data, callBack);
    }

    /**
     * Sends an event to every open H5 page that matches the URL under isSamePage. The callback can
     * be called once per matching page, and each call carries that page's reply.
     */
    @Override
    public void sendUrlEventWithCallBack(String url, String eventName, JSONObject data, WebCallBack callBack) {
        // url 为空不支持
        if (TextUtils.isEmpty(url)) {
            if (callBack != null) callBack.onFail("100002", DinggovAppContext.getApplication().getString(R.string.web_error_page_not_exist));
            return;
        }

        List<H5Page> pages = findPagesByUrl(url);
        // 对应小程序的目标页面是否 H5Page 未打开
        if (null == pages || pages.size() == 0) {
            if (callBack != null) callBack.onFail("100001", DinggovAppContext.getApplication().getString(R.string.web_error_page_not_exist));
            return;
        }

        for (H5Page page : pages) {
            final H5Bridge h5Bridge = page.getBridge();
            // 目标页面 h5Bridge 为空，出现异常
            if (h5Bridge == null) {
                if (callBack != null) callBack.onFail("100001", DinggovAppContext.getApplication().getString(R.string.web_error_page_not_exist));
                break;
            }
            h5Bridge.sendDataWarpToWeb(eventName, data, result -> {
                // 回传事件调用以及动作执行结果
                notifyCallBack(callBack, result);
            });
        }

    }

    /**
     * Passes the page's reply to the caller and ignores a null callback.
     */
    private static void notifyCallBack(WebCallBack callBack, JSONObject result) {
        if (callBack != null) {
            callBack.onSuccess(result);
        }
    }

    /**
     * Same as createView with showLoading fixed to true; both embed the H5 view with
     * pull-to-refresh on.
     */
    @Override
    public View getPageView(Activity activity, String url) {
        Bundle params = new Bundle();
        params.putString("url", url);
        params.putBoolean("pullRefresh", true);
        params.putBoolean("showLoading", true);
        return MPNebula.getH5View(activity, params);

    }

    @Override
    public View createView(Activity activity, String url, boolean showLoading) {
        Bundle params = new Bundle();
        params.putString("url", url);
        params.putBoolean("pullRefresh", true);
        params.putBoolean("showLoading", showLoading);
        return MPNebula.getH5View(activity, params);
    }

    @Override
    public void resumeUrl(String url, Bundle bundle) {
        openUrl(false, url, bundle);

    }

    @Override
    public void resumePageLegacy(Context context, String url, Bundle bundle) {
        openUrl(false, url, bundle);
    }

    @Override
    public void resumePage(Activity activity, String url, Bundle bundle) {
        openUrl(false, url, bundle);
    }

    /**
     * Routes a URL by its form. Plain web URLs are opened like resumeUrl. Taurus page URLs start
     * either an offline app by its appId or a wrapped h5 url with force. Taurus action URLs go to
     * ARouter. Any other URL is ignored.
     */
    @Override
    public void pauseUrl(String url, Bundle bundle) {
        if (isWebUrl(url)) {
            resumeUrl(url, bundle);
            return;
        }

        if (OpenLinkHelper.isTaurusPageUrl(url)) {
            String appId = null;
            boolean offlineApp = false;
            Uri uri = Uri.parse(url);
            appId = uri.getQueryParameter("appId");
            offlineApp = uri.getBooleanQueryParameter("offline", false);
            String type = uri.getQueryParameter("type");
            // type=2 marks a remote app, which is started the same way as offline=true.
            boolean isRemoteApp = "2".equals(type);
            offlineApp = offlineApp ? true : isRemoteApp;

            if (offlineApp) {
                if (!TextUtils.isEmpty(appId)) {
                    // Any appId already in the bundle is removed so it cannot override the one
                    // taken from the URL; the app id is passed as the first argument instead.
                    if (bundle != null) {
                        bundle.remove("appId");
                    } else {
                        bundle = new Bundle();
                    }
                    String page = uri.getQueryParameter("page");
                    String query = uri.getQueryParameter("query");

                    // page and query are stored URL-decoded, so "pages%2Findex" becomes
                    // "pages/index" in the bundle.
                    try {
                        if (!TextUtils.isEmpty(page)) {
                            bundle.putString("page", URLDecoder.decode(page, "UTF-8"));
                        }
                        if (!TextUtils.isEmpty(query)) {
                            bundle.putString("query", URLDecoder.decode(query, "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        MpaasLogger.logError("startTaurusSchema", "bundle put:" + e);
                    }
                    openUrlWithBundle(appId, bundle);
                }
            } else {
                // The wrapped url is opened with force true, so openUrl decodes it once more
                // before starting it.
                String h5Url = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(h5Url)) {
                    openUrl(true, h5Url, bundle);
                }
            }
        } else if (OpenLinkHelper.isTaurusActionUrl(url)) {
            String path = OpenLinkHelper.getActionPath(url);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            Uri uri = Uri.parse(url);
            try {
                // Navigation errors are caught and dropped, so an unknown route does nothing.
                ARouter.getInstance().build(uri).navigation();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void pausePageLegacy(Context context, String url, Bundle bundle) {
        pauseUrl(url, bundle);

    }

    @Override
    public void pausePage(Activity activity, String url, Bundle bundle) {
        pauseUrl(url, bundle);
    }

    /**
     * Only registers the language-change receiver; the receiver removes itself when the first
     * broadcast arrives.
     */
    @Override
    public void release() {
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication().getApplicationContext()).
                registerReceiver(changeLanguageReceiver, new IntentFilter("change_language"));

    }

    /**
     * Wraps the listener in a one-shot OnH5ActivityResult. After the first result is passed on,
     * the wrapper removes itself from the manager.
     */
    @Override
    public void setActivityResultListener(TaurusOnH5ActivityResult listener) {

        OnH5ActivityResult h5ActivityResult = new OnH5ActivityResult() {

            @Override
            public void onGetResult(int requestCode, int resultCode, Intent data) {
                listener.onGetResult(requestCode, resultCode, data);
                // Removal is posted to the thread pool instead of done inline, so it runs after
                // this callback has returned.
                ThreadPool.getInstance().post(() -> {
                    unregister();
                });
            }

            private void unregister() {
                H5ActivityResultManager.getInstance().remove(this);
            }
        };
        H5ActivityResultManager.getInstance().put(h5ActivityResult);
    }

    /**
     * Turns the URL's query string into Nebula navigation options and adds them to the given or a
     * new bundle. Every query parameter is first copied as a string, and the derived keys are then
     * added alongside.
     */
    private Bundle buildNavBundle(String url, Bundle bundle){
        Uri uri = Uri.parse(url);
        if(bundle == null){
            bundle = new Bundle();
        }

        // parse queryString into params
        Set<String> keys = uri.getQueryParameterNames();
        for (String key: keys){
            bundle.putString(key, uri.getQueryParameter(key));
        }

         // A translucent bar takes priority: when dd_nav_translucent is true, dd_nav_bgcolor is
         // ignored.
         boolean isTranslucent = Boolean.parseBoolean(uri.getQueryParameter("dd_nav_translucent"));
        if(isTranslucent){
            bundle.putString("transparentTitle", "always");
        } else {
            String bgColor = uri.getQueryParameter("dd_nav_bgcolor");
            if (!TextUtils.isEmpty(bgColor)) {
                try {
                    // The colour is read as hex without a prefix. For example, "ff0000" gives
                    // 16711680. An eight-digit value above 7fffffff, such as "ffffffff", overflows
                    // int and is logged, and no colour is set.
                    int titleColor = Integer.parseInt(bgColor, 16);
                    bundle.putInt("titleBarColor", titleColor); // dd_nav_bgcolor 转换成 titleBarColor （16 进制转换成 10 进制）
                } catch (NumberFormatException e) {
                    MpaasLogger.logError("标题栏颜色 Integer.parseInt", "titleBarColor NumberFormatException");
                }
            }
        }

        boolean isFullScreen = uri.getBooleanQueryParameter("dd_full_screen", false);
        // For example, dd_full_screen=true gives showTitleBar=false. A missing or false flag keeps
        // the title bar.
        bundle.putBoolean("showTitleBar", !isFullScreen); // dd_full_screen 转换成 showTitleBar（判断取反，全屏不显示标题）

        String orientationLand = uri.getQueryParameter("dd_orientation"); // dd_orientation
        if(TextUtils.isEmpty(orientationLand)) {
            orientationLand = "portrait"; // 默认竖屏
        }
        // When dd_orientation is absent, portrait is always written, so a page can never inherit
        // another orientation here.
        bundle.putString("orientation" ,orientationLand);

        // showOptionMenu is set only when showmenu is present, so the container default applies
        // otherwise.
        if (!TextUtils.isEmpty(uri.getQueryParameter("showmenu"))) {
            boolean showMenu = uri.getBooleanQueryParameter("showmenu", false);
            bundle.putBoolean("showOptionMenu", showMenu);
        }

        // Pull-down is turned off for every page opened this way, whatever the query says.
        bundle.putBoolean("canPullDown", false);

        return bundle;
    }

    /**
     * True for http or https prefixes, and also for any string Android's WEB_URL pattern fully
     * matches, such as "a.test/path" with no scheme.
     */
    private boolean isWebUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.startsWith("http://")
                    || url.startsWith("https://")
                    || Patterns.WEB_URL.matcher(url).matches());
    }

    // find tiny-app page by id
    private List<H5Page> findPagesForApp(String appId) {
        // Collects open pages whose params carry the given appId. It returns null when the
        // H5Service or its session stack is missing.
        List<H5Page> pages = new ArrayList<>();

        H5Service service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        if (service == null) {
            return null;
        }
        
        Stack<H5Session> sessions = service.getSessions();
        if (sessions == null) {
            return null;
        }

        for (H5Session session : sessions) {
            Stack<H5Page> h5Pages = session.getPages();
            if (h5Pages != null) {
                // An empty appId returns every page of the first session that has pages, not the
                // pages of all sessions.
                if (TextUtils.isEmpty(appId)) {
                    pages.addAll(h5Pages);
                    return pages;
                }

                for (H5Page page : h5Pages) {
                    String uriString = page.getParams().getString("appId");
                    if (appId.equals(uriString)) {
                        pages.add(page);
                    }
                }
            }
        }
        return pages;
    }
    
    /**
     * 根据 URL 事件打开的小程序是否已打开
     * @param url url
     * @return 返回 H5Page 集合
     */
    private List<H5Page> findPagesByUrl(String url) {
        H5Service service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        if (service == null) {
            return null;
        }

        // 取出 H5 层级关系
        Stack<H5Session> sessions = service.getSessions();
        if (sessions == null) {
            return null;
        }

        // 小程序可能会重复打开
        List<H5Page> pages = new ArrayList<>(2);
        // Every page of every session is checked, so an app that is open twice yields two entries.
        for (H5Session session : sessions) {
            Stack<H5Page> h5Pages = session.getPages();
            if (h5Pages != null) {
                for (H5Page page : h5Pages) {
                    // An empty URL matches every page, although sendUrlEventWithCallBack rejects
                    // empty URLs before calling this.
                    if (TextUtils.isEmpty(url)) {
                        pages.add(page);
                        continue;
                    }
                    if (isSamePage(url, page.getUrl())) {
                        pages.add(page);
                    }
                }
            }
        }

        return pages;
    }

    private boolean isSamePage(String url1, String url2) {
        Uri uri1 = Uri.parse(url1);
        Uri uri2 = Uri.parse(url2);
        if (ConfigUtils.getBooleanConfig("app_config", "web_enable_same_page", "true")) {
            return isSameUrlPart(uri1.getHost(), uri2.getHost());
        } else {
            return isSameUrlPart(uri1.getScheme(), uri2.getScheme())
                    && isSameUrlPart(uri1.getHost(), uri2.getHost())
                    && isSameUrlPart(uri1.getPath(), uri2.getPath())
                    && isSameUrlPart(Integer.toString(uri1.getPort()), Integer.toString(uri2.getPort()));
        }
    }

    /**
     * Two empty or null parts count as equal. Otherwise the non-empty side is compared with
     * equals, so case matters.
     */
    private boolean isSameUrlPart(String part1, String part2) {
        if (TextUtils.isEmpty(part1) && TextUtils.isEmpty(part2)) {
            return true;
        }

        if(!TextUtils.isEmpty(part1)){
            return part1.equals(part2);
        }else{
            return part2.equals(part1);
        }

    }

    /**
     * Asks for the app's device permissions with 2000L as the request's time argument, then starts
     * the app or records the result. A request error is logged and the app is started without
     * permission data.
     */
    private void startAppWithPermission(final String appId, Bundle bundle, HashMap<String, ArrayList<UserAppIdPermission>> userAppIdRemotePermissions){
        JsApiServiceImp jsApiServiceImp = new JsApiServiceImp();
        jsApiServiceImp.requestAppPermission(appId, 2000L, new ServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage callbackResult) {
                BaseErrorMessage message = (BaseErrorMessage)callbackResult;
                MpaasLogger.logError(TAG, "getAppIdRemotePermissions失败");
                Mriver.startApp(null, appId, bundle);
            }

            @Override
            public void onSuccess(Object o) {
                AppPermissionResult result =(AppPermissionResult) o;
                handlePermissionResult(result);
            }
            public void handlePermissionResult(final AppPermissionResult result){
                // No permission list, or an empty one, means nothing to record, so the app is
                // started directly.
                if(result == null || result.getDevicePermissionList() == null || result.getDevicePermissionList().size() <= 0){
                    Mriver.startApp(null, appId, bundle);
                    return;
                }
                ArrayList<UserAppIdPermission> userAppIdRemotePermissionArrayList = userAppIdRemotePermissions.get(appId);
                // An app with no stored entry has its permissions saved before it starts. For an
                // app that already has an entry, the stored entry is updated from the new result.
                if(userAppIdRemotePermissionArrayList == null){
                    UserPermissionUtils.saveDevicePermissions(appId, result.getDevicePermissionList(), userAppIdRemotePermissions);
                    Mriver.startApp(null, appId, bundle);
                } else {
                    UserPermissionUtils.updateOpenPermissions(appId, result.getDevicePermissionList(), userAppIdRemotePermissions);
                }
            }
        });

    }

    /**
     * Shared path for close, resume and plain web pause. A blacklisted URL only shows a tip.
     * Otherwise the navigation bundle is built and adjusted, and the URL is started with MPNebula.
     * All errors are caught and logged, so the caller never sees an exception.
     */
    private void openUrl(boolean force, String url, Bundle bundle) {
        try {
            if (isInBlackList(url)) {
                ToastUtil.showToast(DinggovAppContext.getApplication(), FlavorConfigUtils.getStringConfig(com.alibaba.taurus.mpaas.core.R.string.black_url_tip));
                MpaasLogger.logDebug(TAG, "open url fail: in black list,url:"+url);
                return;
            }

            // The caller's bundle, if any, is filled in place with the query-derived options.
            Bundle bundleLocal = buildNavBundle(url, bundle);

            markSystemWebView(url, bundleLocal);

            if (LandscapeUtils.isLandMode(DinggovAppContext.getApplication())) {
                bundleLocal.putString("landscape", "auto");
            }

            // The custom activity is used only for builds with multi-language enabled, so language
            // changes can apply to H5 pages.
            if (FlavorConfigUtils.getBooleanConfig(R.string.enable_multi_language, false)) {
                applyCustomH5Activity(bundleLocal);
            }

            if (force) {
                MPNebula.startUrl(Uri.decode(url), bundleLocal);
            } else {
                MPNebula.startUrl(null, url, bundleLocal);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MpaasLogger.logError(TAG, "open web fail: " + e.getMessage());
        }

    }

    private boolean isInBlackList(String url){
        boolean isInblackList = false;

        String blackList = "";
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            blackList = configService.getStringConfigWithFallback("tenant_config", BLACK_URL_LIST, "");

            MpaasLogger.logDebug(TAG, "blackList: "+blackList);
            if (!TextUtils.isEmpty(blackList)) {
                try {
                    List<String> blackListArray = JSON.parseArray(blackList, String.class);

                    for (String block: blackListArray) {
                        if (Pattern.matches(block, url)) {
                            isInblackList = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MpaasLogger.logError(TAG, "blackList parse error: " + e.getMessage());
                }
            }


        }

        return isInblackList;
    }

    /**
     * 是否用自定义的 H5Activity 页面支持多语言
     */
    private void applyCustomH5Activity(Bundle bundleLocal) {
        // When the key is missing the value defaults to "true", but with no config service at all
        // the custom activity is not used.
        ConfigService configService = BundlePlatform.getService(ConfigService.class);

        boolean useCustHAct =
                (configService != null)
                        ? Boolean.parseBoolean(configService.getStringConfigWithFallback("tenant_config", USE_CUSTOM_H5_ACTIVITY, "true"))
                        : false;
        // 是否用自定义的 h5activity
        if (useCustHAct) {
            bundleLocal.putString("h5NormalActivityName", "com.alibaba.taurus.mpaas.H5TaurusActivity");
        }
    }

}
