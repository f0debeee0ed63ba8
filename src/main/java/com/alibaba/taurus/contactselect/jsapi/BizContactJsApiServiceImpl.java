/*
 * Handles four JS API actions that open contact pickers from web pages: a full picker and a
 * departments-only picker, each under a plain and an external name. process routes the action.
 * handleParams and handleDepartmentParams prepare the incoming ContactParams, turning the
 * required, selected and disabled organization ids into codes by zipping three one-shot
 * Observables. buildSelectResult and buildDepartmentResult turn the picker's ContactSelectNewModel
 * into the JSON sent to the JsApiCallBack, looking organization ids up again by code. All lookups
 * go through OrganizationService from BundlePlatform.
 */
package com.alibaba.taurus.contactselect.jsapi;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.OrganizationBean;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.IServiceSuccessCallback;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.contactselect.components.home.panel.Panels;
import com.alibaba.taurus.contactselect.utils.ContactSelectLogger;
import com.alibaba.taurus.contactselect.v2.ContactSelectNewModel;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizContactJsApiServiceImpl extends ContactJsApiService {
    private static final String departmentsPickerApiName = "biz.contact.departmentsPicker";
    private static final String complexPickerApiName = "biz.contact.complexPicker";
    private static final String departmentsPickerExternalApiName = "bizContactDepartmentsPickerExternal";
    private static final String complexPickerExternalApiName = "bizContactComplexPickerExternal";
    /**
     * Checked with >=, so a list of exactly 100 ids is already rejected.
     */
    private static final int maxDepartmentCount = 100;


    /**
     * Both the plain and the external name of each picker are registered; process treats the two
     * names alike.
     */
    @Override
    public List<String> getApiNameList() {
        List<String> list = new ArrayList<>();
        list.add(complexPickerApiName);
        list.add(complexPickerExternalApiName);
        list.add(departmentsPickerApiName);
        list.add(departmentsPickerExternalApiName);
        return list;
    }

    @Override
    public Map<String, String> getApiAliasMap() {
        Map<String, String> map = new HashMap<>(2);
        map.put(complexPickerApiName, complexPickerApiName);
        map.put(departmentsPickerApiName, departmentsPickerApiName);
        return map;
    }

    @Override
    public boolean process(String action, JsApiContext context, JsApiCallBack jsapiCallback) {
        // A null or empty action is reported as not handled.
        if(TextUtils.isEmpty(action)) return false;
        switch (action) {
            case complexPickerExternalApiName:
            case complexPickerApiName:
                return chooseContact(context, jsapiCallback);
            case departmentsPickerApiName:
            case departmentsPickerExternalApiName:
                return chooseDepartments(context, jsapiCallback);
            default:
                // Any other action falls through to the parent service.
                return super.process(action, context, jsapiCallback);
        }
    }

    @Override
    void handleDepartmentParams(ContactParams params, JsApiCallBack jsApiCallback, IServiceSuccessCallback<ContactParams> jsApiCallCallBack) {
        // If any of the three lists reaches 100 ids, the unchanged params go to jsApiCallCallBack
        // first, then the page gets error code 2, and no id-to-code conversion happens.
        if (params.selectedOrgIds.size() >= maxDepartmentCount ||
                params.disabledOrgIds.size() >= maxDepartmentCount ||
                params.requiredOrgIds.size() >= maxDepartmentCount) {

            jsApiCallCallBack.onSuccess(params);
            jsApiCallback.onError("2", "Departments must less than 100");
            return;
        }
        // Here pickedUsers carries panel codes rather than user ids: the GLOBAL_ORG and MINE_ORG
        // codes, in that order.
        params.maxCount = 2;
        List<String> pickedUserList = new ArrayList<>();
        pickedUserList.add(Panels.GLOBAL_ORG.code);
        pickedUserList.add(Panels.MINE_ORG.code);
        params.pickedUsers = pickedUserList;
        // Without allowEmpty, params pass on with their ids untouched.
        if (params.allowEmpty) {
            // zip emits exactly once, because each source emits one list and then completes. The
            // three code lists then replace the id lists on params. The error path still calls
            // onSuccess, with params as they are at that moment.
            Observable
                    .zip(createOrgCodesObservable(params.requiredOrgIds),
                            createOrgCodesObservable(params.selectedOrgIds),
                            createOrgCodesObservable(params.disabledOrgIds),
                            (requiredOrgCodes, selectedOrgCodes, disabledOrgCodes)
                                    -> zipParams(params, requiredOrgCodes, selectedOrgCodes, disabledOrgCodes))
                    .subscribe((p)->notifyCallbackSuccess(jsApiCallCallBack,p),
                            (t)->notifyCallbackError(jsApiCallCallBack,params,t));
        } else {
            jsApiCallCallBack.onSuccess(params);
        }
    }

    /**
     * Replaces the id lists in place and returns the same params object, so the caller and the
     * zipped value share one instance.
     */
    private static ContactParams zipParams(ContactParams params, List requiredOrgCodes,
                                           List selectedOrgCodes, List disabledOrgCodes) throws Exception {
        params.requiredOrgIds = requiredOrgCodes;
        params.selectedOrgIds = selectedOrgCodes;
        params.disabledOrgIds = disabledOrgCodes;
        return params;
    }

    private static void notifyCallbackSuccess(IServiceSuccessCallback jsApiCallCallBack, ContactParams p) throws Exception {
        if (jsApiCallCallBack != null) jsApiCallCallBack.onSuccess(p);
    }

    /**
     * Errors are not passed on: the callback gets params through onSuccess, just as on the success
     * path.
     */
    private static void notifyCallbackError(IServiceSuccessCallback jsApiCallCallBack, ContactParams params, Throwable t) throws Exception {
        if (jsApiCallCallBack != null) jsApiCallCallBack.onSuccess(params);
    }


    @Override
    void handleParams(ContactParams params, JsApiCallBack jsApiCallback,
           IServiceSuccessCallback<ContactParams> jsApiCallCallBack) {
        // Same 100-entry limit as handleDepartmentParams, in the same order: params are delivered
        // first, then error code 2.
        if (params.selectedOrgIds.size() >= maxDepartmentCount ||
                params.disabledOrgIds.size() >= maxDepartmentCount ||
                params.requiredOrgIds.size() >= maxDepartmentCount) {

            jsApiCallCallBack.onSuccess(params);
            jsApiCallback.onError("2", "Departments must less than 100");
            return;
        }

        // The full picker always shows the recent and my-contacts sections. Unlike the departments
        // picker, it converts ids to codes whether or not allowEmpty is set.
        params.showRecent = true;
        params.showMyContacts = true;

        Observable
                .zip(createOrgCodesObservable(params.requiredOrgIds),
                        createOrgCodesObservable(params.selectedOrgIds),
                        createOrgCodesObservable(params.disabledOrgIds),
                        (requiredOrgCodes, selectedOrgCodes, disabledOrgCodes) ->
                                zipParams2(params, requiredOrgCodes, selectedOrgCodes, disabledOrgCodes))
                .subscribe((t)-> notifyCallbackSuccess2(jsApiCallCallBack, t),
                        (t)-> notifyCallbackError2(jsApiCallCallBack, params, t));

    }

    /**
     * Same in-place replacement as zipParams.
     */
    private static ContactParams zipParams2(ContactParams params, List requiredOrgCodes, List selectedOrgCodes, List disabledOrgCodes) throws Exception {
        params.requiredOrgIds = requiredOrgCodes;
        params.selectedOrgIds = selectedOrgCodes;
        params.disabledOrgIds = disabledOrgCodes;
        return params;
    }

    private static void notifyCallbackSuccess2(IServiceSuccessCallback jsApiCallCallBack,
                                               ContactParams t) throws Exception {
        if (jsApiCallCallBack != null) {
            jsApiCallCallBack.onSuccess(t);
        }
    }

    /**
     * Like notifyCallbackError, a failure still ends in onSuccess with params.
     */
    private static void notifyCallbackError2(IServiceSuccessCallback jsApiCallCallBack,
                                             ContactParams params, Throwable t) throws Exception {
        if (jsApiCallCallBack != null) {
            jsApiCallCallBack.onSuccess(params);
        }
    }

    /**
     * The Observable is cold: the lookup runs on subscription, and zip subscribes once to each
     * source.
     */
    private Observable<List<String>> createOrgCodesObservable(List<String> orgIds) {
        return Observable.create(emitter-> emitOrgCodes(orgIds, emitter));
    }

    /**
     * Always emits exactly one list and completes, which the zip calls rely on. A missing service
     * or an empty id list gives an empty list. A failed lookup is logged and also gives an empty
     * list, so a failure looks the same as having no ids. Codes follow the order of the returned
     * beans, not the order of orgIds.
     */
    private void emitOrgCodes(List orgIds, ObservableEmitter emitter) throws Exception {
        OrganizationService organizationService = BundlePlatform.getService(OrganizationService.class);
        if (organizationService != null && orgIds.size() != 0) {
            organizationService.fetchOrganizationBeans(orgIds, new BaseServiceCallBack<List<OrganizationBean>>() {
                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    ContactSelectLogger.logDebug("ChooseContactServiceImpl", "getOrgCodesObservable " + errorMessage.errorMsg);
                    emitter.onNext(new ArrayList());
                    emitter.onComplete();
                }

                @Override
                public void onSuccess(List<OrganizationBean> organizationBeanList) {
                    List codeList = new ArrayList();
                    if (organizationBeanList != null && organizationBeanList.size() > 0) {
                        for (OrganizationBean organizationBean : organizationBeanList){
                            codeList.add(organizationBean.organizationCode);
                        }
                    }
                    emitter.onNext(codeList);
                    emitter.onComplete();
                }
            });
        } else {
            emitter.onNext(new ArrayList());
            emitter.onComplete();
        }
    }


    /**
     * Always returns false; the result is delivered only through apiCallBack, and nothing is sent
     * at all when the model is null.
     */
    @Override
    boolean buildSelectResult(ContactSelectNewModel contactSelectNewModel, ContactParams params, JsApiCallBack apiCallBack) {

        if(contactSelectNewModel != null) {
            JSONObject result = new JSONObject();
            JSONArray users = new JSONArray();
            JSONArray departments = new JSONArray();
            List employees = contactSelectNewModel.getContactObjects();
            // Required contacts are added into the list the model returns, so both users and
            // selectedCount include them.
            employees.addAll(contactSelectNewModel.getRequiredContactObjects());
            appendContactObjects(employees, users);
            List<Organization> organizations = contactSelectNewModel.getOrganizations();
            // Required organizations are merged in the same way before their codes are collected.
            organizations.addAll(contactSelectNewModel.getRequiredOrganizations());

            if (organizations.size() > 0) {
                List<String> organizationCodeList = new ArrayList<>();
                for (Organization organization : organizations) {
                    organizationCodeList.add(organization.code);
                }
                OrganizationService organizationService = BundlePlatform.getService(OrganizationService.class);
                // Without the service the page gets error code 3, and no users are reported.
                if (organizationService == null) {
                    apiCallBack.onError("3", "organizationService is null");
                    return false;
                }
                organizationService.getOrganizationBeans(organizationCodeList, new BaseServiceCallBack<List<OrganizationBean>>() {
                    @Override
                    public void onError(BaseErrorMessage errorMessage) {
                        // If the lookup fails, departments stay empty and selectedCount counts
                        // users only.
                        result.put("selectedCount", employees.size());
                        result.put("users", users);
                        result.put("departments", departments);
                        apiCallBack.onSuccess(result);
                    }

                    @Override
                    public void onSuccess(List<OrganizationBean> organizationBeanList) {
                        // selectedCount adds each department's employee count to the user count: 3
                        // users plus departments of 10 and 5 employees give 18.
                        int size = 0;
                        // If the service returns no beans, no departments are listed and only
                        // users are counted.
                        if (organizationBeanList != null && organizationBeanList.size() > 0) {
                            for (Organization organizationModel : organizations) {
                                JSONObject org = new JSONObject();
                                org.put("name", organizationModel.getName());
                                // The id is the organizationId of the first bean whose code
                                // matches; with no match, the entry has a name and number but no
                                // id.
                                for (int i = 0; i < organizationBeanList.size(); i++) {
                                    if (organizationModel.getCode().equals(organizationBeanList.get(i).organizationCode)) {
                                        org.put("id", organizationBeanList.get(i).organizationId);
                                        break;
                                    }
                                }
                                size = size + organizationModel.getEmployeeCount();
                                org.put("number", organizationModel.getEmployeeCount());
                                departments.add(org);
                            }
                        }
                        result.put("selectedCount", employees.size() + size);
                        result.put("users", users);
                        result.put("departments", departments);
                        apiCallBack.onSuccess(result);
                    }
                });
            } else {
                result.put("selectedCount", employees.size());
                result.put("users", users);
                result.put("departments", departments);
                apiCallBack.onSuccess(result);
            }
        }
        return false;
    }

    /**
     * With allowEmpty set, the department result is built here and false is returned; otherwise
     * the parent builds it.
     */
    @Override
    boolean buildDepartmentResult(ContactSelectNewModel contactSelectNewModel, ContactParams params, JsApiCallBack apiCallBack) {
        if (params.allowEmpty){
            try {

                if (contactSelectNewModel == null) {
                    apiCallBack.onError("3", "contactSelectNewModel is null");
                    return false;
                }
                JSONObject result = new JSONObject();

                // The count is picked organizations plus required ids, taken before the lists are
                // merged: 2 picks and 3 required ids give 5.
                result.put("departmentsCount",contactSelectNewModel.getOrganizations().size() + params.requiredOrgIds.size());

                List<Organization> organizationModels = contactSelectNewModel.getOrganizations();
                JSONArray departments = new JSONArray();
                appendOrganizations(organizationModels, departments);
                // Required ids are fetched with an empty user list, and each emitted object's
                // departments array is appended. On error, the departments gathered so far are
                // sent as a success, with no conversion step.
                fetchSelectedObservable(Collections.emptyList(), params.requiredOrgIds).subscribe(t -> {
                        if (t.getJSONArray("departments") != null) {
                            departments.addAll(t.getJSONArray("departments"));
                        }
                    }, t -> {
                            result.put("departments", departments);
                            apiCallBack.onSuccess(result);
                    }, ()-> {
                        // On completion, each entry's id is looked up as a code and replaced by
                        // the organizationId of the matching bean.
                        if (departments.size() > 0) {
                            List<String> orgIds = new ArrayList<String>();
                            for (int i = 0; i < departments.size(); i++) {
                                orgIds.add(((JSONObject)departments.get(i)).getString("id"));
                            }

                            OrganizationService organizationService = BundlePlatform.getService(OrganizationService.class);
                            if (organizationService == null) {
                                // A missing service reports error code 3 instead of a result.
                                apiCallBack.onError("3", "organizationService is null");
                                return;
                            }
                            organizationService.getOrganizationBeans(orgIds, new BaseServiceCallBack<List<OrganizationBean>>() {
                                @Override
                                public void onError(BaseErrorMessage errorMessage) {
                                    result.put("departments", departments);
                                    apiCallBack.onSuccess(result);
                                }

                                @Override
                                public void onSuccess(List<OrganizationBean> organizationBeanList) {
                                    if (organizationBeanList != null && organizationBeanList.size() != 0) {
                                        // Only entries with a matching bean are kept in
                                        // departments2, so unmatched ones are dropped. A null or
                                        // empty bean list instead keeps every entry with its
                                        // original id.
                                        JSONArray departments2 = new JSONArray();
                                        for (int j = 0; j < departments.size(); j++) {
                                            JSONObject departmentModel = (JSONObject)departments.get(j);
                                            for (OrganizationBean orgModel : organizationBeanList) {
                                                if (departmentModel.get("id").equals(orgModel.organizationCode)) {
                                                    departmentModel.put("id", orgModel.organizationId);
                                                    departments2.add(departmentModel);
                                                    break;
                                                }
                                            }
                                        }
                                        result.put("departments", departments2);
                                    } else {
                                        result.put("departments", departments);
                                    }
                                    apiCallBack.onSuccess(result);
                                }
                            });
                        } else {
                            result.put("departments", departments);
                            apiCallBack.onSuccess(result);
                        }
                    });
            } catch (Exception e) {
                // Any exception thrown while the result is being set up is logged and reported as
                // error code 3.
                GDLogUtil.e("ContactSelect","ChooseContactServiceImpl", "chooseDepartments : " + e.getMessage());
                apiCallBack.onError("3", "afterSelectDepart " + e.getMessage());
            }
            return false;

        }
        // The parent handles the case without allowEmpty; its return value is ignored and false is
        // returned.
        super.buildDepartmentResult(contactSelectNewModel, params, apiCallBack);
        return false;
    }


}
