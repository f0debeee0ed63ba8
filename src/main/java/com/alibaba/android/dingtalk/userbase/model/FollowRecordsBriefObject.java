package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FollowRecordsBriefModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * A data object of the contact service, serialised field by field by FollowRecordsBriefObject$$Scheme.
 */
public class FollowRecordsBriefObject implements Serializable {

    public Date lastRecordDate;
    public int totalCount;

    /** A null model gives null. */
    public static FollowRecordsBriefObject fromIDLModel(FollowRecordsBriefModel model) {
        if (model == null) {
            return null;
        }
        FollowRecordsBriefObject object = new FollowRecordsBriefObject();
        object.lastRecordDate = model.lastRecordDate;
        object.totalCount = ConvertVoUtil.toInt(model.totalCount);
        return object;
    }

    public FollowRecordsBriefModel toIDLModel() {
        FollowRecordsBriefObject object = this;
        FollowRecordsBriefModel model = new FollowRecordsBriefModel();
        model.lastRecordDate = object.lastRecordDate;
        model.totalCount = object.totalCount;
        return model;
    }
}
