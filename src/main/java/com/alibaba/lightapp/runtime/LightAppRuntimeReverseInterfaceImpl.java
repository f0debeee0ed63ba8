package com.alibaba.lightapp.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.plugin.isolate.IPluginIsolate;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.lightapp.runtime.isolate.plugin.PluginIsolate;
import com.alibaba.lightapp.runtime.miniapp.IMiniAppBackgroundAudioManager;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppBackgroundAudioManager;
import com.alibaba.lightapp.runtime.miniwidget.MiniDXWidget;
import com.alibaba.lightapp.runtime.webview.offline.H5OfflineResHandler;
import com.alibaba.taurus.web.core.open.jsapi.channel.UniChannelManager;

/**
 * The light-app runtime's implementation of LightAppRuntimeReverseInterface
 * (module_lightapp_impl). Its channels are the web container's channels, one per namespace for
 * the life of the app; the shell's subclass adds the web navigation.
 */
@RegisterPlugin("module_lightapp_impl")
public class LightAppRuntimeReverseInterfaceImpl extends LightAppRuntimeReverseInterface {

    @Override
    public IUniqueChannel getUniqueChannel(String namespace) {
        return UniChannelManager.getInstance().getChannel(namespace);
    }

    /** A JS plug-in isolate of its own: one JS engine and context that run the plug-ins' scripts. */
    @Override
    public IPluginIsolate newPluginIsolate(IPluginIsolate.ErrorListener errorListener) {
        return new PluginIsolate(errorListener);
    }

    @Override
    public IRuntimeEntry createRuntimeEntry(Activity activity) {
        return activity == null ? null : new WebRuntimeEntry(activity);
    }

    @Override
    public IMiniAppBackgroundAudioManager getMiniAppBackgroundAudioManager() {
        return MiniAppBackgroundAudioManager.getInstance();
    }

    /** A new card container; this build has no card renderer, so every render mode gets the stand-in. */
    @Override
    public IMiniWidget getMiniWidgetInstance(Context context, Bundle options) {
        return new MiniDXWidget(context);
    }

    /** The folder of the newest installed offline package of the app, or null. */
    @Override
    public String getOfflinePackagePath(String appId) {
        AppModel model = H5OfflineResHandler.findInstalled(Doraemon.getContext(), appId);
        return model == null ? null : model.getAppInfoModel().getPackagePath();
    }

    /** The version of the newest installed offline package of the app, or null. */
    @Override
    public String getOfflinePackageVersion(String appId) {
        AppModel model = H5OfflineResHandler.findInstalled(Doraemon.getContext(), appId);
        return model == null ? null : model.getVersion();
    }
}
