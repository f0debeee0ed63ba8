/*
 * Hosts a camera layout in a fragment that starts two background handler threads when it is
 * constructed and stops them with quitSafely in onDestroy. The camera service is fetched lazily
 * through the application context on first access, which needs the fragment to be attached. View
 * lookups use the same id-keyed cache as BaseFragment, kept here directly because this class
 * extends Fragment, and the cache is emptied when the view is destroyed.
 */
package com.alibaba.taurus.media.camera.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.taurus.media.camera.R

class CameraComponentFragment : Fragment() {
    /**
     * requireContext throws IllegalStateException if this is first read while the fragment is not
     * attached.
     */
    private val cameraManager: CameraManager by lazy {
        val context = requireContext().applicationContext
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }


    private var cameraDevice: CameraDevice? = null

    private var captureSession: CameraCaptureSession? = null

    /**
     * start() runs in the initializer because the Handler below reads the looper at once;
     * getLooper waits until the thread has prepared it.
     */
    private val cameraThread = HandlerThread("CameraThread").apply { start() }
    private val cameraHandler = Handler(cameraThread.looper)

    private val imageReaderThread = HandlerThread("imageReaderThread").apply { start() }
    private val imageReaderHandler = Handler(imageReaderThread.looper)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_camera_component, container, false)
    }


    @SuppressLint("MissingPermission")
    private fun prepareCamera() {


    }


    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cache: View? = viewCache?.get(resId)
        if (cache == null) {
            val root = view ?: return null
            cache = root.findViewById<View>(resId)
            viewCache!![resId] = cache
        }
        return cache
    }

    open fun clearCachedViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraThread.quitSafely()
        imageReaderThread.quitSafely()
    }

    companion object {

        @JvmStatic
        fun newInstance(): CameraComponentFragment {
            return CameraComponentFragment()
        }
    }
}
