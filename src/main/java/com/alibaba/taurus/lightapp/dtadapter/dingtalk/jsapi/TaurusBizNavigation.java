/*
 * Bridges web-page navigation requests to the hosting Activity and the host's option menu, through
 * two entry points: the runtime plugin actions (close, back, replace, setMenu) and process(),
 * which maps four JS API names onto MpaasWebService or JsApiProcessHelper actions. The actions
 * share menu state with the click handler: setMenu with type "mPaas" sets mPaasMenuEnabled and
 * rebuilds the inherited mMenuItems, and onMenuItemClick later reads that flag to choose between
 * sending an "optionMenu" event and the parent's handling. The setRight and setMenu branches of
 * process() store their callback and params in fields and register one local broadcast receiver
 * the first time. Each later menu-click broadcast is answered through the callback and params
 * stored most recently.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.selrovel.photokit.utils.AndTools;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.plugin.biz.Navigation;
import com.alibaba.lightapp.runtime.plugin.delegate.NavigationModel;
import com.alibaba.lightapp.runtime.safeTunnel.SafeTunnelManager;
import com.alibaba.lightapp.runtime.safeTunnel.SafeTunnelMicroAppInfo;
import com.alibaba.lightapp.runtime.task.MultiTaskManager;
import com.alibaba.taurus.lightapp.dtadapter.util.JsApiProcessHelper;
import com.alibaba.taurus.lightapp.dtadapter.util.TaurusDocLogger;
import com.alibaba.taurus.mpaas.service.MpaasWebService;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.service.WebService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TaurusBizNavigation extends Navigation implements JsApiService {
    private static final String logTag = "TaurusBizNavigation";
    //设置右侧自定义按钮
    private static final String setRightApi = "biz.navigation.setRight";
    //关闭当前页面
    private static final String closeApi = "biz.navigation.close";
    //设置导航栏和标题栏的背景色、前景色，设置更多按钮的悬浮菜单
    private static final String setMenuApi = "biz.navigation.setMenu";
    //隐藏标题栏
    private static final String hideBarApi = "biz.navigation.hideBar";

    private final static String showTitlebarAction = "showTitlebar";
    private final static String hideTitlebarAction = "hideTitlebar";
    private final static String closePageAction = "closePage";

    /**
     * True only after a setMenu call with type "mPaas" succeeds; any other setMenu call or failure
     * resets it, and onMenuItemClick branches on it.
     */
    private boolean mPaasMenuEnabled;
    /**
     * Set after the first registration so registerMenuReceiver adds at most one receiver per
     * instance; nothing in this class clears it.
     */
    private boolean receiverRegistered = false;
    /**
     * Held weakly because the receiver outlives any single JS call and should not keep that call's
     * callback alive; it is replaced on every registerMenuReceiver call.
     */
    private WeakReference<JsApiCallBack> callBackRef;
    /**
     * Params of the latest setRight or setMenu request; the receiver looks up "items" in it by the
     * clicked index.
     */
    private JSONObject argsJson;

    @PluginAction(async = false)
    @Override
    public ActionResponse close(final ActionRequest request) {
        // Only an Activity context can be closed; any other context, including null, yields ERROR
        // "invalid context".
        final Context context = getContext();
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;

            // Keyboard hiding sits behind a gray-release switch that defaults to true, and is
            // posted to the main handler so it runs on the UI thread after this call returns.
            if (RuntimeGrayReleaseManager.getInstance().isEAppGrayReleaseEnableByLemon("mini_app_close_app_byjsapi_hidekeyboard_4710x", true)) {
                // 关闭的时候主动隐藏一下键盘
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        RuntimeUtil.hideKeyBoard(activity);
                    }
                });
            }

            //根据fromTop标记完成关闭动作, 默认为false
            if (request != null && request.args != null && request.args.optBoolean("fromTop")) {
                // 延后finish
                finishLater(activity);
            }
            else {
                // Unless args carry fromTop true, MultiTaskManager handles finishing at once; with
                // fromTop, finishLater defers a plain finish to the main thread instead.
                MultiTaskManager.handleTaskWhenActivityFinish(activity);
            }

            // OK is returned synchronously on both branches, before any posted work has run.
            return new ActionResponse(ActionResponse.Status.OK);
        }
        return new ActionResponse(ActionResponse.Status.ERROR,
                "invalid context");
    }

    /*
     * 延后finish
     * @param activity
     */
    private void finishLater(final Activity activity) {
        // Posting makes the finish run as later main-thread work rather than inside the plugin
        // call.
        ThreadPool.getMainHandler().post(() -> finishActivity(activity));
    }

    /*
     * finish
     * @param activity
     */
    private static void finishActivity(Activity activity) {
        // Does nothing unless AndTools reports the activity valid; on API 21 and above
        // finishAfterTransition lets an exit transition play, older versions fall back to
        // finish().
        if (AndTools.isActivityValid(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.finishAfterTransition();
            }
            else {
                activity.finish();
            }
        }
    }

    @PluginAction(async = false)
    @Override
    public ActionResponse back(ActionRequest request) {
        Context context = getContext();
        // A null or non-Activity context is ignored, yet the action still answers OK.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;

            // The same feature switch is checked in finishReplacedActivity: when it is open,
            // finishing goes through MultiTaskManager, otherwise the activity finishes directly.
            if (RuntimeFeatureManager.getInstance().isFeatureOpen("rollback_4711x_android_replace_multitask")) {
                MultiTaskManager.handleTaskWhenActivityFinish(activity);
            }
            else {
                //直接finish
                activity.finish();
            }
        }

        return new ActionResponse(ActionResponse.Status.OK);
    }

    @PluginAction(async = false)
    @Override
    public ActionResponse replace(ActionRequest request) {
        final Context context = this.getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                LightAppRuntimeReverseInterface lightAppRuntimeReverseInterface = LightAppRuntimeReverseInterface.getInterfaceImpl();
                Bundle args = new Bundle();
                // getString throws JSONException when "url" is absent, which the catch below maps
                // to error code 2.
                String url = request.args.getString("url");

                // The current page's URL, resolved by getOriginalUrl, selects the micro-app whose
                // safe-path lists gate the target.
                String originUrl = getOriginalUrl(request.url);
                SafeTunnelMicroAppInfo info = SafeTunnelManager.getInterfaceImpl().getMicroInfoByCurrentUrl(originUrl);

                // Blocks with code 15 only when the current page belongs to a known micro-app and
                // the target is in neither its safe paths nor its safe open-link paths; pages with
                // no micro-app info are not checked.
                if (info != null && !SafeTunnelManager.getInterfaceImpl().isInSafePaths(url, info) && !SafeTunnelManager.getInterfaceImpl().isInSafeOpenLinkPaths(url, info)) {
                    // 不在安全路径内的url不能跳转
                    return new ActionResponse(ActionResponse.Status.ERROR, this.buildErrorResult(15, "unsafe url"));
                }
                args.putString("title", request.args.optString("title"));
                args.putString("url", url);
                // The new web view is opened before this activity is finished, so the target takes
                // the current page's place.
                lightAppRuntimeReverseInterface.navToCommonWebView(this.getContext(), args);
                this.finishReplacedActivity(activity);
            }
            catch (JSONException e) {
                e.printStackTrace();
                return new ActionResponse(ActionResponse.Status.ERROR, this.buildErrorResult(2, e.getMessage()));
            }
        }
        else {
            // Code 3 distinguishes a missing or non-Activity context from the URL errors above.
            return new ActionResponse(ActionResponse.Status.ERROR, this.buildErrorResult(3, "context is null or context is not activity"));
        }
        return new ActionResponse(ActionResponse.Status.OK);
    }

    @PluginAction(async = false)
    @Override
    public synchronized ActionResponse setMenu(ActionRequest request) {
        try {
            // Example: {"type":"mPaas"} builds custom items here, while a missing or different
            // type goes to the parent; any exception, including one from updateMenuItems, resets
            // the flag and also falls back to the parent.
            if (request.args.has("type") && "mPaas".equals(request.args.getString("type"))) {
                mPaasMenuEnabled = true;
                updateMenuItems(request);
                return new ActionResponse(ActionResponse.Status.OK);
            }
            else {
                mPaasMenuEnabled = false;
                return super.setMenu(request);
            }
        } catch (Exception e) {
            mPaasMenuEnabled = false;
            return super.setMenu(request);
        }
    }

    /**
     * Rebuilds mMenuItems from the args and pushes them to the delegate model. Without a non-empty
     * "menus" array, a single item with id "0" is made from "title", with "icon" used as its URL
     * only when title is empty. With "menus", entry i gets id String.valueOf(i) and its own title
     * but no icon. The red-dot flags come from the top-level args, so every item shares them.
     */
    private void updateMenuItems(ActionRequest request) {
        mMenuItems.clear();
        org.json.JSONObject params = request.args;
        JSONArray items = request.args.optJSONArray("menus");
        if (items == null || items.length() == 0) {
            String title = request.args.optString("title", "");
            String icon = "";
            if (TextUtils.isEmpty(title)) {
                icon = request.args.optString("icon", "");
            }
            ItemModel item = new ItemModel()
                    .setId("0")
                    .setText(title)
                    .setUrl(icon)
                    .setBadgeJustRedDot(params.has("redDot"))
                    .setBadge(params.optString("redDot", ""));
            mMenuItems.add(item);
        }
        else {
            for (int i = 0; i < items.length(); i++) {
                org.json.JSONObject itemInfo = items.optJSONObject(i);
                String title = itemInfo.optString("title", "");
                ItemModel item = new ItemModel()
                        .setId(String.valueOf(i))
                        .setText(title)
                        .setBadgeJustRedDot(params.has("redDot"))
                        .setBadge(params.optString("redDot", ""));
                mMenuItems.add(item);
            }
        }

        // With no delegate model the items are stored but not shown.
        NavigationModel uiModel = getDelegateModel();
        if (uiModel != null) {
            uiModel.setMenu(mMenuItems, "", "");
        }
    }

    @Override
    public void onMenuItemClick(String id) {
        // In mPaas mode the clicked id, the index string built by updateMenuItems such as "1", is
        // sent as both "id" and "index" in an "optionMenu" event with an empty URL and no
        // callback; any exception falls back to the parent handler.
        try {
            if (mPaasMenuEnabled) {
                JSONObject params = new JSONObject();
                params.put("id", id);
                params.put("index", id);
                WebService webService = BundlePlatform.getService(WebService.class);
                if (webService != null) {
                    webService.sendUrlEventWithCallBack("", "optionMenu", params, null);
                }
                else {
                    GDLogUtil.error(logTag, "onMenuItemClick", "webService is null");
                }
            }
            else {
                super.onMenuItemClick(id);
            }
        } catch (Exception e) {
            GDLogUtil.error(logTag, "onMenuItemClick", "exception: " + e.getMessage());
            super.onMenuItemClick(id);
        }
    }

    // 完成页面finish的动画
    private void finishReplacedActivity(final Activity activity) {
        // overridePendingTransition(0, 0) removes the animation of the finish that follows, so the
        // replaced page goes away without a visible transition.
        activity.overridePendingTransition(0, 0);

        if (RuntimeFeatureManager.getInstance().isFeatureOpen("rollback_4711x_android_replace_multitask")) {
            MultiTaskManager.handleTaskWhenActivityFinish(activity);
        }
        else {
            activity.finish();
        }
    }

    @Override
    public List<String> getApiNameList() {
        // Each name here has a case in process(); any other name makes process() return false.
        List<String> list = new ArrayList<>();
        list.add(setRightApi);
        list.add(closeApi);
        list.add(hideBarApi);
        list.add(setMenuApi);
        return list;
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        // An empty name or null params means not handled, decided before any service lookup.
        if (TextUtils.isEmpty(apiName) || context.getParams() == null) {
            return false;
        }
        else {
            MpaasWebService mpaasWebService = BundlePlatform.getService(MpaasWebService.class);
            if (mpaasWebService == null) {
                // Without MpaasWebService none of the four APIs can work, so error "3" is reported
                // and false returned.
                callBack.onError("3", "MpaasWebService is null");
                return false;
            }
            else {
                switch (apiName) {
                    case setRightApi:
                        try {
                            String text = context.getParams().getString("text");
                            // fastjson getBoolean gives null for an absent key, so show defaults
                            // to true. Example: {"text":"Done"} becomes one item
                            // {"text":"Done","tag":"custom_option_menu"} with option_menu_is_show
                            // true.
                            Boolean show = context.getParams().getBoolean("show");
                            if (show == null) {
                                //show 字段未指定，默认使用true
                                show = true;
                            }
                            if (TextUtils.isEmpty(text)) {
                                //text 字段未指定，默认使用""
                                text = "";
                            }
                            // The receiver is registered before the menu reaches the host, so a
                            // click broadcast finds it in place.
                            registerMenuReceiver(callBack, context.getParams());
                            com.alibaba.fastjson.JSONArray items = new com.alibaba.fastjson.JSONArray();
                            JSONObject item = new JSONObject();
                            item.put("text", text);
                            // The tag lets the host recognise a click on this item as a custom
                            // right-button click and report it by broadcast.
                            item.put("tag", "custom_option_menu");

                            items.add(item);
                            JSONObject params = new JSONObject();
                            params.put("menus", items);
                            params.put("option_menu_is_show", show);
                            mpaasWebService.handleJsApi(context, "", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onError("3", e.getMessage());
                        }
                        break;
                    case closeApi:
                        try {
                            // Close maps to the "closePage" action; an exception is only printed,
                            // with no error callback, and process() still returns true.
                            JsApiProcessHelper.processJsApi(closePageAction, context, callBack);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case hideBarApi:
                        try {
                            // An absent "hidden" defaults to true and maps to "hideTitlebar";
                            // hidden false maps to "showTitlebar".
                            Boolean hidden = context.getParams().getBoolean("hidden");
                            if (hidden == null) {
                                //hidden 字段未指定，默认使用true
                                hidden = true;
                            }
                            if (hidden) {
                                JsApiProcessHelper.processJsApi(hideTitlebarAction, context, callBack);
                            } else {
                                JsApiProcessHelper.processJsApi(showTitlebarAction, context, callBack);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case setMenuApi:
                        //设置右侧导航按钮，可以为多个
                        try {
                            com.alibaba.fastjson.JSONArray items = context.getParams().getJSONArray("items");
                            String bgColor = context.getParams().getString("backgroundColor");
                            String fgColor = context.getParams().getString("textColor");
                            JSONObject params = new JSONObject();
                            // Each item with a non-empty url has its text cleared so the host
                            // shows the icon, and every item gets the custom tag.
                            if (items != null && items.size() != 0) {
                                for (int i = 0; i < items.size(); i++) {
                                    String url = items.getJSONObject(i).getString("url");
                                    if (!TextUtils.isEmpty(url)) {
                                        //url字段字段不为空时，修改text字段的内容为""
                                        //目的是为了显示icon
                                        items.getJSONObject(i).put("text", "");
                                    }
                                    //增加故宿主用以区分消息是否是点击右侧菜单的tag
                                    items.getJSONObject(i).put("tag", "custom_option_menu");
                                }
                            }
                            registerMenuReceiver(callBack, context.getParams());
                            // items is passed on as read, so it may be null or empty.
                            params.put("menus", items);
                            mpaasWebService.handleJsApi(context, "", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onError("3", e.getMessage());
                        }
                        break;
                    default:
                        return false;
                }
                // True for each of the four handled names, even when an error was reported through
                // the callback.
                return true;
            }
        }
    }

    /**
     * Callback and params are replaced on each call so clicks answer the latest caller, but the
     * receiver itself is added only the first time.
     */
    private void registerMenuReceiver(JsApiCallBack callBack, JSONObject params) {
        //返回右侧button id给web端
        //只要注册过一次就不再注册
        callBackRef = new WeakReference<>(callBack);
        argsJson = params;
        if (!receiverRegistered) {
            // Registered with the application's LocalBroadcastManager for action
            // "custom_option_menu_broadcast", so it receives only in-process broadcasts.
            LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
                    .registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // If the weakly held callback has been collected, the click is logged
                            // and dropped.
                            JsApiCallBack apiCallBack = callBackRef.get();
                            if (apiCallBack == null) {
                                TaurusDocLogger.logMessage(logTag, "apiCallBack is null!");
                                return;
                            }
                            try {
                                com.alibaba.fastjson.JSONObject data = JSON.parseObject(intent.getStringExtra("custom_option_menu_data"));
                                // The "id" in the "custom_option_menu_data" JSON is used as an
                                // index into the stored "items", and the reply carries that item's
                                // own "id". Example: data {"id":1} with items
                                // [{"id":"a"},{"id":"b"}] gives onSuccess {"id":"b"}; getIntValue
                                // yields 0 when "id" is absent.
                                int idx = data.getIntValue("id");
                                com.alibaba.fastjson.JSONArray items = argsJson.getJSONArray("items");
                                JSONObject resultData = new JSONObject();
                                resultData.put("id", items.getJSONObject(idx).getString("id"));
                                apiCallBack.onSuccess(resultData);
                            } catch (Exception e) {
                                // Any parse or lookup failure, such as stored params without
                                // "items" or an index out of range, still answers with an empty
                                // object so the page always gets a callback.
                                GDLogUtil.error(logTag, "TaurusBizNavigation", e.getMessage());
                                //某些异常情况不能返回id时，我们也要把callback回调回去
                                apiCallBack.onSuccess(new JSONObject());
                            }
                        }
                    }, new IntentFilter("custom_option_menu_broadcast"));
            // Set only after a successful registration, so a failed attempt would be retried on
            // the next call.
            receiverRegistered = true;
        }
    }
}
