/*
 * Serializable view object with a profile's follow information, built from the IDL response by
 * fromIdl.
 */
package com.alibaba.android.dingtalk.circlebase.idl.object;

import com.alibaba.android.dingtalk.circlebase.idl.model.ProfileCircleFollowInfoResponse;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

public class ProfileCircleFollowInfoObject implements Serializable {
    private static final long serialVersionUID = 4820465242635129360L;
    public boolean showFollowInfo;
    public String followStatus;
    public int followMeCount;
    public int myFollowCount;
    public long expireTime;

    /**
     * Returns null for a null model. The boxed fields go through ConvertVoUtil so the object holds
     * primitives, and followStatus is assigned as it is.
     */
    public static ProfileCircleFollowInfoObject fromIdl(ProfileCircleFollowInfoResponse model){
        if(model == null){
            return null;
        }

        ProfileCircleFollowInfoObject object = new ProfileCircleFollowInfoObject();
        object.showFollowInfo = ConvertVoUtil.toBoolean(model.showFollowInfo);
        object.followStatus = model.followStatus;
        object.myFollowCount = ConvertVoUtil.toInt(model.myFollowCount);
        object.followMeCount = ConvertVoUtil.toInt(model.followMeCount);
        return object;
    }
}
