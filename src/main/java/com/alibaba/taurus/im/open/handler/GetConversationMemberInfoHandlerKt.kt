package com.alibaba.taurus.im.open.handler

/**
 * 获取会话成员信息
 */
const val MEMBER_INFO_METHOD = "dingtalk.im.getConversationMemberInfo"
