/*
 * Wraps a single itemKey string; fromIdl copies it from an OrgExtFieldModel and returns null for a
 * null model.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgExtFieldModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrgExtFieldObject implements Serializable {

    @Expose
    public String itemKey;

    public static OrgExtFieldObject fromIdl(OrgExtFieldModel model) {
        if (model != null) {
            OrgExtFieldObject ext = new OrgExtFieldObject();
            ext.itemKey = model.itemKey;
            return ext;
        }
        return null;
    }

    public OrgExtFieldObject() {
    }
}
