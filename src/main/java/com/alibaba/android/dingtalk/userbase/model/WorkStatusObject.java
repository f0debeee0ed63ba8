package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.WorkStatusModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by WorkStatusObject$$Scheme.
 */
public class WorkStatusObject implements Serializable {

    public long mBegTime;
    public String mColor;
    public String mDesc;
    public long mEndTime;
    public String mTitle;
    public String mWorkStatus;

    public static WorkStatusObject fromIDLModel(WorkStatusModel model) {
        if (model == null) {
            return null;
        }
        WorkStatusObject object = new WorkStatusObject();
        object.mBegTime = ConvertVoUtil.toLong(model.begTime);
        object.mColor = model.color;
        object.mDesc = model.desc;
        object.mEndTime = ConvertVoUtil.toLong(model.endTime);
        object.mTitle = model.title;
        object.mWorkStatus = model.workStatus;
        return object;
    }

    public static WorkStatusModel toIDLModel(WorkStatusObject object) {
        if (object == null) {
            return null;
        }
        WorkStatusModel model = new WorkStatusModel();
        model.begTime = object.mBegTime;
        model.color = object.mColor;
        model.desc = object.mDesc;
        model.endTime = object.mEndTime;
        model.title = object.mTitle;
        model.workStatus = object.mWorkStatus;
        return model;
    }
}
