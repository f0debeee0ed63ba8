/*
 * Full-screen incoming-call screen for an audio or video meeting that wakes the device, shows over
 * the lock screen, rings and holds a CPU wake lock while the user decides. The companion builds
 * the launch intent, and because isFixPayloadEnabled returns false the VideoPayload travels
 * serialized in the intent, nested in a "bundle" extra on Samsung devices. onCreate sets the
 * window up, then initIncomingCall creates the presenter, reads the payload through handleIntent
 * and, only if that succeeds, starts the ringer and listens for cancel broadcasts. The presenter
 * picks the fragment through showMeetingConfirmFragment or showCalledConfirmFragment, and
 * onDestroy releases the ringer, window registration, receiver and wake lock.
 */
package com.alibaba.taurus.avmeeting.impl.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.config.RingSetting
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.AVIncommingManager
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.message.MeetingMessageManager
import com.alibaba.taurus.avmeeting.impl.presenter.VideoMeetingConfirmPresenter
import com.alibaba.taurus.avmeeting.impl.ui.fragment.AVCalledConfirmFragment
import com.alibaba.taurus.avmeeting.impl.ui.fragment.AVMeetingConfirmFragment
import com.alibaba.taurus.avmeeting.impl.utils.IncomingRinger
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.TeleConfTools
import com.alibaba.taurus.avmeeting.impl.utils.finishCallEndActivity
import com.alibaba.taurus.avmeeting.impl.utils.getBoolGrayConf
import com.alibaba.taurus.avmeeting.impl.utils.isSamsungDevice
import com.alibaba.taurus.avmeeting.impl.utils.reportSystemEvent
import com.alibaba.taurus.config.ConfigService

