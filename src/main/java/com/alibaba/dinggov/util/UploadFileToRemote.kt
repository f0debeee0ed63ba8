/*
 * Uploads one local file as a multipart form POST and reports the outcome through a two-method
 * callback on the main thread. upload checks the path, then runs the blocking request built by
 * executeMultipartRequest on the shared IO pool, optionally removes the file once the server
 * answers with success, and hands the response body text or an error message to the callback.
 * deleteLocalFile is the only place files are removed.
 */
package com.alibaba.dinggov.util

import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.util.concurrent.TimeUnit

class UploadFileToRemote {
    private val tag = "UploadFileToRemote"

    /**
     * Both methods are called on the Android main thread, except for the early path checks, which
     * call back synchronously on the caller's thread.
     */
    interface UploadFileToRemoteCallback {
        fun onSuccess(message: String)
        fun onFailure(message: String)
    }

    fun upload(
        url: String,
        filePath: String,
        fileName: String,
        mediaType: String?,
        headers: Map<String, String>?,
        formParams: Map<String, String>?,
        deleteAfterUpload: Boolean,
        callback: UploadFileToRemoteCallback
    ) {

        // An empty path or a path to a nonexistent file fails immediately, before any network or
        // thread work.
        if (TextUtils.isEmpty(filePath)) {
            callback.onFailure("文件不存在")
            return
        }
        val file = File(filePath)
        if (!file.exists() || file.length() < 0) {
            // 文件不存在，直接返回失败
            callback.onFailure("文件不存在")
            return
        }
        Observable.create(ObservableOnSubscribe<Response> { emitter: ObservableEmitter<Response> ->
            try {
                val resultReq = executeMultipartRequest(
                    url,
                    filePath,
                    fileName,
                    mediaType,
                    headers,
                    formParams
                )
                // Success means an HTTP 2xx status; other statuses become an error carrying the
                // status message, and the file is kept.
                if (resultReq.isSuccessful) {
                    // 如果删除本地文件标志为 true，则删除本地文件
                    if (deleteAfterUpload) {
                        // Deletion happens on the IO thread before the response is emitted, so the
                        // file is gone by the time onSuccess runs.
                        deleteLocalFile(filePath)
                    }
                    emitter.onNext(resultReq)
                } else {
                    emitter.onError(Exception(resultReq.message()))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                emitter.onComplete()
            }
        }).subscribeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Response> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(res: Response) {
                    // The body is read with string() here on the main thread, which consumes it; a
                    // null body is reported as a failure even after a 2xx status.
                    if (res.body() != null) {
                        val data = res.body()!!.string() // 成功
                        callback.onSuccess(data)
                    } else {
                        callback.onFailure("Response body is null")
                    }
                }

                override fun onError(e: Throwable) {
                    // Covers network exceptions and non-2xx statuses; an exception without a
                    // message is reported with a generic text.
                    callback.onFailure(e.message ?: "未知错误")
                }

                override fun onComplete() {}
            })
    }

    @Throws(Exception::class)
    private fun executeMultipartRequest(
        url: String,
        filePath: String,
        fileName: String?,
        mediaType: String?,
        headers: Map<String, String>?,
        formParams: Map<String, String>?
    ): Response {
        val client = OkHttpClient()
        val builder = MultipartBody.Builder() //创建MultipartBody.Builder，用于添加请求的数据
        builder.setType(MultipartBody.FORM)
        // The file always goes in a part named "file"; with no mediaType it is labelled
        // multipart/form-data, otherwise the given type is parsed and used.
        if (TextUtils.isEmpty(mediaType)) {
            builder.addFormDataPart(
                "file",
                fileName,
                RequestBody.create(MediaType.parse("multipart/form-data"), File(filePath))
            ) //第一个参数是上传文件的key，例如是image；然后是上传文件的名称；对应的文件
        } else {
            builder.addFormDataPart(
                "file",
                fileName,
                RequestBody.create(MediaType.parse(mediaType), File(filePath))
            ) //第一个参数是上传文件的key，例如是image；然后是上传文件的名称；对应的文件
        }
        //添加其它信息
        //"key" 上传到服务器的和服务器端协商好的参数字段名
        if (formParams != null) {
            for (obj in formParams.entries) {
                builder.addFormDataPart(obj.key, obj.value)
            }
        }
        val multipartBody = builder.build() //创建请求体
        val requestBuilder = Request.Builder() //创建请求对象
        requestBuilder.url(url)
        requestBuilder.post(multipartBody)
        // Caller headers replace any earlier value of the same name; only when no header map is
        // given is a fixed Content-Type set.
        if (headers != null) {
            for (obj in headers.entries) {
                requestBuilder.header(obj.key, obj.value)
            }
        } else {
            requestBuilder.header("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
        }
        // A fresh client per call with a 5000 ms read timeout; execute blocks, which is why upload
        // runs it off the main thread.
        val sendClient = client.newBuilder() //设置读取超时并发送同步请求
            .readTimeout(5000, TimeUnit.MILLISECONDS).build()
        return sendClient.newCall(requestBuilder.build()).execute()
    }

    private fun deleteLocalFile(filePath: String): Boolean {
        /**
         * 删除单个文件
         * @param filePath 被删除文件的文件名
         * @return 文件删除成功返回true，否则返回false
         */
        val file = File(filePath)
        //如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        return if (file.exists() && file.isFile) {
            if (file.delete()) {
                GDLogUtil.error("TaurusUtil", tag, "删除单个文件成功！")
                true
            } else {
                GDLogUtil.error("TaurusUtil", tag, "删除单个文件失败！")
                false
            }
        } else {
            GDLogUtil.error("TaurusUtil", tag, "文件不存在！")
            false
        }

    }
}
