/*
 * Bridges the host app's plugin contract to a Flutter runtime. Each entry point that needs Flutter
 * first goes through EngineInitChecker or FlutterEngineManager to obtain an engine, then does its
 * work inside the success callback or after the synchronous check. Theme and language changes
 * become method-channel events, sent to every engine or through a single manager depending on
 * FlutterGrayUtil.isMultiEngineEnabled. Page URIs are parsed into a parameter map and opened as a
 * bottom sheet, a dialog or a full page. Each path records whether the engine was ready when
 * called and reports the outcome to FlutterEasyStatistic, with timing where measured.
 */
package com.alibaba.dingtalk.flutterimpl;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.flutterimpl.engine.EngineInitChecker;
import com.alibaba.dingtalk.flutterimpl.engine.EngineLifecycleCallbackAdapter;
import com.alibaba.dingtalk.flutterimpl.engine.FlutterEngineManager;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MultiEngineMethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IContainerDelegate;
import com.alibaba.dingtalk.flutterimpl.router.DTFlutterRouter;
import com.alibaba.dingtalk.flutterimpl.statistic.FlutterEasyStatistic;
import com.alibaba.dingtalk.flutterimpl.util.FlutterConstant;
import com.alibaba.dingtalk.flutterimpl.util.FlutterGrayUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterUriUtils;
import com.alibaba.dingtalk.flutterinterface.FlutterFailBack;
import com.alibaba.dingtalk.flutterinterface.FlutterInterface;
import com.alibaba.dingtalk.flutterinterface.FlutterValueCallback;

import io.flutter.embedding.android.FlutterFragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Registered as module_flutter_impl. The class holds only static constants, so every call reads
 * engine state from the shared managers rather than from instance fields.
 */
@RegisterPlugin(value = "module_flutter_impl")
public class FlutterImpl extends FlutterInterface {

    private static final String TAG = "FlutterImpl";

    /**
     * Read once when the class loads. It is the first initEngine argument on the theme, language,
     * modal and float paths, while fragment creation and full-page navigation pass true instead.
     */
    private static final boolean mIsGp = FlutterConstant.isDefaultChannel();

    @Override
    public boolean isServiceInitDone() {
        // This only reports readiness and never starts an engine, unlike the other entry points.
        return FlutterEngineManager.getInstance().isEngineReady();
    }

    @Override
    public void onApplicationCreate() {

    }

    /**
     * Only registers statistic metrics; engine startup is left to preInitFlutter or initFlutter.
     */
    @Override
    public void init(Application context) {
        //注册埋点指标
        FlutterEasyStatistic.registerMetrics();
    }

    /**
     * Starts engine initialization without checking any switch, unlike initFlutter. Only failures
     * are reported, under FlutterEnginePreLoadInit, with a null or empty code or message replaced
     * by an empty string.
     */
    @Override
    public void preInitFlutter() {
        FlutterEngineManager.getInstance().init(false, new EngineLifecycleCallbackAdapter() {
            @Override
            public void onSuccess() {
                super.onSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                FlutterEasyStatistic.commitFailure(
                        "FlutterEnginePreLoadInit",
                        TextUtils.isEmpty(errorCode) ? "" : errorCode,
                        TextUtils.isEmpty(errorMsg) ? "" : errorMsg
                );
            }
        });
    }

