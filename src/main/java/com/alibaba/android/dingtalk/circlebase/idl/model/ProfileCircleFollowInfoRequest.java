package com.alibaba.android.dingtalk.circlebase.idl.model;

import com.selrovel.idl.Marshal;

/**
 * Asks for the circle follow figures of a profile. No caller reads its fields.
 */
public final class ProfileCircleFollowInfoRequest implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
