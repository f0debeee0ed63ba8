package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/** One emotion shown under a topic message: its name, the users who replied
 * with it and their count. */
public class TopicSampleEmotionsObject implements Serializable {

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "uids")
    public List<Long> uids;

    /** How many users replied with it (uids may hold only the first of them). */
    @JSONField(name = "count")
    public int count;
}
