package com.alibaba.android.dingtalkim.plugin.impl.education.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** One entry of a conversation's "customMemberCount" extension: a member type and how many. */
public class ConvCustomMemberObject {

    @JSONField(name = "type")
    public String mType;

    @JSONField(name = "memberCount")
    public int mMemberCount;
}
