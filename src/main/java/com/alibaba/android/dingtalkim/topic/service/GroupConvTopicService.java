package com.alibaba.android.dingtalkim.topic.service;

import com.alibaba.android.dingtalkim.plusonescene.model.RepeatMsgRequest;
import com.alibaba.android.dingtalkim.plusonescene.model.RepeatMsgResponse;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionList;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionQuery;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionRecallRequest;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionRecallResponse;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionReplyRequest;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionReplyResponse;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicModel;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicQuery;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyList;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyQuery;
import com.selrovel.idl.client.RequestHandler;

/** The server's group topic service: emotion replies and recalls on messages, topic queries, repeats. */
public interface GroupConvTopicService {

    void emotionReply(GroupConvTopicEmotionReplyRequest request, RequestHandler<Void> handler);

    /** The reply answered with the message's new interaction version. */
    void emotionReplyV2(GroupConvTopicEmotionReplyRequest request, RequestHandler<GroupConvTopicEmotionReplyResponse> handler);

    void emotionRecall(GroupConvTopicEmotionRecallRequest request, RequestHandler<Void> handler);

    /** The recall answered with the message's new interaction version. */
    void emotionRecallV2(GroupConvTopicEmotionRecallRequest request, RequestHandler<GroupConvTopicEmotionRecallResponse> handler);

    void getTopicEmotions(GroupConvTopicEmotionQuery query, RequestHandler<GroupConvTopicEmotionList> handler);

    void getTopic(GroupConvTopicQuery query, RequestHandler<GroupConvTopicModel> handler);

    void getTopicReplys(GroupConvTopicReplyQuery query, RequestHandler<GroupConvTopicReplyList> handler);

    void repeat(RepeatMsgRequest request, RequestHandler<RepeatMsgResponse> handler);
}
