/*
 * Remind settings serialized by fastjson: the remind type value, a call voice key and a remind
 * time.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.fastjson.annotation.JSONField;

public class DingRemindModel {
    @JSONField(name = "remindType")
    public int remindType;
    @JSONField(name = "callVoiceKey")
    public String callVoiceKey;
    @JSONField(name = "remindTime")
    public long remindTime;
}
