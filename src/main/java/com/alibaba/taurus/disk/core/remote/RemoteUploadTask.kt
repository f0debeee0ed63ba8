/*
 * Tracks one upload of a source media into a disk folder and reports the result to an optional JS
 * API callback. Outside code fills in the public mutable fields as the upload moves on. cancel
 * reads those fields to choose which media cleanup to request, then disposes the running
 * subscription.
 */
package com.alibaba.taurus.disk.core.remote

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.MD5Util
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.core.exp.ServerException
import com.alibaba.taurus.disk.core.jsapi.bean.UploadRemoteData
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.im.base.IMMediaService
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import io.reactivex.disposables.Disposable

class RemoteUploadTask(val srcMediaId: String, val fileName: String, val dirId: String,
  val spaceId: String, val callBack: JsApiCallBack?) {

  companion object {
    const val TAG = "RemoteUploadTask"
  }

  /**
   * Taken once per instance from RemoteUploadManager, so two tasks for the same srcMediaId still
   * produce different computeMd5 values.
   */
  private val index:Int = RemoteUploadManager.nextSequence();

  // tempMediaId 指的是拷贝后的临时id / mediaId 指的是真实加密后的id
  var tempMediaId: String? = null
  var mediaId: String? = null
  var encryptMeta: EncryptMeta? = null
  var progress: Long = 0
  var disposable: Disposable? = null
  var uploadId: String = ""

  fun computeMd5():String {
    return MD5Util.getStringMD5(srcMediaId + index)
  }

  fun onUploadSuccess(file: DiskFile) {
    val data = UploadRemoteData(file)
    callBack?.onSuccess(data.toJson())
  }

  fun onUploadError(throwable: Throwable) {
    // A ServerException is reported as code "9", and any other throwable as "3".
    if (throwable is ServerException) {
      callBack?.onError("9", throwable.message)
    } else {
      callBack?.onError("3", throwable.message)
    }
  }

  fun cancel() {
    // Only one media call is made: a non-empty mediaId takes precedence over tempMediaId. The
    // disposal below runs in every case.
    if (!TextUtils.isEmpty(mediaId)) {
      BundlePlatform.getService(IMMediaService::class.java)?.cancelMediaTask(mediaId)
    } else if (!TextUtils.isEmpty(tempMediaId)) {
      BundlePlatform.getService(IMMediaService::class.java)?.deleteMedia(tempMediaId)
    }
    disposable?.dispose()
  }

}
