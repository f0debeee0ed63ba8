/*
 * Builds a GoodNews tail from the good-news data GoodNewsManager returns for the message, not from
 * the extension map. The refer's url becomes the tail URL. The result is null for a null message,
 * for missing good news, or when isReferValid is false.
 */
package com.alibaba.android.dingtalkim.chat.msgtail.handler

import com.alibaba.android.dingtalkim.chat.goodnews.GoodNewsManager
import com.alibaba.android.dingtalkim.chat.msgtail.bean.MsgTailObject
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum
import com.alibaba.wukong.im.Message

/**
 * 表情消息的 tail 功能实现类
 */
class GoodNewsMsgTailHandler : IMsgTailHandler {

    /**
     * 对表情消息，获取消息体对象中的正文对象，
     * 从正文对象中取得正文的 refer 数据，
     * 组装成 goodness 对应的 tail 并返回。
     */
    override fun buildTailObject(msg: Message?): MsgTailObject? {
        var msgTail: MsgTailObject? = null
        if (msg != null) {
            val goodNews = GoodNewsManager.getInstance().getGoodNews(msg)
            if (goodNews != null && goodNews.isReferValid) {
                // Assumes isReferValid is true only when refer is non-null; a null refer at this
                // point would throw.
                msgTail = MsgTailObject(TailTypeEnum.GoodNews, goodNews.refer!!.url)
            }
        }
        return msgTail
    }
}
