package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.CardNewStyleModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by CardNewStyleObject$$Scheme.
 */
public class CardNewStyleObject implements Serializable {

    public String bgColor;
    public String bgMaskColor;
    public String bgMediaId;
    public String btnBlockColor;
    public String btnEURL;
    public String iconMediaId;
    public String nameBlockColor;
    public String orgThemeId;
    public String qrColor;
    public String telBlockColor;
    public String titleBlockColor;

    /** A null model gives null. */
    public static CardNewStyleObject fromIdl(CardNewStyleModel model) {
        if (model == null) {
            return null;
        }
        CardNewStyleObject object = new CardNewStyleObject();
        object.bgColor = model.bgColor;
        object.bgMaskColor = model.bgMaskColor;
        object.bgMediaId = model.bgMediaId;
        object.btnBlockColor = model.btnBlockColor;
        object.btnEURL = model.btnEURL;
        object.iconMediaId = model.iconMediaId;
        object.nameBlockColor = model.nameBlockColor;
        object.orgThemeId = model.orgThemeId;
        object.qrColor = model.qrColor;
        object.telBlockColor = model.telBlockColor;
        object.titleBlockColor = model.titleBlockColor;
        return object;
    }

    /** A null object gives null. */
    public static CardNewStyleModel toIdl(CardNewStyleObject object) {
        if (object == null) {
            return null;
        }
        CardNewStyleModel model = new CardNewStyleModel();
        model.bgColor = object.bgColor;
        model.bgMaskColor = object.bgMaskColor;
        model.bgMediaId = object.bgMediaId;
        model.btnBlockColor = object.btnBlockColor;
        model.btnEURL = object.btnEURL;
        model.iconMediaId = object.iconMediaId;
        model.nameBlockColor = object.nameBlockColor;
        model.orgThemeId = object.orgThemeId;
        model.qrColor = object.qrColor;
        model.telBlockColor = object.telBlockColor;
        model.titleBlockColor = object.titleBlockColor;
        return model;
    }
}
