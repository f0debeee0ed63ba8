package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by CardProfileObject$$Scheme.
 */
public class CardProfileObject implements Serializable {

    public String address;
    public CardDynamicObject cardDynamicObject;
    public CardExtensionObject cardExtensionObject;
    public CardSettingObject cardSettingObject;
    public CardStyleObject cardStyleObject;
    public String email;
    public String introduce;
    public String jobPosition;
    public long orgId;
    public String orgName;
    public String title;
    public long uid;
}
