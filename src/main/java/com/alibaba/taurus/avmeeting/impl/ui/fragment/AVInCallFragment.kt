package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.alimeeting.uisdk.AudioDeviceType
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.taurus.avmeeting.api.message.CallStateMessage
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.floating.CallStateMessageReceiver
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 * The connected call: who is on the other end, how long the call has run, the speaker switch and
 * hang-up. It replaces the waiting page once the callee answers (call state 2), and closes as the
 * other side ends the call (call state 7), with the end-of-call tip.
 */
class AVInCallFragment : BaseFragment() {

    private var speakerOn = AVCallManager.getAudioDeviceType() == AudioDeviceType.SPEAKER_PHONE

    companion object {
        private const val TAG = "AVInCallFragment"

        @JvmStatic
        fun newInstance(): AVInCallFragment = AVInCallFragment()
    }

    private val callStateReceiver = MessageReceiver<CallStateMessage> { message ->
        if (message?.state == CallStateMessage.CALL_STATE_END) {
            CallStateMessageReceiver.onMessage(message)
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName("Call_InCall")
        BundlePlatform.registerReceiver(CallStateMessage::class.java, callStateReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        BundlePlatform.unregisterReceiver(CallStateMessage::class.java, callStateReceiver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL

        val name = TextView(context)
        name.text = AVCallManager.callee?.getDisplayName() ?: AVCallManager.getIncomingCallerNick()
        root.addView(name)

        val duration = Chronometer(context)
        duration.base = SystemClock.elapsedRealtime()
        duration.start()
        root.addView(duration)

        val speaker = Button(context)
        speaker.text = getString(if (speakerOn) R.string.taurus_icon_speakeron_line else R.string.taurus_icon_ear_line)
        speaker.setOnClickListener {
            speakerOn = !speakerOn
            if (speakerOn) AVCallManager.routeToSpeaker() else AVCallManager.routeToEarpiece()
            speaker.text = getString(if (speakerOn) R.string.taurus_icon_speakeron_line else R.string.taurus_icon_ear_line)
        }
        root.addView(speaker)

        val hangUp = Button(context)
        hangUp.text = getString(R.string.meeting_message_hang_up)
        hangUp.setOnClickListener {
            MeetingLogger.logVerbose(TAG, "hang up click")
            AVCallManager.hangUp()
            activity?.finish()
        }
        root.addView(hangUp)
        return root
    }
}
