package com.alibaba.taurus.avmeeting.impl.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import com.alibaba.taurus.avmeeting.api.config.RingSetting

/**
 * Rings for an incoming meeting call until stopped: the ringtone in a loop when the phone's
 * ringer is on, and vibration unless the phone is silent.
 */
class IncomingRinger(context: Context) {
    private val appContext: Context = context.applicationContext ?: context
    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null

    @Volatile
    private var ringing = false

    fun start(setting: RingSetting = RingSetting()) {
        if (ringing) return
        ringing = true
        val ringerMode = (appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.ringerMode
            ?: AudioManager.RINGER_MODE_NORMAL
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            val uri = setting.ringtone
                ?: RingtoneManager.getActualDefaultRingtoneUri(appContext, RingtoneManager.TYPE_RINGTONE)
                ?: Settings.System.DEFAULT_RINGTONE_URI
            ringtone = RingtoneManager.getRingtone(appContext, uri)?.apply {
                audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    isLooping = true
                }
                play()
            }
        }
        if (setting.vibrate && ringerMode != AudioManager.RINGER_MODE_SILENT) {
            vibrator = (appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.also {
                it.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 1000, 1000), 0))
            }
        }
        MeetingLogger.logInfo("IncomingRinger", "start ringing, ringerMode:$ringerMode")
    }

    fun stop() {
        if (!ringing) return
        ringing = false
        ringtone?.stop()
        ringtone = null
        vibrator?.cancel()
        vibrator = null
    }

    fun isRinging(): Boolean = ringing
}
