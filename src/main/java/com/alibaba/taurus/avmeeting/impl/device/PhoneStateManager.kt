/*
 * Watches the device's call state for the meeting module. Each ringing, off-hook or idle change
 * updates shared flags and sends an in-app PhoneStateMessage. For voice-call meetings with AV
 * calls enabled, it also reports the change to the server for the current meeting. startMonitoring
 * must run to create and register the listener, and it reads the monitorEnabled switch that gates
 * every later callback.
 */
package com.alibaba.taurus.avmeeting.impl.device

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.utils.getBoolGrayConf
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.isVoiceCallType

object PhoneStateManager {
    /**
     * Created lazily by initPhoneListener and reused on every later startMonitoring call.
     */
    private var phoneListener: PhoneStateListener? = null
    /**
     * Label of the last handled call state; keeps its initial value until the first handled
     * callback and is not reset while monitoring is disabled.
     */
    var lastCallState = ""
    /**
     * Set true on ringing or off-hook and false on idle.
     */
    var inCall = false
    private const val TAG = "PhoneStateManager"

    private var telephonyManager: TelephonyManager? = null

    // 控制电话状态监听
    var monitorEnabled = true

    // 发送通话信息是否能力支持
    private fun checkMeetingType(): Boolean {
        // Gives true only when the join config has a meetingType, that type is a voice call type
        // and AV calls are enabled; a null config or a null meetingType gives false.
        if (MeetingSessionManager.getJoinConfig()?.meetingType != null && isVoiceCallType(MeetingSessionManager.getJoinConfig()?.meetingType!!) && AVCallManager.isAvCallEnabled())
            return true
        return false
    }

    fun startMonitoring() {
        try {
            // A repeat call keeps the existing listener but passes it to listen again.
            initPhoneListener()
            // If the telephony service comes back null, nothing is registered, but the switch
            // below is still read.
            phoneListener?.let{ listener->
                telephonyManager = DinggovAppContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                telephonyManager?.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            }
            // Defaults to true when the gray config has no value; an exception earlier in the try
            // skips this read and leaves the previous value.
            monitorEnabled = getBoolGrayConf("phone_state_monitor", true)
        }catch (e : Exception){
            // Failures are logged and swallowed, so the caller continues without call monitoring.
            MeetingLogger.logException(TAG, "phone state manager init failed", e)
        }
    }

    private fun initPhoneListener(){
        if (phoneListener != null) return
        phoneListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                super.onCallStateChanged(state, phoneNumber)
                MeetingLogger.logVerbose(TAG, "onCallStateChanged $state")
                // While disabled, the state is only logged: the flags keep their old values and no
                // message or report is sent.
                if (!monitorEnabled) return

                // Any state other than these three has no effect beyond the verbose log.
                when (state) {
                    TelephonyManager.CALL_STATE_RINGING -> {
                        inCall = true
                        lastCallState = "system_call_waiting"
                        // The message goes out for every meeting type; only the server report
                        // below depends on checkMeetingType.
                        BundlePlatform.sendMessage(PhoneStateMessage(state))
                        if (checkMeetingType()) {
                            MeetingLogger.logError(TAG, "isInCall sendCallStateInfo $state")
                            // Reports against whatever meeting id the session manager holds at the
                            // time of the callback.
                            AVMeetingApiManager.sendCallStateInfo(MeetingSessionManager.getCurrentMeetingId(), "system_call_waiting")
                        }
                    }
                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        inCall = true
                        lastCallState = "system_call_answer"
                        BundlePlatform.sendMessage(PhoneStateMessage(state))
                        if (checkMeetingType()){
                            MeetingLogger.logError(TAG, "isInCall sendCallStateInfo $state")
                            AVMeetingApiManager.sendCallStateInfo(MeetingSessionManager.getCurrentMeetingId(), "system_call_answer")
                        }
                    }
                    TelephonyManager.CALL_STATE_IDLE -> {
                        inCall = false
                        // Idle follows both a finished call and a declined ring, so hangup is
                        // reported for both.
                        lastCallState = "system_call_hangup"
                        BundlePlatform.sendMessage(PhoneStateMessage(state))
                        if (checkMeetingType()){
                            MeetingLogger.logError(TAG, "isInCall sendCallStateInfo $state")
                            AVMeetingApiManager.sendCallStateInfo(MeetingSessionManager.getCurrentMeetingId(), "system_call_hangup")
                        }
                    }
                }
            }
        }
    }
}