class VideoMeetingConfirmActivity : BaseActivity() {
    companion object {

        /**
         * Payloads keyed by meetingId, used by the meetingId-only intent form; entries are added
         * here and never removed in this class.
         */
        private val pendingPayloads = mutableMapOf<String, VideoPayload>()

        fun getPendingPayloads(): Map<String, VideoPayload> {
            return pendingPayloads
        }

        fun isFixPayloadEnabled(): Boolean {

            val gconfig = BundlePlatform.getService(ConfigService::class.java)

            // 配置值仅用于日志，固定返回 false
            if (gconfig != null) {
                MeetingLogger.logInfo("VideoMeetingActivity", "enableAvmeetingFixPayload ${gconfig.getBooleanConfigOrDefault("app_config", "enable_fix_Avmeeting_call_show_error", false)}")
            }
            return false

        }

        /**
         * Closes any call-end screen first, then launches this screen with the payload attached in
         * the same layout that handleIntent reads back.
         */
        fun startConfirmActivity(context: Context, payload: VideoPayload) {
            finishCallEndActivity()
            val intent = Intent(context, VideoMeetingConfirmActivity::class.java)

            if (isFixPayloadEnabled()) {
                pendingPayloads[payload.meetingId] = payload
                // On Samsung devices the extra goes inside a nested Bundle under "bundle".
                // handleIntent looks there only when isSamsungDevice is true.
                if (isSamsungDevice) {
                    val bundle = Bundle()
                    bundle.putString(MEETING_ID_EXTRA, payload.meetingId)
                    intent.putExtra("bundle", bundle)
                } else {
                    intent.putExtra(MEETING_ID_EXTRA, payload.meetingId)
                }
            } else {
                if (isSamsungDevice) {
                    val bundle = Bundle().also {
                        it.putSerializable("video_meeting_payload", payload)
                    }
                    intent.putExtra("bundle", bundle)
                } else {
                    intent.putExtra("video_meeting_payload", payload)
                }
            }
            // Starting an activity from a non-Activity context such as a service or receiver
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // CLEAR_TOP removes any activities stacked above an existing instance of this screen
            // in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        /**
         * Builds the same intent as startConfirmActivity without starting it or closing the
         * call-end screen, and also records the payload in pendingPayloads on both branches.
         */
        fun createConfirmIntent(context: Context, payload: VideoPayload): Intent {
            val intent = Intent(context, VideoMeetingConfirmActivity::class.java)

            if (isFixPayloadEnabled()) {
                pendingPayloads[payload.meetingId] = payload
                if (isSamsungDevice) {
                    val bundle = Bundle()
                    bundle.putString(MEETING_ID_EXTRA, payload.meetingId)
                    intent.putExtra("bundle", bundle)
                } else {
                    intent.putExtra(MEETING_ID_EXTRA, payload.meetingId)
                }
            } else {
                pendingPayloads[payload.meetingId] = payload
                if (isSamsungDevice) {
                    val bundle = Bundle().also {
                        it.putSerializable("video_meeting_payload", payload)
                    }
                    intent.putExtra("bundle", bundle)
                } else {
                    intent.putExtra("video_meeting_payload", payload)
                }
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }


        const val MEETING_ID_EXTRA = "video_meeting_id"
    }

    /**
     * Set by handleIntent from meetingType: "voice" gives false, "video" gives true, and any other
     * type leaves the previous value.
     */
    var isVideo: Boolean = false

    /**
     * 最近一个通知进来的props
     */
    var payload: VideoPayload? = null

    private var presenter: VideoMeetingConfirmPresenter? = null

    private var ringer: IncomingRinger? = null
    private val activityTag = "video_meeting_confirm_activity"
    /**
     * Read from the gray config in onCreate, default true; when true the ringer keeps sounding
     * across onPause and stops only through stopRinger or onDestroy, and when false onPause stops
     * it.
     */
    private var optimizeRinger = true

    /**
     * Has an effect only in optimized mode; in the other mode onPause already stops the ringer.
     */
    fun stopRinger() {
        if (optimizeRinger) {
            ringer?.stop()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView( R.layout.avmeeting_activity_confirm_main)
        // Lets the call screen appear over the lock screen, dismisses the keyguard, turns the
        // screen on and keeps it on while the call is offered.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        optimizeRinger = getBoolGrayConf("avmeeting_optimize_ringer_feature",true)
        
        // Keeps the CPU awake for up to 60 * 1000 under activityTag; onDestroy releases it with
        // the same tag.
        TeleConfTools.acquireCpuWakeLock(null, 60 * 1000, activityTag)
        initIncomingCall()
    }

    private fun initIncomingCall() {
        // The presenter must exist before handleIntent, which hands it the payload and schedules
        // its timeout after initTimeout has prepared it.
        presenter = VideoMeetingConfirmPresenter(this)
        presenter?.initTimeout()
        setupViews()
        // On a missing or already canceled payload handleIntent has already called finish, so no
        // ringer or cancel receiver is set up.
        if (!handleIntent()) {
            return
        }
        AVIncommingManager.stopIncomingNotificationVibrate()
        ringer = IncomingRinger(this)

        // Lets another component close this screen by sending the local broadcast
        // "AVMEETING_CANCEL_VIDEO_CALL".
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver,
            IntentFilter("AVMEETING_CANCEL_VIDEO_CALL"))
    }

    /**
     * Left empty so the back key cannot dismiss the incoming call screen; the user has to answer
     * or decline.
     */
    override fun onBackPressed() {
    }

    private val cancelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("AVMEETING_CANCEL_VIDEO_CALL" == intent?.action) {
                MeetingLogger.logVerbose("VideoMeetingActivity","receive cancel call message, cancelPreJoin if need")
                // A pre-joined session is torn down through AVCallManager before the screen
                // closes; otherwise the screen just closes.
                if(MeetingSessionManager.joinConfig!=null){
                    val config =MeetingSessionManager.joinConfig
                    if(config!!.preJoin)
                        AVCallManager.cancelCall()
                }
                reportSystemEvent("call_canceled", payload?.meetingType, payload?.meetingUuid)

                finish()
            }
        }
    }



    override fun onResume() {
        super.onResume()
        // Restarts the ringer with default RingSetting each time the screen returns to the
        // foreground, which matters in non-optimized mode where onPause stopped it.
        ringer?.start(RingSetting())
        MeetingLogger.logVerbose("VideoMeetingActivity","VideoMeetingConfirmActivity onResume ${hashCode()}")

        // The call may have been canceled while the screen was in the background; in that case it
        // reports call_canceled and closes without logging a successful show.
        if(payload?.meetingId!=null &&MeetingMessageManager.isCanceled(payload?.meetingId!!)){
            MeetingLogger.logVerbose("VideoMeetingActivity", "${payload?.meetingId}is cancel")

            reportSystemEvent("call_canceled", payload?.meetingType, payload?.meetingUuid)

            finish()

            return
        }


        // Releases the window registration that handleIntent made for this payload's windowId once
        // the screen is actually visible.
        if(payload?.meetingId!=null && payload?.windowId!=null){
            MeetingMessageManager.releaseWindow(payload?.windowId!!)
        }

        TraceUtils.logWarning("avmeeting", "av_video_call_show_success", null)
    }

