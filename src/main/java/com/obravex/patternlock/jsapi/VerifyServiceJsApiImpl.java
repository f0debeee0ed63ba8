/*
 * Exposes one web JS API name and answers it by running the platform's VerifyService on the page's
 * activity. process claims only that name and returns false for any other, so another handler can
 * take it. handleUnlock turns each VerifyService outcome into a reply on the JS callback.
 */
package com.obravex.patternlock.jsapi;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.obravex.patternlock.interf.IVerifyCallback;
import com.obravex.patternlock.interf.VerifyService;

import java.util.Arrays;
import java.util.List;

public class VerifyServiceJsApiImpl implements JsApiService {
    private static final String apiName = "unlockWithSecurityVerification";
    private static final String verifyFailName = "verifyFail";

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(apiName);
    }

    @Override
    public boolean process(String actionName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (apiName.equals(actionName)) {
            handleUnlock(jsApiContext, jsApiCallBack);
            return true;
        }
        return false;
    }

    private void handleUnlock(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Without a callback there is no way to reply, so no verification is started.
        if (jsApiCallBack == null) {
            return;
        }
        if (jsApiContext.getActivity() != null) {
            VerifyService verifyService = BundlePlatform.getService(VerifyService.class);
            // If VerifyService is not registered, the call ends with no reply to the page.
            if (verifyService != null) {
                verifyService.startVerify(jsApiContext.getActivity(), new IVerifyCallback() {
                    @Override
                    public void onCancel(String cusMsg) {
                        // Cancel is reported through the success channel with the string "-1", so
                        // the page must inspect the value to tell it from other outcomes.
                        jsApiCallBack.onSuccessString("-1");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        //用null代替JSONObject
                        JSONObject jsonObject = null;
                        // The typed local fixes the argument type to JSONObject, so the page
                        // receives a success call whose payload is null.
                        jsApiCallBack.onSuccess(jsonObject);
                    }

                    //校验失败时的回调
                    @Override
                    public void onVerifyFail(int code, String msg, String cusMsg) {
                        // Only a failed check uses the error channel, with code "24" and the fixed
                        // name verifyFail.
                        jsApiCallBack.onError("24", verifyFailName);
                    }
                });
            }
        } else {
            jsApiCallBack.onSuccessString("3");//3表示无Activity
        }
    }

}
