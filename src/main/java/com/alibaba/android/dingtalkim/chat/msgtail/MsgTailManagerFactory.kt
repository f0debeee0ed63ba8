/*
 * Builds MsgTailManager instances with fixed handler sets. Each call creates a fresh manager, so
 * no handler list or cached tail view is shared between callers.
 */
package com.alibaba.android.dingtalkim.chat.msgtail

import com.alibaba.android.dingtalkim.chat.msgtail.handler.ClockInMsgTailHandler
import com.alibaba.android.dingtalkim.chat.msgtail.handler.GoodNewsMsgTailHandler
import com.alibaba.android.dingtalkim.chat.msgtail.handler.RichTextMsgTailHandler
import com.alibaba.android.dingtalkim.chat.msgtail.handler.WatermarkClockInMsgTailHandler

object MsgTailManagerFactory {
    fun createDefaultManager(): MsgTailManager {
        val manager = MsgTailManager()
        // GoodNews is added first, so when both handlers build a tail for one message, the
        // GoodNews tail is shown.
        manager.addHandler(GoodNewsMsgTailHandler())
        manager.addHandler(WatermarkClockInMsgTailHandler())
        return manager
    }

    fun createClockInManager(): MsgTailManager {
        val manager = MsgTailManager()
        manager.addHandler(ClockInMsgTailHandler())
        return manager
    }

    fun createRichTextManager(): MsgTailManager {
        val manager = MsgTailManager()
        manager.addHandler(RichTextMsgTailHandler())
        return manager
    }
}
