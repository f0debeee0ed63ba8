package com.alibaba.android.dingtalk.circlebase.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The circle follow figures of a profile: whether to show them, the follow state and the counts.
 */
public final class ProfileCircleFollowInfoResponse implements Marshal {

    @FieldId(1)
    public Boolean showFollowInfo;

    @FieldId(2)
    public String followStatus;

    @FieldId(3)
    public Integer myFollowCount;

    @FieldId(4)
    public Integer followMeCount;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                showFollowInfo = (Boolean) value;
                break;
            case 2:
                followStatus = (String) value;
                break;
            case 3:
                myFollowCount = (Integer) value;
                break;
            case 4:
                followMeCount = (Integer) value;
                break;
        }
    }
}
