/*
 * Receives committed message points and turns each one into `IMMsgFullLinkNode` records, one per
 * message info, which it passes to `IMFullLinkManager.recordNode`. Base and conversation points
 * are accepted and ignored. All nodes from one point share the base point's fields and differ only
 * in their message info and, for received messages, their `tcId`.
 */
package com.alibaba.taurus.im.trace

import com.alibaba.android.ark.AIMFullLinkPointBase
import com.alibaba.android.ark.AIMFullLinkPointConv
import com.alibaba.android.ark.AIMFullLinkPointMsg
import com.alibaba.android.ark.AIMTraceListener
import com.alibaba.android.dingtalkim.utils.CollectionUtils
import com.alibaba.taurus.im.trace.model.IMMsgFullLinkNode

class IMTraceListenerWrapper : AIMTraceListener {

    override fun OnCommitMsgPoint(aimFullLinkPointMsg: AIMFullLinkPointMsg?) {
        if (aimFullLinkPointMsg == null) return
        reportMsgPoint(aimFullLinkPointMsg)
    }

    override fun OnCommitBasePoint(aimFullLinkPointBase: AIMFullLinkPointBase?) {

    }

    override fun OnCommitConvPoint(aimFullLinkPointConv: AIMFullLinkPointConv?) {

    }


    /**
     * Sets `tcId` by sub trace type. For "1"/"3" it becomes lastCid_lastSender_index, using the
     * last info, e.g. "c1_7@d_L5". For "2" each info with non-empty cid, msgId and sender sets
     * cid_sender_msgId; otherwise the base point's `tcId`, or the value set by an earlier info, is
     * kept.
     */
    private fun reportMsgPoint(msg: AIMFullLinkPointMsg) {
        val msgInfos = msg.getMsgInfos()
        var traceMsgInfos: List<IMMsgFullLinkNode.MsgInfo>
        // cid and sender of the last traced message, used to build the send tcId
        var lastCid = ""
        var lastSender = ""
        if (!CollectionUtils.isEmpty(msgInfos)) {
            traceMsgInfos = msgInfos.map {
                lastCid = it.cid
                lastSender = it.sender
                IMMsgFullLinkNode.MsgInfo(
                    it.cid,
                    it.msgId,
                    it.msgType,
                    it.sender
                )
            }
        } else {
            // With no message infos, one empty placeholder is used so that a node is still
            // recorded; a send point then gets a `tcId` of "__" followed by the index.
            traceMsgInfos = arrayListOf(IMMsgFullLinkNode.MsgInfo("", "", "", ""))
        }

        val basePoint = msg.basePoint

        var tcId = basePoint.tcId

        if (basePoint.subTraceType == "1"
            || basePoint.subTraceType == "3"
        ) {
            tcId = "${lastCid}_${lastSender}_${basePoint.index}"
        }
        for (it in traceMsgInfos) {
            // 如果是接收消息
            if (basePoint.subTraceType == "2") {
                if (it.cid.isNotEmpty() && it.msgId.isNotEmpty() && it.sender.isNotEmpty()) {
                    tcId = "${it.cid}_${it.sender}_${it.msgId}"
                }
            }
            val node = IMMsgFullLinkNode.obtain(
                basePoint.traceType,
                basePoint.subTraceType,
                basePoint.serveId ?: "",
                tcId!!,
                basePoint.uid,
                basePoint.deviceId,
                basePoint.stepId,
                basePoint.parent,
                basePoint.code ?: "",
                basePoint.timeStamp,
                listOf(it)
            )
            IMFullLinkManager.recordNode(node)
        }
    }
}
