/*
 * Declares the document feature's entry points as overridable methods: opening document screens,
 * feature flags, building document URLs, preloading, sending and creating files, web view
 * container hooks and script calls that return a JSAPIResult. Every method here is a base
 * implementation that does nothing and returns null or false, so behaviour comes from whatever
 * subclass InterfaceFactory supplies. Script calls either return a result directly or deliver one
 * later through JSAPIAsyncCallback, and URL and file operations answer through an
 * ApiEventListener.
 */
package com.alibaba.android.dingtalk.doc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.dingtalk.doc.model.AliDocUrlParam;
import com.alibaba.android.dingtalk.doc.object.DocumentCreateByTempObject;
import com.alibaba.android.dingtalk.doc.object.DocumentObject;
import com.alibaba.android.dingtalk.doc.object.SendFileObject;
import com.alibaba.android.dingtalk.doc.object.SendFileResultObject;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper;

import java.util.Map;

import org.json.JSONObject;

@RegisterPlugin(value = "module_doc")
public abstract class WEDocInterface extends BaseInterface {

    /**
     * Receives a JSAPIResult delivered later; no base method in this class ever calls it.
     */
    public static interface JSAPIAsyncCallback {
        public void onResult(JSAPIResult res);
    }

    /**
     * Plain result holder: a success flag, a code and message, and an optional JSON payload.
     */
    public static class JSAPIResult {
        public boolean success;
        public String code;
        public String message;
        public JSONObject data;
    }

    /**
     * Looks up the object that InterfaceFactory.getInstance() holds for WEDocInterface.class, so
     * callers reach the overriding subclass rather than these defaults.
     */
    public static WEDocInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(WEDocInterface.class);
    }

    public void navToDocWebViewActivity(Context context, Bundle bundle) {
    }

    public void navToDocHomeActivity(Context context, Bundle bundle) {
    }

    /**
     * Returns false in the base class, so callers see both of these features as off unless a
     * subclass overrides them.
     */
    public boolean canCreateAliDocInCSpace() {
        return false;
    }

    public boolean isAliDocFeatureEnableInCSpace() {
        return false;
    }

    /**
     * The base returns null and never invokes callback; the same holds for toolbar, setStyle,
     * showLinkEdit and getClipboardData.
     */
    public JSAPIResult updateStyle(Context context, boolean isSync, JSONObject data, JSAPIAsyncCallback callback) {
        return null;
    }


    public JSAPIResult toolbar(Context context, boolean isSync, JSONObject data, JSAPIAsyncCallback callback) {
        return null;
    }


    public JSAPIResult setStyle(Context context, boolean isSync, JSONObject data, JSAPIAsyncCallback callback) {
        return null;
    }



    /**
     * The older form returns the URL directly and yields null here; the AliDocUrlParam overloads
     * below answer through the listener instead.
     */
    @Deprecated
    public String generateAliDocUrl(String title, String fileId, String tag, String extra, boolean needLogin, boolean isEdit) {
        return null;
    }


    /**
     * The base never calls apiEventListener, so a caller waiting on it gets no answer unless a
     * subclass overrides this.
     */
    public void generateAliDocUrl(AliDocUrlParam aliDocUrlParam, ApiEventListener<String> apiEventListener) {
    }

    public void generateAliDocUrlForWebView(AliDocUrlParam aliDocUrlParam, ApiEventListener<String> apiEventListener) {
    }

    public void checkCacheUpdate() {
    }

    public void preLoadDocUrls(String[] urls) {

    }

    /**
     * Returns false in the base class, and so do the two editor navigation methods below.
     */
    public boolean isValidUrlForEditorPage(String url) {
        return false;
    }

    public boolean navToEditorPage(Context context, String url) {
        return false;
    }

    public boolean navToPopUpEditorPage(Context context, String url) {
        return false;
    }

    public void sendFileV2(SendFileObject sendFileObject, Map<String, String> map, ApiEventListener<SendFileResultObject> apiEventListener) {

    }

    /**
     * 创建文档
     */
    public void createByTempFile(DocumentCreateByTempObject object, ApiEventListener<DocumentObject> apiEventListener) {

    }

    public JSAPIResult showLinkEdit(Context context, boolean isSync, JSONObject data, JSAPIAsyncCallback callback) {
        return null;
    }

    public void onWebViewContainerCreated(Activity activity, WebViewWrapper webViewWrapper) {

    }

    public void onWebViewContainerDestroyed(Activity activity) {

    }

    public JSAPIResult getClipboardData(Context context, boolean isSync, JSONObject data, JSAPIAsyncCallback callback) {
        return null;
    }
}
