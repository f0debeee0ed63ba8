/*
 * Holds three public string constants whose values are lower-case forms of their own names, shared
 * as fixed keys.
 */
package com.alibaba.android.dingtalk.userbase;

public class JsapiConst {

    public static final String IS_FROM_JSAPI_TO_LOGIN = "is_from_jsapi_to_login";

    public static final String ACTION_IDENTITY_BY_CONTACT_VERIFY_ERROR = "action.identity.by.contact.verify.error";

    public static final String SOURCE_CHOOSE_MOBILE_CONTACTS = "source_choose_mobile_contacts";
}
