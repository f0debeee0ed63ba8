package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.CardSettingModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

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

    /** A null model gives null. */
    public static CardSettingObject fromIdl(CardSettingModel model) {
        if (model == null) {
            return null;
        }
        CardSettingObject object = new CardSettingObject();
        object.addCustomer = ConvertVoUtil.toBoolean(model.addCustomer);
        object.addressVisiableForStranger = ConvertVoUtil.toBoolean(model.addressVisiableForStranger);
        object.emailVisiableForStranger = ConvertVoUtil.toBoolean(model.emailVisiableForStranger);
        object.mobileVisiableForStranger = ConvertVoUtil.toBoolean(model.mobileVisiableForStranger);
        object.orgVisiableForStranger = ConvertVoUtil.toBoolean(model.orgVisiableForStranger);
        object.receiveCardMessage = ConvertVoUtil.toBoolean(model.receiveCardMessage);
        object.titleVisiableForStranger = ConvertVoUtil.toBoolean(model.titleVisiableForStranger);
        return object;
    }

    /** A null object gives null. */
    public static CardSettingModel toIdl(CardSettingObject object) {
        if (object == null) {
            return null;
        }
        CardSettingModel model = new CardSettingModel();
        model.addCustomer = object.addCustomer;
        model.addressVisiableForStranger = object.addressVisiableForStranger;
        model.emailVisiableForStranger = object.emailVisiableForStranger;
        model.mobileVisiableForStranger = object.mobileVisiableForStranger;
        model.orgVisiableForStranger = object.orgVisiableForStranger;
        model.receiveCardMessage = object.receiveCardMessage;
        model.titleVisiableForStranger = object.titleVisiableForStranger;
        return model;
    }
}
