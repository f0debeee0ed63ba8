/*
 * Base JS bridge service plugin, registered as "exclusiveSdk_openJsService" and looked up through
 * PluginManager by buildInstance, which returns null when there is no manager instance. In this
 * class no method acts: invokeApi, subscribe, unsubscribe and onActivityResult return false, the
 * listener setter and onDestroy are empty, and both support lists come back empty. Subclasses
 * override the methods they serve.
 */
package com.alibaba.android.dingtalk.extension.slot;

import android.content.Intent;

import com.alibaba.android.dingtalk.extension.js.JsCallback;
import com.alibaba.android.dingtalk.extension.js.JsRequest;
import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "exclusiveSdk_openJsService")
public abstract class ExtensionJsBridgeService {

    public static ExtensionJsBridgeService buildInstance() {
        if (PluginManager.getInstance() != null) {
            return PluginManager.getInstance().getPlugin(ExtensionJsBridgeService.class);
        }
        return null;
    }

    /*
     * 设置打开Activity监听器
     */
    public void setOnStartActivityListener(JsServicePlugin.OnStartActivityListener onStartActivityListener) {

    }

    /*
     * 监听Activity结果
     */
    @SuppressWarnings("unused")
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        return false;
    }

    /*
     * 页面退出时回调
     */
    public void onDestroy() {

    }

    /**
     * Returns false here without touching the callback, so cb is never invoked by this class.
     */
    public boolean invokeApi(JsRequest request, JsCallback cb) {
        return false;
    }

    public List<String> getSupportApiList() {
        // A new list is built on each call, so a caller may add to it without changing later
        // results.
        return new ArrayList<>();
    }

    public List<String> getSupportSubjectList() {
        return new ArrayList<>();
    }

    public boolean subscribe(JsRequest request, JsCallback cb) {
        return false;
    }

    public boolean unsubscribe(JsRequest request) {
        return false;
    }
}
