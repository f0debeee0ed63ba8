package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.CardProfileModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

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

    /** A null model gives null. */
    public static CardProfileObject fromIdl(CardProfileModel model) {
        if (model == null) {
            return null;
        }
        CardProfileObject object = new CardProfileObject();
        object.address = model.address;
        object.cardDynamicObject = CardDynamicObject.fromIdl(model.cardDynamicModel);
        object.cardExtensionObject = CardExtensionObject.fromIdl(model.cardExtensionModel);
        object.cardSettingObject = CardSettingObject.fromIdl(model.cardSettingModel);
        object.cardStyleObject = CardStyleObject.fromIdl(model.cardStyleModel);
        object.email = model.email;
        object.introduce = model.introduce;
        object.jobPosition = model.jobPosition;
        object.orgId = ConvertVoUtil.toLong(model.orgId);
        object.orgName = model.orgName;
        object.title = model.title;
        object.uid = ConvertVoUtil.toLong(model.uid);
        return object;
    }

    public CardProfileModel toIdl() {
        CardProfileObject object = this;
        CardProfileModel model = new CardProfileModel();
        model.address = object.address;
        model.cardDynamicModel = CardDynamicObject.toIdl(object.cardDynamicObject);
        model.cardExtensionModel = CardExtensionObject.toIdl(object.cardExtensionObject);
        model.cardSettingModel = CardSettingObject.toIdl(object.cardSettingObject);
        model.cardStyleModel = CardStyleObject.toIdl(object.cardStyleObject);
        model.email = object.email;
        model.introduce = object.introduce;
        model.jobPosition = object.jobPosition;
        model.orgId = object.orgId;
        model.orgName = object.orgName;
        model.title = object.title;
        model.uid = object.uid;
        return model;
    }
}
