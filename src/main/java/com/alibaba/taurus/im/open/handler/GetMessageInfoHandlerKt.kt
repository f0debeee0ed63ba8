package com.alibaba.taurus.im.open.handler

/**
 *获取消息详情
 */
const val METHOD_NAME = "dingtalk.im.getMessageByMid"
