package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.MedalTemplateModel;

import java.io.Serializable;

/**
 * One medal of MedalProfileInfoObject. No caller reads its fields.
 */
public class MedalTemplateObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null for a null model.
     */
    public static MedalTemplateObject fromIdl(MedalTemplateModel model) {
        return model == null ? null : new MedalTemplateObject();
    }
}
