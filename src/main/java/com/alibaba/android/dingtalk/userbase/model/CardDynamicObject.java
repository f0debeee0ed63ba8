package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.CardNewStyleModel;

import com.alibaba.android.dingtalk.userbase.idl.CardDynamicModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import java.util.ArrayList;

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

    /** A null model gives null. */
    public static CardDynamicObject fromIdl(CardDynamicModel model) {
        if (model == null) {
            return null;
        }
        CardDynamicObject object = new CardDynamicObject();
        object.cardToken = model.cardToken;
        object.completeDegree = ConvertVoUtil.toInt(model.completeDegree);
        if (model.orgThemes != null) {
            object.orgThemes = new ArrayList<>();
            for (CardNewStyleModel item : model.orgThemes) {
                object.orgThemes.add(CardNewStyleObject.fromIdl(item));
            }
        }
        object.orgTitle = model.orgTitle;
        object.qrCode = model.qrCode;
        return object;
    }

    /** A null object gives null. */
    public static CardDynamicModel toIdl(CardDynamicObject object) {
        if (object == null) {
            return null;
        }
        CardDynamicModel model = new CardDynamicModel();
        model.cardToken = object.cardToken;
        model.completeDegree = object.completeDegree;
        if (object.orgThemes != null) {
            model.orgThemes = new ArrayList<>();
            for (CardNewStyleObject item : object.orgThemes) {
                model.orgThemes.add(CardNewStyleObject.toIdl(item));
            }
        }
        model.orgTitle = object.orgTitle;
        model.qrCode = object.qrCode;
        return model;
    }
}
