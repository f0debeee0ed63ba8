/*
 * Keeps the app in the foreground while a screen share runs, by posting one persistent
 * notification whenever the service is started. onStartCommand builds that notification and
 * promotes the service with it. onDestroy drops the foreground state and the notification
 * together. Tapping the notification opens AMUIMeetingAliveService.AMUINotificationActivity
 * through a pending intent.
 */
package com.alibaba.taurus.avmeeting.impl.ui.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.alibaba.alimeeting.avmeeting.ui.service.AMUIMeetingAliveService
import com.alibaba.dinggov.notification.inapp.TaurusChannel
import com.alibaba.dinggov.util.AppInfoHelper
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

class ScreenShareForegroundService : Service() {

    /**
     * Binding returns a bare Binder with no methods, so a bound client gets nothing to call on the
     * service.
     */
    override fun onBind(intent: Intent?): IBinder {
        return Binder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MeetingLogger.logInfo("ScreenShareForegroundService", "ScreenShareForegroundService onStartCommand")
        startForeground(NOTIFY_ID_SCREEN_SHARE, buildNotification(this))
        // If the system kills the process, the service is not recreated, so the notification stays
        // gone until something starts the service again.
        return START_NOT_STICKY
    }

    private fun buildNotification(context: Context) : Notification {
        val intent = Intent()
        intent.setClass(context.applicationContext, AMUIMeetingAliveService.AMUINotificationActivity::class.java)
        // Request code 1 with FLAG_UPDATE_CURRENT makes repeated starts reuse one pending intent
        // instead of creating new ones.
        val pendingIntent = PendingIntent.getActivity(
            context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        return NotificationCompat.Builder(context, TaurusChannel.AV_MEETING_SCREEN_SHARE.channelId)
            .setAutoCancel(true)
            .setOngoing(true)
            .setTicker(AppInfoHelper.getAppName(context))
            .setContentTitle(context.getString(R.string.av_screen_share_notification_title))
            .setContentText(context.getString(R.string.av_screen_share_notification_content))
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.notification_icon_small)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
    }

    override fun onDestroy() {
        // Passing true removes the notification along with the foreground state.
        stopForeground(true)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ScreenShareForegroundService"
        /**
         * Every start uses this one id, so repeated onStartCommand calls replace the single
         * notification rather than stacking new ones.
         */
        private const val NOTIFY_ID_SCREEN_SHARE = 0x1111
    }
}
