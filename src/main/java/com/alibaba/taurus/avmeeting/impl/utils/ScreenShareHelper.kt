/*
 * Holds the state for sharing the screen through AMSDKMeetingManager. init must run first: it
 * stores the MediaProjectionManager used to build the capture-permission intent and the meeting
 * manager that shares. After the capture result comes back, startScreenShare either starts sharing
 * directly or, on Android 10+ with target SDK 29+, starts and binds ScreenShareForegroundService
 * and begins sharing once the service connects. stopScreenShare reverses this, and
 * serviceConnection keeps the current binding so it can be unbound.
 */
package com.alibaba.taurus.avmeeting.impl.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import androidx.fragment.app.Fragment
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.avmeeting.impl.ui.service.ScreenShareForegroundService
import com.obravex.meeting.api.AMSDKMeetingManager

object ScreenShareHelper {

    /**
     * All three fields are shared between calls; release clears them to null.
     */
    private var projectionManager: MediaProjectionManager? = null
    private var meetingManager: AMSDKMeetingManager? = null
    private var serviceConnection: ServiceConnection? = null

    /**
     * Both capture methods use projectionManager, so they need this call to have run first.
     */
    fun init(meetingManager: AMSDKMeetingManager) {
        projectionManager = (DinggovAppContext.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE)
                as MediaProjectionManager)
        this.meetingManager = meetingManager
    }

    /**
     * Only clears the references; stopping the share and unbinding the service are done by
     * stopScreenShare.
     */
    fun release() {
        projectionManager = null
        serviceConnection = null
        meetingManager = null
    }

    /**
     * The result arrives in the fragment's onActivityResult under requestCode, and its Intent is
     * what startScreenShare expects as data.
     */
    fun startCaptureForFragment(fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(projectionManager?.createScreenCaptureIntent(), requestCode)
    }

    fun startCaptureForActivity(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(projectionManager?.createScreenCaptureIntent(), requestCode)
    }

    /**
     * A null context returns without sharing. requestCode is not used here; data must be the
     * capture permission result.
     */
    fun startScreenShare(context: Context?, requestCode: Int, data: Intent) {
        if (context == null) {
            return
        }
        if (isForegroundServiceRequired(context)) {
            val intent = Intent(context.applicationContext, ScreenShareForegroundService::class.java)
            // The foreground path needs Android 10+, so this check always passes there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.applicationContext.startForegroundService(intent)
            }
            // Any earlier binding is unbound before being replaced, so repeated starts leave one
            // binding.
            serviceConnection?.let { context.applicationContext.unbindService(it) }
            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    // Sharing starts only after the foreground service is bound, so capture runs
                    // with a foreground service present.
                    meetingManager?.startShareScreen(data)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                }
            }
            context.applicationContext.bindService(
                intent,
                serviceConnection!!,
                Context.BIND_AUTO_CREATE
            )
        } else {
            meetingManager?.startShareScreen(data)
        }
    }

    fun stopScreenShare(context: Context?) {
        if (context == null) {
            return
        }
        // Sharing stops before the service, so capture never runs without the service.
        meetingManager?.stopShareScreen()
        if (isForegroundServiceRequired(context)) {
            if (serviceConnection != null) {
                context.applicationContext.unbindService(serviceConnection as ServiceConnection)
                serviceConnection = null
            }
            context.applicationContext.stopService(
                Intent(
                    context.applicationContext,
                    ScreenShareForegroundService::class.java
                )
            )
        }
    }

    private fun isForegroundServiceRequired(context: Context): Boolean {
        val appInfo = context.applicationInfo
        // Elvis binds tighter than >=, so a missing applicationInfo counts as target SDK 0 and
        // returns false; the service is needed only when the app targets 29+ and the device runs
        // Android 10 (Q) or later.
        return appInfo?.targetSdkVersion ?: 0 >= 29 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
}
