/*
 * Handles the JS call "openApp" by looking up an app's details by its appId and then opening a
 * page based on the returned app type. process sends only that name to openProgram. openProgram
 * checks that the params contain a non-empty appId and starts an asynchronous GET request against
 * a base URL taken from the environment config. It returns true at once, and the JS callback is
 * answered later from the network callback.
 */
package com.alibaba.taurus.web.core.open.jsapi.program;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.web.core.open.jsapi.program.model.ProgramResult;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;
import com.alibaba.taurus.web.service.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * Js接口的实现
 *
 */
public class OpenProgramServiceImpl implements JsApiService {

    private static final String LOG_TAG = "OpenProgramServiceImpl";

    public static final String WEB_CORE_TAG = "WebCoreImpl";
    //启动一个子应用
    private static final String API_OPEN_APP = "openApp";

    //应用详情中sdf类型
    private static final String SDF_HOME_FIELD_NAME = "sdf_h5_mobile_home";
    //应用详情中应用类型为外链
    private static final int APP_TYPE_SDF = 1;
    //应用详情中应用类型为appId
    private static final int APP_TYPE_APP_ID = 2;
    /**
     * Only one name is registered, so "openApp" is the only call dispatched to this service.
     */
    @Override
    public List<String> getApiNameList() {
        ArrayList<String> result = new ArrayList<>();
        result.add(API_OPEN_APP);
        return result;
    }


    /**
     * Returns false for an empty method, a null context or any other name; for openApp it returns
     * openProgram's result.
     */
    @Override
    public boolean process(String method, JsApiContext context, JsApiCallBack JsApiCallBack) {
        if (TextUtils.isEmpty(method)||context==null) {
            return false;
        }
        switch (method) {
            case API_OPEN_APP:
                return openProgram(context, JsApiCallBack);
        }
        return false;
    }

    /**
     * Missing params or an empty appId answer "2" and return false synchronously, so back must be
     * non-null on these early paths even though the async handlers null-check it.
     */
    private boolean openProgram(JsApiContext context, JsApiCallBack back) {
        JSONObject params = context.getParams();
        if(params==null){
            back.onSuccessString("2");
            return false;
        }
        String appId =params.getString("appId");
        if(TextUtils.isEmpty(appId)){
            back.onSuccessString("2");
            return false;
        }
        // The base URL is the environment config entry of type 2, and the appId is sent as a query
        // parameter.
        String baseUrl =BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);
        NetworkRequest.Builder builder =new NetworkRequest.Builder().setBaseUrl(baseUrl)
                .setPath("/openplatform/app/getAppDetailByAppId")
                .setMethod("GET")
                .addParam("appId",appId);
        // The callback captures context and back. The network service is given
        // ProgramResult.class, which is why onSuccess can cast its argument.
        BaseServiceCallBack serviceCallBack = new BaseServiceCallBack() {
            @Override
            public void onFailure(BaseErrorMessage o) {
                handleError((BaseErrorMessage)o);
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((ProgramResult)o);
            }

            // A null result answers "25". Type 2 opens a page by the returned appId through
            // startPage. Type 1 takes the value of the sdf_h5_mobile_home entry and passes it to
            // finishPage. Any other type, or an empty id or value, answers "2". Example: type 1
            // with entries [{fieldName "x"}, {fieldName "sdf_h5_mobile_home", fieldValue "u"}]
            // gives sdf "u", calls finishPage and replies with an empty JSON object.
            public void handleResult(ProgramResult result) {
                if (result == null) {
                    if (back != null) {
                        back.onSuccessString("25");
                    }
                    return;
                }
                boolean success = false;
                // webService is used without a null check, so it must be registered whenever a
                // type 1 or type 2 result arrives.
                WebService webService = BundlePlatform.getService(WebService.class);
                int type = result.getAppType();
                if (type == APP_TYPE_APP_ID) {
                    String webPageAppId = result.getAppId();
                    if (!TextUtils.isEmpty(webPageAppId)) {
                        webService.startPage(context.getActivity(), webPageAppId);
                        success = true;
                    }
                } else if (type == APP_TYPE_SDF) {
                    List<ProgramResult.SdfDataDTOSBean> sdfDataDTOSBeans = result.getSdfDataDTOS();
                    String sdf = null;
                    if (sdfDataDTOSBeans != null && !sdfDataDTOSBeans.isEmpty()) {
                        // The loop stops at the first matching field name, so any later duplicates
                        // are ignored.
                        for (int i = 0; i < sdfDataDTOSBeans.size(); i++) {
                            ProgramResult.SdfDataDTOSBean bean = sdfDataDTOSBeans.get(i);
                            if (SDF_HOME_FIELD_NAME.equals(bean.getFieldName())) {
                                sdf = bean.getFieldValue();
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(sdf)) {
                        webService.finishPage(context.getActivity(), sdf);
                        success = true;
                    }
                }
                // A successful start replies with an empty JSON object, and both outcomes are
                // written to the error log.
                if(back!=null){
                    if(success){
                        back.onSuccess(new JSONObject());
                        WebLogger.error(LOG_TAG,"openProgram success");
                    }else{
                        back.onSuccessString("2");
                        WebLogger.error(LOG_TAG,"openProgram fail");
                    }
                }
            }

            // Failures are logged here and answer "25", like a null result.
            public void handleError(BaseErrorMessage errorMessage) {
                // The code and message are joined as "code:msg", or the text "null" is logged when
                // no message object came back.
                WebLogger.error(LOG_TAG,errorMessage == null ? "null" : errorMessage.errorCode + ":" + errorMessage.errorMsg);
                if (back != null) {
                    back.onSuccessString("25");
                }
            }
        };
        // The call is asynchronous, so openProgram returns true before any reply reaches the JS
        // side.
        BundlePlatform.getService(NetworkService.class).sendAsync(builder.build(), ProgramResult.class,serviceCallBack);
        return true;
    }

}
