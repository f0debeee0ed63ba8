/*
 * Hosts the call screen. It wakes the screen and shows over the lock screen, and it holds a full
 * wake lock while resumed. It asks for the microphone, and also the camera when the action opens
 * the camera by default. Once permission is granted, it hands the AVCallAction from the intent to
 * AVCallPresenter. A later intent to the running instance goes through the same applyCallAction
 * path and reuses one presenter. showWaitingFragment records the action in AVCallManager and swaps
 * the fragment in the main layout.
 */
package com.alibaba.taurus.avmeeting.impl.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.avmeeting.api.action.AVCallAction
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.presenter.AVCallPresenter
import com.alibaba.taurus.avmeeting.impl.ui.fragment.AVCallerWaitingFragment
import com.alibaba.taurus.avmeeting.impl.utils.AvPermissionDialogHelper
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.dingguard.api.DingguardBizService
import com.alibaba.taurus.utils.permission.PermissionUtil

class AVCallActivity : BaseActivity() {
    /**
     * Created in onCreate, acquired in onResume and released in onPause; it stays null if no
     * PowerManager is returned.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Created on the first applyCallAction and reused for every later action.
     */
    private var presenter: AVCallPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avmeeting_activity_avcall_main)
        setLockScreenFlags()
        AVCallManager.prepare()
        createWakeLock()
        // The action is null when the extra is missing, and that null is still passed to the
        // presenter after permission is granted.
        val action = intent.getSerializableExtra(EXTRA_KEY_CALL_ACTION) as AVCallAction?
        val perms = mutableListOf(Manifest.permission.RECORD_AUDIO)
        // A null action or setting requests only RECORD_AUDIO.
        if (action?.createMeetingSetting?.openCameraDefault == true) {
            perms.add(Manifest.permission.CAMERA)
        }
        // The action is applied only after every requested permission is granted; on denial, both
        // choices in the dialog finish the activity.
        PermissionUtil.with(this, perms.toTypedArray())
            .onGranted(Runnable {
                applyCallAction(action)
            })
            .onDenied(Runnable {
                AvPermissionDialogHelper.showPermissionDeniedDialog(this@AVCallActivity, object :AvPermissionDialogHelper.OnDialogSelectListener {
                    override fun onGoSettings() {
                        finish()
                    }

                    override fun onCancel() {
                        finish()
                    }

                })
            })
            .request()
    }

    override fun onResume() {
        super.onResume()
        // A failing acquire is logged instead of crashing the resume.
        try {
            if (wakeLock != null) {
                wakeLock!!.acquire()
            }
        } catch (e: java.lang.Exception) {
            MeetingLogger.logException(TAG, "onResume", e)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            if (wakeLock != null) {
                wakeLock!!.release()
            }
        } catch (e: java.lang.Exception) {
            MeetingLogger.logException(TAG, "onPause", e)
        }
    }

    private fun setLockScreenFlags() {
        // These flags wake the screen and show the call above the keyguard.
        val win = window
        //保持屏幕常亮
        win.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
    }

    private fun createWakeLock() {
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager?
        if (powerManager != null) {
            // The full wake lock is acquired without a timeout, so the release in onPause is what
            // ends it.
            wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK,
                "av_call"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Without a call to super, back does not close the screen; it stops and then refreshes
     * DingguardBizService.
     */
    override fun onBackPressed() {
        BundlePlatform.getService(DingguardBizService::class.java)?.stop()
        val api: DingguardBizService? = BundlePlatform.getService(DingguardBizService::class.java)
        api?.refresh()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // No permission request is made on this path, unlike in onCreate.
        val action = intent?.getSerializableExtra(EXTRA_KEY_CALL_ACTION) as AVCallAction?
        applyCallAction(action)
    }

    companion object {
        private const val TAG = "VideoMeetingActivity"
        private const val EXTRA_KEY_CALL_ACTION = "av_call_action"

        @JvmStatic
        fun start(context: Context, avCallAction: AVCallAction) {
            val intent = Intent(context, AVCallActivity::class.java)
            intent.putExtra(EXTRA_KEY_CALL_ACTION, avCallAction)
            // Starting an activity from a non-Activity context needs NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // CLEAR_TOP removes activities above an existing instance of this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * 根据 Action 进入不同状态处理
     * @see AVCallAction
     */
    private fun applyCallAction(action: AVCallAction?) {
        // DingguardBizService is refreshed and enabled on each action, including every new intent.
        BundlePlatform.getService(DingguardBizService::class.java)?.refresh()

        val enableService = BundlePlatform.getService(DingguardBizService::class.java)
        enableService?.setEnabled(true)

        if (presenter == null) {
            presenter = AVCallPresenter(this)
        }
        presenter?.handleAction(action)
    }

    fun showWaitingFragment(action: AVCallAction) {
        AVCallManager.setCurrentAction(action)
        replaceFragment(AVCallerWaitingFragment.newInstance(action))
    }

    private fun replaceFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets the swap run even after state is saved, at the cost of the
        // change being lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.av_call_main_layout, fragment)
            .commitAllowingStateLoss()
    }
}
