package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * 高效模式下做会话过滤
 */
public interface EfficientModeSessionFilter {

    /**
     * 返回会话列表中有效的会话数目
     * @param conversations 某个界面的会话列表
     * @return 有效会话数目
     */
    int countEfficientConversations(List<Conversation> conversations);

    /**
     * 返回会话列表中有效的会话数目
     * @param dingtalkConversations 某个界面的会话列表
     * @return 有效会话数目
     */
    int countEfficientDingtalkConversations(List<DingtalkConversation> dingtalkConversations);
}
