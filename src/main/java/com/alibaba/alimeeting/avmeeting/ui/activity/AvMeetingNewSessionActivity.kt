/*
 * Hosts a meeting or call screen that runs from a serialized join config passed in the launching
 * intent. onCreate reads the config and gets a session holder from MeetingSessionManager, then
 * copies the holder's config, manager and media device into that manager's shared state. It then
 * builds the view models, keeps the screen awake and creates a wake lock before asking for
 * microphone and, when needed, camera permission. Only after permission is granted does it watch
 * the home key, fall back from a pre-joined session that is no longer live, and show the meeting
 * or call fragment chosen by meetingType. On rejection it ends the meeting or call and finishes
 * once a dialog is dismissed; the wake lock is held between onResume and onPause.
 */
package com.alibaba.alimeeting.avmeeting.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.os.PowerManager
import android.view.WindowManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionHolder
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.avmeeting.ui.fragment.MeetingSessionFragment
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.alimeeting.uisdk.MeetingPermissionRequest
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.permission.DevicePermissionCenter
import com.alibaba.alimeeting.uisdk.permission.DevicePermissionResultListener
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.taurus.avmeeting.live.utils.HomeWatcher
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.avmeeting.api.action.AVCallAction
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.ui.fragment.AVInCallFragment
import com.alibaba.taurus.avmeeting.impl.utils.AvPermissionDialogHelper
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.isNewPermissionTipEnabled
import com.alibaba.taurus.avmeeting.impl.utils.reportExceptionEvent
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel
import com.obravex.meeting.api.AMSDKMeetingStatus

/**
 * Receives home and recent-apps key callbacks once homeWatcher is registered, which happens only
 * inside the permission-granted callback.
 */
class AvMeetingNewSessionActivity : BaseActivity(), HomeWatcher.OnHomePressedListener {

    /**
     * Assigned in initViewModels, which runs only when the intent carried a join config;
     * onBackPressed and onHomePressed read it.
     */
    lateinit var meetingSessionViewModel: MeetingSessionViewModel
    lateinit var meetingOperateViewModel: MeetingOperateViewModel
    /**
     * Null until getOrCreateSession returns; replaced when a failed pre-join is rebuilt, and both
     * fragment methods do nothing while it is null.
     */
    private var sessionHolder: MeetingSessionHolder? = null
    /**
     * Created once in acquireWakeLock but held only between onResume and onPause; stays null if no
     * power service is returned.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Lazy, so the watcher is built on first access: either the register call after permission is
     * granted or the unregister call in onDestroy.
     */
    private val homeWatcher by lazy { HomeWatcher() }

