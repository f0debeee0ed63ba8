package com.alibaba.taurus.media.camera.fragment

import android.graphics.Bitmap
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.alibaba.taurus.media.camera.interceptor.capture.Interceptor
import com.alibaba.taurus.media.camera.interceptor.capture.InterceptorCallback
import com.alibaba.taurus.media.camera.viewmodel.CameraViewModel
import com.alibaba.taurus.media.camera.widget.CameraView

/**
 * The camera's preview page: the back camera's preview under the caller's mask, and a shutter.
 * A picture runs through the view model's interceptors in order (the standing one opens the image
 * preview page); an interceptor that fails or reports an error ends the chain.
 */
class CameraFragment : BaseFragment() {

    private lateinit var cameraViewModel: CameraViewModel
    private lateinit var cameraView: CameraView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.NewInstanceFactory()
        ).get(CameraViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = FrameLayout(requireActivity())
        cameraView = CameraView(requireActivity())
        root.addView(cameraView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val maskContainer = FrameLayout(requireActivity())
        root.addView(maskContainer, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        cameraViewModel.maskCallback?.onCreateMask(requireActivity(), maskContainer)
        val shutter = Button(requireActivity())
        shutter.text = "Capture"
        shutter.setOnClickListener { capture() }
        root.addView(shutter, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cameraId = cameraView.getCameraIdByLensFacing(CameraCharacteristics.LENS_FACING_BACK)
            ?: cameraView.cameraIdList.firstOrNull() ?: return
        cameraViewModel.cameraId = cameraId
        cameraView.openCamera(cameraId)
    }

    private fun capture() {
        cameraView.capture(object : CameraView.CaptureCallback {
            override fun onCaptureSuccess(bitmap: Bitmap) {
                // The picture arrives on the camera's reader thread; the pages change on the main
                // thread.
                cameraView.post { intercept(cameraViewModel.interceptors ?: emptyList(), 0, bitmap) }
            }

            override fun onCaptureError(error: String) {
            }
        })
    }

    private fun intercept(interceptors: List<Interceptor>, index: Int, bitmap: Bitmap) {
        if (index >= interceptors.size || activity == null) {
            return
        }
        interceptors[index].intercept(requireActivity(), bitmap, object : InterceptorCallback {
            override fun onResult(isSuccess: Boolean, bitmap: Bitmap) {
                if (isSuccess) {
                    intercept(interceptors, index + 1, bitmap)
                }
            }

            override fun onError(exception: Exception) {
            }
        })
    }

    companion object {
        @JvmStatic
        fun getInstance(): CameraFragment {
            return CameraFragment()
        }
    }
}
