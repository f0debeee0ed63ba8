/*
 * Handles navigation calls that web pages make through the JS API bridge. process routes each
 * supported API name to a handler and returns true when the call is handled here, or false to
 * leave it unhandled. The openPage pair switches on a page name and opens settings, about,
 * profile, contact, chat or robot screens through bundle services. openLink and dgOpenApp sort the
 * url with OpenLinkHelper into http, taurus page, taurus action or anything else; the last kind
 * waits for an asynchronous scheme permission check before an ACTION_VIEW intent is sent.
 * pushWindow first tries an internal ARouter route on the taurus host, and for other http urls
 * fills a param object from the url's dd_ query options. Results go back through JsApiCallBack as
 * a JSON success, a bare string code or an error.
 */
package com.alibaba.taurus.web.core.open.jsapi.navigator;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.condition.StaffNavCondition;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.UrlUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.ConfigUtils;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;
import com.alibaba.taurus.web.service.WebService;
import com.alibaba.wukong.im.Conversation;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state. Every collaborator (WebService, ConfigService, IM and contact services,
 * DingguardBizService) is looked up from BundlePlatform at the moment it is needed.
 */
public class NavigatorServiceImpl implements JsApiService {

    private static final String LOG_TAG = "NavigatorServiceImpl";

    /**
     * API names this service registers. Each has a matching case in process.
     */
    private static final String OPEN_PAGE_API = "openPage";
    private static final String PUSH_WINDOW_API = "pushWindow";
    private static final String OPEN_LINK_API = "openLink";
    private static final String DG_OPEN_APP_API = "dgOpenApp";

    /**
     * Also mapped to openPage in getApiAliasMap, and process has its own case for it, so either
     * name reaches dispatchNavigation.
     */
    private static final String BIZ_OPEN_PAGE_API = "biz.util.openPage";

    private static final String SUCCESS_KEY = "success";

    private static final String ALL_MIME_TYPES = "*/*";

