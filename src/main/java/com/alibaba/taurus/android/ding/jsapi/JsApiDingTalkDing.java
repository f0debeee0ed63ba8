/*
 * Handles the two ding JS APIs called from a web page. process accepts either name, copies the
 * page parameters into an org.json object and hands them to transformUserIds. When the users are
 * marked as staff ids, transformUserIds first turns them into account ids and writes them back
 * into users. callDingService then passes the object to the ding service and reports the outcome
 * to the page callback. getApiNameList and getApiAliasMap list the names for the host, and
 * checkSecurity asks the guard service about a name.
 */
package com.alibaba.taurus.android.ding.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.ding.model.UserEmployeeAccountIds;
import com.alibaba.taurus.android.ding.utils.JsApiUtils;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApiDingTalkDing implements JsApiService {
    private static final String logTag = "JsAPIDingtalkDing";

    /**
     * Matched in process and listed by getApiNameList and getApiAliasMap; both names take exactly
     * the same path.
     */
    private static final String postApiName = "biz.ding.post";


    private static final String createApiName = "biz.ding.create";

    private static final int flagOne = 1;

    private static final int flagTwo = 2;


    // 工号类型的用户先转换为账号id，再发送 DING
    private void transformUserIds(Context context, JSONObject object, JsApiCallBack callBack) {
        try {

            // A missing or empty userIdType, or "uid", means users already holds account ids, so
            // the parameters go through untouched; any value other than "staffid" is also passed
            // on unchanged.
            String userIdType = object.optString("userIdType");
            if (TextUtils.isEmpty(userIdType) || "uid".equals(userIdType)) {
                callDingService(context, object, callBack);
            } else if ("staffid".equals(userIdType)) {
                // users is itself a JSON array string inside the parameters and is parsed with
                // fastjson into strings; an absent or empty array skips the lookup and sends the
                // ding as is.
                ArrayList<String> users = (ArrayList<String>) JSON.parseArray(object.optString("users"), String.class);
                if (users == null || users.size() == 0) {
                    callDingService(context, object, callBack);
                } else {
                    // The lookup answers through this callback, so the ding is sent from onSuccess
                    // and not from this method.
                    JsApiUtils.Companion.transformStaffIdsToUids(users, new JsApiUtils.StaffIdTransformUidCallBack() {
                        @Override
                        public void onSuccess(ArrayList<UserEmployeeAccountIds> userEmployeeAccountIdsList) {
                            try {
                                // If the lookup returns no entries, the original staff ids stay in
                                // users and the ding is still sent with them.
                                if (userEmployeeAccountIdsList != null && userEmployeeAccountIdsList.size() > 0) {
                                    ArrayList<String> userIdArray = new ArrayList<>();
                                    for (int i = 0; i < userEmployeeAccountIdsList.size(); i++) {
                                        userIdArray.add(String.valueOf(userEmployeeAccountIdsList.get(i).accountId));
                                    }
                                    // users is replaced by a JSON string, not an array: staff ids
                                    // A01 and A02 mapped to account ids 1001 and 1002 give the
                                    // string ["1001","1002"].
                                    String userIdString = new Gson().toJson(userIdArray);
                                    object.put("users", userIdString);
                                }
                                callDingService(context, object, callBack);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure while rewriting users reaches the page as code -1 with
                                // the exception message.
                                callBack.fail("-1", e.getMessage());
                            }
                        }

                        @Override
                        public void onError(String error, String errorMsg) {
                            // 回调失败
                            callBack.fail(error, errorMsg);
                        }
                    });
                }
            } else {
                callDingService(context, object, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from parsing users or starting the lookup ends the request with code
            // -1.
            callBack.fail("-1", e.getMessage());
        }
    }

    private void callDingService(Context context, JSONObject object, JsApiCallBack jsApiCallBack) {

        // Without a registered ding service nothing is sent and the page gets code -1.
        DingInnerService service = BundlePlatform.getService(DingInnerService.class);
        if (service != null) {
            // The service answers only a refused ding; otherwise it opens the create page, and the
            // page is told so once.
            final boolean[] answered = {false};
            service.sendDingWithData(context, object,
                    new BaseServiceCallBack() {
                        @Override
                        public void onError(BaseErrorMessage errorMessage) {
                            BaseErrorMessage baseErrorMessage = (BaseErrorMessage) errorMessage;
                            onErrorMessage(baseErrorMessage);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // The result must be an org.json JSONObject; it is printed and
                            // reparsed so the page receives a fastjson object, the same type used
                            // for the empty reply below.
                            JSONObject jsonData = (JSONObject) result;
                            onSuccessData(jsonData);
                        }

                        // Both outcome handlers set answered before replying, so the check after
                        // sendDingWithData can see whether either ran while that call was still in
                        // progress.
                        public void onErrorMessage(BaseErrorMessage baseErrorMessage) {
                            answered[0] = true;
                            jsApiCallBack.fail(baseErrorMessage.errorCode, baseErrorMessage.errorMsg);
                        }

                        public void onSuccessData(JSONObject jsonObject) {
                            answered[0] = true;
                            jsApiCallBack.onSuccess(JSON.parseObject(jsonObject.toString()));
                        }
                    }, flagOne);
            // When neither handler ran during sendDingWithData, the page gets an empty success
            // object, {}.
            if (!answered[0]) {
                jsApiCallBack.onSuccess(new com.alibaba.fastjson.JSONObject());
            }
        } else {
            jsApiCallBack.fail("-1", "DingService is null");
        }
    }


    /**
     * Returns false when no guard service is registered, so the name counts as not allowed;
     * otherwise the guard decides.
     */
    public boolean checkSecurity(String apiName) {
        DingguardBizService ss = BundlePlatform.getService(DingguardBizService.class);
        if (ss != null) {
            return ss.isAllowed(apiName);
        }
        return false;
    }

    @Override
    public List<String> getApiNameList() {
        List<String> apiNames = new ArrayList<>();
        apiNames.add(postApiName);
        apiNames.add(createApiName);
        return apiNames;
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        boolean supported = false;

        // Any other name leaves supported false, and the callback is not used.
        switch (apiName) {
            case postApiName:
                supported = true;
                break;
            case createApiName:
                supported = true;
                break;
        }

        if (supported) {
            try {
                // The params are copied through their JSON text, so transformUserIds can rewrite
                // users without touching the context's own params.
                JSONObject object = new JSONObject(jsApiContext.getParams().toJSONString());
                transformUserIds(jsApiContext.getActivity(), object, jsApiCallBack);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        // The return value tells the host only whether the name was recognised; the ding outcome
        // arrives later through the callback.
        return supported;
    }

    @Override
    public Map<String, String> getApiAliasMap() {

        Map<String, String> apiAliasMap = new HashMap<String, String>();
        // Each name is its own alias.
        apiAliasMap.put(postApiName, postApiName);
        apiAliasMap.put(createApiName, createApiName);
        return apiAliasMap;
    }


}
