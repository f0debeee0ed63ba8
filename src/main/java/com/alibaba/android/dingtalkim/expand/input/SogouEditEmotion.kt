/*
 * Lets an input method commit an expression image into the chat box. The listener adds a support
 * flag to the editor's EditorInfo extras. A matching private command that carries a content Uri
 * then copies that content into the cache directory, uploads it, and sends the returned media id
 * as an emotion message to the host's conversation. edit() must run first to attach the listener
 * to an ExpandEditText and to observe the activity lifecycle, and onDestroy detaches it. The host
 * field is set on the calling thread and read later from the worker thread and the upload
 * callbacks.
 */
package com.alibaba.android.dingtalkim.expand.input

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.FileTools
import com.alibaba.android.dingtalkbase.utils.FileUtil
import com.alibaba.android.dingtalkbase.widgets.views.expand.ExpandEditListenerWrapper
import com.alibaba.android.dingtalkbase.widgets.views.expand.ExpandEditText
import com.alibaba.android.dingtalkim.chat.BaseLifecycleObserverWrapper
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender
import com.alibaba.android.dingtalkim.imtools.EmotionObjectWrapper
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.doraemon.performance.DDStringBuilderProxy
import com.alibaba.wukong.upload.UploadListener
import com.alibaba.wukong.upload.UploadParams
import com.alibaba.wukong.upload.UploadResponse
import com.alibaba.wukong.upload.UploadService
import java.io.File
import java.io.IOException

class SogouEditEmotion : BaseLifecycleObserverWrapper(), IExpandEdit {

    private companion object {
        private const val TAG = "SogouEditEmotion"

        // 搜狗智能面板相关
        private const val SUPPORT_KEY = "SUPPORT_SOGOU_EXPRESSION"
        private const val WEBP_KEY = "SOGOU_EXPRESSION_WEBP"
        private const val PATH_URI_KEY = "EXP_PATH_URI"
        private const val COMMIT_ACTION = "com.sogou.inputmethod.exp.commit"
    }

    /**
     * Editor the listener is currently attached to; each edit() call replaces it.
     */
    private var editText: EditText? = null
    /**
     * Supplies the conversation used for the upload name and for sending, and the activity used
     * for the loading dialog.
     */
    private var host: IChatMsgHost? = null

    override fun edit(text: EditText?, activity: FragmentActivity?, host: IChatMsgHost?) {
        // Detaches from the previous editor before this.editText is overwritten below; otherwise
        // the old ExpandEditText would keep calling this listener.
        unregister(editText)
        // 防止多注册
        activity?.lifecycle?.removeObserver(this)
        // Preceded by removeObserver, so repeated edit() calls with the same activity leave this
        // object registered only once.
        activity?.lifecycle?.addObserver(this)
        register(text)
        this.editText = text
        this.host = host
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops the last attached editor from delivering callbacks after the activity is
        // destroyed.
        unregister(editText)
    }

    private fun register(v: EditText?) {
        // A plain EditText is ignored, because only ExpandEditText exposes the listener hooks.
        if (v is ExpandEditText) {
            v.registerListener(listener)
        }
    }

    private fun unregister(v: EditText?) {
        if (v is ExpandEditText) {
            v.unregisterListener(listener)
        }
    }

    /**
     * One listener instance is reused, so register and unregister always refer to the same object.
     */
    private val listener = object : ExpandEditListenerWrapper() {
        override fun onEditorInfo(info: EditorInfo?) {
            super.onEditorInfo(info)
            putSogouFlag(info)
        }
        override fun onPrivateCommand(action: String?, data: Bundle?) {
            super.onPrivateCommand(action, data)
            onCommitReceived(action, data)
        }
    }

    /**
     * Null info is ignored; otherwise extras are created if absent and SUPPORT_KEY is set to 1,
     * keeping any existing extras.
     */
    private fun putSogouFlag(info: EditorInfo?) {
        if (info == null) {
            return
        }
        if (info.extras == null) {
            info.extras = Bundle()
        }
        info.extras?.putInt(SUPPORT_KEY, 1)
    }

