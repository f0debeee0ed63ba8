// Stand-in for the maker's Ariver RVPluginResourceManager: downloads, installs and locates plug-in packages
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

public interface RVPluginResourceManager {
    boolean isAvailable(AppModel app, List<PluginModel> plugins);

    String getInstallPath(AppModel app, PluginModel plugin);

    void downloadPlugins(AppModel app, List<PluginModel> plugins, PluginDownloadCallback callback);

    void installPlugins(AppModel app, List<PluginModel> plugins, PluginInstallCallback callback);
}
