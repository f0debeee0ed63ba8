/*
 * Bridges the "biz.telephone.showCallMenu" JS API to the "showCallMenu" action run by
 * JsApiProcessHelper, adding the JsApiService entry point to the inherited Telephone plugin.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.plugin.biz.Telephone;
import com.alibaba.taurus.lightapp.dtadapter.util.JsApiProcessHelper;
import com.alibaba.taurus.lightapp.dtadapter.util.TaurusDocLogger;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 处理唤起电话菜单的JSAPI.
 */
public class TaurusBizTelephone extends Telephone implements JsApiService {

    private static final String logTag = "TaurusBizTelephone";

    //唤起电话菜单
    private static final String showCallMenuApi = "biz.telephone.showCallMenu";

    /**
     * 获取支持的JSAPI列表
     */
    @Override
    public List<String> getApiNameList() {
        List<String> list = new ArrayList<>();
        list.add(showCallMenuApi);
        return list;
    }

    /**
     * 处理各个JSAPI请求
     *
     * @return false表示无法处理
     */
    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        else {
            // Only that exact name is handled; other names, like empty ones, return false.
            switch (apiName) {
                case showCallMenuApi:
                    try {
                        JsApiProcessHelper.processJsApi("showCallMenu", context, callBack);
                    } catch (Exception e) {
                        // On an exception the error is logged and the callback receives the
                        // success string "3" instead of an error; the method still returns true.
                        TaurusDocLogger.logError(logTag, "processMPaasJsApi:", e);
                        callBack.onSuccessString("3");
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
