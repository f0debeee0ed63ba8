package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.CardStyleModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * A data object of the contact service, serialised field by field by CardStyleObject$$Scheme.
 */
public class CardStyleObject implements Serializable {

    public String bgColor;
    public String btnBlockColor;
    public boolean canChange;
    public String nameBlockColor;
    public String orgThemeId;
    public String qrColor;
    public String telBlockColor;
    public String theme;
    public Map<String, String> themeConfig;
    public String titleBlockColor;

    /** A null model gives null. */
    public static CardStyleObject fromIdl(CardStyleModel model) {
        if (model == null) {
            return null;
        }
        CardStyleObject object = new CardStyleObject();
        object.bgColor = model.bgColor;
        object.btnBlockColor = model.btnBlockColor;
        object.canChange = ConvertVoUtil.toBoolean(model.canChange);
        object.nameBlockColor = model.nameBlockColor;
        object.orgThemeId = model.orgThemeId;
        object.qrColor = model.qrColor;
        object.telBlockColor = model.telBlockColor;
        object.theme = model.theme;
        object.themeConfig = model.themeConfig;
        object.titleBlockColor = model.titleBlockColor;
        return object;
    }

    /** A null object gives null. */
    public static CardStyleModel toIdl(CardStyleObject object) {
        if (object == null) {
            return null;
        }
        CardStyleModel model = new CardStyleModel();
        model.bgColor = object.bgColor;
        model.btnBlockColor = object.btnBlockColor;
        model.canChange = object.canChange;
        model.nameBlockColor = object.nameBlockColor;
        model.orgThemeId = object.orgThemeId;
        model.qrColor = object.qrColor;
        model.telBlockColor = object.telBlockColor;
        model.theme = object.theme;
        model.themeConfig = object.themeConfig;
        model.titleBlockColor = object.titleBlockColor;
        return model;
    }
}
