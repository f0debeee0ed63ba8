/*
 * Wraps the three HTTP calls of a chunked upload against one shared host. A GET on the transaction
 * path with file_name opens a transaction and returns an upload id. POSTs to the chunk path each
 * carry one Base64-encoded chunk. A second GET on the same transaction path, sent with upload_id
 * instead of file_name, closes the transaction and yields a media id. Each call fetches
 * NetworkService from BundlePlatform and turns the raw reply into onSuccess or onError on the
 * caller's callback. TaurusChunkUpload calls them in that order: id, every chunk, then finish.
 */
package com.alibaba.taurus.android.upload.services.fileupload

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.upload.services.fileupload.model.FileUploadResData
import com.alibaba.taurus.android.upload.utils.UploadLogger
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import com.ta.utdid2.android.utils.Base64

object HttpUploadApiManager {
    const val LOG_TAG = "ApiManager"
    /**
     * Base URL put in front of every request path; when neither the config nor initHost supplies
     * one, it stays empty and the paths begin at "/log/upload/...".
     */
    var host = ""

    /**
     * Runs once, on first access to the object. The local host shadows the property, so the
     * property is written only at the end: with the type-4 URL from the environment config, or
     * empty when the service, the config or the URL is null.
     */
    init {
        var host = ""
        val configService = BundlePlatform.getService(ConfigService::class.java)
        if (configService != null) {
            val envConfig = configService.getEnvConfig()
            if (envConfig != null) {
                val url = envConfig.getUrlByType(4)
                if (url != null) {
                    host = url
                }
            }
        }
        this.host = host
    }

    /**
     * Replaces the host taken from the config. Each method reads host when it builds its path, so
     * only requests built after this call use the new value.
     */
    fun initHost(host: String) {
        HttpUploadApiManager.host = host
        UploadLogger.info(LOG_TAG, "initHost:$host")
    }

    /**
     * Asks the server to open an upload transaction and hands the uploadId string to callback. A
     * reply counts as success only when errorCode is the string "0" and content.uploadId is
     * non-empty. A non-"0" code forwards errorCode and errorMsg. NetworkService is dereferenced
     * with !!, so a missing service throws here instead of reaching the callback.
     */
    fun getUploadId(
        fileName: String, fileSize: Long, chunkNumbers: Int,
        callback: ServiceCallBack<String>
    ) {
        UploadLogger.info(LOG_TAG, "getUploadId host:$host")
        val builder =
            NetworkRequest.Builder().setPath("$host/log/upload/transaction").setUseCache(true)
                .enableForceRefresh().setMethod("GET").addLongParam("file_size", fileSize)
                .addIntParam("chunk_numbers", chunkNumbers).addParam("file_name", fileName)
        val request = builder.build()
        val networkService = BundlePlatform.getService(NetworkService::class.java)

        networkService!!.sendAsyncWithCallback(request, String::class.java,
            object : ServiceCallBack<String>() {
                override fun onSuccess(data: String?) {
                    try {
                        val jsonObject = JSON.parseObject(data)
                        val errorCode = jsonObject.getString("errorCode")
                        if (errorCode != "0") {
                            val errorMsg = jsonObject.getString("errorMsg")
                            callback.onError(BaseErrorMessage(errorCode.toString(), errorMsg))
                            return
                        }
                        val content = jsonObject.getJSONObject("content")
                        val uploadId = content.getString("uploadId")
                        if (!TextUtils.isEmpty(uploadId)) {
                            callback.onSuccess(uploadId)
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Shared fallback for an exception caught above, such as a missing content
                    // object, or for an empty uploadId; the success path and the errorCode path
                    // both return before reaching it.
                    callback.onError(BaseErrorMessage("-1", "getUploadId:get error"))
                }

                override fun onError(error: BaseErrorMessage) {
                    callback.onError(error)
                }
            })
    }

    /**
     * Closes the transaction; the reply is deserialized into FileUploadResData. The mediaId is
     * delivered only when success is true and content.errCode is 0. Every other outcome is
     * reported with code "-1" and the reply's errorMsg, or with "return data is null" when nothing
     * was parsed.
     */
    fun finishUpload(
        uploadId: String,
        fileSize: Long,
        chunkNumbers: Int,
        finishCallback: ServiceCallBack<String>
    ) {
        val builder = NetworkRequest.Builder()
        val request =
            builder.setPath("$host/log/upload/transaction").setUseCache(true).enableForceRefresh()
                .setMethod("GET").addParam("upload_id", uploadId).addLongParam("file_size", fileSize)
                .addIntParam("chunk_numbers", chunkNumbers).build()
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        networkService!!.sendAsyncWithCallback(request, FileUploadResData::class.java,
            object : ServiceCallBack<FileUploadResData>() {
                override fun onSuccess(data: FileUploadResData?) {
                    if (data != null) {
                        if (data.success) {
                            if (data.content != null && data.content!!.errCode == 0) {
                                finishCallback.onSuccess(data.content!!.mediaId)
                            } else {
                                finishCallback.onError(BaseErrorMessage("-1", data.errorMsg))
                            }
                        } else {
                            finishCallback.onError(BaseErrorMessage("-1", data.errorMsg))
                        }
                    } else {
                        finishCallback.onError(BaseErrorMessage("-1", "return data is null"))
                    }
                }

                override fun onError(error: BaseErrorMessage) {
                    finishCallback.onError(error)
                }
            })
    }

    /**
     * Posts one chunk. chunkSequence is passed through as given, and TaurusChunkUpload sends
     * 1-based numbers. The raw bytes travel Base64-encoded with flag 0 in the FileByte parameter,
     * so that field is about a third larger than the chunk.
     */
    fun chunkUpload(
        uploadId: String,
        chunkSequence: Int,
        fileName: String,
        fileStream: ByteArray,
        chunkCallback: ServiceCallBack<String>
    ) {
        val builder = NetworkRequest.Builder()
        val request =
            builder.setPath(host + "/log/upload/chunk").setUseCache(true).enableForceRefresh()
                .setParamType("file").setMethod("POST").addParam("upload_id", uploadId)
                .addIntParam("chunk_sequence", chunkSequence).addParam("FileName", fileName)
                .addParam("FileByte", Base64.encodeToString(fileStream, 0)).build()

        val networkService = BundlePlatform.getService(NetworkService::class.java)
        // Because of ?., a null NetworkService means no request is sent and chunkCallback gets no
        // call at all.
        networkService?.sendAsyncWithCallback(
            request, String::class.java,
            object : ServiceCallBack<String>() {
                override fun onSuccess(data: String?) {
                    try {
                        // This reply is read with the keys errcode and errMsg, not the errorCode
                        // and errorMsg that getUploadId reads. Success means errcode equals "0",
                        // and the whole raw reply string is passed on. A parse failure becomes a
                        // "-1" error carrying the exception message.
                        val jsonObject = JSON.parseObject(data)
                        val errCode = jsonObject.getString("errcode")
                        val errorMsg = jsonObject.getString("errMsg")
                        if (TextUtils.equals("0", errCode)) {
                            chunkCallback.onSuccess(data)
                        } else {
                            chunkCallback.onError(BaseErrorMessage(errCode, errorMsg))
                        }
                    } catch (e: Exception) {
                        UploadLogger.e(LOG_TAG, e.localizedMessage)
                        chunkCallback.onError(BaseErrorMessage("-1", e.message))
                    }
                }

                override fun onError(error: BaseErrorMessage) {
                    chunkCallback.onError(error)
                }
            })
    }
}
