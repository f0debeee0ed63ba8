/*
 * Adds four contact-picker JS API names to those the parent service lists, and sends calls for
 * them to the parent's picker helpers. process first maps the name to an action code and then
 * dispatches on that code. Three of the names share chooseContact, one goes to chooseDepartments,
 * and any other name falls back to the parent's own process.
 */
package com.alibaba.taurus.contactselect.jsapi;

import android.text.TextUtils;

import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;

import java.util.List;

public class ContactJsApiServiceImpl extends ContactJsApiService {

    private static final String COMPLEX_PICKER = "complexPicker";
    private static final String CHOOSE_CONTACT = "chooseContact";
    private static final String CHOOSE_CONTACT_WITH_COMPLEX_PICKER = "chooseContactWithComplexPicker";
    private static final String CHOOSE_DEPARTMENTS = "chooseDepartments";

    @Override
    public List<String> getApiNameList() {
        // The parent's list is extended in place and returned, so this relies on super handing
        // back a list that accepts add.
        List<String> list = super.getApiNameList();
        list.add(COMPLEX_PICKER);
        list.add(CHOOSE_CONTACT);
        list.add(CHOOSE_CONTACT_WITH_COMPLEX_PICKER);
        list.add(CHOOSE_DEPARTMENTS);
        return list;
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        // A null or empty name is rejected before the switch, because switching on a null String
        // throws NullPointerException.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        int action = -1;
        switch (apiName) {
            case COMPLEX_PICKER:
                action = 0;
                break;
            case CHOOSE_CONTACT:
                action = 1;
                break;
            case CHOOSE_CONTACT_WITH_COMPLEX_PICKER:
                action = 2;
                break;
            case CHOOSE_DEPARTMENTS:
                action = 3;
                break;
            default:
                break;
        }
        switch (action) {
            case 0:
            case 1:
            case 2:
                return chooseContact(context, callBack);
            case 3:
                return chooseDepartments(context, callBack);
            // Unmatched names keep action -1 and are handed to the parent unchanged.
            default:
                return super.process(apiName, context, callBack);
        }
    }
}
