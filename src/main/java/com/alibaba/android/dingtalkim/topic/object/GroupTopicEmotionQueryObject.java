package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionQuery;

/** A query of one page of a topic's emotion replies. */
public class GroupTopicEmotionQueryObject {

    public String mCid;

    public long mTopicId;

    public long mCursor;

    public int mSize;

    /** The server query; null for a null object. */
    public static GroupConvTopicEmotionQuery toIdl(GroupTopicEmotionQueryObject object) {
        if (object == null) {
            return null;
        }
        GroupConvTopicEmotionQuery query = new GroupConvTopicEmotionQuery();
        query.cid = object.mCid;
        query.topicId = object.mTopicId;
        query.cursor = object.mCursor;
        query.size = object.mSize;
        return query;
    }
}