    companion object {
        private const val logTag = "MeetingSessionActivity"
        const val joinConfigExtra = "JOIN_MEETING_CONFIG"
        const val homePressedAction = "HOME_PRESSED_ACTION"
        /**
         * Shared by all instances through the companion; it rises in onResume and falls in
         * onPause, so with a single instance it is 1 while resumed and 0 otherwise.
         */
        var resumeCount = 0

        /**
         * A null context makes this a silent no-op; nothing is logged.
         */
        fun start(
            joinConfig: AliMeetingJoinConfig,
            context: Context?
        ){
            context?.let {
                val intent = createIntent(joinConfig, it)
                context.startActivity(intent)
            }
        }

        private fun createIntent(joinConfig: AliMeetingJoinConfig, context: Context): Intent {
            var intent = Intent(context, AvMeetingNewSessionActivity::class.java)
            if (context !is Activity) {
                // A non-activity context needs a new task to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The config is stored as a Serializable extra and read back with getSerializableExtra
            // in readJoinConfigAndInit under the same key.
            intent.putExtra(joinConfigExtra, joinConfig)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName("Meeting_In_Meeting")
        setContentView(R.layout.activity_avmeeting_session_new)
        // Runs on every onCreate, including recreation, so permissions are requested again and the
        // session is looked up again each time.
        readJoinConfigAndInit()
        AMUISDKLogger.recordProgress("meeting.ui.enterDetail")
    }

    private fun readJoinConfigAndInit() {
        // A missing extra casts to null here rather than throwing, and the activity then finishes
        // without building view models.
        val joinConfig = intent.getSerializableExtra(joinConfigExtra) as AliMeetingJoinConfig?
        if (joinConfig == null) {
            MeetingLogger.logError(logTag, "joinConfig is null")
            finish()
            return
        }
        sessionHolder = MeetingSessionManager.getOrCreateSession(joinConfig)
        initSessionHolder()
        initViewModels()
        // Window flags and the wake lock are set up before permissions are asked, so the screen
        // stays on while the permission prompt is shown.
        keepScreenOn()
        acquireWakeLock()
        // The block runs only from a grant callback; on rejection handlePermissionRejected runs
        // instead and none of the steps below happen.
        requestMeetingPermissions(joinConfig) {
            homeWatcher.register(this, this)
            val meetingManager = MeetingSessionManager.getMeetingManager()
            val status = meetingManager?.getStatus()
            var checkPreJoinSuccess = true
            // A pre-joined session counts as failed when its manager is idle, finished or in
            // error. For example, preJoin true with STATUS_FINISHED takes this branch, while
            // preJoin true with any other status keeps the pre-joined session.
            if (MeetingSessionManager.getJoinConfig()!!.preJoin!! && (status == AMSDKMeetingStatus.STATUS_IDLE || status == AMSDKMeetingStatus.STATUS_FINISHED || status == AMSDKMeetingStatus.STATUS_ERROR)) {
                MeetingLogger.logError(logTag, "pre join failed because $status, normal join meetingCode:${joinConfig.meetingCode}, meetingManager:${sessionHolder?.meetingManager.hashCode()}")

                // 预加入会议失败，正常入会
                MeetingSessionManager.getJoinConfig()?.preJoin = false
                // The old session is ended and the manager reset before getOrCreateSession is
                // called again, with preJoin already cleared on the shared config.
                MeetingSessionManager.endCurrentSession()
                MeetingSessionManager.resetAll()
                sessionHolder = MeetingSessionManager.getOrCreateSession(joinConfig)
                if (sessionHolder != null) {
                    // The session view model was built with the previous holder in initViewModels,
                    // so it has to be handed the new one.
                    meetingSessionViewModel.updateMeetingSessionHolder(sessionHolder!!)
                }
                // Publishes the new holder's config, manager and media device to
                // MeetingSessionManager in place of the discarded ones.
                initSessionHolder()
                checkPreJoinSuccess = false
            }
            // Only the four listed meetingType values show a fragment; any other value leaves the
            // container empty.
            if (joinConfig.meetingType == "video" || joinConfig.meetingType == "voice") {
                // Reported only when the fallback above ran, which is the only path here that sets
                // checkPreJoinSuccess to false.
                if (MeetingSessionManager.getJoinConfig()?.preJoin != true && !checkPreJoinSuccess){
                    reportExceptionEvent("pre_enter_meeting_failed", MeetingSessionManager.getCurrentMeetingType(), MeetingSessionManager.getCurrentMeetingUuid())
                }
                showMeetingFragment()
            } else if (joinConfig.meetingType == "videoCall" || joinConfig.meetingType == "voiceCall") {
                // A call is started only when none is running and the session was not pre-joined;
                // the in-call fragment is shown in every case.
                if (!AVCallManager.isCalling() && !MeetingSessionManager.getJoinConfig()?.preJoin!!) {
                    AVCallManager.startCall(joinConfig)
                    if (!checkPreJoinSuccess){
                        reportExceptionEvent("pre_enter_meeting_failed", MeetingSessionManager.getCurrentMeetingType(), MeetingSessionManager.getCurrentMeetingUuid())
                    }
                }
                showInCallFragment()
            }
        }
    }

    /**
     * Other code in this class, such as handlePermissionRejected and the pre-join check, reads the
     * config through MeetingSessionManager getters, which return what is set here.
     */
    private fun initSessionHolder() {
        if (sessionHolder == null) {
            MeetingLogger.logError(logTag, "initSession meetingSessionHolder is null")
            return
        }
        sessionHolder?.let {
            MeetingSessionManager.setJoinConfig(it.joinConfig)
            MeetingSessionManager.setMeetingManager(it.meetingManager)
            MeetingSessionManager.setMediaDevice(it.mediaDevice)
        }
    }

    /**
     * ViewModelProviders keeps the instances in the activity's store across configuration changes,
     * so the factory runs only when no instance exists yet; the lock is on this activity.
     */
    @Synchronized
    fun initViewModels() {
        val viewModelFactory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return (if (modelClass.isAssignableFrom(MeetingSessionViewModel::class.java)) {
                    // Throws if sessionHolder is null, so this must run after a holder was
                    // obtained.
                    MeetingSessionViewModel(sessionHolder!!)
                } else if (modelClass.isAssignableFrom(MeetingOperateViewModel::class.java)) {
                    MeetingOperateViewModel()
                } else {
                    // Only the two view model classes above can be built; any other class
                    // requested through this factory throws.
                    throw IllegalArgumentException("ViewModel class not supported to create")
                }) as T
            }
        }
        meetingSessionViewModel = ViewModelProviders.of(this, viewModelFactory).get(
            MeetingSessionViewModel::class.java
        )

        meetingOperateViewModel = ViewModelProviders.of(this, viewModelFactory).get(
            MeetingOperateViewModel::class.java
        )
    }

