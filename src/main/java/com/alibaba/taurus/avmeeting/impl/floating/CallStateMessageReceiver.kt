/*
 * Turns CallStateMessage broadcasts into toasts and, for two states, closes the floating window;
 * CallContentView registers the shared object in show() and removes it in hide().
 */
package com.alibaba.taurus.avmeeting.impl.floating

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.avmeeting.api.message.CallStateMessage
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 * Stateless object, so registering it from several views passes the same instance each time.
 */
internal object CallStateMessageReceiver : MessageReceiver<CallStateMessage> {
    override fun onMessage(message: CallStateMessage?) {
        handleCallStateMessage(message)
    }
}

/**
 * States 7 and 12 show a toast and destroy the floating window. States 10 and 11 only show a
 * toast, so the call window stays. A null message gives a null state, which matches no branch, so
 * nothing happens; any other state is also ignored.
 */
private fun handleCallStateMessage(message: CallStateMessage?) {
    when (message?.state) {
        7 -> {
            MeetingLogger.logVerbose(TAG, "received CALL_STATE_END")
            ToastUtil.show(DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.av_end_call_tip))
            FloatingSessionManager.destroyFloatingWindow()
        }
        12 -> {
            MeetingLogger.logVerbose(TAG, "received CALL_STATE_SYSTEM_ANSWER")
            ToastUtil.show(DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.av_call_callee_other_call))
            FloatingSessionManager.destroyFloatingWindow()
        }
        10 -> {
            MeetingLogger.logVerbose(TAG, "received CALL_STATE_SYSTEM_WAITING")
            ToastUtil.show(DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.av_call_callee_other_calling))
        }
        11 -> {
            MeetingLogger.logVerbose(TAG, "received CALL_STATE_SYSTEM_HANGUP")
            ToastUtil.show(DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.av_call_recover))
        }
    }
}
