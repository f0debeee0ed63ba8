/*
 * Routes FlutterBoost navigation requests and provides static entry points for opening Flutter
 * content. Requests handled by a build a URI from the route and its parameters, try a matching
 * native page first, and fall back to a web view. Requests handled by b go to
 * navigateToFlutterPage, which packs the page, parameters, fade flag and unique id into an Intent
 * for DTFlutterActivity. createFragment builds an embeddable fragment, choosing a multi-engine
 * fragment or a cached-engine boost fragment from the gray switch and the unique id.
 * showBottomSheet and showDialog pass a URI string to dialog containers when the context is a
 * FragmentActivity.
 */
package com.alibaba.dingtalk.flutterimpl.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.dingtalk.flutterimpl.container.DTFlutterActivity;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterBottomSheetDialogFragment;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterDialogFragment;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterFragment;
import com.alibaba.dingtalk.flutterimpl.multiengine.container.DTFlutterMultiEngineFragment;
import com.alibaba.dingtalk.flutterimpl.multiengine.container.FlutterMultiEngineFragment;
import com.alibaba.dingtalk.flutterimpl.multiengine.factory.DTUniqueIdFactory;
import com.alibaba.dingtalk.flutterimpl.util.FlutterGrayUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.utils.CommonUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;

import io.flutter.embedding.android.FlutterFragment;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class DTFlutterRouter implements FlutterBoostDelegate {
    /**
     * 默认打开H5页面， 只有MainModuleInterface.getInterfaceImpl().navigateToNative找不到时才会默认打开
     */
    @Override
    public void a(FlutterBoostRouteOptions flutterBoostRouteOptions) {
        // A null options object ends the call without navigating anywhere.
        if (flutterBoostRouteOptions == null) {
            return;
        }
        // The route string is parsed as the base URI, so any query it already carries is kept and
        // the parameters below are appended after it.
        Uri.Builder builder = Uri.parse(flutterBoostRouteOptions.a()).buildUpon();
        Map<String, Object> params = flutterBoostRouteOptions.b();
        // The parameter map must be non-null at this point; an empty map leaves the URI exactly as
        // parsed.
        if (!params.isEmpty()) {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> param = iterator.next();
                // Entries with null values are dropped, and other values are stringified with
                // toString; for example, key "id" with Integer 7 becomes "id=7" in the query.
                if (param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), param.getValue().toString());
                }
            }
        }
        Uri uri = builder.build();
        // A native page is tried first against the fully built URI; the web fallback below runs
        // only when this reports no match.
        boolean canNavigate = MainModuleInterface.getInterfaceImpl().navigateToNativeFromUrlIfMatch(
                FlutterBoost.a().e(), uri, null);
        if (!canNavigate) {
            // The web view receives the same URI, including the appended query, as a string.
            WebViewInterface.getInterfaceImpl().nav2WebView(FlutterBoost.a().e(), uri.toString(), ""); //路由到Web
        }

    }

    /**
     * Always answers false, whatever the options contain.
     */
    @Override
    public boolean c(FlutterBoostRouteOptions flutterBoostRouteOptions) {
        return false;
    }

    /**
     * Forwards to navigateToFlutterPage with no fade, no request code and no callback; the
     * singleton flag is true only when the factory already recognises the options' id as a
     * unique-engine id. Exceptions raised while reading the options are caught and ignored.
     */
    @Override
    public void b(FlutterBoostRouteOptions flutterBoostRouteOptions) {
        try {
            navigateToFlutterPage(FlutterBoost.a().e(), flutterBoostRouteOptions.a(),
                    flutterBoostRouteOptions.d(), flutterBoostRouteOptions.b(),
                    DTUniqueIdFactory.getInstance().isUniqueEngineId(flutterBoostRouteOptions.d()),
                    false, null, null);
        } catch (Exception e) {

        }
    }

    /**
     * onLoaded fires once the start call returns without throwing; onFailed receives
     * "openPageError" and the throwable's message.
     */
    public interface FlutterPageLoadCallback {
        void onLoaded();

        void onFailed(String errorCode, String errorMsg);
    }


    /**
     * In multi-engine mode, an empty id is first generated from isSingle and the key; a recognised
     * unique-engine id then yields a multi-engine fragment. Every other case, including
     * multi-engine mode being off, yields the cached-engine boost fragment with the id passed as
     * given, possibly empty or null.
     */
    public static FlutterFragment createFragment(String key, Map<String, Object> params, String uniqueId, boolean isSingle) {
        boolean inMultiEngine = FlutterGrayUtil.isMultiEngineEnabled();
        // The same id-generation rule appears in navigateToFlutterPage, so Activity-hosted and
        // fragment-hosted pages get ids the same way.
        if (inMultiEngine && TextUtils.isEmpty(uniqueId)) {
            uniqueId = DTUniqueIdFactory.getInstance().generateUniqueId(isSingle, key);
        }
        if (inMultiEngine && DTUniqueIdFactory.getInstance().isUniqueEngineId(uniqueId)) {
            // The engine outlives this fragment and is attached to the hosting activity.
            return new FlutterMultiEngineFragment.NewEngineFragmentBuilder(DTFlutterMultiEngineFragment.class)
                    .destroyEngineWithFragment(false)
                    .shouldAttachEngineToActivity(true)
                    .url(key)
                    .urlParams(params)
                    .uniqueId(uniqueId)
                    .build();
        } else {
            return (new FlutterBoostFragment.CachedEngineFragmentBuilder(DTFlutterFragment.class)
                    .a(false)
                    .b(true)
                    .a(key)
                    .a(params)
                    .b(uniqueId)).b();
        }
    }
    /**
     * 统一打开Flutter页面方法
     *
     * @param pageName          页面路由，如 sample://flutterPage1?p1=v1&p2=v2
     * @param pageParams        页面参数
     * @param context           Context
     * @param showAnim          是否淡入打开页面，为 true 时不使用默认转场动画
     * @param requestCode       startActivityForResult需要的requestCode
     * @param navigatorCallback 打开页面回调
     */
    public static void navigateToFlutterPage(Context context, String pageName, String uniqueId, Map<String, Object> pageParams, boolean singleton, boolean showAnim, Integer requestCode, FlutterPageLoadCallback navigatorCallback) {
        // The numbered steps run in order inside a single try, so a failure at any step skips the
        // remaining steps and reports through onFailed.
        try {
            boolean inMultiEngine = FlutterGrayUtil.isMultiEngineEnabled();
            // When multi-engine mode is off, uniqueId goes into the Intent unchanged, and that may
            // be null.
            if (inMultiEngine && TextUtils.isEmpty(uniqueId)) {
                uniqueId = DTUniqueIdFactory.getInstance().generateUniqueId(singleton, pageName);
            }
            // 1. 封装启动Activity需要的Intent
            Intent intent = new Intent(context, DTFlutterActivity.class);
            intent.putExtra("f_page", pageName);
            // The map must be Serializable (for example a HashMap); otherwise the cast throws
            // ClassCastException, which the catch below turns into onFailed. A null map casts
            // without error.
            intent.putExtra("f_query", (Serializable) pageParams);
            // The fade flag travels to the Activity as well as controlling the transition override
            // in step 3.
            intent.putExtra("ext_fade_in", showAnim);
            intent.putExtra("f_unique_id", uniqueId);
            // 2. 根据requestCode判断调startActivity还是startActivityForResult
            if (context instanceof Activity && requestCode != null) {
                ((Activity) context).startActivityForResult(intent, requestCode);
                FlutterTraceUtil.trace("navToFlutterPage#startActivityForResult, url: " + pageName);
            } else {
                // Reached by a non-Activity context even when a requestCode is given, so no result
                // is delivered back to the caller in that case.
                context.startActivity(intent);
                FlutterTraceUtil.trace("navToFlutterPage#startActivity, url: " + pageName);
            }
            // 3. 设置转场动画
            if (showAnim && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
            // 4. 通知业务方打开页面结果
            if (navigatorCallback != null) {
                // Success here only means the start call returned; it does not mean the Flutter
                // page has rendered.
                navigatorCallback.onLoaded();
            }
        } catch (Throwable throwable) {
            // Catching Throwable means that Errors as well as exceptions are reported to the
            // callback instead of propagating.
            if (navigatorCallback != null) {
                navigatorCallback.onFailed("openPageError", throwable.getMessage());
            }
            // The full stack text is traced whether or not a callback exists.
            FlutterTraceUtil.traceError("openFlutterPage err=", CommonUtils.getStackMsg(throwable));
        }
    }

    public static void showBottomSheet(Context context, Uri uri, Fragment fragment) {
        // Does nothing unless the context is a FragmentActivity and the uri is non-null; the
        // instanceof test alone already rejects a null context.
        if (context == null || uri == null || !(context instanceof FragmentActivity)) {
            return;
        }
        DTFlutterBottomSheetDialogFragment.showSheet((FragmentActivity) context, uri.toString(), fragment);
    }

    public static void showDialog(Context context, Uri uri) {
        // Applies the same guard as showBottomSheet: a non-FragmentActivity context or a null uri
        // is ignored.
        if (context == null || uri == null || !(context instanceof FragmentActivity)) {
            return;
        }
        DTFlutterDialogFragment.showDialog((FragmentActivity) context, uri.toString());
    }
}
