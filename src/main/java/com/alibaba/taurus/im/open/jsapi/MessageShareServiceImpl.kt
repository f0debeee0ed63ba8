/*
 * Serves three JavaScript bridge calls that share a link, a remote file or a remote image into an
 * IM message, and reports each outcome back through JsApiCallBack. process routes by API name: the
 * file and image handlers check their parameters, show a cancelable progress dialog, then download
 * through one of two clients picked by GrayUtil.isFix302GovHttpEnabled. When the download finishes
 * they dismiss the dialog, build a FileModel or ImageModel and pass it to IMMessageShareService,
 * translating its answer for the page. Links skip downloading and go through IMShareService with a
 * LinkShareHandler. No state is kept between calls; each request carries its own data in
 * parameters and captured callbacks.
 */
package com.alibaba.taurus.im.open.jsapi

import android.net.Uri
import anetwork.channel.download.DownloadManager
import com.alibaba.android.dingtalkbase.utils.BaseCoreFileUtil
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.taurus.downloader.DownloadListener
import com.alibaba.dinggov.taurus.downloader.DownloaderManager
import com.alibaba.dinggov.taurus.network.util.GrayUtil
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dinggov.util.UrlUtil
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.request.Request
import com.alibaba.doraemon.request.Response
import com.alibaba.doraemon.request.ResponseReceiver
import com.alibaba.doraemon.request.RetryPolicy
import com.alibaba.taurus.im.base.IMMessageShareService
import com.alibaba.taurus.im.base.model.share.FileModel
import com.alibaba.taurus.im.base.model.share.ImageModel
import com.alibaba.taurus.im.base.model.share.LinkModel
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.share.IMShareCallback
import com.alibaba.taurus.im.share.IMShareService
import com.alibaba.taurus.im.share.handler.LinkShareHandler
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService
import java.io.File
import java.io.InputStream

/**
 * @description 分享services
 */
class MessageShareServiceImpl : JsApiService {

    /**
     * These names tell the host which bridge calls to route to process; they must match the
     * branches in process.
     */
    override fun getApiNameList(): List<String> {
        return listOf(shareToMessageApi, shareFileToMessageApi, shareImageToMessageApi)
    }

    /**
     * Returns false only for names it does not serve. Every served branch returns true once it has
     * taken the call, even when it has already answered "2" for bad input; the real result reaches
     * the page later through callBack.
     */
    override fun process(apiName: String, context: JsApiContext, callBack: JsApiCallBack): Boolean {
        return when (apiName) {
            shareToMessageApi -> sendLinkMessage(context, callBack)
            shareFileToMessageApi -> handleShareFile(context, callBack)
            shareImageToMessageApi -> handleShareImage(context, callBack)
            else -> false
        }
    }

