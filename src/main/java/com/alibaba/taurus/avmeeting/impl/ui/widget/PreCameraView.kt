package com.alibaba.taurus.avmeeting.impl.ui.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 * The local front camera's picture before a meeting is joined or a call answered: resumeCamera
 * opens the camera and shows it, pauseCamera stops the picture, stopCamera and destroyCamera give
 * the camera back. Without the camera permission, or without a camera, it stays empty.
 */
@Suppress("DEPRECATION")
class PreCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    companion object {
        private const val TAG = "PreCameraView"
    }

    private val textureView = TextureView(context)
    private var activity: Activity? = null
    private var camera: Camera? = null
    private var cameraId = -1
    private var wantPreview = false

    init {
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The screen whose rotation the picture follows. */
    fun bind(activity: Activity?) {
        this.activity = activity
    }

    fun resumeCamera() {
        wantPreview = true
        if (camera == null && !openCamera()) {
            return
        }
        startPreview()
    }

    fun pauseCamera() {
        wantPreview = false
        try {
            camera?.stopPreview()
        } catch (e: RuntimeException) {
            MeetingLogger.logError(TAG, "stopPreview failed: ${e.message}")
        }
    }

    fun stopCamera() {
        pauseCamera()
        camera?.release()
        camera = null
    }

    fun destroyCamera() {
        stopCamera()
        activity = null
    }

    private fun openCamera(): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            MeetingLogger.logError(TAG, "no camera permission")
            return false
        }
        val info = Camera.CameraInfo()
        cameraId = -1
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (cameraId < 0 || info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) break
            }
        }
        if (cameraId < 0) {
            MeetingLogger.logError(TAG, "no camera")
            return false
        }
        camera = try {
            Camera.open(cameraId)
        } catch (e: RuntimeException) {
            MeetingLogger.logError(TAG, "open camera failed: ${e.message}")
            null
        }
        return camera != null
    }

    private fun startPreview() {
        val current = camera ?: return
        val texture = textureView.surfaceTexture ?: return
        try {
            current.setDisplayOrientation(displayOrientation())
            current.setPreviewTexture(texture)
            current.startPreview()
        } catch (e: Exception) {
            MeetingLogger.logError(TAG, "startPreview failed: ${e.message}")
        }
    }

    /** The front camera's picture is mirrored, so its rotation adds to the screen's. */
    private fun displayOrientation(): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val degrees = when (activity?.windowManager?.defaultDisplay?.rotation ?: Surface.ROTATION_0) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (wantPreview) startPreview()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        val keep = wantPreview
        pauseCamera()
        wantPreview = keep
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onDetachedFromWindow() {
        stopCamera()
        super.onDetachedFromWindow()
    }
}
