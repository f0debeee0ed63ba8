/*
 * Opens a local file in a full-screen preview and picks an image or a video fragment from the
 * integer type it is given. start packs the path, type, save flag and optional model into intent
 * extras. onCreate reads them back from saved state or the intent, rejects bad input, and places
 * the fragment into R.id.root. onSaveInstanceState writes the same keys, so a recreated activity
 * rebuilds the same preview. When a fragment reports a save to the phone, reportUserOperatorLogs
 * sends an audit event built from the model's ids, and image previews also get a watermark bound
 * after layout.
 */
package com.alibaba.taurus.cdocuments.localpreview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.utils.Utils
import com.alibaba.taurus.dingguard.api.DingguardBizService
import com.alibaba.taurus.media.image.GestureImageFragment
import com.alibaba.taurus.media.image.api.ImageHandler
import com.alibaba.taurus.media.image.preview.ImagePreviewSource
import com.alibaba.taurus.media.video.VideoFragment
import com.alibaba.taurus.media.video.api.VideoHandler
import com.alibaba.taurus.media.video.preview.VideoPreviewSource
import com.alibaba.taurus.user.interfaze.service.UserTrackService
import java.io.Serializable
import java.util.HashMap

/**
 * <pre>
 *
 * ClassName      PreviewActivity
 * Description    本地文件预览Activity
 *
 * </pre>
 */
class PreviewActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "PreviewActivity"
        private const val KEY_PATH = "PATH"
        private const val KEY_TYPE = "TYPE"
        private const val KEY_PREVIEW_MODEL = "PREVIEW_MODEL"
        /**
         * 加水印时使用的业务场景
         */
        private const val BIZ_SCENE_CHAT = "chat"

        /**
         * The model is attached only when it is Serializable, so a null model adds no extra.
         * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, because Android
         * refuses to start an activity from such a context without a task.
         */
        fun start(context: Context, type: Int, path: String,enableSaveToPhone: Boolean = true,model : PreviewModel? = null) {
            val intent = Intent(context, PreviewActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_PATH, path)
            intent.putExtra("enableSaveToPhone",enableSaveToPhone)
            if(model is Serializable) {
                intent.putExtra(KEY_PREVIEW_MODEL, model as Serializable)
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * These are filled in onCreate and written back in onSaveInstanceState, so they survive
     * recreation.
     */
    private var path: String? = null
    private var type: Int = 0
    private var enableSaveToPhone: Boolean = true
    private var previewModel : PreviewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cdocuments_activity_preview)

        // Saved state takes precedence over the intent. Note that getBoolean falls back to false
        // when the key is missing, while the intent read below falls back to true.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString(KEY_PATH)
            type = savedInstanceState.getInt(KEY_TYPE)
            enableSaveToPhone = savedInstanceState.getBoolean("enableSaveToPhone")
            val serializable = savedInstanceState.getSerializable(KEY_PREVIEW_MODEL)
            if (serializable != null){
                previewModel = serializable as PreviewModel
            }
        } else {
            path = intent.getStringExtra(KEY_PATH)
            type = intent.getIntExtra(KEY_TYPE, 0)
            enableSaveToPhone = intent.getBooleanExtra("enableSaveToPhone",true)
            val serializableExtra = intent.getSerializableExtra(KEY_PREVIEW_MODEL)
            if (serializableExtra != null){
                previewModel = serializableExtra as PreviewModel
            }
        }

        // Type 0 is also the getIntExtra fallback, so a missing type counts as invalid, just like
        // a null or empty path.
        if (path.isNullOrEmpty() || type == 0) {
            ToastUtil.showToast(this@PreviewActivity,"params is invalid")
            finish()
            return
        }

        when (type) {
            214 -> {
                // After recreation the FragmentManager already holds a fragment under this tag,
                // and it is reused instead of stacking a second copy. The handler is set on every
                // pass so that save callbacks reach the current activity instance.
                val fragment = supportFragmentManager.findFragmentByTag("GestureImageFragment") ?: run {
                    GestureImageFragment.newInstance(path)
                }
                if (fragment is GestureImageFragment) {
                    fragment.setImageHandler(object : ImageHandler{
                        override fun onPreviewImageChanged(source: ImagePreviewSource?, pos: Int) {
                        }

                        override fun handlerAfterSaveToPhone(source: ImagePreviewSource?, pos: Int) {
                            reportUserOperatorLogs(type)
                        }
                    })
                }
                // This bundle replaces whatever arguments newInstance set and carries the save
                // flag, which the image fragment factory is not given.
                val bundle = Bundle()
                bundle.putString(KEY_PATH, path)
                bundle.putBoolean("enableSaveToPhone",enableSaveToPhone)
                fragment.arguments = bundle
                supportFragmentManager.beginTransaction()
                    .replace(R.id.root, fragment, "GestureImageFragment")
                    .commit()
            }
            215,216 -> {
                // Reuses the fragment by tag the same way as the image branch. Here the save flag
                // goes through the factory instead of an arguments bundle.
                val fragment = supportFragmentManager.findFragmentByTag("VideoFragment") ?: run {
                    VideoFragment.newInstanceWithSaveOption(VideoPreviewSource.obtain(
                        0,
                        path,""
                    ),enableSaveToPhone)
                }
                if (fragment is VideoFragment) {
                    fragment.setVideoHandler(object : VideoHandler{
                        override fun handlerAfterSaveToPhone(source: VideoPreviewSource?) {
                            reportUserOperatorLogs(type)
                        }
                    })
                }
                supportFragmentManager.beginTransaction().replace(R.id.root, fragment, "VideoFragment").commit()
            }
            else -> {

            }
        }


        // Only the 214 image branch gets a watermark. Posting to the root view runs the binding
        // after the view hierarchy has been laid out.
        if (type == 214) {
            //加水印需要在View绘制之后进行，此处通过根View的post延迟处理
            findViewById<View>(R.id.root).post {
                //只有在Activity至少处于CREATED状态时才加水印
                if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    // The ?. call skips binding when the service lookup yields null.
                    val dingguardBizService = BundlePlatform.getService(DingguardBizService::class.java)
                    dingguardBizService?.bindView(this@PreviewActivity, findViewById(R.id.watermark), BIZ_SCENE_CHAT)
                }
            }
        }

    }

    /**
     * This uses the keys that onCreate reads back. The model is stored only when it is non-null,
     * which matches the null check on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PATH , path)
        outState.putSerializable(KEY_TYPE , type)
        outState.putBoolean("enableSaveToPhone",enableSaveToPhone)
        if (previewModel != null) {
            outState.putSerializable(KEY_PREVIEW_MODEL, previewModel as Serializable)
        }
    }

    /**
     * Builds the field map for a download audit event and hands it to the tracking service. For
     * example, with type 215 and a model whose mediaId is "m1", operatorObject becomes "m1". With
     * an empty mediaId, operatorObject is left out entirely. Any exception is caught and logged,
     * so a failed report does not end the preview.
     */
    private fun reportUserOperatorLogs(fileType : Int){
        try {
            val mediaId: String = previewModel?.spaceFileDo?.mediaId ?: ""
            val dentryId : String = previewModel?.dentryId ?: ""
            val logFieldMapInfos = HashMap<String, String>()
            logFieldMapInfos["operatorType"] = Utils.getOperatorTypeName(fileType)
            if (!TextUtils.isEmpty(mediaId)) {
                logFieldMapInfos["operatorObject"] = if (fileType==215 || fileType==216|| fileType == 214) {
                    mediaId
                } else {
                    dentryId
                }
            }
            logFieldMapInfos["objectType"] = Utils.getFileTypeName(fileType)
            logFieldMapInfos["action"] = "download"
            logFieldMapInfos["operatorLog"] = Utils.getOperatorDownloadLogText(fileType)
            // The extra JSON always carries all three ids, using empty strings when previewModel
            // or spaceFileDo is absent.
            val extra = JSONObject()
            extra["mediaId"] = mediaId
            extra["dentryId"] = dentryId
            val senderUid: String = previewModel?.spaceFileDo?.senderUid ?: ""
            extra["senderUid"] = senderUid
            val extraString = JSON.toJSONString(extra)
            logFieldMapInfos["extra"] = extraString

            val userTrackService = BundlePlatform.getService(UserTrackService::class.java)
            // The event is named "security_audit" and no callback is passed. Nothing is sent when
            // the service lookup yields null.
            userTrackService?.trackEventWithCallback("security_audit",logFieldMapInfos,null)
        } catch (exception: Exception) {
            CDocumentLogger.logWithThrowable(TAG,"reportUserOperatorLogsToLogHub exception",exception)
        }

    }
}
