package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.CardExtensionModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by CardExtensionObject$$Scheme.
 */
public class CardExtensionObject implements Serializable {

    public boolean cardAuthed;
    public String corpId;
    public boolean initedCard;
    public boolean nameAuthed;
    public int orgAuthLevel;
    public boolean orgAuthed;
    public String orgLogo;
    public String orgToken;
    public boolean titleAuthed;

    /** A null model gives null. */
    public static CardExtensionObject fromIdl(CardExtensionModel model) {
        if (model == null) {
            return null;
        }
        CardExtensionObject object = new CardExtensionObject();
        object.cardAuthed = ConvertVoUtil.toBoolean(model.cardAuthed);
        object.corpId = model.corpId;
        object.initedCard = ConvertVoUtil.toBoolean(model.initedCard);
        object.nameAuthed = ConvertVoUtil.toBoolean(model.nameAuthed);
        object.orgAuthLevel = ConvertVoUtil.toInt(model.orgAuthLevel);
        object.orgAuthed = ConvertVoUtil.toBoolean(model.orgAuthed);
        object.orgLogo = model.orgLogo;
        object.orgToken = model.orgToken;
        object.titleAuthed = ConvertVoUtil.toBoolean(model.titleAuthed);
        return object;
    }

    /** A null object gives null. */
    public static CardExtensionModel toIdl(CardExtensionObject object) {
        if (object == null) {
            return null;
        }
        CardExtensionModel model = new CardExtensionModel();
        model.cardAuthed = object.cardAuthed;
        model.corpId = object.corpId;
        model.initedCard = object.initedCard;
        model.nameAuthed = object.nameAuthed;
        model.orgAuthLevel = object.orgAuthLevel;
        model.orgAuthed = object.orgAuthed;
        model.orgLogo = object.orgLogo;
        model.orgToken = object.orgToken;
        model.titleAuthed = object.titleAuthed;
        return model;
    }
}
