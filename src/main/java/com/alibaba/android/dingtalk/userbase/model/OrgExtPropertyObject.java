/*
 * Carries a name, a value and a nested OrgExtFieldObject, and converts between this object and
 * OrgExtPropertyModel; the public @Expose fields are the ones the obuf scheme reads and writes
 * directly.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgExtPropertyModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrgExtPropertyObject implements Serializable {

    private static final long serialVersionUID = -7971840351007403900L;

    @Expose
    public String itemName;
    @Expose
    public String itemValue;
    @Expose
    public OrgExtFieldObject orgExtFieldObject;

    /**
     * Null in gives null out; otherwise both strings are assigned by reference and the nested
     * model goes through OrgExtFieldObject.fromIdl.
     */
    public static OrgExtPropertyObject fromIDLModel(OrgExtPropertyModel model) {
        if (model == null) {
            return null;
        }
        OrgExtPropertyObject object = new OrgExtPropertyObject();
        object.itemName = model.itemName;
        object.itemValue = model.itemValue;
        object.orgExtFieldObject = OrgExtFieldObject.fromIdl(model.orgExtFieldModel);
        return object;
    }

    /**
     * Null in gives null out; otherwise it fills a new model from itemName and itemValue.
     */
    public static OrgExtPropertyModel toIDLModel(OrgExtPropertyObject object) {
        if (object == null) {
            return null;
        }
        OrgExtPropertyModel model = new OrgExtPropertyModel();
        model.itemName = object.itemName;
        model.itemValue = object.itemValue;
        return model;
    }

}
