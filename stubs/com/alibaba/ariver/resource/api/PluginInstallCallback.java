// Stand-in for the maker's Ariver PluginInstallCallback: the outcome of installing plug-ins (each with its install path)
package com.alibaba.ariver.resource.api;

import android.util.Pair;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

public interface PluginInstallCallback {
    void onSuccess(List<Pair<PluginModel, String>> plugins);

    default void onFailed(int errorCode, String errorMsg) {
    }

    default void onSingleFailed(PluginModel failedModel, int errorCode, String errorMsg) {
    }
}
