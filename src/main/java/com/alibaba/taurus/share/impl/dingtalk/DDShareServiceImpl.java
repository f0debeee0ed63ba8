/*
 * Exposes two JavaScript APIs to web pages: one reports whether the installed DingTalk supports
 * the share API, and the other starts a DingTalk login authorization that returns an auth code.
 * process stores a fresh SDK handle in shareApi and then dispatches by name. The helpers read that
 * field, so they work only after process has set it. The auth flow registers a receiver, sends the
 * request, and depends on DDShareBaseActivity broadcasting the code back.
 */
package com.alibaba.taurus.share.impl.dingtalk;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.share.R;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class DDShareServiceImpl implements JsApiService {

    private final static String INSTALL_STATUS_API = "getInstallDingtalkStatus";
    private final static String AUTH_CODE_API = "getAuthCodeFromDingtalk";

    private IDDShareApi shareApi;

    @Override
    public List<String> getApiNameList() {
        List<String> nameList = new ArrayList<>();
        nameList.add(INSTALL_STATUS_API);
        nameList.add(AUTH_CODE_API);
        return nameList;
    }

    @Override
    public boolean process(String name, JsApiContext context, JsApiCallBack callback) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        shareApi = DDShareApiFactory.createDDShareApi(context.getActivity(),
                FlavorConfigUtils.getStringConfig(R.string.dingtalk_open_app_key),
                true);
        switch (name) {
            case INSTALL_STATUS_API:
                replyInstallStatus(callback);
                return true;
            case AUTH_CODE_API:
                requestAuthCode(context, callback);
                return true;
            default:
                return false;
        }
    }

    private void replyInstallStatus(JsApiCallBack callback) {
        if (callback != null) {
            JSONObject statusObject = new JSONObject();
            boolean isSupportDingtalk = shareApi.isDDSupportAPI();
            statusObject.put("isSupport", isSupportDingtalk);
            callback.onSuccess(statusObject);
        }
    }

    private void requestAuthCode(JsApiContext context, JsApiCallBack callBack) {
        if (callBack != null) {
            // When the installed app's API level is below what SendAuth.Req needs, this returns
            // before registering anything, so no receiver is left waiting.
            if (new SendAuth.Req().getSupportVersion() > shareApi.getDDSupportAPI()) {
                return;
            }
            // The receiver is registered before the request is sent, so the broadcast carrying the
            // code has a listener when it arrives.
            registerAuthReceiver(context, callBack);
            sendAuthRequest();
        }
    }

    private void registerAuthReceiver(JsApiContext context, JsApiCallBack callBack) {
        DDShareReceiver receiver = new DDShareReceiver(callBack);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dd_share_intent_filter");
        // From Android 13 the not-exported flag keeps broadcasts sent by other apps away from this
        // receiver. The auth broadcast is addressed to this app's own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getActivity().registerReceiver(receiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    private void sendAuthRequest() {
        SendAuth.Req authRequest = new SendAuth.Req();
        authRequest.scope = "sns_login";
        authRequest.state = "DingTalk4Gov";

        if (authRequest.getSupportVersion() > shareApi.getDDSupportAPI()) {
            // fail not support
            return;
        }

        shareApi.sendReq(authRequest);
    }
}