    /**
     * commitAllowingStateLoss keeps the transaction from throwing when the permission callback
     * arrives after the state was saved.
     */
    private fun showMeetingFragment() {
        sessionHolder?.let { holder ->
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    MeetingSessionFragment.newInstance(holder.joinConfig)
                )
                .commitAllowingStateLoss()
        }
    }

    private fun showInCallFragment() {
        sessionHolder?.let {
            AVCallAction.Callee()
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    AVInCallFragment.newInstance()
                )
                .commitAllowingStateLoss()
        }
    }

    private fun keepScreenOn() {
        // Lets the meeting window appear over the lock screen, dismiss the keyguard, turn the
        // display on and keep it on.
        window.addFlags(
            WindowManager.LayoutParams
                .FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams
                .FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams
                .FLAG_TURN_SCREEN_ON
        )
    }

    private fun acquireWakeLock() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (powerManager != null) {
            // FULL_WAKE_LOCK keeps both the CPU and the screen at full brightness while held; it
            // is only created here.
            wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK,
                "alilang:videoMetting"
        );
        }
    }

    /**
     * The camera is requested only for "video" or "videoCall" with openCameraDefault set; for
     * example "videoCall" with openCameraDefault false asks for RECORD_AUDIO alone.
     */
    private fun requestMeetingPermissions(config: AliMeetingJoinConfig, onGranted: () -> Unit) {
        val meetingConfig = config
        var isVideoConfrence =
            meetingConfig.meetingType == "video" || meetingConfig.meetingType == "videoCall"
        isVideoConfrence = isVideoConfrence && meetingConfig.openCameraDefault
        // Picks between two permission APIs; both end by calling onGranted or
        // handlePermissionRejected.
        if (isNewPermissionTipEnabled()) {
            val perm = if (isVideoConfrence) {
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            } else {
                arrayOf(Manifest.permission.RECORD_AUDIO)
            }
            PermissionCompat.requestPermissions(this, 2019, perm, object: PermissionCallbackAdapter() {
                override fun grant() {
                    MeetingLogger.logError(logTag, "onRequestPermissionsGranted ");
                    onGranted()
                }

                override fun onDenied() {
                    MeetingLogger.logError(logTag, "onRequestPermissionsRejected ");
                    handlePermissionRejected()
                }

                // A "never ask again" answer is handled exactly like a plain denial.
                override fun onNeverAsk() {
                    MeetingLogger.logError(logTag, "onRequestPermissionsRejected ");
                    handlePermissionRejected()
                }
            })
        }else{
            val request = MeetingPermissionRequest(this, object : DevicePermissionResultListener {
                override fun onPermissionGranted(requestCode: Int) {
                    MeetingLogger.logError(logTag, "onRequestPermissionsGranted $requestCode");
                    onGranted()
                }

                override fun onPermissionRejected(requestCode: Int) {
                    MeetingLogger.logError(logTag, "onRequestPermissionsRejected $requestCode");
                    handlePermissionRejected()
                }
            }, isVideoConfrence)
            //调用设备权限请求请求
            DevicePermissionCenter.request(request)
        }

    }

    /**
     * Reports the rejection and ends the meeting or cancels the call according to the type, then
     * waits on a dialog. Both dialog choices finish the activity, so it stays open until the user
     * picks one.
     */
    private fun handlePermissionRejected() {
        val config = MeetingSessionManager.getJoinConfig()
        reportExceptionEvent(
            "reject_camera_microphone_permission",
            config?.meetingType,
            config?.meetingDetailConfig?.meetingUUID
        )
        if (config?.meetingType == "video" || config?.meetingType == "voice") {
            MeetingSessionManager.leaveMeeting()
        } else if (config?.meetingType == "videoCall" || config?.meetingType == "voiceCall") {
            AVCallManager.cancelCall()
        }
        AvPermissionDialogHelper.showPermissionDeniedDialog(
            this,
            object: AvPermissionDialogHelper.OnDialogSelectListener {
                override fun onGoSettings() {
                    finish()
                }

                override fun onCancel() {
                    finish()
                }

            }
        )
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        AMUISDKLogger.logVerbose(this,"MeetingSessionActivity" ,"onSaveInstanceState")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        AMUISDKLogger.logVerbose(this,"MeetingSessionActivity" ,"onRestoreInstanceState")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AMUISDKLogger.logVerbose(this,"MeetingSessionActivity" ,"onConfigurationChanged = " + newConfig)
    }

    override fun onResume() {
        super.onResume()
        resumeCount++
        AMUISDKLogger.logVerbose(this,"MeetingSessionActivity" ,"onResume")
        // Acquired without a timeout, so the matching release in onPause is what ends it; each
        // resume pairs with one pause.
        wakeLock?.acquire()
    }

    override fun onStop() {
        super.onStop()
        AMUISDKLogger.logVerbose(this,"MeetingSessionActivity" ,"onStop")
    }

    override fun onRestart() {
        super.onRestart()
        AMUISDKLogger.logVerbose(this,"MeetingSessionActivity" ,"onRestart")
    }

    override fun onPause() {
        super.onPause()
        resumeCount--
        AMUISDKLogger.logVerbose(this,"MeetingSessionActivity" ,"onPause")
        wakeLock?.release()
    }

    override fun onBackPressed() {
        // Back press is passed to the session view model instead of finishing the activity.
        meetingSessionViewModel.muteVideoLive.value = true
    }

    override fun finish() {
        super.finish()
        AMUISDKLogger.logVerbose(this,"MeetingSessionActivity" ,"finish")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in the permission-granted callback.
        homeWatcher.unregister()
    }

    override fun onHomePressed() {
        // A local broadcast, so only receivers registered in this process with the same action get
        // it.
        LocalBroadcastManager.getInstance(DinggovAppContext.getContext())
            .sendBroadcast(Intent(homePressedAction))
        // Sets the loading flag on the session view model after the broadcast is sent.
        meetingSessionViewModel.loadingLive.value = true
    }

    /**
     * The recent-apps key is ignored.
     */
    override fun onRecentAppsPressed() {

    }

    override fun isFixedOrientation(): Boolean {
        return true
    }

}