    private fun onCommitReceived(action: String?, data: Bundle?) {
        // Any other private command, or a commit without a Uri under PATH_URI_KEY, returns before
        // the loading dialog is shown.
        if (action != COMMIT_ACTION) {
            return
        }
        val src = data?.get(PATH_URI_KEY)
        if (src !is Uri) {
            return
        }
        showLoading()
        // Opening, copying and decoding run off the calling thread, and each exit path below
        // dismisses the loading dialog.
        AndTools.newThread(TAG).start(Runnable {
            val application = DingtalkBase.getInstance().application
            // An IOException while opening is handled the same way as a null stream.
            val srcStream = try {
                application.contentResolver.openInputStream(src)
            } catch (e: IOException) {
                null
            }
            if (null == srcStream) {
                dismissLoadingDialog2()
                return@Runnable
            }

            var fileName: String = localFileName(src)
            // A name without an extension gets .gif appended, e.g. 12345 becomes 12345.gif.
            if (!FileUtil.hasExtension(fileName)) {
                fileName = DDStringBuilderProxy.getDDStringBuilder().append(fileName).append(".gif").toString()
            }
            val tmpFile = File(application.cacheDir, fileName)
            try {
                FileTools.copyStream(srcStream, tmpFile)
            } catch (e: IOException) {
                dismissLoadingDialog2()
                // Removes any partial copy so the cache does not keep it.
                tmpFile.delete()
                IMTraceUtils.trace(TAG, "copy failed, reason=${e.message}")
                return@Runnable
            }

            // 上传参数
            val params = UploadParams()
            params.filePath = tmpFile.absolutePath
            params.setTag("emotion")
            params.authType = UploadParams.AuthType.ONLY_LOGIN_AUTH
            // Null when the host or its conversation is missing.
            params.uploadName = this.host?.conversation2?.conversationId()

            // 图片的尺寸
            val options = BitmapFactory.Options()
            // A bounds-only decode reads the dimensions without allocating pixels; if decoding
            // fails, outWidth and outHeight are -1.
            options.inJustDecodeBounds = true
            options.inSampleSize = 1
            BitmapFactory.decodeFile(tmpFile.absolutePath, options)
            // The width and height travel in threadCount and fragmentLength respectively.
            params.threadCount = options.outWidth
            params.fragmentLength = options.outHeight

            // 上传
            UploadService.getInstance().doUploadFile(params, object : UploadListener<UploadResponse> {
                override fun onSuccess(response: UploadResponse?) {
                    dismissLoadingDialog2()
                    // The temp file is deleted once the upload ends, on success and on failure
                    // alike.
                    tmpFile.delete()
                    val mediaId = response?.mediaId
                    // A missing or empty mediaId is only traced, and no message is sent.
                    if (mediaId.isNullOrEmpty()) {
                        IMTraceUtils.trace(TAG, "response mediaId is empty")
                    } else {
                        sendEmotionMessage(mediaId)
                    }
                }

                override fun onException(code: Int, reason: String?) {
                    dismissLoadingDialog2()
                    tmpFile.delete()
                    IMTraceUtils.trace(TAG, "upload failed, code=$code, reason=$reason")
                }

                override fun onProgress(current: Long, total: Long, progress: Int) {
                }
            })
        })
    }

    /**
     * Takes the last component of the Uri's final segment, e.g. a segment dir/face.webp yields
     * face.webp. Empty, dot or dot-dot names fall back to a generated id, so the file is created
     * directly in the cache directory.
     */
    private fun localFileName(src: Uri): String {
        val name = src.lastPathSegment?.let { File(it).name }
        if (name.isNullOrEmpty() || name == "." || name == "..") {
            return AndTools.generateId().toString()
        }
        return name
    }

    private fun sendEmotionMessage(mediaId: String?) {
        // Does nothing when the host has no conversation; the type, package id and emotion id are
        // the same fixed values for every uploaded image.
        val conversation = host?.conversation2 ?: return
        val builder = EmotionObjectWrapper.Builder()
        builder.setMediaId(mediaId)
        builder.setType(2)
        builder.setPackageId(9999L)
        builder.setEmotionId(1L.toString())
        val message = builder.build()
        ChatMessageSender(conversation).send(message)
    }

    private fun showLoading() {
        val activity = host?.activity3
        // Only a DingtalkBaseActivity host shows a dialog; for any other activity both showing and
        // dismissing do nothing.
        if (activity is DingtalkBaseActivity) {
            activity.showLoadingDialogDelay(300)
        }
    }

    private fun dismissLoadingDialog2() {
        val activity = host?.activity3
        if (activity is DingtalkBaseActivity) {
            activity.dismissLoadingDialog()
        }
    }
}
