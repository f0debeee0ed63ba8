/*
 * Shows the incoming-meeting notification and controls the ringer that goes with it.
 * showIncomingNotification skips a payload whose window id is already current. Otherwise it builds
 * a MeetingNotificationTemplate2 that opens VideoMeetingConfirmActivity, creates the notification
 * channel the first time it is needed, records the notification id under the meeting code, and
 * starts ringing unless the window was cancelled meanwhile. The ringer field is shared by
 * startRinging, startVibrateAndRing and stopRinging. startVibrateAndRing also schedules
 * dismissRunnable so ringing stops by itself. cancelNotification can only find ids that
 * showIncomingNotification stored.
 */
package com.alibaba.taurus.avmeeting.impl.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.notification.system.SystemNotification
import com.alibaba.dinggov.util.AppUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.avmeeting.api.config.RingSetting
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.avmeeting.impl.AVIncommingManager
import com.alibaba.taurus.avmeeting.impl.AVMeetingManager
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.message.MeetingMessageManager
import com.alibaba.taurus.avmeeting.impl.notify.MeetingNotificationTemplate2
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity
import java.util.concurrent.ConcurrentHashMap

class NotifyHelper(var context: Context) {
    /**
     * Maps meeting code to the id of the notification shown for it; cancelNotification reads it
     * and removeNotification drops entries without cancelling anything.
     */
    var notificationIds: ConcurrentHashMap<String, Int> = ConcurrentHashMap<String, Int>()
    /**
     * Used as the PendingIntent request code, so with FLAG_UPDATE_CURRENT each new call reuses the
     * same pending intent and replaces its extras instead of adding another.
     */
    private val notificationId: Int = 10000001
    private var ringer: IncomingRinger? = null
    /**
     * Posted with a delay by startVibrateAndRing and removed by stopRinging, so the ringer stops
     * after AVMeetingManager.delayMillis if nobody answers.
     */
    private val dismissRunnable = Runnable {
        ringer?.stop()
    }
    fun showIncomingNotification(config: VideoPayload, isRing:Boolean) {
        AVIncommingManager.removeStopOfflineVibrateRunnable()
        // A repeated push for the window already being shown returns here, before any notification
        // or ringing.
        if(isCurrentWindow(config)){
            MeetingLogger.logInfo(tag, "xpn notify exist: ${config.meetingCode}, ${config.windowId} ")
            return
        }
        val intent = VideoMeetingConfirmActivity.createConfirmIntent(context, config)
        val contentPendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        contentPendingIntent?.let {
            val builder = MeetingNotificationTemplate2.Builder(context)
                .setContentTitle(getMeetingTypeTitle(config.meetingType))
                .setContentText(config.remindMsg)
                .setLargeIcon(loadBitmap(context.resources, R.drawable.gb_notification_icon_big))
                .setSmallIcon(R.drawable.notification_icon_small)
                .setSubText(config.remindMsg)
                .setLights(0xffff0000.toInt(), 1000, 1000)
                .setGroup("call")
                .setContentIntent(contentPendingIntent)
                .setOngoing(false)
                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                .setAutoCancel(true)
            // The notification sound is set only when ring optimization is off; when it is on,
            // only the ringer makes sound.
            if(!isRingOptimizeEnabled()){
                builder.setSound(Uri.parse("android.resource://" + AppUtil.getPackageName(DinggovAppContext.getApplication()) + "/" + R.raw.incoming))
            }
            // The full-screen intent reuses the content intent, so the confirm activity can launch
            // straight over the lock screen when allowed.
            if (MeetingConfigManager.isFullScreenAllowed(context)) {
                builder.setFullScreenIntent(contentPendingIntent, true)
            }
            val notification: MeetingNotificationTemplate2 = builder.notification as MeetingNotificationTemplate2
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android keeps a channel's sound fixed once the channel exists, so the sound
                // chosen here applies only when the channel is first created; a later change of
                // isRingOptimizeEnabled does not reach an existing channel.
                if (notificationManager.getNotificationChannel(notification.channelId) == null) {
                    MeetingLogger.logVerbose(
                        tag,
                        "no channel, create " + notification.channelId
                    )
                    var mChannel = NotificationChannel(notification.channelId,
                        notification.channelName,
                        NotificationManager.IMPORTANCE_HIGH)
                    val ringAudioAttributes = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                    if(!isRingOptimizeEnabled()){
                        mChannel.setSound(Uri.parse("android.resource://" + AppUtil.getPackageName(
                            DinggovAppContext.getApplication()) + "/" + R.raw.incoming),ringAudioAttributes)
                    }
                    notificationManager.createNotificationChannel(mChannel)
                }
            }
            // ConcurrentHashMap rejects null keys and values with a NullPointerException; the
            // catch logs that case and the notification is still shown.
            try {
                MeetingLogger.logVerbose(tag, "cacheNotification ${config.meetingCode} ${notification.getNotificationId()}")
                notificationIds.put(config.meetingCode, notification.getNotificationId())
            } catch (e: Exception) {
                MeetingLogger.logException(tag, "showIncommingNotification", e)
            }
            // Records this window id as the latest one, so the isCanceled check below can tell
            // whether a cancel for it arrived while the notification was being built.
            MeetingMessageManager.updateCancelWindowId(config.windowId)
            SystemNotification.getInstance().show(notification)
            // The notification is already posted at this point; when a cancel has come in, only
            // the ringing is skipped and stopped.
            if(!isCancelRingOptimized()){
                if (MeetingMessageManager.isCanceled(config.windowId)) {
                    MeetingLogger.logError(tag, "check again current windowId ${config.windowId} is in cancelWindowIds")
                    stopRinging()
                    return
                }
            }
            // Ringing is optional per call, so a caller can post the notification silently.
            if (isRing) startVibrateAndRing()
        }
    }

    /**
     * A null meeting code, or one without a stored id, cancels nothing; the map entry is kept
     * until removeNotification is called.
     */
    fun cancelNotification(meetingCode: String?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (manager != null) {
            val notifyId = meetingCode?.let { notificationIds[it] }
            MeetingLogger.logError(tag, "cancelNotification $meetingCode $notifyId")
            if (notifyId != null) {
                manager.cancel(notifyId)
            }
        }
    }

    /**
     * A null meeting code makes ConcurrentHashMap.remove throw NullPointerException, which is
     * caught and logged here.
     */
    fun removeNotification(meetingCode: String?) {
        try {
            notificationIds.remove(meetingCode)
        } catch (e: Exception) {
            MeetingLogger.logException(tag, "remove", e)
        }
    }

    /**
     * Replaces any running ringer with a new one using a default RingSetting; unlike
     * startVibrateAndRing it schedules no automatic stop.
     */
    fun startRinging() {
        ringer?.stop()
        ringer = IncomingRinger(context)
        ringer?.start(RingSetting())
    }

    /**
     * Resets the recorded cancel window id, stops the ringer and removes the pending timeout stop,
     * so no delayed stop fires later.
     */
    fun stopRinging(){
        MeetingMessageManager.updateCancelWindowId("")
        ringer?.stop()
        ThreadPool.getMainHandler().removeCallbacks(dismissRunnable)
    }

    fun startVibrateAndRing(){
        // A ringer that is still ringing is left as it is, which also keeps its existing timeout
        // instead of restarting it.
        if(ringer?.isRinging()==true){
            MeetingLogger.logError(tag, "startVibrateWithRing failed, because isRinging now")
            return
        }
        ringer?.stop()
        ringer = IncomingRinger(context)
        // With ring optimization on, the ringer is given a RingSetting; otherwise its default
        // start is used, matching the notification that then carries the sound.
        if(isRingOptimizeEnabled()){
            ringer?.start(RingSetting())
        }else{
            ringer?.start()
        }
        AVIncommingManager.removeStopOfflineVibrateRunnable()
        // Removing before posting keeps at most one timeout pending; a new ring started just
        // before an old timeout would otherwise be cut short.
        ThreadPool.getMainHandler().removeCallbacks(dismissRunnable)
        ThreadPool.getMainHandler().postDelayed(dismissRunnable, AVMeetingManager.delayMillis)
    }

    /**
     * Returns null when resources is null. A BitmapDrawable gives its bitmap directly; any other
     * drawable is decoded with BitmapFactory, which returns null for resources it cannot decode,
     * such as vector drawables.
     */
    fun loadBitmap(resources: Resources?, res: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (resources != null) {
            val drawable = resources.getDrawable(res)
            bitmap = if (drawable is BitmapDrawable) {
                drawable.bitmap
            } else {
                BitmapFactory.decodeResource(resources, res)
            }
        }
        return bitmap
    }

    /**
     * A null payload compares the current window id with null.
     */
    private fun isCurrentWindow(payload: VideoPayload?): Boolean {
        return MeetingMessageManager.currentWindowId == payload?.windowId
    }

    /**
     * Counts as ringing when the ringer is active, or when VideoMeetingConfirmActivity is on top,
     * which is the full-screen incoming call even if the ringer is silent.
     */
    fun isRingingNow():Boolean{
        ringer?.let {
            if(it.isRinging()){
                return true
            }
        }
        // If there is no top activity, or its reference yields null, the check fails and the
        // method falls through to false.
        val topActivity = AppStateTracker.getInstance().getTopActivity()
        topActivity?.let {
            val actualActivity = it.get()
            MeetingLogger.logInfo(tag, "isRingNow top activity is $actualActivity")
            if(actualActivity is VideoMeetingConfirmActivity){
                MeetingLogger.logInfo(tag, "isRingNow fullscreen")
                return true
            }
        }
        return false
    }
}
