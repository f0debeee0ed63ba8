/*
 * Records audio for one IRecordListener. startWithPermission requests RECORD_AUDIO, and on grant
 * startRecord starts the AudioMagician recorder on the UI thread and forwards its lifecycle
 * callbacks to the listener. The path that record returns feeds a FileReadManager, which reads the
 * recording every FRAME_SIZE ms and passes each frame on as onFrameRecorded. pause, resume and
 * stop also post to the UI thread. A denied permission, a recorder error or an empty path each
 * reach the listener as onError.
 */
package com.alibaba.android.dingtalkbase.translate.record

import android.Manifest
import android.app.Activity
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter
import com.alibaba.android.dingtalkbase.translate.frame.FileReadManager
import com.alibaba.android.dingtalkbase.translate.frame.IFileReadCallback
import com.alibaba.android.dingtalkbase.translate.listener.IRecordListener
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.audio.AudioMagician
import com.alibaba.doraemon.audio.OnRecordChangedListener
import com.alibaba.wukong.CallbackUtils

class RecordManager(private val mListener: IRecordListener) {

    companion object {
        private const val PERMISSION_REQUEST_CODE = 2020
        private const val FRAME_SIZE = 100
    }

    /**
     * The as? cast yields null if the artifact is missing or of another type; every later call
     * then becomes a no-op, and startRecord reports an Internal error because the path is null.
     */
    private var audioMagician = Doraemon.getArtifact("AUDIO") as? AudioMagician

    /**
     * Replaced on each start that gets a path; stop acts only on the most recent reader.
     */
    private var fileReadManager: FileReadManager? = null

    private fun startRecord(frameSize: Int) {
        CallbackUtils.runOnUiThread {
            // record returns the file path directly, while the lifecycle events arrive later
            // through this listener; onRecordPause hands its position to the listener as duration.
            val audioPath = audioMagician?.record(object : OnRecordChangedListener() {
                override fun onRecordStart(filePath: String) {
                    mListener.onStart(path = filePath)
                }

                override fun onRecordPause(position: Long) {
                    mListener.onPause(duration = position)
                }

                override fun onRecordResume() {
                    mListener.onResume()
                }

                override fun onRecordCompleted(
                    filePath: String,
                    opusData: List<Int>,
                    duration: Long
                ) {
                    mListener.onStop(path = filePath, duration = duration)
                }

                // Ignored, because frames reach the listener from the file reader rather than from
                // sample data.
                override fun notifySampleResult(position: Long, sampleData: List<Int>?) {
                }

                // The recorder's numeric code is kept as text, so for example -1 becomes "-1", and
                // the error is classed as Internal.
                override fun onRecordErrorListener(errorCode: Int, errorMessage: String?) {
                    val error = RecordError().apply {
                        code = RecordError.Code.Internal
                        this.errorCode = errorCode.toString()
                        message = errorMessage
                    }
                    mListener.onError(error)
                }
            })

            audioMagician?.setForceFlush(true)

            // A null or empty path starts no reader and reports Internal with no errorCode or
            // message.
            if (!audioPath.isNullOrEmpty()) {
                fileReadManager = FileReadManager(
                    mPath = audioPath,
                    mPeriodMs = FRAME_SIZE,
                    mCallback = object : IFileReadCallback {
                        override fun onFrameRead(sequence: Int, frame: ByteArray?) {
                            mListener.onFrameRecorded(sequence, frame)
                        }
                    }
                )

                // FRAME_SIZE is the read period in ms; the caller's frameSize is applied
                // afterwards through this setter.
                fileReadManager?.setFrameSize(frameSize)

                // Started only after setFrameSize, so the caller's size is in place before reading
                // begins.
                fileReadManager?.start()
            } else {
                val error = RecordError().apply {
                    code = RecordError.Code.Internal
                }
                mListener.onError(error)
            }
        }
    }

    /**
     * frameSize is passed to startRecord unchanged; the activity hosts the permission prompt,
     * which uses request code 2020.
     */
    fun startWithPermission(activity: Activity, frameSize: Int) {
        PermissionCompat.requestPermissions(
            activity,
            PERMISSION_REQUEST_CODE,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            object : PermissionCallbackAdapter() {
                override fun grant() {
                    startRecord(frameSize)
                }

                // Both a plain denial and never-ask report NoPermission, after the adapter's
                // default handling runs through super.
                override fun onDenied() {
                    super.onDenied()
                    val error = RecordError().apply {
                        code = RecordError.Code.NoPermission
                    }
                    mListener.onError(error)
                }

                override fun onNeverAsk() {
                    super.onNeverAsk()
                    val error = RecordError().apply {
                        code = RecordError.Code.NoPermission
                    }
                    mListener.onError(error)
                }
            }
        )
    }

    /**
     * Like resume, does nothing when no AudioMagician was found.
     */
    fun pause() {
        CallbackUtils.runOnUiThread {
            audioMagician?.pauseRecord()
        }
    }

    fun resume() {
        CallbackUtils.runOnUiThread {
            audioMagician?.resumeRecord()
        }
    }

    /**
     * The recorder stops before the reader; a BaseGrayUtil switch chooses between shutdown(false)
     * and stop() for the reader.
     */
    fun stop() {
        CallbackUtils.runOnUiThread {
            audioMagician?.stopRecord()
            if (BaseGrayUtil.isDeleteAudioRecordFileDisabled()) {
                fileReadManager?.shutdown(false)
            } else {
                fileReadManager?.stop()
            }

        }
    }

}
