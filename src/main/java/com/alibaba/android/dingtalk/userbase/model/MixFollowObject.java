package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.MixFollowModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by MixFollowObject$$Scheme.
 */
public class MixFollowObject implements Serializable {

    public int intend;
    public long lastModify;
    public long openId;
    public int status;
    public long tag;

    /** A null model gives null. */
    public static MixFollowObject fromIdl(MixFollowModel model) {
        if (model == null) {
            return null;
        }
        MixFollowObject object = new MixFollowObject();
        object.intend = ConvertVoUtil.toInt(model.intend);
        object.lastModify = ConvertVoUtil.toLong(model.lastModify);
        object.openId = ConvertVoUtil.toLong(model.openId);
        object.status = ConvertVoUtil.toInt(model.status);
        object.tag = ConvertVoUtil.toLong(model.tag);
        return object;
    }
}
