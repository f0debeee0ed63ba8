/*
 * Decides, from device state, ROM checks and remote config flags, whether a meeting can ring in,
 * pop up from the background, go full screen or use the microphone. canReceiveIncomingCall
 * combines canPopupFromBackground with an API-level and config gate, and canPopupFromBackground
 * picks either a reflective app-op check or a content-provider query depending on the ROM. Screen
 * and keyguard queries fall back to the application context when given null. Every ConfigService
 * lookup treats a missing service as false, and probe failures are logged through MeetingLogger
 * and turned into a result.
 */
package com.alibaba.taurus.avmeeting.impl.utils

import android.app.AppOpsManager
import android.app.KeyguardManager
import android.content.Context
import android.database.Cursor
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.PowerManager

import com.alibaba.android.dingtalkbase.utils.DDRomUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.doraemon.utils.IOUtils
import com.alibaba.taurus.config.ConfigService

object MeetingConfigManager {
	@JvmStatic
	var tag: String = "MeetingConfigManager"
		private set

	@JvmStatic
	fun canReceiveIncomingCall(): Boolean {
		val application = DinggovAppContext.getApplication()
		// On API 29 and above, allowed popups are not enough: the background_incoming_enable flag
		// must also be on. Example: API 30 with popups allowed but the flag off gives false.
		return canPopupFromBackground(application) && (Build.VERSION.SDK_INT < 29 || isBackgroundIncomingEnabled())
	}

	fun isLockedOrScreenOff(context: Context): Boolean {
		// A locked device with the screen on also counts, as does an unlocked device whose screen
		// is off.
		return isKeyguardLocked(context) || !isScreenOn(context)
	}

	fun isKeyguardLocked(context: Context?): Boolean {
		// A null context falls back to the application context, so callers without one can still
		// query.
		val ctx = (if (context != null) context else DinggovAppContext.getApplication()) as Context
		val keyguardManager = ctx.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
		return keyguardManager.inKeyguardRestrictedInputMode()
	}

	fun isScreenOn(context: Context?): Boolean {
		val ctx = (if (context != null) context else DinggovAppContext.getApplication()) as Context
		val powerManager = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
		// isScreenOn is read below API 20, isInteractive from API 20 on.
		return if (Build.VERSION.SDK_INT < 20) powerManager.isScreenOn else powerManager.isInteractive
	}

