/*
 * Drives a Camera2 device behind a TextureView. A pool thread opens the chosen camera, waits for
 * the preview surface, the device and the capture session, and then streams a repeating preview
 * request into the view's SurfaceTexture; a JPEG ImageReader in the same session serves still
 * shots. Camera callbacks run on one handler thread and image-available callbacks on another, and
 * the helpers block on CountDownLatches until those callbacks arrive. Lifecycle events close and
 * reopen the camera based on cameraState. capture() drains the reader, sends a still request,
 * takes the first queued image and turns it into an oriented Bitmap for the main thread.
 */
package com.alibaba.taurus.media.camera.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.TextureView
import androidx.annotation.IntDef
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.media.camera.chooseMaxAspectSize
import com.alibaba.taurus.media.camera.computeExifOrientation
import com.alibaba.taurus.media.camera.toBitmap
import java.io.Closeable
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Acts as its own TextureView listener so texture events can be relayed to the internal listener
 * list, and observes the hosting context's lifecycle.
 */
class CameraView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AutoFitTextureView(
    context, attrs, defStyle
), TextureView.SurfaceTextureListener, LifecycleObserver {

    /**
     * Every method has an empty default body, so implementers override only the events they need;
     * getPreviewSize and setAspectRatio register one-shot implementations that remove themselves.
     */
    interface SurfaceTextureListener {
        fun onTextureAvailable(surface: SurfaceTexture,
            width: Int, height: Int) {
        }
        fun onTextureSizeChanged(surface: SurfaceTexture,
            width: Int, height: Int)  {
        }
        fun onTextureDestroyed(surface: SurfaceTexture) {
        }
        fun onTextureUpdated(surface: SurfaceTexture) {
        }
    }

    /**
     * Invoked on the pool worker that ran the open sequence, after the preview request is already
     * repeating.
     */
    interface CameraOpenCallback {
        fun onCameraOpened(cameraId: String)
    }

    /**
     * Lazy, so the system service is fetched only on first use.
     */
    private val cameraManager by lazy {
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /**
     * These are assigned inside openCamera; currentCameraId, closeCamera, setAspectRatio and
     * capture read them, so a camera must have been opened first or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var curCameraId: String
    private lateinit var curCharacteristics: CameraCharacteristics
    private lateinit var curCameraDevice: CameraDevice
    private lateinit var curPreviewCaptureSession: CameraCaptureSession
    private lateinit var curPreviewCaptureRequestBuilder: CaptureRequest.Builder

    /**
     * Moves IDLE to OPENING to PREVIEW during an open and to STOP after closeCamera; the lifecycle
     * hooks and closeCamera decide what to do from this value.
     */
    private var cameraState = CameraStatus.IDLE

    /**
     * Only read when building a still request, where AUTO is turned into SINGLE.
     */
    @FlashMode
    private var currentFlashLightStatus = FlashMode.OFF

    private lateinit var imageReader: ImageReader

    /**
     * Used both to query the sensor's output sizes and to create the ImageReader, so the two
     * always agree.
     */
    private var imageFormat = ImageFormat.JPEG

    private val surfaceTextureListeners2 = ArrayList<SurfaceTextureListener>()


    /**
     * Both loopers start at construction and are quit only on ON_DESTROY.
     */
    private val cameraThread = HandlerThread("CameraThread").apply { start() }
    private val cameraHandler = Handler(cameraThread.looper)

    private val imageReaderThread = HandlerThread("imageReaderThread").apply { start() }
    private val imageReaderHandler = Handler(imageReaderThread.looper)

    init {
        // require throws IllegalArgumentException for any other context; passing it smart-casts
        // context so its lifecycle can be reached below.
        require(context is LifecycleOwner)

        context.lifecycle.addObserver(this)

        // Routes TextureView's own callbacks into the overrides further down, which fan them out
        // to surfaceTextureListeners2.
        setSurfaceTextureListener(this)
    }

    fun addSurfaceTextureListener(listener: SurfaceTextureListener) {
        surfaceTextureListeners2 += listener
    }

    fun removeSurfaceTextureListener(listener: SurfaceTextureListener) {
        surfaceTextureListeners2 -= listener
    }

    /**
     * Returns a CameraCharacteristics.LENS_FACING_* constant; the !! throws if the camera reports
     * no facing.
     */
    fun getCameraLensFacing(cameraId: String): Int {
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
        return characteristics.get(CameraCharacteristics.LENS_FACING)!!
    }

    val currentCameraLensFacing: Int
        get() = curCharacteristics.get(CameraCharacteristics.LENS_FACING)!!

    val cameraIdList: List<String>
        get() = cameraManager.cameraIdList.toList()

    val currentCameraId: String
        get() = curCameraId

    /**
     * Returns the first id, in the manager's order, whose facing equals lensFacing, or null when
     * none matches.
     */
    fun getCameraIdByLensFacing(lensFacing: Int): String? {
        return cameraIdList.find {
            val characteristics = cameraManager.getCameraCharacteristics(it)
            characteristics.get(CameraCharacteristics.LENS_FACING)!! == lensFacing
        }
    }

    fun openCamera(cameraId: String, callback: CameraOpenCallback? = null) {

        // The whole sequence runs on the IO pool because every step below blocks until a callback
        // arrives.
        ThreadPool.getInstance().ioPool.execute {
            // 开启相机
            if (cameraState != CameraStatus.IDLE && cameraState != CameraStatus.STOP) {
                closeCamera(curCameraId)
            }

            cameraState = CameraStatus.OPENING

            curCameraId = cameraId

            curCharacteristics = cameraManager.getCameraCharacteristics(curCameraId)

            // 等待预览 Surface 可用
            getPreviewSize()

            // getPreviewSize above has blocked until the texture exists. The target starts at
            // 1080x1920 and is swapped to 1920x1080 for a sensor mounted at 90 or 270 degrees; a
            // null orientation matches neither, so no swap happens.
            var adjustDisplaySize = Size(1080, 1920)
            val map = curCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
            val choices: List<Size> = map.getOutputSizes(SurfaceTexture::class.java).toList()
            val orientation = curCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
            if (orientation == 90 || orientation == 270) {
                adjustDisplaySize = Size(adjustDisplaySize.height, adjustDisplaySize.width)
            }
            Log.d(TAG, "adjustDisplaySize = ${adjustDisplaySize.width}*${adjustDisplaySize.height}")
            // The preview buffer is fixed at 1920x1080, independent of the view's measured size.
            val surfaceSize = Size(1920, 1080)
            Log.d(TAG, "surfaceSize = ${surfaceSize.width}*${surfaceSize.height}")

            // This must happen before the Surface objects below are built from the texture, so the
            // preview stream uses this size.
            surfaceTexture.setDefaultBufferSize(surfaceSize.width, surfaceSize.height)

            val map2 = curCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
            val sizes = map2.getOutputSizes(imageFormat).toList()
            // The still size comes from chooseMaxAspectSize, given the adjusted target and every
            // size the sensor offers for imageFormat.
            val imageSize = chooseMaxAspectSize(adjustDisplaySize, sizes)

            // IMAGE_BUFFER_SIZE (3) caps how many images the reader can hand out at once.
            imageReader = ImageReader.newInstance(
                imageSize.width, imageSize.height, imageFormat, IMAGE_BUFFER_SIZE
            )

            // Blocks until the device's onOpened fires on cameraHandler.
            curCameraDevice = openCamera(cameraManager, curCameraId, cameraHandler)

            // Both surfaces join the session now so later still requests can target the reader
            // without reconfiguring.
            val targets = listOf(Surface(surfaceTexture), imageReader.surface)

            curPreviewCaptureSession = createCaptureSession(curCameraDevice, targets, cameraHandler)

            // The preview request targets only the texture, so the reader receives frames only
            // from capture().
            curPreviewCaptureRequestBuilder = curCameraDevice.createCaptureRequest(
                CameraDevice.TEMPLATE_PREVIEW
            ).apply { addTarget(Surface(surfaceTexture)) }

            curPreviewCaptureSession.setRepeatingRequest(curPreviewCaptureRequestBuilder.build(), null, cameraHandler)

            cameraState = CameraStatus.PREVIEW

            callback?.onCameraOpened(cameraId)
        }
    }

    /**
     * Returns at once with the view size when the texture exists; otherwise it blocks the calling
     * thread until a one-shot listener sees the texture become available or change size. An
     * interrupted wait returns Size(0, 0). The TextureView callbacks arrive on the UI thread, so
     * the caller must be another thread.
     */
    private fun getPreviewSize(): Size {
        if (isAvailable) return Size(width, height)

        var previewSize: Size = Size(0, 0)

        val latch = CountDownLatch(1)

        addSurfaceTextureListener(object : SurfaceTextureListener {
            override fun onTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                removeSurfaceTextureListener(this)
                previewSize = Size(width, height)
                latch.countDown()
            }

            override fun onTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                // The default body is empty; the listener still removes itself and releases the
                // latch.
                super.onTextureSizeChanged(surface, width, height)
                removeSurfaceTextureListener(this)
                previewSize = Size(width, height)
                latch.countDown()
            }
        })

        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        return previewSize
    }

    /**
     * After the aspect change, the next size-changed callback reopens curCameraId once, so a
     * camera must already have been opened.
     */
    override fun setAspectRatio(width: Int, height: Int) {
        super.setAspectRatio(width, height)
        addSurfaceTextureListener(object : SurfaceTextureListener {
            override fun onTextureSizeChanged(
                surface: SurfaceTexture, width: Int, height: Int) {
                removeSurfaceTextureListener(this)
                openCamera(curCameraId)
            }
        })
    }

    companion object {
        private const val TAG = "CameraView"
        /**
         * Also the capacity of the per-capture image queue.
         */
        private const val IMAGE_BUFFER_SIZE: Int = 3
        /** Maximum time allowed to wait for the result of an image capture */
        private const val CAPTURE_TIMEOUT_MILLIS: Long = 5000
        const val ANIMATION_FAST_MILLIS = 50L
    }

    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture, width: Int, height: Int) {

        surfaceTextureListeners2.forEach {
            it.onTextureAvailable(surface, width, height)
        }

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself after the listeners
     * run.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {

        surfaceTextureListeners2.forEach {
            it.onTextureDestroyed(surface)
        }

        return true
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture, width: Int, height: Int) {

        surfaceTextureListeners2.forEach {
            it.onTextureSizeChanged(surface, width, height)
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        surfaceTextureListeners2.forEach {
            it.onTextureUpdated(surface)
        }
    }

    /**
     * Acts only for the current id and only when state isn't IDLE. It stops the repeating preview
     * before closing the session and the device, drains images still held in the reader, and marks
     * STOP so onResume knows a reopen is possible.
     */
    fun closeCamera(cameraId: String) {
        if (cameraId == curCameraId && cameraState != CameraStatus.IDLE) {
            curPreviewCaptureSession.stopRepeating()
            curPreviewCaptureSession.close()
            curCameraDevice.close()

            // 取出残留的图像
            while (imageReader.acquireNextImage() != null) {
            }

            cameraState = CameraStatus.STOP
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Posting defers the check to the UI queue. Only a STOP camera is reopened, so the very
        // first open is left to the caller.
        post {
            if (cameraState == CameraStatus.STOP) {
                openCamera(curCameraId)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Only a previewing camera is closed; an open still in the OPENING stage is left running.
        post {
            if (cameraState == CameraStatus.PREVIEW) {
                closeCamera(curCameraId)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        post {
            // quitSafely lets messages already queued on each looper run before the thread ends.
            cameraThread.quitSafely()
            imageReaderThread.quitSafely()
        }
    }

    /**
     * Lint's permission check is suppressed, so callers must already hold the CAMERA permission.
     * The latch is released from onOpened on the given handler's thread, so calling this from that
     * same thread would wait forever.
     */
    @SuppressLint("MissingPermission")
    @Suppress("BlockingMethodInNonBlockingContext")
    private fun openCamera(
        manager: CameraManager, cameraId: String, handler: Handler? = null,
    ): CameraDevice {
        var cameraDevice: CameraDevice? = null
        val latch = CountDownLatch(1)

        manager.openCamera(
            cameraId,
            object : CameraDevice.StateCallback() {
                override fun onOpened(device: CameraDevice) {
                    cameraDevice = device
                        .also {
                            Log.d(TAG, "Camera $cameraId opened")
                        }
                    latch.countDown()
                }

                override fun onDisconnected(device: CameraDevice) {
                    TODO()
                }

                override fun onError(device: CameraDevice, error: Int) {
                    TODO()
                }
            },
            handler
        )

        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        return cameraDevice!!
    }

    /**
     * Same latch pattern as the opener: blocks until onConfigured hands back the session built
     * from every surface in list.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    private fun createCaptureSession(
        device: CameraDevice,
        list: List<Surface>,
        handler: Handler? = null): CameraCaptureSession {

        var listRes: CameraCaptureSession? = null
        val latch = CountDownLatch(1)

        device.createCaptureSession(list, object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                listRes = session
                latch.countDown()
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {
                TODO()
            }
        }, handler)

        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        return listRes!!
    }

    /**
     * 切换摄像头：关闭原来相机，打开新的相机
     */
    fun switchCamera(cameraId: String) {
        // cameraId 存在时才切换
        if (this.curCameraId == cameraId) return

        // Ids the manager doesn't report are ignored, as is the id already in use.
        if (cameraId !in cameraManager.cameraIdList) return

        // openCamera queues its own pool task, so this task only closes the old camera and
        // enqueues the reopen.
        ThreadPool.getInstance().ioPool.execute {
            closeCamera(this.curCameraId)
            openCamera(cameraId)
        }
    }

    /**
     * The setter only stores the value; the running preview request is not rebuilt, so the mode
     * takes effect at the next capture.
     */
    @FlashMode
    var flashLightMode: Int
        get() = currentFlashLightStatus
        set(value) {
            currentFlashLightStatus = value
        }

    fun capture(callback: CaptureCallback) {
        Log.d(TAG, "start capture")
        ThreadPool.getInstance().ioPool.execute {
            // Stale images are drained first so the queue below receives only frames produced by
            // this request.
            while (imageReader.acquireNextImage() != null) {
            }

            // 1. 利用 imageQueue 获取最新拍摄的图片
            val imageQueue = ArrayBlockingQueue<Image>(IMAGE_BUFFER_SIZE)
            // Runs on imageReaderHandler and hands each new image to the queue, which the capture
            // callback reads from the camera thread.
            imageReader.setOnImageAvailableListener({ reader ->
                reader.acquireNextImage()?.let { imageQueue.add(it) }
            }, imageReaderHandler)

            // 2. 在请求之前构建拍摄请求
            val captureRequest = curPreviewCaptureSession.device.createCaptureRequest(
                CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
                // FlashMode OFF, SINGLE and TORCH (0, 1, 2) equal CaptureRequest.FLASH_MODE_OFF,
                // FLASH_MODE_SINGLE and FLASH_MODE_TORCH, so they pass straight through; AUTO (3)
                // has no FLASH_MODE equivalent and is sent as SINGLE.
                addTarget(imageReader.surface)
                // 自动模式下拍摄时使用单次闪光
                if (currentFlashLightStatus == FlashMode.AUTO) {
                    set(CaptureRequest.FLASH_MODE, FlashMode.SINGLE)
                }else {
                    set(CaptureRequest.FLASH_MODE, currentFlashLightStatus)
                }
            }

            // 3. CameraCaptureSession 捕获图像
            curPreviewCaptureSession.capture(
                captureRequest.build(), object : CameraCaptureSession.CaptureCallback() {
                // Runs on cameraHandler; take() below blocks that thread until the reader thread
                // has queued an image.
                override fun onCaptureCompleted(
                    session: CameraCaptureSession, request: CaptureRequest,
                    result: TotalCaptureResult) {
                    // 接收到拍照结果
                    super.onCaptureCompleted(session, request, result)
                    Log.d(TAG, "Capture result received: ${result[CaptureResult.SENSOR_TIMESTAMP]}")

                    val exc = TimeoutException("Image dequeuing took too long")
                    val timeoutRunnable = Runnable { throw exc }

                    @Suppress("BlockingMethodInNonBlockingContext")
                    run {
                        // The timeout runnable is posted to the reader thread and removed as soon
                        // as an image is taken within CAPTURE_TIMEOUT_MILLIS (5000 ms).
                        imageReaderHandler.postDelayed(timeoutRunnable, CAPTURE_TIMEOUT_MILLIS)
                        // 真正获取图像资源
                        val image = imageQueue.take()
                        imageReaderHandler.removeCallbacks(timeoutRunnable)
                        // Detaching the listener stops further frames entering the queue; each
                        // surplus image is closed so its buffer returns to the reader.
                        imageReader.setOnImageAvailableListener(null, null)
                        // 丢弃多余的图像资源
                        while (imageQueue.size > 0) {
                            imageQueue.take().close()
                        }

                        // Compute EXIF orientation metadata
                        val rotation = curCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
                        // Only a front-facing lens counts as mirrored; a missing facing value
                        // yields false.
                        val mirrored = curCharacteristics.get(CameraCharacteristics.LENS_FACING)?.let {
                            it == CameraCharacteristics.LENS_FACING_FRONT
                        } ?: false
                        val exifOrientation = computeExifOrientation(rotation, mirrored)

                        // The still's image and result, the EXIF orientation from
                        // computeExifOrientation, and the reader's format are bundled for
                        // toBitmap.
                        val combinedCaptureResult = CombinedCaptureResult(
                            image, result, exifOrientation, imageReader.imageFormat)

                        val bitmap = combinedCaptureResult.toBitmap()

                        // The bitmap is delivered through ThreadPool's main-thread runner, not on
                        // the camera thread.
                        ThreadPool.getInstance().runOnMainThread {
                            callback.onCaptureSuccess(bitmap)
                        }
                    }
                }

                override fun onCaptureFailed(
                    session: CameraCaptureSession, request: CaptureRequest,
                    failure: CaptureFailure
                ) {
                    super.onCaptureFailed(session, request, failure)
                    // The failure reason is a CaptureFailure integer code, sent to the callback as
                    // its decimal string.
                    ThreadPool.getInstance().runOnMainThread {
                        callback.onCaptureError(failure.reason.toString())
                    }
                }
            }, cameraHandler
            )
        }
    }

    /**
     * Both methods are reached through ThreadPool.runOnMainThread from capture().
     */
    interface CaptureCallback {
        fun onCaptureSuccess(bitmap: Bitmap)
        fun onCaptureError(error: String)
    }

    /**
     * Source-only retention: lint checks the allowed values, but at runtime these are plain ints.
     */
    @IntDef(FlashMode.OFF, FlashMode.SINGLE, FlashMode.TORCH, FlashMode.AUTO)
    @Retention(AnnotationRetention.SOURCE)
    annotation class FlashMode {
        companion object {
            const val OFF = 0
            const val SINGLE = 1
            const val TORCH = 2
            const val AUTO = 3
        }
    }

    /**
     * Values that cameraState may hold; see that field for the order they follow.
     */
    @IntDef(CameraStatus.IDLE, CameraStatus.OPENING, CameraStatus.PREVIEW, CameraStatus.STOP)
    @Retention(AnnotationRetention.SOURCE)
    annotation class CameraStatus {
        companion object {
            const val IDLE = 0
            const val OPENING = 1
            const val PREVIEW = 2
            const val STOP = 3
        }
    }

    /**
     * Closing this releases the wrapped Image back to its reader.
     */
    data class CombinedCaptureResult(
        val image: Image,
        val metadata: CaptureResult,
        val orientation: Int,
        val format: Int
    ) : Closeable {
        override fun close() = image.close()
    }

}
