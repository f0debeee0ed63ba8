/*
 * Shared tail-building path for handlers whose tail data lives in the message's extension map. It
 * reads the type, URL and original message id, and maps the type through TailTypeEnum.fromType.
 * The type-specific check is left to isTailValid in each subclass. The result is null when the
 * message, the map or a known type is missing, or when the check fails.
 */
package com.alibaba.android.dingtalkim.chat.msgtail.handler

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.android.dingtalkim.chat.msgtail.bean.MsgTailObject
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum
import com.alibaba.android.dingtalkim.chat.msgtail.utils.MsgTailConsts
import com.alibaba.wukong.im.Message

/**
 * 抽象标签构造类，首先抽象了公共的标签构造逻辑
 * 在将差异性的逻辑回调给子类去实现.
 * @see TailTypeEnum
 */
abstract class AbsMsgTailHandler : IMsgTailHandler {

    override fun buildTailObject(msg: Message?): MsgTailObject? {

        var msgTail: MsgTailObject? = null

        if(msg != null) {
            val extMap = msg.extension()
            if (extMap != null) {
                val tailType = extMap[MsgTailConsts.tailTypeKey]
                val tailUrl = extMap[MsgTailConsts.tailUrlKey]
                val tailOriginalMsgId = ConvertVoUtil.parseLong(extMap[MsgTailConsts.tailOriginalMsgIdKey])

                val tailTypeEnum = TailTypeEnum.fromType(tailType)

                // Because of short-circuiting, isTailValid only ever receives a non-null
                // tailTypeEnum, even though its signature allows null.
                if (tailTypeEnum == null || !isTailValid(tailTypeEnum, tailType, tailUrl, tailOriginalMsgId, msg)) {
                    ///tail类型为空或者tail数据非法，直接置空
                    msgTail = null
                } else {
                    // The type comes from the extension as it stands. A subclass check that
                    // ignores the type, such as ClockInMsgTailHandler's, lets any known type
                    // through.
                    msgTail = MsgTailObject(tailTypeEnum, tailUrl)
                }
            }
        }

        return msgTail
    }

    /**
     * 该方法差异性判断各个标签的数据合法性
     * @param tailTypeEnum tail的类型
     * @param tailTypeName tail的类型字符串表达
     * @param tailUrl 置入的tailUrl
     * @param tailOriginalMsgId tail绑定的原始消息id
     * @param message 构建标签对象的消息体
     * @return 是否合法，true 合法，false 非法
     */
    abstract fun isTailValid(tailTypeEnum: TailTypeEnum?, tailTypeName: String?,
                             tailUrl: String?, tailOriginalMsgId: Long, message: Message): Boolean

}
