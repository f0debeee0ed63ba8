/*
 * Listens for added messages and, for each one, logs a "recv_message" entry with value 1 to
 * `TraceService` under "impaas_msg", tagged with `mid` and, when available, `cid`. Logging happens
 * only when `VipService` reports VIP or UNKNOWN and `TraceService` exists; changed and removed
 * messages are ignored.
 */
package com.alibaba.taurus.im.trace

import com.alibaba.android.dingtalkim.utils.CollectionUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.android.trace.inter.TraceService
import com.alibaba.taurus.vip.model.VipStatus
import com.alibaba.taurus.vip.service.VipService
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageListener

class IMMessageTraceListenerWrapper : MessageListener {

    override fun onAdded(
        list: MutableList<out Message>,
        dataType: MessageListener.DataType?
    ) {
        if (!isVip()) {
            return
        }
        val traceService: TraceService =
            BundlePlatform.getService(TraceService::class.java) ?: return

        if (CollectionUtils.isEmpty(list)) return

        // One map is reused for the whole batch; clearing it on each pass stops a previous
        // message's `cid` from carrying over when the current message has no conversation.
        val ext = HashMap<String, String>(2)
        for (e in list) {
            ext.clear()
            ext["mid"] = "${e.messageId()}"
            e.conversation()?.let {
                ext["cid"] = it.conversationId()
            }
            traceService.logDuration("impaas_msg", "recv_message", 1L, ext)
        }
    }

    override fun onChanged(list: MutableList<out Message>?) {
    }

    override fun onRemoved(list: MutableList<out Message>?) {
    }

    private fun isVip(): Boolean {
        BundlePlatform.getService(VipService::class.java)?.let {
            val status = it.vipStatus
            // UNKNOWN is treated like VIP; any other status, or a missing `VipService`, turns
            // logging off.
            return status === VipStatus.VIP || status === VipStatus.UNKNOWN
        } ?: return false
    }
}
