/*
 * Connects the translation extension point to script methods. Each operation builds a ContextParam
 * that names a script method and its string parameters, then hands it to a PrototypeParser bound
 * to this prototype. The asynchronous JSON reply is turned into the typed result the caller's
 * ApiCallback expects. supportTranslateLanguage calls GlobalSetting with the current language and
 * parses a language list, and translateText calls Translate with the text and target language.
 * Failures during result handling report code "-1", script errors are forwarded with their own
 * code, and both are logged under the class tag.
 */
package com.alibaba.android.dingtalk.translation.kit;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.openapi.translation.extensionpoint.EpTranslate;
import com.alibaba.android.dingtalk.openapi.translation.extensionpoint.TranslateLanguage;
import com.alibaba.android.dingtalk.openapi.translation.extensionpoint.TranslateResult;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.extension.dynamic.model.ContextParam;
import com.alibaba.taurus.utils.language.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 翻译封装扩展点
 * tag ：prototype_translate
 */
@RegisterPlugin("prototype_translate")
public abstract class TranslateItemPrototype extends EpTranslate implements ExtensionPrototype {
    private final String tag = "TranslateItemPrototype";

    /**
     * Created during field initialization with this instance, so the parser exists before either
     * method runs and both operations share it.
     */
    private final PrototypeParser parser = new PrototypeParser(this);

    @Override
    public void supportTranslateLanguage(final ApiCallback<ArrayList<TranslateLanguage>> apiCallback) {
        ContextParam contextParam = new ContextParam();
        //getMethodName()对应得是js方法名GlobalSetting
        contextParam.setMethodName("GlobalSetting");
        //设置js入参
        HashMap<String, String> subParams = new HashMap<>(2);
        subParams.put("language", LanguageManager.INSTANCE.getCurrentLanguageModel().getLanguageCode());
        contextParam.setParams(subParams);
        parser.fetchPayloads(DinggovAppContext.getApplication(), contextParam, new ApiCallback() {

            @Override
            public void onSuccess(Object o) {
                // The cast sits outside handleResult's try block, so a reply that is not a
                // JSONObject throws from onSuccess instead of reaching apiCallback.onException.
                handleResult((JSONObject) o);
            }

            public void handleResult(JSONObject jsonObject) {
                try {
                    // A null reply and an empty languages value both report "js result data is
                    // null". A missing languages key makes get return null, so toString throws and
                    // the catch below reports "unKnow exception" instead.
                    if (jsonObject == null || TextUtils.isEmpty(jsonObject.get(languagesKey).toString())) {
                        apiCallback.onException("-1", "js result data is null");
                    } else {
                        // Parses the string form of the languages value as a JSON array of
                        // TranslateLanguage objects; a value that is not such an array throws and
                        // ends in the catch.
                        ArrayList<TranslateLanguage> translateLanguageArrayList = (ArrayList) JSONArray.parseArray(jsonObject.get(languagesKey).toString(),TranslateLanguage.class);
                        apiCallback.onSuccess(translateLanguageArrayList);
                    }
                } catch (Exception e) {
                    apiCallback.onException("-1", "unKnow exception");
                    GDLogUtil.e(tag, tag, "supportTranslateLanguage exception: " + e.getMessage());
                }
            }
            @Override
            public void onException(String s, String message) {
                // Passes the script's own error code and message through unchanged, then logs
                // them.
                apiCallback.onException(s, message);
                GDLogUtil.e(tag, tag, "supportTranslateLanguage onException: " + message);
            }
        });
    }

    @Override
    public void translateText(String text, String language, final ApiCallback<TranslateResult> apiCallback) {
        ContextParam contextParam = new ContextParam();
        //getMethodName()对应得是js方法名Translate
        contextParam.setMethodName("Translate");
        //设置js入参
        HashMap<String, String> subParams = new HashMap<>(2);
        subParams.put("language", language);
        subParams.put("text", text);
        contextParam.setParams(subParams);
        parser.fetchPayloads(DinggovAppContext.getApplication(), contextParam, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((JSONObject) o);
            }

            public void handleResult(JSONObject jsonObject) {
                try {
                    TranslateResult translateResult = new TranslateResult();
                    // A null reply, or one without a "text" key, throws here on get or toString
                    // and is reported as "unKnow exception".
                    String content = jsonObject.get("text").toString();
                    if (!TextUtils.isEmpty(content)) {
                        translateResult.setContent(content);
                    } else {
                        // An empty translation counts as a failure, and the return skips onSuccess
                        // so the caller receives exactly one callback.
                        apiCallback.onException("-1", "js result data is null");
                        GDLogUtil.e(tag, tag, "js result data is null:  " + content);
                        return;
                    }
                    apiCallback.onSuccess(translateResult);
                } catch (Exception e) {
                    apiCallback.onException("-1", "unKnow exception");
                    GDLogUtil.e(tag, tag, "translateText exception: " + e.getMessage());
                }
            }

            @Override
            public void onException(String s, String message) {
                apiCallback.onException(s, message);
                GDLogUtil.e(tag, tag, "translateText onException: " + message);
            }
        });
    }

    /**
     * Although declared last, it is initialized during construction, before either method can run,
     * so the callbacks always read "languages".
     */
    private final String languagesKey = "languages";
}
