package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyQuery;

/** A query of one page of a topic's replies. */
public class GroupTopicReplyQueryObject {

    public String mCid;

    public long mTopicId;

    public long mCursor;

    public int mSize;

    /** The server query; null for a null object. */
    public static GroupConvTopicReplyQuery toIdl(GroupTopicReplyQueryObject object) {
        if (object == null) {
            return null;
        }
        GroupConvTopicReplyQuery query = new GroupConvTopicReplyQuery();
        query.cid = object.mCid;
        query.topicId = object.mTopicId;
        query.cursor = object.mCursor;
        query.size = object.mSize;
        return query;
    }
}
