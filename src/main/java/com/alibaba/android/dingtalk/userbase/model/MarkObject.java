package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.MarkModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by MarkObject$$Scheme.
 */
public class MarkObject implements Serializable {

    public String picUrl;
    public String remark;
    public List tags;

    /** A null model gives null. */
    public static MarkObject fromIdl(MarkModel model) {
        if (model == null) {
            return null;
        }
        MarkObject object = new MarkObject();
        object.picUrl = model.picUrl;
        object.remark = model.remark;
        object.tags = model.tags;
        return object;
    }
}