    /**
     * fileName comes from the page and becomes the file name inside the activity cache dir, so it
     * is checked twice before anything is downloaded. A blank name or a non-URL address ends the
     * call at once with "2".
     */
    private fun handleShareFile(context: JsApiContext, back: JsApiCallBack): Boolean {
        val fileName = context.params.getString("fileName")
        val fileUrl = context.params.getString("fileUrl")
        // May be null; only the value 2 changes the selection scene used later.
        val selectVersion = context.params.getInteger("selectVersion")
        // 校验文件名、文件地址合法性
        if (fileName.isNullOrBlank() || !UrlUtil.isUrl(fileUrl)) {
            // 分享文件传入的参数不合法
            back.onSuccessString("2")
            return true
        }
        val fileCacheDir = context.activity.cacheDir.path
        // Rejects names that would resolve outside the cache dir, such as ones containing "../",
        // before they are used as a download target.
        if (!isInsideDir(fileCacheDir, fileName)) {
            // 分享文件传入的参数不合法
            back.onSuccessString("2")
            return true
        }
        // The dialog is cancelable and is dismissed as the first step of every download callback,
        // on success and failure alike.
        val progressDialog = TaurusProgressDialog()
        val options = TaurusProgressDialog.ProgressOption()
        options.cancelable = true
        progressDialog.show(context.activity, options)
        // The flag picks the client: a Doraemon Request when on, DownloaderManager when off. Both
        // end in the same FileModel share.
        if (GrayUtil.isFix302GovHttpEnabled()) {
            downloadFileByVolley(fileUrl, fileCacheDir, fileName, progressDialog, back, selectVersion, context)
        } else {
            downloadFileByOkHttp(fileUrl, fileCacheDir, fileName, progressDialog, back, selectVersion, context)
        }
        return true
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symlinks are resolved first. Example:
     * base "/c" and name "a.pdf" give "/c/a.pdf", which starts with "/c/" and passes. "../x" gives
     * "/x" and fails. "." gives "/c" itself, which lacks the trailing separator and fails. The
     * separator also stops a sibling such as "/cache2" from matching the base "/cache".
     */
    private fun isInsideDir(baseDir: String, name: String): Boolean {
        return try {
            val basePath = File(baseDir).canonicalPath
            val targetPath = File(baseDir, name).canonicalPath
            targetPath.startsWith(basePath + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    private fun downloadFileByOkHttp(
        fileUrl: String,
        fileCacheDir: String,
        fileName: String,
        progressDialog: TaurusProgressDialog,
        back: JsApiCallBack,
        selectVersion: Int?,
        context: JsApiContext
    ) {
        // The listener reports back either a saved file path or an error code and message.
        DownloaderManager.getInstance().download(fileUrl, fileCacheDir, fileName, object : DownloadListener {
            override fun onError(errorCode: Int, errorMsg: String?) {
                progressDialog.dismiss()
                IMLogger.logError("shareFileToMessage", "errorCode: $errorCode errorMsg: $errorMsg")
                // The integer code is turned into a string because the bridge error API takes
                // strings.
                back.onError(errorCode.toString(), errorMsg)
            }

            override fun onSuccess(filePath: String) {
                progressDialog.dismiss()
                IMLogger.logDebug("shareFileToMessage", "下载完成")
                // The model is built from the path the downloader reports, not from the requested
                // name, so the size is read from the file actually written.
                val tmpFile = File(filePath)
                val fileModel = FileModel().apply {
                    this.fileName = tmpFile.name
                    path = tmpFile.path
                    size = tmpFile.length()
                    // 选人界面传递无中间页标识
                    selectScene = if (selectVersion == 2) {
                        "share-shareToIm"
                    } else {
                        null
                    }
                }

                // If no IMMessageShareService is registered, the safe call skips sharing and back
                // gets no further result.
                BundlePlatform.getService(IMMessageShareService::class.java)?.shareFile(
                    context.activity,
                    fileModel,
                    object : BaseServiceCallBack<Boolean> {
                        override fun handleError(errorMessage: BaseErrorMessage?) {
                            // A null error message becomes code "-1" with a null message.
                            back.onError(errorMessage?.errorCode ?: "-1", errorMessage?.errorMsg)
                        }

                        override fun onSuccess(success: Boolean) {
                            if (success) {
                                // 分享成功
                                back.onSuccess(null)
                            } else {
                                // A false result is sent as the success string "3" rather than
                                // through onError, so the page sees it as a finished call that did
                                // not share.
                                back.onSuccessString("3")
                            }
                        }
                    })
            }

            // Progress is ignored; the dialog shows no percentage.
            override fun onProgress(progress: Int) {
            }
        })
    }

    private fun downloadFileByVolley(
        fileUrl: String,
        fileCacheDir: String,
        fileName: String,
        progressDialog: TaurusProgressDialog,
        back: JsApiCallBack,
        selectVersion: Int?,
        context: JsApiContext
    ) {
        // Each call takes a fresh Request from Doraemon under the "REQUEST" key and configures it
        // before start.
        val request = Doraemon.getArtifact("REQUEST") as Request
        request.setRequestPolicy(object : RetryPolicy {
            override fun getCurrentTimeout(): Int {
                // 5 * 60 * 1000 = 300000 ms, a five-minute timeout per attempt.
                return 5 * 60 * 1000
            }

            override fun getRetryCount(): Int {
                return 1
            }
        })
        // The response body is read later as an InputStream and written to disk by this code, not
        // by the request.
        request.setRequestUrl(fileUrl).setCacheable(true).markHugeDownload().setResponseReceiver(object :
            ResponseReceiver {
            override fun onRequestStarted(request: Request?) {
            }

            override fun onProgressChange(request: Request?, totalSize: Long, downloadSize: Long) {
            }

            // Called for both success and failure, so the dialog is dismissed before either
            // branch.
            override fun onRequestFinsh(request: Request?, response: Response?) {
                progressDialog.dismiss()
                // A download counts as good only when the response exists, reports success and has
                // a body; anything else takes the error branch.
                if (null != response && response.isSuccess && response.responseBody != null) {
                    // 将文件存到本地
                    // 下载成功，调用分享服务进行文件分享
                    IMLogger.logDebug("shareFileToMessage", "下载完成")
                    val tmpFile = File(fileCacheDir, fileName)
                    // A file left from an earlier share with the same name is deleted so the new
                    // body replaces it.
                    if (tmpFile.exists()) {
                        tmpFile.delete()
                    }
                    // Writes the stream to disk; the length read when the model is built below
                    // depends on this write having finished.
                    BaseCoreFileUtil.writeToFile(
                        tmpFile,
                        response.responseBody as InputStream
                    )
                    val fileModel = FileModel().apply {
                        this.fileName = tmpFile.name
                        path = tmpFile.path
                        size = tmpFile.length()
                        // 选人界面传递无中间页标识
                        selectScene = if (selectVersion == 2) "share-shareToIm" else null
                    }
                    BundlePlatform.getService(IMMessageShareService::class.java)?.shareFile(
                        context.activity,
                        fileModel,
                        object : BaseServiceCallBack<Boolean> {
                            override fun handleError(errorMessage: BaseErrorMessage?) {
                                back.onError(errorMessage?.errorCode ?: "-1", errorMessage?.errorMsg)
                            }

                            override fun onSuccess(success: Boolean) {
                                if (success) {
                                    // 分享成功
                                    back.onSuccess(null)
                                } else {
                                    back.onSuccessString("3")
                                }
                            }
                        })
                } else {
                    // 下载失败，提示，文件下载失败
                    val errorCode = response?.statusCode?.toString() ?: "null"
                    IMLogger.logError("shareFileToMessage", "statusCode: $errorCode errorMsg: ${response?.errorDescription}")
                    // The HTTP status, or "null" when there is no response, is passed as the error
                    // code.
                    back.onError(errorCode, response?.errorDescription)
                }
            }
        }).start()
    }

    /**
     * Images take no name from the page, so only the URL is checked; a bad URL gets "2".
     */
    private fun handleShareImage(context: JsApiContext, back: JsApiCallBack): Boolean {
        val imageUrl = context.params.getString("imageUrl")
        val selectVersion = context.params.getInteger("selectVersion")
        // 校验图片地址合法性
        if (!UrlUtil.isUrl(imageUrl)) {
            // 分享图片传入的参数不合法
            back.onSuccessString("2")
            return true
        }
        // Images go into a "shareImage" subfolder of the cache dir under a name made from the
        // current time in milliseconds, so repeated shares get different files.
        val imageCacheDir = context.activity.cacheDir.path + File.separator + "shareImage"
        val imageName = System.currentTimeMillis().toString()
        val progressDialog = TaurusProgressDialog()
        val options = TaurusProgressDialog.ProgressOption()
        options.cancelable = true
        progressDialog.show(context.activity, options)
        if (GrayUtil.isFix302GovHttpEnabled()) {
            // Note that these helpers take back as their last argument, unlike the file helpers.
            downloadImageByVolley(imageUrl, imageCacheDir, imageName, progressDialog, selectVersion, context, back)
        } else {
            downloadImageByNetworkSdk(imageUrl, imageCacheDir, imageName, progressDialog, selectVersion, context, back)
        }
        return true
    }

    // 灰度关闭使用
    private fun downloadImageByNetworkSdk(
        imageUrl: String,
        imageCacheDir: String,
        imageName: String,
        progressDialog: TaurusProgressDialog,
        selectVersion: Int?,
        context: JsApiContext,
        back: JsApiCallBack
    ) = DownloadManager.a().a(imageUrl, imageCacheDir, imageName, object : DownloadManager.DownloadListener {
        // On success this override ignores filePath and rebuilds the path from imageCacheDir and
        // imageName, so it assumes the image was saved under exactly that name.
        override fun a(id: Int, filePath: String?) {
            progressDialog.dismiss()
            val imageModel = ImageModel().apply {
                path = imageCacheDir + File.separator + imageName
                // File.length returns 0 when no file exists at the path, so a missing file gives a
                // picSize of 0 rather than an exception.
                picSize = File(path).length()
                // 选人界面传递无中间页标识
                selectScene = if (selectVersion == 2) {
                    "share-shareToIm"
                } else {
                    null
                }
            }
            BundlePlatform.getService(IMMessageShareService::class.java)?.shareImage(
                context.activity,
                imageModel,
                object : BaseServiceCallBack<Boolean> {
                    // The log uses "null" for absent values, while the bridge gets "-1" as the
                    // fallback code.
                    override fun handleError(errorMessage: BaseErrorMessage?) {
                        val errorCode = errorMessage?.errorCode ?: "null"
                        val errorMsg = errorMessage?.errorMsg ?: "null"
                        IMLogger.logError("shareImageToMessage", "errorCode: $errorCode errorMsg: $errorMsg")
                        back.onError(errorMessage?.errorCode ?: "-1", errorMessage?.errorMsg)
                    }

                    override fun onSuccess(success: Boolean) {
                        // Only image shares show a success toast; file and link shares report
                        // success to the page alone.
                        if (success) {
                            //分享成功 弹出一个toast
                            ToastUtil.show(
                                DinggovAppContext.getApplication(),
                                DinggovAppContext.getApplication().getString(R.string.im_share_success)
                            )
                            // 分享成功
                            back.onSuccess(null)
                        } else {
                            back.onSuccessString("3")
                        }
                    }
                })
        }

        // Download failures here answer with the success string "25" instead of onError, unlike
        // the file path.
        override fun a(errorCode: Int, errorCode2: Int, errorMsg: String?) {
            progressDialog.dismiss()
            IMLogger.logError("shareFileToMessage", "errorCode: $errorCode errorCode2: $errorCode2 errorMsg: ${errorMsg ?: "null"}")
            back.onSuccessString("25")
        }

        // Progress is ignored.
        override fun a(id: Int, current: Long, total: Long) {
        }
    })

    // 灰度打开使用
    private fun downloadImageByVolley(
        imageUrl: String,
        imageCacheDir: String,
        imageName: String,
        progressDialog: TaurusProgressDialog,
        selectVersion: Int?,
        context: JsApiContext,
        back: JsApiCallBack
    ) {
        // No RetryPolicy is set here, unlike downloadFileByVolley, so the request keeps whatever
        // policy it already has.
        val request = Doraemon.getArtifact("REQUEST") as Request
        request.setRequestUrl(imageUrl).setCacheable(true).markHugeDownload().setResponseReceiver(object :
            ResponseReceiver {
            override fun onRequestStarted(request: Request?) {
            }

            override fun onProgressChange(request: Request?, totalSize: Long, downloadSize: Long) {
            }

            override fun onRequestFinsh(request: Request?, response: Response?) {
                progressDialog.dismiss()
                // Same three-part check as the file download before anything is written.
                if (null != response && response.isSuccess && response.responseBody != null) {
                    // 将文件存到本地
                    // 下载成功，调用分享服务进行图片分享
                    IMLogger.logDebug("shareFileToMessage", "下载完成")
                    val tmpFile = File(imageCacheDir, imageName)
                    // Clears any earlier file with this name before writing the new body.
                    if (tmpFile.exists()) {
                        tmpFile.delete()
                    }
                    BaseCoreFileUtil.writeToFile(
                        tmpFile,
                        response.responseBody as InputStream
                    )
                    val imageModel = ImageModel().apply {
                        path = imageCacheDir + File.separator + imageName
                        // Reads the length after the write, so picSize matches the saved image.
                        picSize = File(path).length()
                        // 选人界面传递无中间页标识
                        selectScene = if (selectVersion == 2) {
                            "share-shareToIm"
                        } else {
                            null
                        }
                    }
                    BundlePlatform.getService(IMMessageShareService::class.java)?.shareImage(
                        context.activity,
                        imageModel,
                        object : BaseServiceCallBack<Boolean> {
                            override fun handleError(errorMessage: BaseErrorMessage?) {
                                val errorCode = errorMessage?.errorCode ?: "null"
                                val errorMsg = errorMessage?.errorMsg ?: "null"
                                IMLogger.logError("shareImageToMessage", "errorCode: $errorCode errorMsg: $errorMsg")
                                back.onError(errorMessage?.errorCode ?: "-1", errorMessage?.errorMsg)
                            }

                            override fun onSuccess(success: Boolean) {
                                if (success) {
                                    //分享成功 弹出一个toast
                                    ToastUtil.show(
                                        DinggovAppContext.getApplication(),
                                        DinggovAppContext.getApplication().getString(R.string.im_share_success)
                                    )
                                    // 分享成功
                                    back.onSuccess(null)
                                } else {
                                    back.onSuccessString("3")
                                }
                            }
                        })
                } else {
                    // 下载失败，提示，文件下载失败
                    val errorCode = response?.statusCode?.toString() ?: "null"
                    IMLogger.logError("shareFileToMessage", "errorCode: $errorCode errorMsg: ${response?.errorDescription}")
                    // Image download failures answer "25", matching the other image download path.
                    back.onSuccessString("25")
                }
            }
        }).start()
    }

    /**
     * 处理分享链接的方法。
     *
     * @param context JsApiContext，包含当前上下文信息。
     * @param back JsApiCallBack，用于处理 JavaScript API 回调的函数。
     * @return 返回值指示处理是否成功。
     */
    private fun sendLinkMessage(context: JsApiContext, back: JsApiCallBack): Boolean {
        // 从上下文中获取标题、内容、URL、图片等分享信息
        val title = context.params.getString("title")
        val content = context.params.getString("content")
        val url = context.params.getString("url")
        val image = context.params.getString("image")
        val selectVersion = context.params.getInteger("selectVersion")

        // 如果 URL 为 null 或为空，则回调 "2" 并返回 true
        if (url.isNullOrBlank()) {
            back.onSuccessString("2")
            return true
        }

        // 解析 URL 并检查 host 是否为空，如果为空则记录错误并回调 "2" 并返回 true
        try {
            // A host is required. For example, "example.com/page" without a scheme parses as a
            // relative URI with a null host and is rejected with "2".
            val host = Uri.parse(url).host
            if (host.isNullOrBlank()){
                IMLogger.logError("sendLinkMessage","url: $url")
                back.onSuccessString("2")
                return true
            }
        } catch (e: Exception) {
            // Any parse exception is answered like a missing host.
            back.onSuccessString("2")
            return true
        }

        // 创建分享链接模型
        val linkModel = LinkModel().apply {
            // Blank or missing title, content and image become "", so the model holds no null text
            // fields; url is kept as given.
            this.title = if (title.isNullOrBlank()) "" else title
            this.content = if (content.isNullOrBlank()) "" else content
            this.image = if (image.isNullOrBlank()) "" else image
            this.url = url
            // Only selectVersion 2 sets the scene string; any other value, including null, leaves
            // it null.
            this.selectScene =  if (selectVersion == 2) {
                "share-shareToIm"
            } else {
                null
            }
        }

        // 创建相应的链接分享处理器和回调处理
        val linkShareHandler = LinkShareHandler(linkModel)
        // Maps the three share outcomes onto the bridge: success gives null data, failure passes
        // the code and info through onError, and cancel sends "-1".
        val shareCallback = object : IMShareCallback {
            override fun onSuccess() {
                // 分享成功回调
                back.onSuccess(null)
            }

            override fun onFailure(errorCode: String, errorInfo: String) {
                // 分享失败回调
                back.onError(errorCode, errorInfo)
            }

            // Cancel is reported as the success string "-1", not as an error.
            override fun onCancel() {
                // 取消分享回调
                back.onSuccessString("-1")
            }
        }

        // 通过平台服务执行分享操作
        BundlePlatform.getService(IMShareService::class.java)?.share(linkShareHandler, shareCallback)

        // 返回处理成功
        return true
    }

    /**
     * These values are the API names that getApiNameList publishes and process matches. Changing
     * one changes the name that pages must call.
     */
    companion object {
        /**
         * @description 分享消息
         */
        const val shareToMessageApi = "shareToMessage"

        /**
         * @description 分享文件
         */
        const val shareFileToMessageApi = "shareFileToMessage"

        /**
         * @description 分享图片
         */
        const val shareImageToMessageApi = "shareImageToMessage"
    }
}
