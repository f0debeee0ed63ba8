package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.plusonescene.object.RepeatMsgResponseObject;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionList;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicModel;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyList;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionQueryObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionRecallObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionReplyObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicQueryObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicReplyQueryObject;

/** Group topic requests: emotion replies on messages and their recall, topic queries, repeats. */
public interface GroupTopicApi {

    void sendEmotionReply(GroupTopicEmotionReplyObject replyObject, ApiEventListener<Void> listener);

    void recallEmotion(GroupTopicEmotionRecallObject recallObject, ApiEventListener<Void> listener);

    void queryTopicEmotions(GroupTopicEmotionQueryObject queryObject, ApiEventListener<GroupConvTopicEmotionList> listener);

    void queryTopic(GroupTopicQueryObject queryObject, ApiEventListener<GroupConvTopicModel> listener);

    void queryTopicReplies(GroupTopicReplyQueryObject queryObject, ApiEventListener<GroupConvTopicReplyList> listener);

    void repeatMessage(long msgId, int count, ApiEventListener<RepeatMsgResponseObject> listener);
}
