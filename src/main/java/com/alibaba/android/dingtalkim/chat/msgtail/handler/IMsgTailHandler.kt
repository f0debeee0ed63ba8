package com.alibaba.android.dingtalkim.chat.msgtail.handler

import com.alibaba.android.dingtalkim.chat.msgtail.bean.MsgTailObject
import com.alibaba.wukong.im.Message

/**
 * 功能实现类，负责当前某个消息下的标签内容生成的业务
 */
interface IMsgTailHandler {

    /**
     * 根据消息，构建出专为负责该消息下标签展示封装的标签对象
     * 如果消息下不含标签或者标签数据非法，则直接返回null
     * @param msg 构建标签对象的消息体
     * @return 标签对象
     */
    fun buildTailObject(msg: Message?): MsgTailObject?
}
