/*
 * Handles the "showJoinGroupApply" JS API call by opening a native join-group application page and
 * reporting its outcome back to the web caller. process checks its arguments and routes to
 * showJoinGroupApply, which reads the applicant fields from the call's parameters. It then
 * registers an activity-result listener with WebService and opens the page through ARouter with
 * request code 10002. When the page finishes, onApplyActivityResult turns the result code into a
 * reply on the same JS callback: "-1" for RESULT_OK, a refuse object carrying the reason, or an
 * agree object. Missing required parameters are answered with "2" without opening anything.
 */
package com.alibaba.taurus.im.open.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.service.TaurusOnH5ActivityResult;
import com.alibaba.taurus.web.service.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应jsapi的群聊申请功能
 */
public class GroupApplicantServiceImpl implements JsApiService {

    /**
     * The single name this service registers, and the case label process switches on.
     */
    private static final String apiName = "showJoinGroupApply";
    /**
     * Passed to navigation when the page is opened; onApplyActivityResult drops any result
     * carrying another code, so both uses must stay the same constant.
     */
    private static final int requestCode = 10002;
    /**
     * Reassigned on every showJoinGroupApply call, so it always refers to the listener built for
     * the most recent call.
     */
    private TaurusOnH5ActivityResult activityResultListener;

    @Override
    public List<String> getApiNameList() {
        List<String> list = new ArrayList<>();
        list.add(apiName);
        return list;
    }

    @Override
    public boolean process(String apiName, final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack) {
        // Returning false here means the call was not handled at all, unlike parameter problems
        // below, which return true and answer with "2".
        if (TextUtils.isEmpty(apiName) || jsApiContext == null || jsApiCallBack == null) {
            return false;
        }
        switch (apiName) {
            case GroupApplicantServiceImpl.apiName:
                return showJoinGroupApply(jsApiContext, jsApiCallBack);
        }
        return false;
    }

    /**
     * 显示入群申请
     *
     * @param jsApiContext  jsapi上下文
     * @param jsApiCallBack jsapi回调函数
     * @return true:该方法处理成功；false:该方法处理失败
     */
    private boolean showJoinGroupApply(final JsApiContext jsApiContext, final JsApiCallBack jsApiCallBack) {
        if (jsApiContext.getParams() == null) {
            // Missing params and missing required fields both reply through onSuccessString with
            // "2", not through an error callback.
            jsApiCallBack.onSuccessString("2");
            return true;
        }
        String applicantUid = jsApiContext.getParams().getString("applicantUid");                // 申请人uid
        String applicantTenantId = jsApiContext.getParams().getString("applicantTenantId");      // 申请人tenantId
        String applicantReason = jsApiContext.getParams().getString("applicantReason");          // 申请理由
        String groupName = jsApiContext.getParams().getString("groupName");                      // 群名称
        // applyState is not part of the required-field check, so it may be null and is forwarded
        // to the page unchanged.
        String applyState = jsApiContext.getParams().getString("applyState");                    // 申请状态
        if (TextUtils.isEmpty(applicantUid) || TextUtils.isEmpty(applicantTenantId) ||
                TextUtils.isEmpty(applicantReason) || TextUtils.isEmpty(groupName)) {
            jsApiCallBack.onSuccessString("2");
            return true;
        }
        // The lambda captures this call's callback, so the page result is delivered to the caller
        // that opened it.
        activityResultListener = (requestCode1, resultCode, data) -> onApplyActivityResult(jsApiCallBack, requestCode1, resultCode, data);
        WebService webService = BundlePlatform.getService(WebService.class);
        // Without a WebService neither the listener nor the page is set up, and the method still
        // returns true with no reply to the callback.
        if (webService != null) {
            webService.setActivityResultListener(activityResultListener);
            // The group name travels under the "applicant_name" extra key; the page reads these
            // keys, so renaming one side alone breaks the hand-off.
            ARouter.getInstance()
                    .build("/user/applicant_group_page.html")
                    .withString("applicant_uid", applicantUid)
                    .withString("applicant_name", groupName)
                    .withString("applicant_reason", applicantReason)
                    .withString("applicant_tenantId", applicantTenantId)
                    .withString("applicant_state", applyState)
                    .navigation(jsApiContext.getActivity(), requestCode);
        }
        return true;
    }

    /**
     * 群聊申请完成后的回调
     *
     * @param requestCode 所受到响应现的requestCode
     * @param resultCode  所受到响应现的resultCode
     * @param data        响应现传递回来的数据
     */
    private static void onApplyActivityResult(final JsApiCallBack jsApiCallBack, int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored, leaving the callback unanswered for this
        // event.
        if (requestCode == GroupApplicantServiceImpl.requestCode) {
            if (jsApiCallBack != null) {
                // RESULT_OK replies "-1"; RESULT_FIRST_USER means refused and RESULT_FIRST_USER +
                // 1 means approved; any other code, such as RESULT_CANCELED, sends nothing.
                if (resultCode == Activity.RESULT_OK) {
                    jsApiCallBack.onSuccessString("-1");
                } else if (resultCode == Activity.RESULT_FIRST_USER) {
                    // 已拒绝
                    String reply = null;
                    if (data != null) {
                        reply = data.getStringExtra("key_refuse_reason");
                    }
                    // A missing Intent or extra becomes an empty string, so the reply always
                    // contains a "reply" field.
                    reply = reply == null ? "" : reply;
                    JSONObject json = new JSONObject();
                    json.put("reply", reply);
                    json.put("applyResult", "refuse");
                    jsApiCallBack.onSuccess(json);
                } else if (resultCode == Activity.RESULT_FIRST_USER + 1) {
                    // 已批准
                    JSONObject json = new JSONObject();
                    // An approval reply carries only {"applyResult":"agree"}, with no reason
                    // field.
                    json.put("applyResult", "agree");
                    jsApiCallBack.onSuccess(json);
                }
            }
        }
    }

}
