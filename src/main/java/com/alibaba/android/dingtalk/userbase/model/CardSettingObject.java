package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by CardSettingObject$$Scheme.
 */
public class CardSettingObject implements Serializable {

    public boolean addCustomer;
    public boolean addressVisiableForStranger;
    public boolean emailVisiableForStranger;
    public boolean mobileVisiableForStranger;
    public boolean orgVisiableForStranger;
    public boolean receiveCardMessage;
    public boolean titleVisiableForStranger;
}
