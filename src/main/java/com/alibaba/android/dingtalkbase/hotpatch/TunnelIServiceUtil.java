/*
 * Builds a JSON description of a GET request for the update API and sends it over the mtop tunnel
 * of TunnelIService. The raw string result or the error is handed to an ApiEventListener.
 * queryMtop chains buildParams and sendMtopRequest using the application context from
 * DingtalkBase.
 */
package com.alibaba.android.dingtalkbase.hotpatch;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RequestCallback;
import com.alibaba.android.dingtalkbase.rpcoverlwp.TunnelIService;
import com.alibaba.android.dingtalkbase.tools.BaseCoreAndTools;
import com.alibaba.android.dingtalkbase.utils.BaseCoreStringUtils;
import com.alibaba.android.dingtalkbase.utils.MD5Util;
import com.alibaba.android.dingtalkbase.utils.UserTrackTools;
import com.alibaba.wukong.auth.AuthService;
import com.selrovel.idl.client.ServiceFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class TunnelIServiceUtil {

    /**
     * Prefix of the fallback ttid built in getTtid.
     */
    private static final String APP_ID = "APP_KEY_PLACEHOLDER";

    /***
     * 对更新接口嵌入mtop拉取更新
     * @throws Throwable
     */
    public static void queryMtop(ApiEventListener<String> apiEventListener) throws Throwable {
        JSONObject params = buildParams(DingtalkBase.getInstance().getApplication());
        sendMtopRequest(params, apiEventListener);
    }

    /**
     * Fills api, type and v at the top level, device and app facts under param, and the ttid under
     * queryParams. On a JSONException the stack trace is printed and whatever was filled so far is
     * returned, since data is created before any put.
     */
    private static JSONObject buildParams(Context context) throws Throwable {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("api","mtop.client.mudp.update");
            data.put("type","GET");
            data.put("v","1.0");

            /*
             *param包含所有的参与请求的数据
             */
            JSONObject param=new JSONObject();
            param.put("identifier","rimet");
            param.put("brand",Build.MANUFACTURER);//厂商
            param.put("model", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());//机型
            param.put("appVersion",BaseCoreAndTools.getVersionName(context));//app 版本号
            param.put("apiLevel", Build.VERSION.SDK_INT);//安卓api
            // The account open id is sent only as an MD5 hex digest of its string form.
            param.put("adhocUserId", MD5Util.md5Hex(String.valueOf(AuthService.getInstance().getOpenId())));
            data.put("param",param);
            JSONObject queryParams=new JSONObject();
            queryParams.put("ttid",getTtid(context));
            data.put("queryParams",queryParams);
            HotPatchTraceUtil.trace(BaseCoreStringUtils.concatStrings(new String[]{"[TunnelIServiceHelper] buildParams  data=", data.toString()}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String getTtid(Context context) {
        try {
            return UserTrackTools.getTtid(context);
        } catch (Exception e) {
            return BaseCoreStringUtils.concatStrings(new String[]{APP_ID, "@rimet_android_", BaseCoreAndTools.getVersionName(context)});
        }
    }

    public static void sendMtopRequest(JSONObject requestData, final ApiEventListener<String> listener) {
        // A null request is reported to the listener as code "-1" without calling the service.
        if (requestData == null) {
            if (listener != null) {
                listener.onException("-1", "request is null.");
            }
            return;
        }
        HotPatchTraceUtil.trace("[TunnelIServiceHelper] query mtop rpc.");

        TunnelIService service = ServiceFactory.get(TunnelIService.class);
        service.mtop(requestData.toString(), new RequestCallback() {
            @Override
            public void onLoadSuccess(Object result) {
                // The result is taken to be the response text and is cast to String before it
                // reaches onDataReceived.
                dispatchData((String)result);
            }

            @Override
            public void onException(String code, String error, Throwable throwable) {
                // Every error is traced with its code, message and stack trace before being
                // forwarded; with a null listener the result is simply dropped.
                HotPatchTraceUtil.trace(BaseCoreStringUtils.concatStrings(new String[]{"[TunnelIServiceHelper] mtop onException code=", code, ", msg=", error, ", t=", Log.getStackTraceString(throwable)}));
                if (null != listener) {
                    listener.onException(code, error);
                }
            }

            public void dispatchData(String data) {
                if (null != listener) {
                    listener.onDataReceived(data);
                }

            }
        });
    }
}