    override fun onPause() {
        super.onPause()
        MeetingLogger.logInfo("VideoMeetingActivity", "VideoMeetingConfirmActivity onPause")

        if (!optimizeRinger) {
            ringer?.stop()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A payload already held is kept; handleIntent runs again only when none has been loaded
        // yet.
        if (payload == null ) {
            handleIntent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MeetingLogger.logInfo("VideoMeetingActivity", "VideoMeetingConfirmActivity onDestroy")
        if (optimizeRinger) {
            ringer?.stop()
        }
        // Detaching the presenter stops it from calling back into this destroyed activity.
        presenter?.detachActivity()
        MeetingMessageManager.releaseWindow("")

        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver)
        TeleConfTools.releaseCpuWakeLock(activityTag)
        // Clears the ring session held by AVIncommingManager so a later incoming call starts
        // fresh.
        AVIncommingManager.clearRingSession()
    }

    /**
     * 处理进入页面的字段
     */
    private fun handleIntent(): Boolean {
        // Returns true when a payload was found and passed to the presenter, false after finishing
        // the screen; on Samsung devices it also checks the nested "bundle" extra if the top-level
        // extra is absent.
        val payload = if (isFixPayloadEnabled()) {
            val meetingId = intent.getStringExtra(MEETING_ID_EXTRA) ?: run {
                if (isSamsungDevice) intent.getBundleExtra("bundle")?.getString(MEETING_ID_EXTRA) else null
            }
            meetingId?.let { pendingPayloads[it] }
        } else {
            val payload = intent.getSerializableExtra("video_meeting_payload") as VideoPayload? ?: run {
                if (isSamsungDevice) {
                    intent.getBundleExtra("bundle")?.get("video_meeting_payload") as VideoPayload?
                } else {
                    null
                }
            }
            payload
        }
        if (payload == null) {
            MeetingLogger.logError("avmeeting", "handler intent = null")
            //如果数据为空，直接finish页面
            finish()
            return false
        }
        this.payload = payload

        // Only payloads with a windowId get the notification stop, cancel check, window
        // registration and isVideo update; payloads without one skip straight to the presenter.
        payload.windowId?.also {
            AVIncommingManager.stopRingNotification(payload!!.meetingCode)
            // A call canceled before the screen opened finishes immediately and returns false, so
            // initIncomingCall starts no ringer.
            if (MeetingMessageManager.isCanceled(payload.windowId)) {
                MeetingLogger.logError("VideoMeetingActivity", "handlerIntent  ${payload.windowId}  is canceled")
                finish()
                return false
            }
            MeetingMessageManager.registerWindow(payload.windowId)

            if (TextUtils.equals(payload.meetingType, "voice")) {
                isVideo = false
            } else if (TextUtils.equals(payload.meetingType, "video")) {
                isVideo = true
            }
            MeetingLogger.logVerbose("VideoMeetingActivity","handler intent id = ${payload.meetingId}")
        }

        // The presenter decides which confirm fragment to show and starts the timeout that ends an
        // unanswered call.
        presenter?.handlePayload(payload)
        presenter?.scheduleTimeout()
        return true
    }

    fun showMeetingConfirmFragment(payload:VideoPayload) {
        replaceFragment(AVMeetingConfirmFragment.newInstance(payload))
    }
    fun showCalledConfirmFragment(payload: VideoPayload) {
        replaceFragment(AVCalledConfirmFragment.newInstance(payload))
    }

    /**
     * commitAllowingStateLoss lets the presenter swap fragments even after the activity state has
     * been saved, at the cost of losing the change if the activity is recreated.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.avmeeting_confirm_main_layout, fragment)
            .commitAllowingStateLoss()
    }

    private fun setupViews() {
    }


    /**
     * Cancels the presenter timeout so an answered or declined call is not ended later by it.
     */
    fun stopPresenter() {
        presenter?.cancelTimeout()
    }
}
