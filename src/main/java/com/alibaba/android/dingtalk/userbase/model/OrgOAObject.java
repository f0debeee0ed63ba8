package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgOAModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgOAObject$$Scheme.
 */
public class OrgOAObject implements Serializable {

    public String iconMediaId;
    public String title;
    public String url;

    /** A null model gives null. */
    public static OrgOAObject fromIdl(OrgOAModel model) {
        if (model == null) {
            return null;
        }
        OrgOAObject object = new OrgOAObject();
        object.iconMediaId = model.iconMediaId;
        object.title = model.title;
        object.url = model.url;
        return object;
    }

    /** A null object gives null. */
    public static OrgOAModel toIdl(OrgOAObject object) {
        if (object == null) {
            return null;
        }
        OrgOAModel model = new OrgOAModel();
        model.iconMediaId = object.iconMediaId;
        model.title = object.title;
        model.url = object.url;
        return model;
    }
}
