package com.alibaba.taurus.im.open.handler

/**
 * 获取会话信息
 */
const val CONVERSATION_INFO_METHOD = "dingtalk.im.getConversationByCid"
