/*
 * Preview screen that reads a VideoMeetingAction from the "avmeeting_action" extra, asks for
 * microphone permission, and hands the action to a lazily created VideoMeetingPresenter once
 * permission is granted. The camera permission is added only when the create setting opens the
 * camera by default. A later intent skips the permission step and reuses the same presenter. The
 * Dingguard service is refreshed and enabled before each start, and stopped and refreshed on back.
 * showPreCreateMeeting and showPreJoinMeeting swap the fragment in the main container.
 */
package com.alibaba.taurus.avmeeting.impl.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.presenter.VideoMeetingPresenter
import com.alibaba.taurus.avmeeting.impl.ui.fragment.PreCreateMeetingFragment
import com.alibaba.taurus.avmeeting.impl.ui.fragment.PreJoinMeetingFragment
import com.alibaba.taurus.avmeeting.impl.utils.AvPermissionDialogHelper
import com.alibaba.taurus.avmeeting.impl.utils.checkCanJoinMeeting
import com.alibaba.taurus.dingguard.api.DingguardBizService
import com.alibaba.taurus.utils.permission.PermissionUtil

class VideoMeetingActivity : BaseActivity() {

    /**
     * Null until the first startMeeting, then created once and reused for every later action.
     */
    private var presenter: VideoMeetingPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName("Meeting_Preview")
        setContentView(R.layout.avmeeting_activity_meeting_main)
        MeetingSessionManager.instance.loadTraceFeatureSwitch()
        // The action may be null; a null action is still passed to the presenter once permission
        // is granted.
        val action = intent.getParcelableExtra<VideoMeetingAction>("avmeeting_action")
        val permissions = mutableListOf(Manifest.permission.RECORD_AUDIO)
        // A null action or null create setting leaves only RECORD_AUDIO in the request.
        if ((action?.createMeetingSetting?.openCameraDefault) == true) {
            permissions.add(Manifest.permission.CAMERA)
        }
        PermissionUtil
                .with(this, permissions.toTypedArray())
                .onGranted {
                    startMeeting(action)
                }
                .onDenied {
                    // Both dialog choices finish the activity, so the meeting never starts without
                    // the permissions.
                    AvPermissionDialogHelper.showPermissionDeniedDialog(
                        this,
                        object : AvPermissionDialogHelper.OnDialogSelectListener {
                            override fun onGoSettings() {
                                finish()
                            }

                            override fun onCancel() {
                                finish()
                            }
                        }
                    )
                }
                .request()
    }

    /**
     * Runs after the default back handling; each Dingguard call happens only if the platform has
     * the service registered.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        MeetingSessionManager.instance.checkPreJoinState()
        val dingguardService = BundlePlatform.getService(DingguardBizService::class.java)
        if (dingguardService != null) {
            dingguardService.stop();
        }

        val resetService = BundlePlatform.getService(DingguardBizService::class.java)
        if (resetService != null) {
            resetService.refresh();
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The action comes from the new intent, and the permission request in onCreate is not
        // repeated.
        startMeeting(intent?.getParcelableExtra("avmeeting_action"))
    }

    /**
     * Dingguard is refreshed and enabled before the presenter sees the action.
     */
    private fun startMeeting(action: VideoMeetingAction?) {
        val dingguardService = BundlePlatform.getService(DingguardBizService::class.java)
        if (dingguardService != null) {
            dingguardService.refresh();
        }
        val enableService = BundlePlatform.getService(DingguardBizService::class.java)
        if (enableService != null) {
            enableService.setEnabled(true);
        }
        if (presenter == null) {
            presenter = VideoMeetingPresenter(this)
        }
        presenter?.handleAction(action)
    }

    fun showPreCreateMeeting(action: VideoMeetingAction) {
        replaceFragment(PreCreateMeetingFragment.newInstance(action))
    }

    fun showPreJoinMeeting(action: VideoMeetingAction) {
        replaceFragment(PreJoinMeetingFragment.newInstance(action))
    }

    /**
     * commitAllowingStateLoss lets the swap run even after the activity has saved its state, at
     * the cost of the change being lost if that state is restored.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.avmeeting_main_layout, fragment)
                .commitAllowingStateLoss()
    }

    companion object {
        fun launch(context: Context, videoMeetingAction: VideoMeetingAction) {
            val intent = Intent(context, VideoMeetingActivity::class.java)
            intent.putExtra("avmeeting_action", videoMeetingAction)

            // Starting an activity from a non-Activity context requires NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // CLEAR_TOP finishes any activities above an existing instance in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        /**
         * The launch happens only in onSuccess; an error callback launches nothing.
         */
        fun start(context: Context, videoMeetingAction: VideoMeetingAction) {
            checkCanJoinMeeting(context, videoMeetingAction, object : BaseServiceCallBack<Boolean> {
                override fun onError(error: BaseErrorMessage?) {
                }

                override fun onSuccess(p: Boolean?) {
                    launch(context, videoMeetingAction)
                }
            })
        }
    }
}