    @Override
    public void initFlutter() {
        //预初始化引擎的开关, 不打开，则引擎是在真正需要使用的时候，才初始化
        if (FlutterGrayUtil.isEnginePreInitEnabled()) {
            // The callback matches preInitFlutter's exactly, so failures from both methods share
            // the FlutterEnginePreLoadInit label and cannot be told apart in statistics.
            FlutterEngineManager.getInstance().init(false, new EngineLifecycleCallbackAdapter() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    FlutterEasyStatistic.commitFailure(
                                "FlutterEnginePreLoadInit",
                                TextUtils.isEmpty(errorCode) ? "" : errorCode,
                                TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
                }
            });
        }
    }

    @Override
    public void handleThemeChanged() {
        final Map<String, Object> params = new HashMap<>(1);
        // Dark mode maps to "0" and light mode to "1", so in dark mode the event carries
        // {colorScheme: "0"}.
        params.put("colorScheme", ThemeHelper.isDarkMode() ? "0" : "1");
        // Captured before initEngine so the statistic records whether this call had to wait for
        // engine startup. Reading it inside onSuccess would reflect the state after initialization
        // instead.
        final boolean isEngineNotReady = !FlutterEngineManager.getInstance().isEngineReady();
        EngineInitChecker.initEngine(mIsGp, false, new EngineLifecycleCallbackAdapter() {
            @Override
            public void onSuccess() {
                // With multiple engines enabled, the event goes to every engine through
                // dispatchEventToAll. Otherwise it goes through
                // MethodChannelManager.dispatchEvent.
                if (FlutterGrayUtil.isMultiEngineEnabled()) {
                    MultiEngineMethodChannelManager.getInstance().dispatchEventToAll("events_app_setting", params);
                }else {
                    MethodChannelManager.getInstance().dispatchEvent("events_app_setting", params);
                }
                FlutterEasyStatistic.commitApiCallSuccess(isEngineNotReady, "handleThemeChanged");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The engine's errorCode is replaced by the fixed ENGINE_INIT_ERROR; only errorMsg
                // is kept, appended to the message.
                FlutterEasyStatistic.commitApiCallFailure(isEngineNotReady,
                        "handleThemeChanged", "ENGINE_INIT_ERROR", "engine_init_error, msg: " + errorMsg);
            }
        });

    }

    @Override
    public void handleLanguageChanged(Locale newLocale) {
        // A null argument falls back to the app context's current locale. If that is also null,
        // the method returns without starting an engine or reporting anything.
        Locale curLocale = newLocale;
        if (curLocale == null) {
            curLocale = DingtalkBase.getInstance().getDDContext().getCurrentLocale();
            if (curLocale == null) {
                return;
            }
        }
        final Map<String, Object> params = new HashMap<>(1);
        // Locale.toString joins language and country with an underscore, for example zh_CN, or
        // gives just the language, for example en.
        params.put("lang", curLocale.toString());
        final boolean isEngineNotReady = !FlutterEngineManager.getInstance().isEngineReady();
        // Follows the same flow as handleThemeChanged, but sends language_changed and reports
        // under handleLanguageChanged.
        EngineInitChecker.initEngine(mIsGp, false, new EngineLifecycleCallbackAdapter() {
            @Override
            public void onSuccess() {
                if (FlutterGrayUtil.isMultiEngineEnabled()) {
                    MultiEngineMethodChannelManager.getInstance().dispatchEventToAll("language_changed", params);
                }else {
                    MethodChannelManager.getInstance().dispatchEvent("language_changed", params);
                }
                FlutterEasyStatistic.commitApiCallSuccess(isEngineNotReady, "handleLanguageChanged");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                FlutterEasyStatistic.commitApiCallFailure(isEngineNotReady,
                        "handleLanguageChanged", "ENGINE_INIT_ERROR", "engine_init_error, msg: " + errorMsg);
            }
        });
    }

    @Override
    public Fragment getFlutterFragment(final Context context, String url) {
        // Delegates to the three-argument overload with scrolling disabled.
        return getFlutterFragment(context,url,false);
    }

    @Override
    public void getFlutterFragmentAsync(final Context context, String url, boolean scrollEnabled, final FlutterValueCallback<Fragment> callback) {
        // A null or empty URL returns before any work and never invokes the callback. An engine
        // failure, by contrast, delivers null to the callback.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);

        // The URI is flattened into one map, and the page name, query parameters (read with true)
        // and unique id are all taken from it before the engine starts. The callback therefore
        // sees values fixed at call time.
        final Map<String, Object> params = FlutterUriUtils.toParamMap(uri);
        final String pageName = FlutterUriUtils.getPage(params);
        final Map<String, Object> pageParams = FlutterUriUtils.getQueryParams(params, true);
        final String uniqueId = FlutterUriUtils.getUniqueId(params);
        // 上报埋点信息相关参数
        final boolean isEngineNotReady = !FlutterEngineManager.getInstance().isEngineReady();
        final boolean useEngineGroup = FlutterUriUtils.useEngineGroup(params);
        final boolean includeHideParams = false;
        // Passes true where the theme and language paths pass mIsGp, and includeHideParams as
        // false. The fragment is built only after the engine reports success.
        EngineInitChecker.initEngine(true, includeHideParams, new EngineLifecycleCallbackAdapter() {
            @Override
            public void onSuccess() {
                FlutterEasyStatistic.commitApiCallSuccess(isEngineNotReady, "getFlutterFragment");
                // Only fragments that implement IContainerDelegate receive the requested scroll
                // flag; any other FlutterFragment is passed on unchanged.
                FlutterFragment chileFragment = DTFlutterRouter.createFragment(pageName, pageParams, uniqueId, useEngineGroup);
                // 设置滚动使能开关
                if (chileFragment instanceof IContainerDelegate) {
                    IContainerDelegate delegate = (IContainerDelegate) chileFragment;
                    delegate.setScrollEnabled(scrollEnabled);
                }
                // A null callback is tolerated: the fragment is still created and the success
                // statistic is still committed.
                if (callback != null) {
                    callback.onValue(chileFragment);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                FlutterEasyStatistic.commitApiCallFailure(isEngineNotReady,
                        "getFlutterFragment", "ENGINE_INIT_ERROR", "engine_init_error, msg: " + errorMsg);
                // On engine failure the callback receives null, so callers must handle a missing
                // fragment.
                if (callback != null) {
                    callback.onValue(null);
                }
            }
        });

    }

    @Override
    public boolean canScrollToTop(Fragment f) {
        // A null fragment fails the instanceof test and returns false. A delegate at offset 0 also
        // returns false, and any nonzero offset returns true.
        if (f instanceof IContainerDelegate) {
            IContainerDelegate delegate = (IContainerDelegate) f;
            return delegate.getScrollOffset() != 0;
        }
        return false;
    }

    @Override
    public Fragment getFlutterFragment(final Context context, String url, boolean scrollEnabled) {
        // Returns null for a null or empty URL before any engine check or statistic.
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);

        final Map<String, Object> params = FlutterUriUtils.toParamMap(uri);
        final String pageName = FlutterUriUtils.getPage(params);
        final Map<String, Object> pageParams = FlutterUriUtils.getQueryParams(params, true);
        final String uniqueId = FlutterUriUtils.getUniqueId(params);
        // 上报埋点信息相关参数
        final boolean isEngineNotReady = !FlutterEngineManager.getInstance().isEngineReady();
        final boolean includeHideParams = false;
        final boolean useEngineGroup = FlutterUriUtils.useEngineGroup(params);
        // The synchronous check returns its result directly instead of through a callback. Because
        // no engine message is available here, the failure report carries only the fixed
        // engine_init_error text.
        if (EngineInitChecker.initEngineSync(includeHideParams)) {
            FlutterEasyStatistic.commitApiCallSuccess(isEngineNotReady, "getFlutterFragment");
            FlutterFragment chileFragment = DTFlutterRouter.createFragment(pageName, pageParams, uniqueId, useEngineGroup);
            // 设置滚动使能开关
            if (chileFragment instanceof IContainerDelegate) {
                IContainerDelegate delegate = (IContainerDelegate) chileFragment;
                delegate.setScrollEnabled(scrollEnabled);
            }
            return chileFragment;
        } else {
            FlutterEasyStatistic.commitApiCallFailure(isEngineNotReady,
                    "getFlutterFragment", "ENGINE_INIT_ERROR", "engine_init_error");
        }
        return null;
    }

    @Override
    public void openFlutterPageByOriginUrl(final Context context, final Uri uri) {
        final Map<String, Object> openParams = FlutterUriUtils.toParamMap(uri);

        // 上报埋点信息相关参数
        final String pageName = FlutterUriUtils.getPage(openParams);
        final boolean isEngineNotReady = !FlutterEngineManager.getInstance().isEngineReady();
        // hitGray is false here and true in navFlutterPage. It is the second getQueryParams
        // argument, and it is forwarded to handlePageModeNavigation so the page reads its
        // parameters the same way.
        final boolean hitGray = false;
        final Map<String, Object> queryParams = FlutterUriUtils.getQueryParams(openParams, hitGray);
        // The isForbidRefreshStatusBar result is passed as the scrollEnabled argument when float
        // mode builds its fragment.
        final boolean isNavFromOA = FlutterUriUtils.isForbidRefreshStatusBar(queryParams);
        // Used only as a statistics dimension, never to change navigation.
        final boolean useLocalModuleCache = FlutterUriUtils.hasModuleId(queryParams);

        // Float mode is checked before modal mode, so a URI marked as both opens as a bottom
        // sheet.
        if (FlutterUriUtils.isFloatMode(openParams)) {
            handleFloatModeNavigation(context, uri, isEngineNotReady, useLocalModuleCache, pageName, null, "openFlutterPageByOriginUrl", isNavFromOA);
        } else if (FlutterUriUtils.isModalMode(openParams)) {
            handleModalModeNavigation(context, uri, isEngineNotReady, useLocalModuleCache, pageName, "openFlutterPageByOriginUrl");
        } else {
            // 校验引擎初始化状态
            EngineInitChecker.initEngine(true, true, new EngineLifecycleCallbackAdapter(){
                @Override
                public void onSuccess() {
                    // A null listener is passed here, so page-load failures on this path end up
                    // only in statistics.
                    handlePageModeNavigation(context, openParams, isEngineNotReady, hitGray, null);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                    // Unlike the modal and float paths, this branch reports the engine's own
                    // errorCode instead of ENGINE_INIT_ERROR.
                    FlutterEasyStatistic.commitPageLoadFailure(isEngineNotReady, useLocalModuleCache,
                            pageName, errorCode, "engine_init_error:openFlutterPageByOriginUrl, msg: " + errorMessage);
                }
            });
        }



    }


    /**
     * The timer starts before engine initialization, so the reported time covers engine startup
     * plus showDialog. For example, 300 ms of startup and 20 ms to show the dialog reports 320.
     * There is no listener, so failures reach statistics only.
     */
    private void handleModalModeNavigation(Context context, Uri uri, boolean isEngineNotReady, boolean useLocalModuleCache,
                                           String pageName, String tag) {
        final Context finalContext = context;
        final Uri finalUri = uri;
        final long startMills = System.currentTimeMillis();
        EngineInitChecker.initEngine(mIsGp, false, new EngineLifecycleCallbackAdapter(){
            @Override
            public void onSuccess() {
                DTFlutterRouter.showDialog(finalContext, finalUri);
                long diffMills = System.currentTimeMillis() - startMills;
                FlutterEasyStatistic.commitPageLoadSuccess(isEngineNotReady, useLocalModuleCache,
                        pageName, diffMills);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

                FlutterEasyStatistic.commitPageLoadFailure(isEngineNotReady, useLocalModuleCache,
                        pageName, "ENGINE_INIT_ERROR", "engine_init_error:" + tag + " ,msg: " + errorMessage);
            }
        });
    }

    /**
     * After the engine is ready, this builds the fragment through the object returned by
     * getInterfaceImpl, passing isNavFromOA as its scroll flag, then shows it in a bottom sheet.
     * The elapsed time is taken before showBottomSheet, so it excludes showing the sheet itself.
     */
    private void handleFloatModeNavigation(Context context, Uri uri, boolean isEngineNotReady,
                                           boolean useLocalModuleCache,
                                           String pageName, FlutterFailBack listener, String tag, boolean isNavFromOA) {

        final Context finalContext = context;

        final long startMills = System.currentTimeMillis();
        final Uri finalUri = uri;
        final boolean finalIsNavFromOA = isNavFromOA;
        EngineInitChecker.initEngine(mIsGp, false, new EngineLifecycleCallbackAdapter(){
            @Override
            public void onSuccess() {

                Fragment childFlutterFragment = getInterfaceImpl().getFlutterFragment(finalContext, finalUri.toString(),
                        finalIsNavFromOA);
                // The fragment can be null even after engine success, for example when the
                // synchronous check inside getFlutterFragment fails.
                if (childFlutterFragment != null) {
                    long diffMills = System.currentTimeMillis() - startMills;
                    FlutterEasyStatistic.commitPageLoadSuccess(isEngineNotReady, useLocalModuleCache,
                            pageName, diffMills);
                    DTFlutterRouter.showBottomSheet(finalContext, finalUri, childFlutterFragment);
                } else {
                    // A null fragment is reported as NAV_FLOAT_FLUTTER_PAGE_ERROR and traced. The
                    // listener instead receives NAV_FLUTTER_PAGE_ERROR, the same code the
                    // engine-error branch gives it.
                    FlutterEasyStatistic.commitPageLoadFailure(isEngineNotReady, useLocalModuleCache,
                            pageName, "NAV_FLOAT_FLUTTER_PAGE_ERROR", "flutter float mode open error: " + tag);
                    FlutterTraceUtil.trace(tag + ":isFloatMode:childFlutterFragment is null");
                    if (listener != null) {
                        listener.onFailure("NAV_FLUTTER_PAGE_ERROR", "flutter open error: " + tag);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

                FlutterEasyStatistic.commitPageLoadFailure(isEngineNotReady, useLocalModuleCache,
                        pageName, "ENGINE_INIT_ERROR", "engine_init_error:" + tag + ", msg: " + errorMessage);
                if (listener != null) {
                    listener.onFailure("NAV_FLUTTER_PAGE_ERROR", "flutter open error: " + tag);
                }
            }
        });
    }

    /**
     * Unlike the float and modal helpers, this one does not start an engine; both callers invoke
     * it only from an initEngine success callback. Timing begins here, after the engine is ready,
     * so it measures navigation up to onLoaded.
     */
    private void handlePageModeNavigation(Context context, final Map<String, Object> openParams,
                                          boolean isEngineNotReady, boolean hitGray,
                                          final FlutterFailBack listener) {
        final String pageName = FlutterUriUtils.getPage(openParams);
        // The parameters are read again from openParams with the caller's hitGray, and
        // useLocalModuleCache is recomputed from them rather than taken from the caller.
        final Map<String, Object> pageParams = FlutterUriUtils.getQueryParams(openParams, hitGray);
        final String uniqueId = FlutterUriUtils.getUniqueId(openParams);
        final boolean needAnim = FlutterUriUtils.isFadeIn(openParams);
        final boolean useEngineGroup = FlutterUriUtils.useEngineGroup(openParams);

        final Context finalContext = context;
        final long startMills = System.currentTimeMillis();
        final boolean useLocalModuleCache = FlutterUriUtils.hasModuleId(pageParams);
        DTFlutterRouter.navigateToFlutterPage(finalContext, pageName, uniqueId, pageParams, useEngineGroup, needAnim, null, new DTFlutterRouter.FlutterPageLoadCallback(){
            @Override
            public void onLoaded() {
                long diffMills = System.currentTimeMillis() - startMills;
                FlutterEasyStatistic.commitPageLoadSuccess(isEngineNotReady, useLocalModuleCache, pageName, diffMills);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

                // 如果打开Flutter页面失败
                FlutterEasyStatistic.commitPageLoadFailure(
                        isEngineNotReady,
                        useLocalModuleCache,
                        pageName, errorCode, errorMessage);
                // Router failures reach the listener with the router's own code and message, the
                // same values sent to statistics.
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Routes like openFlutterPageByOriginUrl, but with hitGray true and the caller's
     * FlutterFailBack passed to the float and page modes. Modal mode takes no listener, so modal
     * failures reach statistics only.
     */
    @Override
    public void navFlutterPage(final Context context, final Uri uri, final FlutterFailBack listener) {
        final Map<String, Object> openParams = FlutterUriUtils.toParamMap(uri);
        final String pageName = FlutterUriUtils.getPage(openParams);
        final boolean isEngineNotReady = !FlutterEngineManager.getInstance().isEngineReady();
        final boolean hitGray = true;
        final Map<String, Object> queryParams = FlutterUriUtils.getQueryParams(openParams, hitGray);
        final boolean isNavFromOA = FlutterUriUtils.isForbidRefreshStatusBar(queryParams);
        final boolean useLocalModuleCache = FlutterUriUtils.hasModuleId(queryParams);
        if (FlutterUriUtils.isFloatMode(openParams)) {
            handleFloatModeNavigation(context, uri, isEngineNotReady, useLocalModuleCache, pageName,
                    listener, "navFlutterPage", isNavFromOA);
        } else if (FlutterUriUtils.isModalMode(openParams)) {
            handleModalModeNavigation(context, uri, isEngineNotReady, useLocalModuleCache, pageName, "navFlutterPage");
        } else {
            // Passes true for both initEngine flags, as openFlutterPageByOriginUrl does for full
            // pages, so both entry points start the engine the same way for this mode.
            EngineInitChecker.initEngine(true, true, new EngineLifecycleCallbackAdapter(){
                @Override
                public void onSuccess() {

                    handlePageModeNavigation(context, openParams, isEngineNotReady, hitGray, listener);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                    // 如果打开Flutter页面失败
                    FlutterEasyStatistic.commitPageLoadFailure(
                            isEngineNotReady,
                            useLocalModuleCache,
                            pageName, errorCode, errorMessage);
                    // The listener gets the engine's own errorCode here, while float mode replaces
                    // it with NAV_FLUTTER_PAGE_ERROR.
                    if (listener != null) {
                        listener.onFailure(errorCode, errorMessage);
                    }
                }
            });
        }
    }
}
