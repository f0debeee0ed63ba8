/*
 * Handles one JS API that opens a native page for choosing contacts from a group chat and returns
 * the chosen user ids to the web page. openGroupContactPicker reads a cid, preset selected and
 * disabled id lists and an optional max count from the call's params. It then registers an
 * activity-result listener on the WebService and navigates through ARouter with request code
 * 10003. When the page returns, handleActivityResult answers with the picked ids only if both that
 * request code and result code 10005 match, and with "-1" in every other case. The field keeps the
 * latest listener, and each call builds a new one bound to its own callBack.
 */
package com.alibaba.taurus.contactselect.jsapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.service.TaurusOnH5ActivityResult;
import com.alibaba.taurus.web.service.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 选择群组联系人 JS API 实现
 */
public class SelectGroupContactServiceImpl implements JsApiService {

    /**
     * Public bundle keys under which the preset selected and disabled ids and the loading-dialog
     * switch are handed to the picker page.
     */
    public static final String MY_SELECT_CONTACT_ID = "mySelectContactId";
    public static final String MY_DISABLE_CONTACT_ID = "myDisableContactId";
    public static final String SHOW_LOADING_DIALOG = "showLoadingDialog";

    // API 名称
    private static final String CHOOSE_GROUP_CONTACT_API = "chooseSelectGroupContact";

    // JS 参数 key
    private static final  String CID_KEY = "cId"; // 群聊cid
    private static final  String SELECT_USER_LIST_KEY = "selectUserList"; // 已选中员工数组
    /**
     * Key for user ids passed in as disabled; a missing array becomes an empty list.
     */
    private static final  String DISABLE_USER_LIST_KEY = "disableUserList";

    //H5 返回结果
    private static final  String SELECT_RESULT_KEY = "mySelectContactResult";// 已选中员工数组
    private static final  String SELECT_MAX_COUNT_KEY = "selectMaxCountGroupContact";// 最多可选的群分组联系人数

    // activity传递 requestCode 与 ResultCode
    private static final int REQUEST_CODE_SELECT = 10003;
    /**
     * The picker must finish with this code for its result to count as a selection; any other code
     * answers "-1".
     */
    private static final int RESULT_CODE_SELECT = 10005;

    // Activity result 监听器
    private TaurusOnH5ActivityResult activityResultListener;

    @Override
    public List<String> getApiNameList() {
        List<String> list = new ArrayList<>();
        list.add(CHOOSE_GROUP_CONTACT_API);
        return list;
    }

    /**
     * 执行 API
     */
    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        // Both context and callBack are dereferenced further on, so a null in either is rejected
        // here, with no callback made.
        if (TextUtils.isEmpty(apiName) || context == null || callBack == null) {
            return false;
        }

        int action = -1;
        switch (apiName) {
            case CHOOSE_GROUP_CONTACT_API:
                action = 0;
                break;
            default:
                action = -1;
                break;
        }

        switch (action) {
            case 0:
                return openGroupContactPicker(context, callBack);
            // This service has a single API name, so anything else returns false without calling
            // back.
            default:
                return false;
        }
    }

    /**
     * 打开群联系人选择器
     */
    private boolean openGroupContactPicker(JsApiContext context, JsApiCallBack callBack) {
        JSONObject requestParams = context.getParams();

        // 参数校验
        if (requestParams == null) {
            // Missing params are answered through onSuccessString with "2" rather than through
            // onError, and the call still counts as handled.
            callBack.onSuccessString("2");
            return true;
        }

        WebService webService = BundlePlatform.getService(WebService.class);
        // Without a WebService there is nowhere to register the result listener, so the call ends
        // with error "3".
        if (webService == null) {
            callBack.onError("3", "webService is null");
            return true;
        }

        // 提取请求参数
        String maxSelectedOfGroupContact = requestParams.getString(SELECT_MAX_COUNT_KEY);
        // Stays 0 when the key is absent; in that case the value is never put in the bundle.
        int maxSelectedCount = 0;
        try {
            if (maxSelectedOfGroupContact != null) {
                maxSelectedCount = Integer.parseInt(maxSelectedOfGroupContact);
            }
        } catch (NumberFormatException e) {
            // parseInt accepts only an optional sign and decimal digits, so values such as "12.5",
            // " 12" or "abc" end here with "2".
            callBack.onSuccessString("2");
            return true;
        }
        // cid may be null and is put into the bundle as is.
        String cid = requestParams.getString(CID_KEY);
        JSONArray selectUserList = requestParams.getJSONArray(SELECT_USER_LIST_KEY);
        JSONArray disableUserList = requestParams.getJSONArray(DISABLE_USER_LIST_KEY);

        // 转换为 List<String>，selectUserList 为 null 时使用空列表
        List<String> selectIdList = (selectUserList == null)
                ? new ArrayList<String>()
                : selectUserList.toJavaList(String.class);

        // 处理可能为 null 的 disableUserList，使用明确的泛型类型
        List<String> disableIdList = (disableUserList == null)
                ? new ArrayList<String>()
                : disableUserList.toJavaList(String.class);

        // 注册 Activity 结果监听器
        activityResultListener = (requestCode, resultCode, data) ->
                handleActivityResult(callBack, requestCode, resultCode, data);
        // The listener has to be registered before navigation so that this launch's result reaches
        // the callBack captured above.
        webService.setActivityResultListener(activityResultListener);

        // 构建传递的参数
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_LOADING_DIALOG, false);
        bundle.putString(CID_KEY, cid);
        // The max count must be a decimal integer string; a non-numeric one answers "2" before
        // reaching here. Without one, the key is left out and the picker uses its default of 300.
        if (maxSelectedOfGroupContact != null) {
            bundle.putInt(SELECT_MAX_COUNT_KEY, maxSelectedCount);
        }
        // These casts need ArrayList instances: the empty branch builds one directly, and the
        // other depends on toJavaList returning an ArrayList.
        bundle.putStringArrayList(MY_SELECT_CONTACT_ID, (ArrayList<String>) selectIdList);
        bundle.putStringArrayList(MY_DISABLE_CONTACT_ID, (ArrayList<String>) disableIdList);

        // 跳转
        ARouter.getInstance()
                .build("/contactselect/select_group_contacts_select.html")
                .with(bundle)
                .navigation(context.getActivity(), REQUEST_CODE_SELECT);

        // true only means the picker was launched; the answer arrives later through the listener.
        return true;
    }

    /**
     * 处理 Activity 结果
     */
    private static void handleActivityResult(JsApiCallBack callBack, int requestCode, int resultCode, Intent data) {
        // Any request code other than 10003, as well as a cancel or other result code, falls to
        // the "-1" answer.
        if (requestCode == REQUEST_CODE_SELECT && callBack != null && resultCode == RESULT_CODE_SELECT) {
            // data 为空时返回空列表
            List<String> contactResult = new ArrayList<>();
            if (data != null) {
                contactResult.clear();
                // requireNonNull throws when the returned intent lacks the result extra, so the
                // picker must always include that array when it returns data.
                contactResult.addAll(Objects.requireNonNull(data.getStringArrayListExtra(SELECT_RESULT_KEY)));
            }

            JSONObject resultObject = new JSONObject();
            // The picked ids go back under the same selectUserList key the page used for its
            // preset selection.
            resultObject.put(SELECT_USER_LIST_KEY, contactResult);
            callBack.onSuccess(resultObject);
        } else {
            callBack.onSuccessString("-1");
        }
    }
}
