/*
 * Shows the photo held in the activity-scoped CameraViewModel, and on confirm writes it as a JPEG
 * into the app's first external media directory, registers it with MediaStore and broadcasts its
 * path locally before finishing the activity. Creation requires the view model's bitmap to be set
 * and the host activity to implement CameraInterface, which also handles cancel and back by
 * returning to the camera preview. Saving runs in three stages: a permission request on tap, file
 * writing and MediaStore insertion on the IO pool, then UI work posted back through ThreadPool.
 */
package com.alibaba.taurus.media.camera.fragment

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.media.camera.CameraInterface
import com.alibaba.taurus.media.camera.R
import com.alibaba.taurus.media.camera.viewmodel.CameraViewModel
import com.alibaba.taurus.media.image.subscaleview.ImageSource
import com.alibaba.taurus.media.image.subscaleview.SubsamplingScaleImageView
import com.alibaba.taurus.utils.permission.PermissionUtil
import java.io.File
import java.io.FileOutputStream

class ImageFragment : BaseFragment() {

    private lateinit var imageView: SubsamplingScaleImageView
    private lateinit var btnSave: View
    private lateinit var btnCancel: View
    private lateinit var cameraViewModel: CameraViewModel
    private lateinit var cameraInterface: CameraInterface
    /**
     * Private to this class, so it is a separate map from the one in BaseFragment; the overrides
     * below use only this one.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity lets this fragment read the bitmap that another fragment of the
        // same activity stored.
        cameraViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.NewInstanceFactory()
        ).get(CameraViewModel::class.java)

        // Throws IllegalArgumentException when no bitmap was captured or the activity is not a
        // CameraInterface, stopping creation before the view is built.
        require(cameraViewModel.bitmap != null)
        require(requireActivity() is CameraInterface)
        cameraInterface = requireActivity() as CameraInterface

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_image, container, false)

        imageView = view.findViewById(R.id.iv_photo)
        btnSave = view.findViewById(R.id.iv_confirm)
        btnCancel = view.findViewById(R.id.tv_reset)

        val bitmap = cameraViewModel.bitmap
        if (bitmap != null) {
            imageView.setImage(ImageSource.a(bitmap))
        }

        btnSave.setOnClickListener {
            // Blocks repeated taps while a save is in progress; it is enabled again only in the
            // callback posted after the file is written.
            btnSave.isEnabled = false
            PermissionUtil.of(
                requireContext(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
                .onDenied(Runnable {
                    // Every Lifecycle.State compares at or above DESTROYED, so this runs on each
                    // denial and finishes the activity.
                    if (requireActivity().lifecycle.currentState >= Lifecycle.State.DESTROYED){
                        requireActivity().finish()
                    }
                })
                .onGranted(Runnable {
                    // The same comparison holds for every state, so the save starts whenever
                    // permission is granted.
                    if (lifecycle.currentState >= Lifecycle.State.DESTROYED) {
                        // Write the bitmap to external media storage off the main thread, then report back on it
                        val context = requireContext().applicationContext
                        ThreadPool.getInstance().ioPool.execute {
                            // The name is the current time in milliseconds, e.g. 12345.jpg; an
                            // existing file with that name is deleted first.
                            val file = File(context.externalMediaDirs.first().absolutePath + "/" + System.currentTimeMillis() + ".jpg")
                            if (file.exists()){
                                file.delete()
                            }
                            val outputStream = FileOutputStream(file)
                            // use closes the stream even if compress throws; quality 100 is the
                            // highest JPEG quality.
                            outputStream.use {
                                cameraViewModel.bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it)
                                it.flush()
                            }
                            // Runs after the stream is closed so file.length() in buildImageValues
                            // reports the final size.
                            insertImage(context, file)
                            ThreadPool.getInstance().post {
                                btnSave.isEnabled = true
                                // A destroyed fragment is below CREATED, so this skips
                                // requireContext, which would throw once the fragment is detached.
                                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                                    val intent = Intent().apply {
                                        // Only receivers registered with LocalBroadcastManager in
                                        // this process receive this action with the type and
                                        // IMAGE_PATH extras.
                                        action = "com.alibaba.taurus.image"
                                        putExtra("type", "save")
                                        putExtra("IMAGE_PATH", file.absolutePath)
                                    }
                                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                                    activity?.finish()
                                }
                            }
                        }
                    }
                })
                .request()
        }


        btnCancel.setOnClickListener {
            cameraInterface.navToCameraPreview()
        }

        return view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The fragment is hidden and shown rather than recreated, so the current bitmap is
        // reloaded each time it becomes visible.
        if (!hidden) {
            val bitmap = cameraViewModel.bitmap
            if (bitmap != null) {
                imageView.setImage(ImageSource.a(bitmap))
            }
        }
    }


    private fun insertImage(context: Context, file: File) {
        // Converts milliseconds to whole seconds for the MediaStore date columns, e.g. 12345 ms
        // becomes 12.
        val now = System.currentTimeMillis() / 1000
        val contentResolver = context.contentResolver
        val contentValues = buildImageValues(file, now)
        // Overwrites the DATE_ADDED value that buildImageValues already set with the same number.
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, now)
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
        // The returned content Uri is not used; the row points at the file through its DATA path.
        contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
    }

    private fun buildImageValues(file: File, now: Long): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.TITLE, file.name)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now)
        values.put(MediaStore.MediaColumns.DATE_ADDED, now)
        values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        values.put(MediaStore.MediaColumns.SIZE, file.length())
        return values
    }

    override fun onBackPressed(): Boolean {
        cameraInterface.navToCameraPreview()
        // Returning true marks the back press as handled after moving to the preview.
        return true
    }

    override fun findCachedView(resId: Int): View? {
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

    override fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * super.onDestroyView calls the overridden clearCachedViews, so this map is emptied on that
     * call and again here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    companion object {
        @JvmStatic
        fun newInstance() = ImageFragment()
    }
}
