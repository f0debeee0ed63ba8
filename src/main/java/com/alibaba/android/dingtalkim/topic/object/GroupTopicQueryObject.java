package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicQuery;

/** A query of one topic of a conversation. */
public class GroupTopicQueryObject {

    public String mCid;

    public long mTopicId;

    /** The server query; null for a null object. */
    public static GroupConvTopicQuery toIdl(GroupTopicQueryObject object) {
        if (object == null) {
            return null;
        }
        GroupConvTopicQuery query = new GroupConvTopicQuery();
        query.cid = object.mCid;
        query.topicId = object.mTopicId;
        return query;
    }
}
