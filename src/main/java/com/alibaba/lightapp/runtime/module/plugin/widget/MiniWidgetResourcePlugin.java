package com.alibaba.lightapp.runtime.module.plugin.widget;

import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverPluginPackageDownloadRequest;
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverPluginPackageDownloadResult;
import com.selrovel.idl.client.RequestHandler;

/**
 * Lets the app fetch the plugin packages of mini widgets through its own channel.
 */
public abstract class MiniWidgetResourcePlugin {

    /**
     * @return true when the request was taken here and its result goes to callback; false (the
     *         default) leaves the fetch to the runtime
     */
    public boolean getPluginPackage(MiniAppAriverPluginPackageDownloadRequest request,
            RequestHandler<MiniAppAriverPluginPackageDownloadResult> callback) {
        return false;
    }
}
