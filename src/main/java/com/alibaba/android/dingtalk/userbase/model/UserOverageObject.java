package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.UserOverageModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by UserOverageObject$$Scheme.
 */
public class UserOverageObject implements Serializable {

    public long callMins;
    public int dingTimes;
    public int userRightsLevel;

    /** A null model gives null. */
    public static UserOverageObject fromIdl(UserOverageModel model) {
        if (model == null) {
            return null;
        }
        UserOverageObject object = new UserOverageObject();
        object.callMins = ConvertVoUtil.toLong(model.callMins);
        object.dingTimes = ConvertVoUtil.toInt(model.dingTimes);
        object.userRightsLevel = ConvertVoUtil.toInt(model.userRightsLevel);
        return object;
    }
}
