/*
 * Exposes two internal complex-picker JS APIs, each under a dotted namespaced name and a short
 * name, and reuses the parent's chooseContact flow for both. getApiAliasMap links each dotted name
 * to its short form. Before calling chooseContact, process writes the employee-code input and
 * output flags into the call's params: both true for the plain picker and both false for the
 * WithUid one. handleParams and buildSelectResult are overridden, which replaces the parent's
 * parameter step and the shape of the result sent back.
 */
package com.alibaba.taurus.contactselect.jsapi;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.foundation.base.IServiceSuccessCallback;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.v2.ContactSelectNewModel;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InternalContactJsApiServiceImpl extends ContactJsApiService {

    private static final String INTERNAL_COMPLEX_PICKER_API = "internal.contact.internalComplexPicker";
    private static final String INTERNAL_COMPLEX_PICKER = "internalComplexPicker";

    private static final String INTERNAL_COMPLEX_PICKER_WITH_UID_API = "internal.contact.internalComplexPickerWithUid";
    private static final String INTERNAL_COMPLEX_PICKER_WITH_UID = "internalComplexPickerWithUid";

    @Override
    public List<String> getApiNameList() {
        // A fresh list is built without the parent's names, so these four are the only names this
        // service lists.
        List<String> list = new ArrayList<>();
        list.add(INTERNAL_COMPLEX_PICKER_API);
        list.add(INTERNAL_COMPLEX_PICKER_WITH_UID_API);
        list.add(INTERNAL_COMPLEX_PICKER);
        list.add(INTERNAL_COMPLEX_PICKER_WITH_UID);
        return list;
    }

    @Override
    public Map<String, String> getApiAliasMap() {
        // The initial capacity of 2 matches the two alias entries put below.
        Map<String, String> map = new HashMap<>(2);
        map.put(INTERNAL_COMPLEX_PICKER_API, INTERNAL_COMPLEX_PICKER);
        map.put(INTERNAL_COMPLEX_PICKER_WITH_UID_API, INTERNAL_COMPLEX_PICKER_WITH_UID);
        return map;
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        // A null name must not reach the String switch, which would throw NullPointerException.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        int action = -1;
        switch (apiName) {
            case INTERNAL_COMPLEX_PICKER:
                action = 0;
                break;
            case INTERNAL_COMPLEX_PICKER_API:
                action = 1;
                break;
            case INTERNAL_COMPLEX_PICKER_WITH_UID:
                action = 2;
                break;
            case INTERNAL_COMPLEX_PICKER_WITH_UID_API:
                action = 3;
                break;
            default:
                break;
        }
        switch (action) {
            case 0:
            case 1:
                // put overwrites any value the page sent under these keys, so for this name both
                // flags end up true whatever the caller passed.
                context.getParams().put("isInputEmployeeCode", true);
                context.getParams().put("isOutputEmployeeCode", true);
                return chooseContact(context, callBack);
            case 2:
            case 3:
                // The WithUid names force both flags to false, again replacing anything the page
                // supplied.
                context.getParams().put("isInputEmployeeCode", false);
                context.getParams().put("isOutputEmployeeCode", false);
                return chooseContact(context, callBack);
            default:
                return super.process(apiName, context, callBack);
        }
    }

    @Override
    void handleParams(ContactParams contactParams, JsApiCallBack callBack, IServiceSuccessCallback<ContactParams> successCallback) {
        // The params are passed on unchecked and unchanged; with a null successCallback the flow
        // stops here and nothing is reported through callBack.
        if (successCallback != null) {
            successCallback.onSuccess(contactParams);
        }
    }

    @Override
    boolean buildSelectResult(ContactSelectNewModel model, ContactParams params, JsApiCallBack callBack) {

        // A null model is answered with error code "3".
        if (model == null) {
            callBack.onError("3", "model is null");
            return false;
        }

        JSONObject resultObject = new JSONObject();
        JSONArray userArray = new JSONArray();
        JSONArray departmentArray = new JSONArray();
        // Neither list is null-checked, so getContactObjects and getOrganizations must return
        // non-null lists or the size() calls below throw.
        List<ContactSelectModel.ContactSelectObject> staffs = model.getContactObjects();
        appendContactObjects(staffs, userArray);

        List<Organization> organizations = model.getOrganizations();
        // The count sums people and departments, so 3 staff and 2 organizations give a
        // selectedCount of 5.
        resultObject.put("selectedCount", staffs.size() + organizations.size());

        appendOrganizations(organizations, departmentArray);
        resultObject.put("users", userArray);
        resultObject.put("departments", departmentArray);
        callBack.onSuccess(resultObject);
        // false is returned here after success as well as on the null-model path, so the outcome
        // reaches the page only through callBack.
        return false;
    }
}
