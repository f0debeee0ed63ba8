/*
 * Reacts to message events: each message in a status update that reached sent-success is passed to
 * IMMessageFullLinkTracker, and media send progress is forwarded to the upload progress manager on
 * the main thread.
 */
package com.alibaba.taurus.im.trace

import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgSendMediaProgress
import com.alibaba.android.ark.AIMMsgSendStatus
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler
import com.alibaba.android.dingtalkim.video.UploadProgressManager
import com.alibaba.taurus.im.monitor.ImMessageChangeListenerWrapper

class IMMessageChangeListener : ImMessageChangeListenerWrapper() {
    override fun OnMsgStatusChanged(messages: ArrayList<AIMMessage>?) {
        if (null != messages) {
            for (message in messages) {
                if (message.status == AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS) {
                    IMMessageFullLinkTracker.commitLocalPoint(message)
                }
            }
        }
    }

    override fun OnMsgSendMediaProgressChanged(aimMsgSendMediaProgress: AIMMsgSendMediaProgress?) {
        if (null != aimMsgSendMediaProgress) {
            MainLooperHandler.getInstance().post(Runnable {
                // Progress is multiplied by 100 and truncated, e.g. 0.456 gives 45, and the local
                // id is converted to a Long key.
                UploadProgressManager.getInstance().updateProgress(aimMsgSendMediaProgress.localid.toLong(), (aimMsgSendMediaProgress.progress * 100).toInt())
            })
        }
    }
}
