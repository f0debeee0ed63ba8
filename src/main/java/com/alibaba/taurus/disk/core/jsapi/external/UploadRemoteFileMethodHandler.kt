/*
 * Handles the "uploadRemoteFileToDisk" JS call, which uploads an already uploaded media item into
 * a cloud-space folder. It reads dirId, spaceId, fileName and mediaId from the JS params and
 * rejects the call with error "2" if any is missing or empty. Otherwise it wraps the four values
 * and the JS callback into a RemoteUploadTask and hands it to RemoteUploadManager. Success is then
 * reported through that task, not by this handler. Exceptions map to error "9" for ServerException
 * and "3" for anything else. A lifecycle receiver is also exposed; when the web app closes it only
 * logs a warning.
 */
package com.alibaba.taurus.disk.core.jsapi.external

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.exp.ServerException
import com.alibaba.taurus.disk.core.jsapi.DiskLifecycleManager
import com.alibaba.taurus.disk.core.jsapi.JsMethodHandler
import com.alibaba.taurus.disk.core.remote.RemoteUploadManager
import com.alibaba.taurus.disk.core.remote.RemoteUploadTask
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext

class UploadRemoteFileMethodHandler : JsMethodHandler {

    companion object {
        const val methodName = "uploadRemoteFileToDisk"
        private const val logTag = "UploadRemoteFileMethodHandler"
    }

    private val supportedMethods = ArrayList<String>()

    init {
        supportedMethods.add(methodName)

    }

    /**
     * onWebAppStart keeps the interface default behaviour. onWebAppClose only logs and does not
     * touch running uploads.
     */
    val webAppStatusListener: DiskLifecycleManager.Receiver =
        object : DiskLifecycleManager.Receiver {
            override fun onWebAppStart() {
                super.onWebAppStart()
            }

            override fun onWebAppClose() {
                DiskLogger.logWarning(
                    logTag,
                    "page 1000000000000004 is closed!"
                )
            }
        }

    override fun getApiNames(): List<String> {
        return supportedMethods
    }

    /**
     * The name is not checked here, so every call routed to this handler is treated as an upload.
     */
    override fun handleApi(name: String, context: JsApiContext, back: JsApiCallBack?) {
        try {
            val args: JSONObject = context.params
            val dirId = args.getString("dirId")
            val spaceId = args.getString("spaceId")
            val fileName = args.getString("fileName")
            val mediaId = args.getString("mediaId")
            // TextUtils.isEmpty is true for both null and "", so an absent key fails the same way
            // as an empty value.
            if (TextUtils.isEmpty(dirId) || TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(
                    mediaId
                )
            ) {
                DiskLogger.logError(
                    logTag,
                    "js call $methodName params invalid, dirId=$dirId, spaceId=$spaceId, fileName=$fileName, mediaId=$mediaId"
                )
                back?.onError("2", "js call $methodName params invalid")
                return
            }
            // The callback goes into the task, so the upload manager reports the final result;
            // this method returns right after queuing.
            val uploadTask = RemoteUploadTask(mediaId, fileName, dirId, spaceId, back)
            RemoteUploadManager.upload(uploadTask)
        } catch (e: Exception) {
            // For example, a ServerException thrown while building or starting the task yields
            // onError("9", …), and an NPE yields "3".
            val errCode = if (e is ServerException) "9" else "3"
            back?.onError(errCode, "js call $methodName error${e.message}")
        }
    }

    override fun canHandle(name: String): Boolean {
        return supportedMethods.contains(name)
    }
}
