// Stand-in for the maker's Ariver PluginDownloadCallback: the outcome of downloading plug-ins
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.PluginModel;

public interface PluginDownloadCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);

    default void onSingleFailed(PluginModel failedModel, int errorCode, String errorMsg) {
    }
}
