package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.model.bizcard.CardOrgThemeObject;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by CardDynamicObject$$Scheme.
 */
public class CardDynamicObject implements Serializable {

    public String cardToken;
    public int completeDegree;
    public CardOrgThemeObject orgThemeModel;
    public List<CardNewStyleObject> orgThemes;
    public String orgTitle;
    public String qrCode;
}
