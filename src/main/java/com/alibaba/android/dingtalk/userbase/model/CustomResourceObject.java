package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.CustomResourceModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by CustomResourceObject$$Scheme.
 */
public class CustomResourceObject implements Serializable {

    public String domain;
    public String domainId;
    public String id;
    public String type;

    /** A null model gives null. */
    public static CustomResourceObject fromIdl(CustomResourceModel model) {
        if (model == null) {
            return null;
        }
        CustomResourceObject object = new CustomResourceObject();
        object.domain = model.domain;
        object.domainId = model.domainId;
        object.id = model.id;
        object.type = model.type;
        return object;
    }

    /** A null object gives null. */
    public static CustomResourceModel toIdl(CustomResourceObject object) {
        if (object == null) {
            return null;
        }
        CustomResourceModel model = new CustomResourceModel();
        model.domain = object.domain;
        model.domainId = object.domainId;
        model.id = object.id;
        model.type = object.type;
        return model;
    }
}
