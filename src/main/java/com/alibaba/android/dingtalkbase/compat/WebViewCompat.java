/*
 * Adds the WebView provider package's APK to the application's AssetManager as a shared library,
 * on API levels 25 to 29 and only when a remote config switch allows it. Both steps go through
 * hidden framework methods by reflection. Any failure sets compatFailed, so later applyCompat
 * calls in the same process skip the work.
 */
package com.alibaba.android.dingtalkbase.compat;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

import java.lang.reflect.Method;

/**
 * WebView Compat 修复
 */
public class WebViewCompat {

    private static boolean compatFailed = false;
    private static final String compatConfigKey = "web_view_not_found_compat_android";

    public static void applyCompat() {
        try {
            if (shouldCompat()) {
                addWebViewAssetPath();
            }
        } catch (Throwable t) {
            compatFailed = true;
            TraceUtils.logTraceError("dingtalkbase", null, StringUtils.concat(new String[]{"WebViewCompat.compat error=", t.getMessage()}));
        }
    }

    private static boolean shouldCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 ||
                Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return false;
        }
        if (compatFailed) {
            return false;
        }
        // Returns false when the config holds no value for the key, so the compat stays off by
        // default.
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(),
                compatConfigKey, false, true);
    }

    private static void addWebViewAssetPath() throws Throwable {
        Class<?> webViewFactoryClazz = Class.forName("android.webkit.WebViewFactory");
        // invoke with a null receiver works only for a static method. The returned context's
        // application info gives the provider APK path.
        Method getWebViewContextAndSetProviderMethod = webViewFactoryClazz.getDeclaredMethod("getWebViewContextAndSetProvider");
        getWebViewContextAndSetProviderMethod.setAccessible(true);
        Context androidApkResContext = (Context) getWebViewContextAndSetProviderMethod.invoke(null);
        String sourceDir = androidApkResContext.getApplicationInfo().sourceDir;
        Context context = DingtalkBase.getInstance().getApplication();
        Method addAssetPathAsSharedLibraryMethod = AssetManager.class.getMethod("addAssetPathAsSharedLibrary", String.class);
        // The returned value is only logged, not checked; compatFailed is set only when something
        // throws.
        Object result = addAssetPathAsSharedLibraryMethod.invoke(context.getAssets(), sourceDir);
        TraceUtils.logTraceError("dingtalkbase", null, StringUtils.concat(new String[]{"WebViewCompat.compat sourceDir=", sourceDir + ", result=" + result}));
    }
}
