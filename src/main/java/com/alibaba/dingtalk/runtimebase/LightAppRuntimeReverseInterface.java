package com.alibaba.dingtalk.runtimebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.flutterinterface.plugin.IFlutterHook;
import com.alibaba.dingtalk.runtimebase.object.JSExecRequest;
import com.alibaba.dingtalk.runtimebase.plugin.IPluginManager;
import com.alibaba.dingtalk.runtimebase.plugin.isolate.IPluginIsolate;
import com.alibaba.lightapp.runtime.IRuntimeEntry;
import com.alibaba.lightapp.runtime.miniapp.IMiniAppBackgroundAudioManager;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;
import com.alibaba.wukong.Callback;

import java.util.Collection;
import java.util.List;

/**
 * What the light-app runtime offers the other modules. The runtime registers its implementation
 * with InterfaceFactory under this class's name; until then the defaults below apply: navigation
 * does nothing and lookups give null.
 */
@RegisterPlugin("module_lightapp")
public class LightAppRuntimeReverseInterface extends BaseInterface {

    public LightAppRuntimeReverseInterface() {
    }

    protected LightAppRuntimeReverseInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static LightAppRuntimeReverseInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(LightAppRuntimeReverseInterface.class);
    }

    public void initBiz() {
    }

    /**
     * Opens the page named by the bundle's "url" in the common web container.
     */
    public void navToCommonWebView(Context context, Bundle args) {
    }

    /**
     * As above, with the given Intent flags on the launch.
     */
    public void navToCommonWebView(Context context, Bundle args, int intentFlags) {
        navToCommonWebView(context, args);
    }

    public void navToLocationBrowserPage(Activity activity, Bundle args) {
    }

    public void navToGraphicLiteracyFromIM(Activity activity, List<String> imageUrls) {
    }

    public void navToGraphicLiteracyFromIM(Activity activity, String appId, String params, List<String> imageUrls) {
    }

    public IUniqueChannel getUniqueChannel(String namespace) {
        return null;
    }

    public IPluginIsolate newPluginIsolate(IPluginIsolate.ErrorListener errorListener) {
        return null;
    }

    /** The runtime's background audio player, shared by the rooms and pages that play music. */
    public IMiniAppBackgroundAudioManager getMiniAppBackgroundAudioManager() {
        return null;
    }

    public String getOfflinePackagePath(String appId) {
        return null;
    }

    public String getOfflinePackageVersion(String appId) {
        return null;
    }

    /** A light-app page that the activity embeds (its web view and host view), or null. */
    public IRuntimeEntry createRuntimeEntry(Activity activity) {
        return null;
    }

    public void preloadMiniWidget(String appId) {
    }

    /** A new mini widget container; options such as "renderMode" pick how it renders. */
    public IMiniWidget getMiniWidgetInstance(Context context, Bundle options) {
        return null;
    }

    public IMiniWidget getMiniWidgetInstance(Context context) {
        return getMiniWidgetInstance(context, null);
    }

    /** A plugin manager that runs the light-app JS APIs for a Flutter page through the hook. */
    public IPluginManager newFlutterPluginManagerInstance(IFlutterHook hook) {
        return null;
    }

    /**
     * Runs each request's script in the mini-app JS engine and hands the requests back with their
     * results. Without a runtime the callback gets an exception at once.
     */
    public void execMiniAppJS(List<JSExecRequest> requests, Callback<Collection<JSExecRequest>> callback) {
        if (callback != null) {
            callback.onException("", "mini app runtime not registered");
        }
    }
}
