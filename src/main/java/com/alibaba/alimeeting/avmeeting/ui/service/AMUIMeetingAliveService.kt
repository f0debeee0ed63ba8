package com.alibaba.alimeeting.avmeeting.ui.service

import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.dinggov.notification.inapp.TaurusChannel
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 * Keeps the process in the foreground while a meeting runs, with an ongoing notification named
 * after the meeting; tapping it goes back to the meeting.
 */
class AMUIMeetingAliveService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val meetingName = intent?.getStringExtra(EXTRA_MEETING_NAME) ?: MeetingSessionManager.getMeetingTitle()
        MeetingLogger.logInfo(TAG, "onStartCommand $meetingName")
        startForeground(NOTIFY_ID_MEETING_ALIVE, buildNotification(meetingName))
        return START_NOT_STICKY
    }

    private fun buildNotification(meetingName: String): Notification {
        val intent = Intent(applicationContext, AMUINotificationActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, NOTIFY_ID_MEETING_ALIVE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(this, TaurusChannel.AV_MEETING_CLOUD.channelId)
            .setOngoing(true)
            .setContentTitle(meetingName)
            .setContentText(MeetingSessionManager.getOngoingLabel())
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.notification_icon_small)
            .build()
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    /** Opened from the notification: returns to the current meeting and closes itself. */
    class AMUINotificationActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            MeetingSessionManager.navigateToCurrentMeeting()
            finish()
        }
    }

    companion object {
        private const val TAG = "AMUIMeetingAliveService"
        private const val EXTRA_MEETING_NAME = "meetingName"
        private const val NOTIFY_ID_MEETING_ALIVE = 0x1112

        fun start(context: Context, meetingName: String) {
            val intent = Intent(context, AMUIMeetingAliveService::class.java)
            intent.putExtra(EXTRA_MEETING_NAME, meetingName)
            ContextCompat.startForegroundService(context, intent)
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, AMUIMeetingAliveService::class.java))
        }
    }
}
