/*
 * Forwards tracking data from web pages to TraceUtils through three calls: ut, pageExposure and
 * writeEvent. process maps the name to an index and dispatches to writeUt, exposePage or
 * recordEvent. Each of these checks its params, turns the JSON payload into a Map<String, String>
 * and hands it to TraceUtils. Missing or incomplete params are answered with the param-error code
 * through onSuccessString, and a logged call is answered through onSuccess. process returns true
 * for the three names and false for anything else.
 */
package com.alibaba.taurus.web.core.open.jsapi.trace;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 实现h5 ut埋点
 */
public class UtDataServiceImpl implements JsApiService {
    private static final String tag = "UtDataServiceImpl";
    private static final String utApiName = "ut";
    private static final String pageExposureApiName = "pageExposure";
    private static final String writeEventApiName = "writeEvent";

    public UtDataServiceImpl() {
    }

    @Override
    public List<String> getApiNameList() {
        List<String> apiList = new ArrayList();
        apiList.add("ut");
        apiList.add("pageExposure");
        apiList.add("writeEvent");
        return apiList;
    }

    @Override
    public boolean process(String jsApiName, JsApiContext jsContext, JsApiCallBack jsCallBack) {
        if (TextUtils.isEmpty(jsApiName)) {
            return false;
        } else {
            // Two-step dispatch: the first switch compares the name's hashCode against each case
            // constant and confirms with equals, so a different string with the same hash keeps
            // apiIndex at -1 and falls to the default, which returns false.
            byte apiIndex = -1;
            switch (jsApiName.hashCode()) {
                case 3743:
                    if (jsApiName.equals("ut")) {
                        apiIndex = 0;
                    }
                    break;
                case 570049718:
                    if (jsApiName.equals("pageExposure")) {
                        apiIndex = 1;
                    }
                    break;
                case -660062725:
                    if (jsApiName.equals("writeEvent")) {
                        apiIndex = 2;
                    }
            }

            switch (apiIndex) {
                case 0:
                    this.writeUt(jsContext, jsCallBack);
                    return true;
                case 1:
                    this.exposePage(jsContext, jsCallBack);
                    return true;
                case 2:
                    this.recordEvent(jsContext, jsCallBack);
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Only value is required; key is passed to TraceUtils unchecked and may be null.
     */
    private void writeUt(JsApiContext jsContext, JsApiCallBack jsCallBack) {
        JSONObject param = jsContext.getParams();
        if (param == null || param.getJSONObject("value") == null) {
            //错误码 paramError 参数错误
            jsCallBack.onSuccessString("2");
            return;
        }
        String dataType = param.getString("key");
        JSONObject dataPrams = param.getJSONObject("value");
        // The value object is turned back into JSON text and parsed again as a Map<String, String>
        // for TraceUtils.
        Map<String, String> traceUtMap = (Map) JSONObject.parseObject(dataPrams.toJSONString(), new TypeReference<Map<String, String>>() {
        });
        TraceUtils.logMessageWithArgs(dataType, traceUtMap);
        // Answers with an empty JSON object, while the other two calls answer with null.
        jsCallBack.onSuccess(new JSONObject());
    }

    /**
     * The boolean result is ignored by process, which returns true itself.
     */
    private boolean exposePage(JsApiContext jsContext, JsApiCallBack jsCallBack) {
        WebLogger.debug("UtDataServiceImpl", "pageExposure===");
        JSONObject params = jsContext.getParams();
        if (params == null) {
            //错误码 paramError 参数错误
            jsCallBack.onSuccessString("2");
            return true;
        } else {
            String pageName = params.getString("pageName");
            JSONObject jsonObject = params.getJSONObject("params");
            //如果pageName为空 或者上传的参数为空 则返回参数错误
            if (!TextUtils.isEmpty(pageName) && jsonObject != null) {
                // All four TraceUtils calls use the same hosting activity, in this order: the
                // activity alone, then with the page name as tag, then with the params map, then
                // logError.
                TraceUtils.logObject(jsContext.getActivity());
                TraceUtils.logObjectWithTag(jsContext.getActivity(), pageName);

                Map<String, String> traceUtMap = (Map) JSONObject.parseObject(jsonObject.toJSONString(), new TypeReference<Map<String, String>>() {
                });
                TraceUtils.logObjectWithArgs(jsContext.getActivity(), traceUtMap);
                //页面曝光不需要eventCode，不需要eventId
                TraceUtils.logError(jsContext.getActivity());
                jsCallBack.onSuccess(null);
                WebLogger.debug("UtDataServiceImpl", "pageExposure===onSuccess");
                return true;
            } else {
                //错误码 paramError 参数错误
                jsCallBack.onSuccessString("2");
                return true;
            }
        }
    }

    private boolean recordEvent(JsApiContext jsContext, JsApiCallBack jsCallBack) {
        JSONObject params = jsContext.getParams();
        if (params == null) {
            //错误码 paramError 参数错误
            jsCallBack.onSuccessString("2");
            return true;
        } else {
            String pageName = params.getString("pageName");
            String eventCode = params.getString("eventCode");
            Integer eventId = params.getInteger("eventId");
            JSONObject jsonObject = params.getJSONObject("params");
            // All four fields are required, and eventId must be readable as an integer.
            if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(eventCode) && jsonObject != null && eventId != null) {
                Map<String, String> traceUtMap = new HashMap<>();
                //参数值统一转成字符串上传
                Iterator iterator = jsonObject.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // getString turns each value into text, e.g. {"count":3} gives count -> "3".
                    traceUtMap.put(key, jsonObject.getString(key));
                }
                // eventId goes in as the first argument, followed by the page name, the event code
                // and the string map.
                TraceUtils.logWithLevel(eventId, pageName, eventCode, traceUtMap);
                jsCallBack.onSuccess(null);
                // Debug line only; the fields are concatenated with no separator before each
                // label.
                WebLogger.debug("onClickEvent", "pageName = " + pageName + "eventCode =" + eventCode + "eventId =" + eventId + "params = " + jsonObject + "traceMap =" + traceUtMap);
                return true;
            } else {
                //错误码 paramError 参数错误
                jsCallBack.onSuccessString("2");
                return true;
            }
        }
    }
}