    /**
     * Values of the "name" parameter that dispatchNavigation matches. Source retention means these
     * exist only as compile-time string constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
        String SETTING = "setting";
        String PROFILE = "profile";
        String ABOUT = "about";
        String CHAT = "chat";
        String CONTACT_ADD = "contactAdd";
        String FRIEND_ADD = "friendAdd";
        String IM_ROBOT_TEMPLATE = "robotTemplate";
        String IM_ROBOT_STORE = "robotStore";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NavigatorType {
        /** 创建一个聊天群 */
        int CREATE_GROUP = 1;
        /** 打开一个聊天群 */
        int OPEN_GROUP = 0;
    }

    /**
     * Value of the "type" query parameter that, together with a non-empty appId, sends
     * openTaurusPage down the precreated-app path.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppType {
        String TYPE_TINY_APP = "2";
        String TYPE_H5 = "1";
    }

    /**
     * Builds a new mutable list on every call, containing all five names that process recognizes.
     */
    @Override
    public List<String> getApiNameList() {
        List<String> apiNameList = new ArrayList<>();
        apiNameList.add(OPEN_PAGE_API);
        apiNameList.add(PUSH_WINDOW_API);
        apiNameList.add(OPEN_LINK_API);
        apiNameList.add(DG_OPEN_APP_API);
        apiNameList.add(BIZ_OPEN_PAGE_API);

        return apiNameList;
    }

    /**
     * The only alias sends biz.util.openPage to openPage.
     */
    @Override
    public Map<String, String> getApiAliasMap() {
        Map<String, String> apiMap = new HashMap<>();
        apiMap.put(BIZ_OPEN_PAGE_API, OPEN_PAGE_API);

        return apiMap;
    }

    /**
     * Only openPage is listed. Arrays.asList returns a fixed-size list, so callers cannot add to
     * it.
     */
    @Override
    public List<String> getPublicApiNameList() {
        return Arrays.asList(OPEN_PAGE_API);
    }

    /**
     * An empty or null name and any unknown name return false. openLink and dgOpenApp share one
     * handler, and both openPage names share dispatchNavigation.
     */
    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack callBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        switch (apiName) {
            case OPEN_PAGE_API:
                dispatchNavigation(jsApiContext, callBack);
                return true;
            case BIZ_OPEN_PAGE_API:
                dispatchNavigation(jsApiContext, callBack);
                return true;
            case PUSH_WINDOW_API:
                return handlePushWindow(jsApiContext, callBack);
            case OPEN_LINK_API:
                return handleOpenLink(jsApiContext, callBack);
            case DG_OPEN_APP_API:
                return handleOpenLink(jsApiContext, callBack);
            default:
                break;
        }
        return false;
    }

    /**
     * Missing params or url are answered with code 2 and the call still counts as handled. The
     * checks run in a fixed order, so an http(s) url never reaches the taurus page or action
     * checks, whatever its host.
     */
    private boolean handleOpenLink(JsApiContext jsApiContext, JsApiCallBack callBack) {
        JSONObject params = jsApiContext.getParams();
        if (params == null) {
            callBack.onSuccessString("2");
            return true;
        }
        String linkUrl = params.getString("url");
        if (TextUtils.isEmpty(linkUrl)) {
            callBack.onSuccessString("2");
            return true;
        }

        // http
        if (OpenLinkHelper.isHttpUrl(linkUrl)) {
            return openHttpUrl(jsApiContext, callBack);
        }

        // taurus page
        if (OpenLinkHelper.isTaurusPageUrl(linkUrl)) {
            return openTaurusPage(jsApiContext, callBack);
        }
        // taurus action
        if (OpenLinkHelper.isTaurusActionUrl(linkUrl)) {
            return openNativePage(linkUrl, callBack);
        }
        // Any other url, such as a custom scheme, is opened only if the permission lookup allows
        // its scheme.
        return requestOpenPermission(jsApiContext, callBack);
    }

    /**
     * Reads the url from params again, so this method does not depend on what its caller has
     * already checked.
     */
    private boolean openHttpUrl(JsApiContext jsApiContext, JsApiCallBack callBack) {
        JSONObject params = jsApiContext.getParams();
        if (params == null) {
            callBack.onSuccessString("2");
            return true;
        }
        String linkUrl = params.getString("url");
        if (TextUtils.isEmpty(linkUrl)) {
            callBack.onSuccessString("2");
            return true;
        }

        // 检查编码， 如果有不合法的编码不支持对外打开方案
        try {
            String target = URLEncoder.encode(linkUrl, "UTF-8");
            try {
                if (!linkUrl.equals(URLDecoder.decode(target, "UTF-8"))) {
                    callBack.onSuccessString("2");
                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                callBack.onSuccessString("3");
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            callBack.onSuccessString("3");
            return true;
        }

        // After the url passes, it goes to WebService.finishPage with the current activity, and
        // the reply is {"success":true}.
        WebService service = BundlePlatform.getService(WebService.class);
        service.finishPage(jsApiContext.getActivity(), linkUrl);

        respondSuccess(callBack);
        return true;
    }

    /**
     * Turns the query of a taurus page url into a parameter map, takes out the control keys appId,
     * url, offline and type, and passes the remaining keys as Bundle strings either to a
     * precreated app or to an http page.
     */
    private boolean openTaurusPage(JsApiContext jsApiContext, JsApiCallBack callBack) {
        JSONObject params = jsApiContext.getParams();
        if (params == null) {
            callBack.onSuccessString("2");
            return true;
        }
        String linkUrl = params.getString("url");
        if (TextUtils.isEmpty(linkUrl)) {
            callBack.onSuccessString("2");
            return true;
        }

        // Keeps the method correct on its own; a url that is not a taurus page is answered with
        // code 2.
        if (!OpenLinkHelper.isTaurusPageUrl(linkUrl)) {
            callBack.onSuccessString("2");
            return true;
        }
        Uri uri = Uri.parse(linkUrl);
        // The capacity of 1 is only a starting size; the map grows as keys are added.
        Map<String, String> params1 = new HashMap<>(1);
        Set<String> set = uri.getQueryParameterNames();
        for (String key: set) {
            String value = uri.getQueryParameter(key);
            // Keys with empty values are dropped, so "?a=&b=1" keeps only b. For a repeated key,
            // getQueryParameter returns the first value.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            try {
                // 开关打开则不decode
                if (ConfigUtils.getBooleanConfig("app_config", "open_web_app_no_decode", "true")) {
                    params1.put(key, value);
                } else {
                    params1.put(key, URLDecoder.decode(value, "UTF-8"));
                }
            } catch (Exception e) {
                // If decoding fails, for example on a stray '%', the error is logged and only that
                // key is left out.
                WebLogger.error("decode param fail", value);
            }
        }

        // Each control key is read and then removed, so none of them are copied into the Bundle.
        String tinyAppId = params1.get("appId");
        params1.remove("appId");
        String url = params1.get("url");
        params1.remove("url");
        // Boolean.parseBoolean gives false for a missing key and true only for "true", ignoring
        // case.
        boolean isOfflineUrl = Boolean.parseBoolean(params1.get("offline"));
        params1.remove("offline");
        String type = params1.get("type");
        params1.remove("type");

        boolean isPrecreatedApp = !TextUtils.isEmpty(tinyAppId) && (AppType.TYPE_TINY_APP.equals(type) || isOfflineUrl);

        Bundle bundle = new Bundle();
        for (String key: params1.keySet()) {
            bundle.putString(key, params1.get(key));
        }

        if (isPrecreatedApp) {
            BundlePlatform.getService(WebService.class).startPageWithBundle(jsApiContext.getActivity(), tinyAppId, bundle);
            respondSuccess(callBack);
        } else if (OpenLinkHelper.isHttpUrl(url)) {
            BundlePlatform.getService(WebService.class).finishPageWithBundle(jsApiContext.getActivity(), url, bundle);
            respondSuccess(callBack);
        } else {
            callBack.onSuccessString("2");
        }
        return true;
    }

    /**
     * Opens a taurus action url through ARouter, but only when its path is on the
     * "open_link_native_page_list" config whitelist. The whitelist is a JSON string array and
     * defaults to "[]". A missing ConfigService, a list that cannot be parsed, an empty list and a
     * path that is not listed are all answered with code 7.
     */
    private boolean openNativePage (String linkUrl, JsApiCallBack callBack) {
        Uri uri = Uri.parse(linkUrl);
        final ConfigService service = BundlePlatform.getService(ConfigService.class);
        if (service == null) {
            callBack.onSuccessString("7");
            WebLogger.error(LOG_TAG, "ConfigService is null");
            return true;
        }
        String permittedUrlList = service.getStringConfigWithFallback("app_config", "open_link_native_page_list", "[]");
        List<String> permittedUrlListArrays = null;

        try {
            permittedUrlListArrays = JSON.parseArray(permittedUrlList, String.class);

        } catch (JSONException e) {
            WebLogger.error(LOG_TAG, e.getMessage());

        }
        if (permittedUrlListArrays ==null || permittedUrlListArrays.size() == 0) {
            callBack.onSuccessString("7");
            WebLogger.error(LOG_TAG, "list is null or size is 0");
            return true;
        }

        boolean isInPermittedUrlList = false;

        // Only the path is compared, ignoring case. Host and query play no part, so "/page/x?a=1"
        // matches the entry "/page/x".
        String uriPath = uri.getPath();
        for (String permittedUrl : permittedUrlListArrays) {
            if (uriPath != null && uriPath.equalsIgnoreCase(permittedUrl)) {
                isInPermittedUrlList = true;
                break;
            }
        }
        if (isInPermittedUrlList) {
            try {
                Set<String> queryParamsKey = uri.getQueryParameterNames();
                // Every query parameter is forwarded as a string extra. With an empty query,
                // navigation runs with no extras.
                if (!queryParamsKey.isEmpty()) {
                    Bundle bundle = new Bundle();
                    for (String key: queryParamsKey) {
                        bundle.putString(key, uri.getQueryParameter(key));
                    }
                    ARouter.getInstance().build(Uri.parse(linkUrl)).with(bundle).navigation();
                } else {
                    ARouter.getInstance().build(Uri.parse(linkUrl)).navigation();
                }
                // Replies with a null payload, unlike respondSuccess. Any exception thrown while
                // routing is answered with code 3.
                callBack.onSuccess(null);
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onSuccessString("3");
            }
        } else {
            callBack.onSuccessString("7");
            WebLogger.error(LOG_TAG, "open native is no permission");
        }
        return true;


    }

    /**
     * Passes the calling app id and the current page url to OpenLinkPermission. The answer is
     * produced later, from the permitted-schemes callback, while this method returns true at once.
     */
    private boolean requestOpenPermission(JsApiContext jsApiContext, JsApiCallBack callBack) {
        JSONObject params = jsApiContext.getParams();
        if (params == null) {
            callBack.onSuccessString("2");
            return true;
        }
        String linkUrl = params.getString("url");
        if (TextUtils.isEmpty(linkUrl)) {
            callBack.onSuccessString("2");
            return true;
        }
        Uri uri = Uri.parse(linkUrl);
        OpenLinkPermission.getInstance().checkPermission(jsApiContext.getAppId(),jsApiContext.getUrl(),
                permitSchemes -> launchViewIntent(uri, jsApiContext, callBack, permitSchemes),
                jsApiContext.getAsync());
        return  true;

    }

    private void launchViewIntent(Uri uri, JsApiContext jsApiContext, JsApiCallBack callBack, List<String> permitSchemes) {
        boolean permitted = false;
        if (permitSchemes != null && permitSchemes.size()>0) {
            for (String scheme: permitSchemes) {
                WebLogger.debug(LOG_TAG, "scheme:" + scheme);
                WebLogger.debug(LOG_TAG, "uri.getScheme:" + uri.getScheme());
                if (scheme.equalsIgnoreCase(uri.getScheme()) || scheme.equalsIgnoreCase(uri.getScheme()+"://")) {
                    permitted = true;
                }
            }
        }
        if (permitted) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK starts the target in its own task. resolveActivity returns
            // null when no installed activity handles the uri; that case is answered with code
            // 100002 instead of starting anything.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName  component = intent.resolveActivity(jsApiContext.getActivity().getPackageManager());
            if (component != null) {
                List<String> permittedUrlList = new ArrayList<>();
                permittedUrlList.add(uri.getScheme());

                // setDebug(true) is in force only around the startActivity call and is set back to
                // false right after it returns or throws.
                setDingguardProtection(true);
                try {
                    jsApiContext.getActivity().startActivity(intent);
                } finally {
                    setDingguardProtection(false);
                }
                // Reached only if startActivity returns normally. If it throws, the finally block
                // still resets protection and the exception propagates to the caller.
                respondSuccess(callBack);
            } else {
                callBack.onSuccessString("100002");
            }
        } else {
            callBack.onSuccessString("4");
        }
    }

    /**
     * Does nothing when no DingguardBizService is registered.
     */
    private void setDingguardProtection(boolean isDebugMode) {
        DingguardBizService service = BundlePlatform.getService(DingguardBizService.class);
        if (service != null) {
            service.setDebug(isDebugMode);
        }
    }

    /**
     * If closeCurrentWindow or closeAllWindow is present, the method returns false before the url
     * is checked, leaving the call unhandled. A url that is neither an internal route nor http(s)
     * also returns false.
     */
    private boolean handlePushWindow(JsApiContext jsApiContext, JsApiCallBack callBack) {
        JSONObject params = jsApiContext.getParams();
        String linkUrl = params.getString("url");
        if (params.containsKey("closeCurrentWindow") || params.containsKey("closeAllWindow")) {
            return false;
        }

        if (TextUtils.isEmpty(linkUrl)) {
            callBack.onSuccessString("2");
            return true;
        }

        // Internal routes on the taurus host take priority over the http handling below.
        if (tryOpenInternalRoute(jsApiContext, callBack)) {
            return true;
        }

        Uri uri = Uri.parse(linkUrl);

        if (OpenLinkHelper.isHttpUrl(linkUrl)) {
            // If the nested "param" object is missing, it is created and stored back into the
            // request params, so the options below are written into the params object held by
            // jsApiContext.
            JSONObject pushWindowParams = params.getJSONObject("param");
            if (pushWindowParams == null) {
                pushWindowParams = new JSONObject();
                params.put("param", pushWindowParams);
            }
            // getBooleanQueryParameter treats "false" and "0" as false and any other present value
            // as true. Translucency takes precedence over colour. The colour is parsed as plain
            // hex: dd_nav_bgcolor=FF0000 gives 16711680, while "#FF0000" fails to parse and is
            // only logged.
            boolean transparentNav = uri.getBooleanQueryParameter("dd_nav_translucent", false);
            if (transparentNav) {
                pushWindowParams.put("transparentTitle", "always");//导航栏透明，只实现透传
            } else {
                String navBarColor = uri.getQueryParameter("dd_nav_bgcolor");
                if (!TextUtils.isEmpty(navBarColor)) {
                    try {
                        int color = Integer.parseInt(navBarColor, 16);
                        pushWindowParams.put("titleBarColor",color);
                    } catch (NumberFormatException e) {
                        WebLogger.error("pushWindow", "titleBarColor NumberFormatException");
                    }
                }
            }
            // Example: dd_full_screen=1 stores showTitleBar=false.
            boolean fullScreen = uri.getBooleanQueryParameter("dd_full_screen", false);
            pushWindowParams.put("showTitleBar", !fullScreen);

            String orientation = uri.getQueryParameter("dd_orientation");
            if (TextUtils.isEmpty(orientation)) {
                orientation = "portrait";
            }
            pushWindowParams.put("orientation", orientation);// 优先使用H5传的方向值，如果H5不传，默认使用竖屏

            // When showmenu is present in the url it overrides showOptionMenu. When it is absent,
            // a value the page already passed in param is kept, and a missing one becomes false.
            String showOptionMenu = uri.getQueryParameter("showmenu");
            if (!TextUtils.isEmpty(showOptionMenu)) {
                pushWindowParams.put("showOptionMenu", uri.getBooleanQueryParameter("showmenu", false));
            }else { // 如果当前值为null,改为false
                if (pushWindowParams.getBoolean("showOptionMenu") == null) {
                    pushWindowParams.put("showOptionMenu", false);
                }
            }

            WebService service = BundlePlatform.getService(WebService.class);
            service.finishPage(jsApiContext.getActivity(), linkUrl);
            return true;
        }

        return false;
    }

    /**
     * Routes through ARouter, using the current activity, when the url's host equals the
     * configured taurus host and the url is either a taurus page or a whitelisted native path. An
     * empty url returns false.
     */
    private boolean tryOpenInternalRoute(JsApiContext jsApiContext, JsApiCallBack callBack) {
        JSONObject params = jsApiContext.getParams();
        String linkUrl = params.getString("url");
        if (TextUtils.isEmpty(linkUrl)) {
            return false;
        }

        Uri uri = Uri.parse(linkUrl);
        String host = FlavorConfigUtils.getStringConfig(R.string.taurus_host);
        if (UrlUtil.isValidUri(uri) && host.equalsIgnoreCase(uri.getHost())
                && (OpenLinkHelper.isTaurusPageUrl(linkUrl) || isInNativePageList(uri))) {
            ARouter.getInstance().build(Uri.parse(linkUrl)).navigation(jsApiContext.getActivity());
            return true;
        }
        return false;
    }

    /**
     * Uses the same config key and case-insensitive path match as openNativePage, but returns
     * false on every failure instead of answering the callback.
     */
    private boolean isInNativePageList(Uri uri) {
        ConfigService service = BundlePlatform.getService(ConfigService.class);
        String uriPath = uri.getPath();
        if (service == null || uriPath == null) {
            return false;
        }
        List<String> permittedUrlList;
        try {
            permittedUrlList = JSON.parseArray(service.getStringConfigWithFallback("app_config", "open_link_native_page_list", "[]"), String.class);
        } catch (JSONException e) {
            WebLogger.error(LOG_TAG, e.getMessage());
            return false;
        }
        if (permittedUrlList == null) {
            return false;
        }
        for (String permittedUrl : permittedUrlList) {
            if (uriPath.equalsIgnoreCase(permittedUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The "name" parameter picks the page. "chat" creates a group chat. The two robot pages read
     * their arguments from a nested "params" object. An empty or unknown name is answered with
     * code 2.
     */
    private void dispatchNavigation(JsApiContext jsApiContext, JsApiCallBack callBack) {
        JSONObject params = jsApiContext.getParams();
        String nativePage = params.getString("name");

        if (TextUtils.isEmpty(nativePage)) {
            callBack.onSuccessString("2");
            return;
        }

        switch (nativePage) {
            case PageType.SETTING:
               openSetting(jsApiContext, callBack);
               break;
            case PageType.PROFILE:
                openProfile(jsApiContext, callBack);
                break;
            case PageType.ABOUT:
                openAbout(jsApiContext, callBack);
                break;
            case PageType.CHAT:
                createGroupChat(jsApiContext, callBack);
                break;
            case PageType.FRIEND_ADD:
                openFriendAdd(jsApiContext, callBack);
                break;
            case PageType.CONTACT_ADD:
                openContactAdd(jsApiContext, callBack);
                break;
            case PageType.IM_ROBOT_TEMPLATE:
                openRobotTemplate(jsApiContext, params.getJSONObject("params"), callBack);
                break;
            case PageType.IM_ROBOT_STORE:
                openConversation(jsApiContext, params.getJSONObject("params"), callBack);
                break;
            default:
                callBack.onSuccessString("2");
                break;
        }
    }

    /**
     * Loads the conversation for cid asynchronously. When it loads, the conversation is put into a
     * Bundle as a serializable under "conversation" and the IM page is opened. Missing params are
     * answered through onSuccessString("2"), and a missing cid through onError("2").
     */
    private void openConversation(final JsApiContext jsApiContext, JSONObject params, final JsApiCallBack callBack) {
        if (params == null) {
            callBack.onSuccessString("2");
            return;
        }
        String cid = params.getString("cid");
        if (TextUtils.isEmpty(cid)) {
            callBack.onError("2", "cid is null");
            return;
        }
        IMConversationService conversationService = BundlePlatform.getService(IMConversationService.class);
        conversationService.loadConversation(cid, new CallbackWrapper() {
            @Override
            public void onSuccess(Object result) {
                Conversation conversation = (Conversation)result;
                showConversation(conversation);
            }

            public void showConversation(Conversation conversation) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("conversation", conversation);
                IMUIService IMUIService = BundlePlatform.getService(IMUIService.class);
                if (IMUIService != null) {
                    IMUIService.openPage(jsApiContext.getActivity(), bundle);
                    callBack.onSuccess(null);
                }
            }
        });
    }

    private void openRobotTemplate(final JsApiContext jsApiContext, JSONObject params, final JsApiCallBack callBack) {
        if (params == null) {
            callBack.onSuccessString("2");
            return;
        }
        // getLongValue gives 0 for a missing key, so an absent templateId ends in the same error
        // as a negative one.
        long templateId = params.getLongValue("templateId");

        if (templateId <= 0) {
            callBack.onError("2", "invalid templateId:" + templateId);
            return;
        }

        IMUIService IMUIService = BundlePlatform.getService(IMUIService.class);
        if (IMUIService != null) {
            IMUIService.openChatPage(jsApiContext.getActivity(), templateId, null);
            callBack.onSuccess(null);
        }
    }

    /**
     * Success is reported as soon as the selector is opened; nothing waits for what the user does
     * there.
     */
    private void openContactAdd(final JsApiContext jsApiContext, final JsApiCallBack callBack) {
        ContactNavService service = BundlePlatform.getService(ContactNavService.class);
        service.openStaffSelector(jsApiContext.getActivity());
        callBack.onSuccess(null);
    }

    private void openFriendAdd(final JsApiContext jsApiContext, final JsApiCallBack callBack) {
        ContactNavService service = BundlePlatform.getService(ContactNavService.class);
        service.openAddressBook(jsApiContext.getActivity());
        callBack.onSuccess(null);
    }

    /**
     * The user id comes from params.params.id. A missing params object, nested object or id is
     * each answered with onError code 2 and the localized invalid-params message.
     */
    private void openProfile(final JsApiContext jsApiContext, final JsApiCallBack callBack) {
        JSONObject params = jsApiContext.getParams();
        if (params == null) {
            callBack.onError("2", jsApiContext.getActivity().getString(R.string
                    .js_api_response_params_invalid));
            return;
        }
        String name = params.getString("name");
        JSONObject userParams = params.getJSONObject("params");
        if (userParams == null) {
            callBack.onError("2", jsApiContext.getActivity().getString(R.string
                    .js_api_response_params_invalid));
            return;
        }
        String userId = userParams.getString("id");
        if (TextUtils.isEmpty(userId)) {
            callBack.onError("2", jsApiContext.getActivity().getString(R.string
                    .js_api_response_params_invalid));
            return;
        }
        ContactNavService service = BundlePlatform.getService(ContactNavService.class);
        service.openContactsWithCondition(jsApiContext.getActivity(), new StaffNavCondition.Builder().setStaffId(userId).build());
        callBack.onSuccess(null);
    }

    private void openSetting(final JsApiContext jsApiContext, final JsApiCallBack callBack) {
        // navigation() is called without a context, unlike tryOpenInternalRoute, which passes the
        // activity.
        ARouter.getInstance().build("/setting/main.html").navigation();
        callBack.onSuccess(null);
    }

    private void openAbout(final JsApiContext jsApiContext, final JsApiCallBack callBack) {
        ARouter.getInstance().build("/setting/about.html").navigation();
        callBack.onSuccess(null);
    }

    /**
     * Reads params.params.users. Each element is converted with toString, so [123,"abc"] becomes
     * ["123","abc"]. A missing or empty array is answered with code 2. On success the reply is
     * {"id": conversationId}; on failure it is onError("12") with the service's errorMsg.
     */
    private void createGroupChat(final JsApiContext jsApiContext, final JsApiCallBack callBack) {
        JSONObject params = jsApiContext.getParams();
        String name = params.getString("name");
        JSONObject userParams = params.getJSONObject("params");
        if (userParams == null) {
            callBack.onSuccessString("2");
            return;
        }
        JSONArray  userJSONArray = userParams.getJSONArray("users");
        if (userJSONArray == null) {
            callBack.onSuccessString("2");
            return;
        }
        ArrayList<String> users = new ArrayList<>();

        for (int i = 0; i < userJSONArray.size(); i++) {
            users.add(userJSONArray.get(i).toString());
        }

        if (users.size() == 0) {
            callBack.onSuccessString("2");
            return;
        }

        IMUIService IMUIService = BundlePlatform.getService(IMUIService.class);
        IMUIService.createGroupChat(jsApiContext.getActivity(), users, new BaseServiceCallBack() {
            @Override
            public void onFailure(BaseErrorMessage model) {
                BaseErrorMessage errorMessage = (BaseErrorMessage) model;
                handleError(errorMessage);
            }

            @Override
            public void onSuccess(Object result) {
                Conversation conversation = (Conversation)result;
                handleSuccess(conversation);
            }

            public void handleSuccess(Conversation conversation) {
                JSONObject cidObj =new JSONObject();
                cidObj.put("id",conversation.conversationId());
                callBack.onSuccess(cidObj);
            }

            public void handleError(BaseErrorMessage errorMessage) {
                callBack.onError("12", errorMessage.errorMsg);
            }
        });
    }

    /**
     * Shared success reply with the payload {"success":true}.
     */
    private void respondSuccess(JsApiCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(SUCCESS_KEY, true);
        callBack.onSuccess(jsonObject);
    }
}