	fun canPhoneMicUse(context: Context?): Boolean {
		// A null context yields a null manager, and the method then reports true without probing.
		val audioManager: AudioManager? = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
		if (audioManager != null) {
			val audioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
				override fun onAudioFocusChange(focusChange: Int) {
					MeetingLogger.logError(tag, "OnAudioFocusChangeListener = $focusChange")
				}
			}
			// Probes by asking for transient focus on the voice-call stream; the listener only
			// logs focus changes.
			val focusGranted = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
			if (focusGranted) {
				MeetingLogger.logInfo(tag, "Audio focus request granted for VOICE_CALL streams")
				// Focus is given back at once so the probe does not keep holding it.
				audioManager.abandonAudioFocus(audioFocusChangeListener)
				return true
			} else {
				MeetingLogger.logError(tag, "Audio focus request failed")
				return false
			}
		}
		return true
	}

	fun canMicUse(): Boolean {
		// Uses 44100 Hz mono with a 44100-byte buffer; this constructor sits outside the try, so
		// an exception it throws reaches the caller.
		val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100)
		var canUse = true
		try {
			try {
				MeetingLogger.logInfo(tag, "recordingState1 = ${audioRecord.recordingState}")
				// A recorder that is not stopped before starting marks the mic unusable, but the
				// start attempt still runs.
				if (audioRecord.recordingState != AudioRecord.RECORDSTATE_STOPPED) {
					canUse = false
				}
				// Exceptions are logged and mark the mic as unusable.
				audioRecord.startRecording()
				MeetingLogger.logInfo(tag, "recordingState2 = ${audioRecord.recordingState}")
				// A start that does not reach RECORDSTATE_RECORDING also marks the mic unusable.
				if (audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
					audioRecord.stop()
					canUse = false
				}
				audioRecord.stop()
			} catch (e: Exception) {
				MeetingLogger.logException(tag, "canMicUse exception", e)
				canUse = false
			}
		} finally {
			// Release runs on every path, so the recorder is freed even after an exception.
			audioRecord.release()
		}
		return canUse
	}

	fun canPopupFromBackground(context: Context): Boolean {
		// Order matters: the check_background_popup_permission flag and then an API level below 19
		// both return true before any ROM probe runs.
		if (isBackgroundPopupPermissionEnabled()) {
			return true
		}
		if (Build.VERSION.SDK_INT < 19) {
			return true
		}
		return when {
			DDRomUtils.isMiui() -> {
				val label = "MIUI_" + DDRomUtils.getRomVersion()
				// The op code goes raw through checkOpNoThrow and the mode is compared with
				// MODE_ALLOWED, which is 0, so the 0 returned on a failed reflective call also
				// counts as allowed.
				val state = checkAppOpMode(context, 10021)
				MeetingLogger.logError(tag, String.format("canPopupFromBg: %s, %s", label, state))
				state == AppOpsManager.MODE_ALLOWED
			}
			DDRomUtils.isVivo() -> {
				val label = "VIVO_" + DDRomUtils.getRomVersion()
				// Reads this package's row from a content provider; its 0 fallback for no row or
				// an error likewise counts as allowed.
				val uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity")
				val state = queryVivoBgActivityState(context, uri)
				MeetingLogger.logError(tag, String.format("canPopupFromBg: %s, %s", label, state))
				state == AppOpsManager.MODE_ALLOWED
			}
			else -> {
				// ROMs not matched above are treated as allowing popups; the logged 0 is a fixed
				// value, not a queried state.
				MeetingLogger.logError(tag, String.format("canPopupFromBg: %s, %s", "General", 0))
				true
			}
		}
	}

	private fun isBackgroundPopupPermissionEnabled(): Boolean {
		return BundlePlatform.getService(ConfigService::class.java)?.getBooleanConfig("check_background_popup_permission", false) ?: false
	}

	private fun isBackgroundIncomingEnabled(): Boolean {
		return BundlePlatform.getService(ConfigService::class.java)?.getBooleanConfig("background_incoming_enable", false) ?: false
	}

	private fun checkAppOpMode(context: Context, opCode: Int): Int {
		val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
		if (appOpsManager != null) {
			try {
				// invoked reflectively with a raw op code
				val method = appOpsManager::class.java.getMethod("checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
				// Passes this process's uid and package name and returns the mode the reflected
				// method reports.
				return method.invoke(appOpsManager, opCode, android.os.Process.myUid(), context.getPackageName()) as Int
			} catch (e: Exception) {
				MeetingLogger.logError(tag, String.format("check %s failed: %s", opCode, e.message))
			}
		}
		// Reached when the reflective call fails, giving the value callers read as allowed.
		return 0
	}

	private fun queryVivoBgActivityState(context: Context, uri: Uri): Int {
		val selectionArgs = arrayOf<String>(context.getPackageName())
		var query: Cursor? = null
		return try {
			// Selects rows whose pkgname matches this package; the first row's currentstate column
			// is the result.
			query = context.contentResolver.query(uri, null, "pkgname = ?", selectionArgs, null)
			if (query != null && query.moveToFirst()) {
				return query.getInt(query.getColumnIndex("currentstate"))
			}
			0
		} catch (e: Exception) {
			MeetingLogger.logError(tag, String.format("check %s failed: %s", uri, e.message))
			0
		} finally {
			// The cursor is closed on every path, including the early return inside the try.
			IOUtils.close(query)
		}
	}

	fun isMultiPathAudioOptimizeDisabled(): Boolean {
		val service = BundlePlatform.getService(ConfigService::class.java)
		if (service != null) {
			// The flag is logged each time it is read; a missing ConfigService means the feature
			// is not disabled.
			val featureDisabled = service.getBooleanConfig("multi_path_audio_optimize_feature_disable", false)
			MeetingLogger.logError(tag, "multi_path_audio_optimize_feature_disable:$featureDisabled")
			return featureDisabled
		}
		return false
	}

	fun isFullScreenAllowed(context: Context): Boolean {
		var disabled = false
		// On isVivoDevice devices a locked keyguard blocks full screen unless
		// MeetingPermissionUtil.canStartWhenLockedStrictly allows starting while locked.
		if (isVivoDevice() && isKeyguardLocked(context) && !MeetingPermissionUtil.canStartWhenLockedStrictly(context)) {
			disabled = true
		}
		// On isOppo or isOnePlus devices a locked keyguard always blocks full screen, with no
		// permission override.
		if ((DDRomUtils.isOppo() || DDRomUtils.isOnePlus()) && isKeyguardLocked(context)) {
			disabled = true
		}
		MeetingLogger.logInfo(tag, "disableFullScreen: $disabled")
		return !disabled
	}

	private fun isVivoDevice(): Boolean {
		return DDRomUtils.isVivo()
	}
}
