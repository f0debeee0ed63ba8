/*
 * Pushes voice-to-text results and failures from native code back to the page at a given URL, as
 * named events sent through the platform WebService. Each send looks up the service again. If the
 * service is missing or the URL is empty, the message is dropped and logged. Only delivery errors
 * are logged; success replies are ignored.
 */
package com.alibaba.taurus.ai.agent.kit.jsapi.msg;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.ai.agent.kit.utils.AILogger;
import com.alibaba.taurus.web.callback.WebCallBack;
import com.alibaba.taurus.web.service.WebService;

import java.util.List;

public class WebMsgSender {
    private static final String DATA_UPDATE_EVENT = "ai.voiceToText.onDataUpdate";
    private static final String ERROR_EVENT = "ai.voiceToText.onError";
    private static final String TAG = "WebMsgSender";

    /**
     * Payload example: taskId "ab12" with texts ["hello"] becomes {taskId:"ab12", texts:["hello"],
     * isComplete:true, soundLevel:-1}. isComplete and soundLevel are fixed here, so every update
     * is sent as a final one.
     */
    public void sendDataUpdate(String url, String taskId, List<String> texts) {
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService == null || StringUtil.isEmpty(url)) {
            AILogger.logError(TAG, "onDataUpdate send to web failed, WebService or url is null!");
            return;
        }

        WebCallBack webCallBack = new WebCallBack() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                AILogger.logError(TAG, "onNetworkTypeChanged failed:" + errorCode + errorMsg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

            }
        };

        JSONObject params = new JSONObject();
        params.put("taskId", taskId);
        params.put("texts",texts);
        params.put("isComplete", true);
        params.put("soundLevel", -1);
        webService.sendUrlEventWithCallBack(url, DATA_UPDATE_EVENT, params, webCallBack);
    }

    /**
     * Sends the taskId with the given code and message. Callers use it both for recorder failures
     * and for codes they choose themselves, such as the timeout code.
     */
    public void sendError(final String url, String taskId,final String errorCode,final String errorMsg){
        WebService webService = BundlePlatform.getService(WebService.class);
        if(webService == null||StringUtil.isEmpty(url)){
            AILogger.logError(TAG,"onDataUpdate send to web failed, WebService or url is null!");
            return;
        }

        WebCallBack webCallBack = new WebCallBack() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                AILogger.logError(TAG, "onNetworkTypeChanged failed:" + errorCode + errorMsg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

            }
        };
        JSONObject params = new JSONObject();
        params.put("taskId", taskId);
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        webService.sendUrlEventWithCallBack(url,ERROR_EVENT,params,webCallBack);
    }

}
