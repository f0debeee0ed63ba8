/*
 * Hosts the camera flow in one activity that switches between a live camera fragment and an image
 * preview fragment inside the same container. onCreate builds a shared CameraViewModel from the
 * launching intent's extras, filling in the mask callback and an ordered interceptor list, then
 * shows the camera preview. Navigation hides whichever fragment is current and shows the other,
 * adding each fragment to the container only the first time. The captured bitmap is handed over
 * through the view model, and back presses go to visible BaseFragments before the activity.
 */
package com.alibaba.taurus.media.camera

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.taurus.media.camera.fragment.BaseFragment
import com.alibaba.taurus.media.camera.fragment.CameraFragment
import com.alibaba.taurus.media.camera.fragment.ImageFragment
import com.alibaba.taurus.media.camera.interceptor.capture.Intercept
import com.alibaba.taurus.media.camera.interceptor.capture.InterceptorManager
import com.alibaba.taurus.media.camera.mask.MaskManager
import com.alibaba.taurus.media.camera.viewmodel.CameraViewModel

private const val TAG = "CameraActivity"

class CameraActivity : AppCompatActivity(), CameraInterface {
    private lateinit var cameraViewModel: CameraViewModel

    private lateinit var cameraFragment: CameraFragment
    private lateinit var imageFragment: ImageFragment
    /**
     * Tracks which of the two fragments was last shown, so each navigation knows what to hide.
     */
    private lateinit var currentFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        //init viewModel
        cameraViewModel =
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CameraViewModel::class.java)
        // The mask callback is only assigned when the extra is present; otherwise the view model
        // keeps its own value.
        intent.getStringExtra("maskCallback")?.let {
            cameraViewModel.maskCallback = MaskManager.consume(it)
        }
        // Plain let rather than ?.let, so interceptors are always assigned: global interceptors
        // alone when the extra is null, plus the once-interceptors for that key when it yields a
        // non-empty list.
        intent.getStringExtra("onceInterceptor").let {
            cameraViewModel.interceptors = InterceptorManager.getInterceptors().toMutableList().let { list ->
                (if (it != null)
                    InterceptorManager.getOnceInterceptors(it)
                else null).let { onceInterceptors ->
                    if (!onceInterceptors.isNullOrEmpty())
                        list.addAll(onceInterceptors)
                }
                // Ascending by onCreateWeight, so lower weights run first, and a stable sort keeps
                // global ones ahead of once ones on equal weight. Each interceptor class must
                // carry @Intercept, since a missing annotation makes getAnnotation return null and
                // the property read throws.
                list.sortedBy { interceptor ->
                    interceptor::class.java.getAnnotation(Intercept::class.java).onCreateWeight
                }.toList()
            }
        }

        navToCameraPreview() //跳转到相机预览页面
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 2) {
                if (lifecycle.currentState >= Lifecycle.State.DESTROYED) finish()
            }
        }
    }

    override fun onBackPressed() {
        val visibleFragments = supportFragmentManager.fragments.filter { it.isVisible }
        // 每个可见的 BaseFragment 都会收到返回事件，任一处理了就不再交给 Activity
        if (visibleFragments.fold(false) { accumulator: Boolean, fragment: Fragment ->
                (fragment is BaseFragment && fragment.onBackPressed()) || accumulator
            }) return
        super.onBackPressed()
    }

    override fun navToCameraPreview() {
        supportFragmentManager.beginTransaction().let {
            // After the activity is recreated the fragment manager restores its fragments but the
            // lateinit field is empty, so an existing CameraFragment is reused instead of adding a
            // second one.
            if (!this::cameraFragment.isInitialized) {
                val restored = supportFragmentManager.fragments.filterIsInstance<CameraFragment>().firstOrNull()
                if (restored != null) {
                    cameraFragment = restored
                } else {
                    cameraFragment = CameraFragment.getInstance()
                    it.add(R.id.fragment_content, cameraFragment)
                }
            }
            // The isInitialized checks avoid an UninitializedPropertyAccessException on the first
            // navigation, when neither field may be set yet.
            if (this::currentFragment.isInitialized && this::imageFragment.isInitialized && currentFragment == imageFragment)
                it.hide(imageFragment)
            it.show(cameraFragment.also { cFragment ->
                currentFragment = cFragment
            }).commit()
        }
    }

    override fun navToImagePreview(bitmap: Bitmap) {
        // The bitmap is stored in the shared view model before the transaction commits.
        cameraViewModel.bitmap = bitmap
        supportFragmentManager.beginTransaction().let {
            if (!this::imageFragment.isInitialized) {
                imageFragment = ImageFragment.newInstance()
                it.add(R.id.fragment_content, imageFragment)
            }
            if (this::currentFragment.isInitialized && this::cameraFragment.isInitialized && currentFragment == cameraFragment)
                it.hide(cameraFragment)
            it.show(imageFragment.also { iFragment ->
                currentFragment = iFragment
            }).commit()
        }
    }
}
