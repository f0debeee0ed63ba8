package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.idl.OrgDirectoryEntryModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgDirectoryEntryObject$$Scheme.
 */
public class OrgDirectoryEntryObject implements Serializable {

    public String actionUrl;
    public String code;
    public String iconMediaId;
    public String name;

    /** A null model gives null. */
    public static OrgDirectoryEntryObject fromIdl(OrgDirectoryEntryModel model) {
        if (model == null) {
            return null;
        }
        OrgDirectoryEntryObject object = new OrgDirectoryEntryObject();
        object.actionUrl = model.actionUrl;
        object.code = model.code;
        object.iconMediaId = model.iconMediaId;
        object.name = model.name;
        return object;
    }

    /** A null object gives null. */
    public static OrgDirectoryEntryModel toIdl(OrgDirectoryEntryObject object) {
        if (object == null) {
            return null;
        }
        OrgDirectoryEntryModel model = new OrgDirectoryEntryModel();
        model.actionUrl = object.actionUrl;
        model.code = object.code;
        model.iconMediaId = object.iconMediaId;
        model.name = object.name;
        return model;
    }
}
