package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.LabelModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by LabelObject$$Scheme.
 */
public class LabelObject implements Serializable {

    public int color;
    public long id;
    public String name;

    public static LabelObject fromIDLModel(LabelModel model) {
        if (model == null) {
            return null;
        }
        LabelObject object = new LabelObject();
        object.id = ConvertVoUtil.convertLong(model.id);
        object.name = model.name;
        object.color = ConvertVoUtil.convertInteger(model.color);
        return object;
    }

    public static LabelModel toIDLModel(LabelObject object) {
        if (object == null) {
            return null;
        }
        LabelModel model = new LabelModel();
        model.id = object.id;
        model.name = object.name;
        model.color = object.color;
        return model;
    }
}
