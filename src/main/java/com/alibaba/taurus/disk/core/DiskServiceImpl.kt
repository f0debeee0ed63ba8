/*
 * Implements the disk service by forwarding most queries straight to DiskApi and by building
 * RxJava pipelines for the longer flows. Saving a file or folder registers a route handler with
 * OperationManager, then opens a web folder-picker page whose query carries the returned request
 * code. When a folder is chosen, the copy runs on an IO thread behind a cancellable loading
 * dialog. Uploads check the source file, pass it to the shared upload manager, then add a dentry
 * for the uploaded media. Downloads resolve file metadata, fetch the media into a temp file,
 * decrypt it into the destination and delete the temp file on success and on failure.
 */
package com.alibaba.taurus.disk.core

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.util.MD5Util
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.core.api.DiskApi
import com.alibaba.taurus.disk.core.DiskLogger.logError
import com.alibaba.taurus.disk.core.DiskLogger.logInfo
import com.alibaba.taurus.disk.core.DiskLogger.logWarning
import com.alibaba.taurus.disk.core.cache.DiskCacheManager
import com.alibaba.taurus.disk.core.download.DownloadManager
import com.alibaba.taurus.disk.core.download.RxDownload
import com.alibaba.taurus.disk.core.encrypt.AclCacheManager
import com.alibaba.taurus.disk.core.encrypt.RxEncryption
import com.alibaba.taurus.disk.core.enhance.SimpleObserver
import com.alibaba.taurus.disk.core.enhance.onErrorSafely
import com.alibaba.taurus.disk.core.exp.DiskException
import com.alibaba.taurus.disk.core.exp.TaurusNetException
import com.alibaba.taurus.disk.core.jsapi.operation.OperationCallback
import com.alibaba.taurus.disk.core.jsapi.operation.OperationManager
import com.alibaba.taurus.disk.core.transform.TransformManager
import com.alibaba.taurus.disk.core.upload.TaurusUploadCallback
import com.alibaba.taurus.disk.core.upload.TaurusUploadManager
import com.alibaba.taurus.disk.core.upload.TaurusUploadTask
import com.alibaba.taurus.disk.interfaze.DiskRouteService
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.BizSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.CopyDentryModel
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DiskFolder
import com.alibaba.taurus.disk.interfaze.model.DiskSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.DownloadFileModel
import com.alibaba.taurus.disk.interfaze.model.SaveFileModel
import com.alibaba.taurus.disk.interfaze.model.SaveFolderModel
import com.alibaba.taurus.disk.interfaze.model.SelectType
import com.alibaba.taurus.disk.interfaze.model.SpaceType
import com.alibaba.taurus.disk.interfaze.model.UploadFileModel
import com.alibaba.taurus.im.base.IMMediaService
import com.alibaba.taurus.uikit.loading.TaurusLoading
import com.alibaba.taurus.web.service.WebService
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Loading-dialog cancel hook that reports the cancellation to the route callback as an error. It
 * holds no identifier, so, unlike the inline listener in saveFile, it cancels no transfer.
 */
private class CancelListener(val callback: DiskRouteService.RouteHandlerCallback) :
    TaurusLoading.OnCancelListener {
    override fun onCancel() {
        callback.onError(Exception("save to disk canceled!"))
    }

}

/**
 * Both managers are per-instance fields, so a cancel by identifier reaches only work started
 * through this same instance.
 */
class DiskServiceImpl : DiskService {


    /**
     * Runs the server-side transforms used by saveFile, and by copyDentry for FILE_SERVER sources;
     * saveFile's cancel listener cancels through it using the same identifier it passed to
     * transformSync.
     */
    private val transformManager = TransformManager()
    /**
     * Runs the uploads started by uploadFile; cancelTask cancels through it by identifier.
     */
    private val uploadManager = TaurusUploadManager()

    override fun getFile(spaceId: String, dentryId: String): BaseServiceResponse<DiskFile> {
        return DiskApi.getDentryFile(spaceId, dentryId)
    }

    /**
     * Returns a one-element list holding only the fake sandbox path from DiskCacheManager.
     */
    override fun getSpaceIdTypes(): List<String> {
        val mutableList = mutableListOf<String>()
        mutableList.add(DiskCacheManager.fakeSandboxPath)
        return mutableList
    }

    /**
     * Maps the dentry's permission group to one DentryPermission per operation, keeping their
     * order; on failure the result carries the API error and no data.
     */
    override fun getSpacePermissions(
        spaceId: String,
        dentryId: String
    ): BaseServiceResponse<List<DentryPermission>> {
        val response = DiskApi.getPermissionGroup(spaceId, dentryId)
        val result = BaseServiceResponse<List<DentryPermission>>()
        if (response.isSuccess) {
            result.isSuccess = true
            // A successful response is expected to carry a model; a null model throws here.
            val data = response.model!!
            val operationList = data.operationList
            // The capacity of 10 is only an initial size; longer operation lists simply grow the
            // list.
            val permissions = ArrayList<DentryPermission>(10)
            operationList.forEach { operate ->
                permissions.add(operate.toPermission())
            }
            result.data = permissions
        } else {
            result.isSuccess = false
            result.error = response.error
        }
        return result
    }

    /**
     * Same mapping as getSpacePermissions, but the optional spaceType is passed through to the
     * permission lookup.
     */
    override fun getDentryPermissions(
        spaceId: String, dentryId: String, spaceType: String?
    ): BaseServiceResponse<List<DentryPermission>> {
        val response = DiskApi.getPermissionGroup(spaceId, dentryId, spaceType)
        val result = BaseServiceResponse<List<DentryPermission>>()
        if (response.isSuccess) {
            result.isSuccess = true
            val data = response.model!!
            val operationList = data.operationList
            val permissions = ArrayList<DentryPermission>(10)
            operationList.forEach { operate ->
                permissions.add(operate.toPermission())
            }
            result.data = permissions
        } else {
            result.isSuccess = false
            result.error = response.error
        }
        return result
    }

    override fun saveFile(model: SaveFileModel) {
        // Hash code plus the current millisecond, e.g. "12345" + "1700000000000", gives one id
        // shared by the cancel listener and transformSync so cancel targets this transform.
        val identifier = "" + model.hashCode() + System.currentTimeMillis()
        // Runs when the picker returns; only the first chosen folder is used as the target, so an
        // empty list fails when indexing it.
        val routeHandler: DiskRouteService.RouteHandler<MutableList<DiskFolder>> =
            object : DiskRouteService.RouteHandler<MutableList<DiskFolder>> {
                override fun handle(
                    result: MutableList<DiskFolder>,
                    callback: DiskRouteService.RouteHandlerCallback
                ) {
                    // Cancelling the dialog first cancels the transform by identifier, then
                    // reports the cancellation to the picker callback as an error.
                    TaurusLoading.show(object : TaurusLoading.OnCancelListener {
                        override fun onCancel() {
                            transformManager.cancel(identifier)
                            callback.onError(Exception("save to disk canceled!"))
                        }
                    })
                    // transformSync blocks, so it runs inside the observable on the IO scheduler;
                    // a failed response becomes a TaurusNetException, and thrown exceptions are
                    // forwarded through onErrorSafely.
                    Observable.create { it: ObservableEmitter<DiskFile> ->
                        try {
                            val response = transformManager.transformSync(
                                identifier, model.source,
                                DiskSpaceDentry.asTarget(result[0].spaceId, result[0].id)
                            )
                            if (response.isSuccess) {
                                it.onNext(response.model)
                            } else {
                                it.onErrorSafely(TaurusNetException(response.error!!))
                            }
                        } catch (ex: Exception) {
                            it.onErrorSafely(ex)
                        }
                    }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        // .subscribeOn会在子线程做耗时操作，.observeOn执行数据的接受回调
                        .subscribe(object : SimpleObserver<DiskFile>() {
                            // Runs on the main thread: records a trace event, dismisses the
                            // dialog, reports success to the picker, then shows the success toast.
                            override fun onNext(t: DiskFile) {
                                TraceUtils.logWarning("TaurusDisk", "SaveFileToDisk", null)
                                TaurusLoading.dismiss()
                                callback.onSuccess()
                                ToastUtil.showToast(
                                    DinggovAppContext.getApplication(),
                                    DinggovAppContext.getApplication()
                                        .getString(R.string.disk_save_success)
                                )
                            }

                            // Records a -1 trace subtype with the message, dismisses the dialog,
                            // hands the error to the picker callback as an Exception and shows the
                            // failure toast.
                            override fun onError(e: Throwable) {
                                TraceUtils.logEventWithSubType(
                                    "TaurusDisk", "SaveFileToDisk", "-1", e.message ?: ""
                                )
                                TaurusLoading.dismiss()
                                callback.onError(e as Exception)
                                ToastUtil.showToast(
                                    DinggovAppContext.getApplication(),
                                    DinggovAppContext.getApplication()
                                        .getString(R.string.disk_save_failed)
                                )
                            }
                        })
                }
            }
        // Registers the handler for a folder selection and gets the request code that is placed in
        // the picker query below.
        val requestCode = OperationManager.addRequest(
            "1000000000000004", SelectType.FOLDER, true,
            OperationCallback.createFromRouteHandler(routeHandler)
        )
        val webService = BundlePlatform.getService(
            WebService::class.java
        )
        val bundle = Bundle()
        // Opens the folder picker page; the query carries the request code and the FOLDER choose
        // type.
        bundle.putString("page", "pages/chooseCloudFolder/index")
        bundle.putString(
            "query",
            "requestCode=" + requestCode.toString() + "&chooseType=" + SelectType.FOLDER.type
        )
        // A missing WebService throws here, after the request has already been registered with
        // OperationManager.
        webService!!.openUrlWithBundle("1000000000000004", bundle)
    }

    /**
     * Same picker flow as saveFile, but copies the source as a folder through
     * DiskApi.saveDentryAsFolder and shows no toast.
     */
    override fun saveFolder(model: SaveFolderModel) {
        val routeHandler: DiskRouteService.RouteHandler<MutableList<DiskFolder>> =
            object : DiskRouteService.RouteHandler<MutableList<DiskFolder>> {
                override fun handle(
                    result: MutableList<DiskFolder>,
                    callback: DiskRouteService.RouteHandlerCallback
                ) {
                    // Uses CancelListener, so cancelling only reports an error to the picker
                    // callback and does not stop the copy call.
                    TaurusLoading.show(CancelListener(callback))
                    val targetFolder = result[0]
                    // There is no try/catch here; a failed response is emitted as a plain
                    // Exception carrying the API message, through onError rather than
                    // onErrorSafely.
                    Observable.create { it: ObservableEmitter<Boolean> ->
                        val response = DiskApi.saveDentryAsFolder(
                            CopyDentryModel(
                                model.source,
                                DiskSpaceDentry.asTarget(targetFolder.spaceId, targetFolder.id)
                            )
                        )
                        if (response.isSuccess) {
                            it.onNext(true)
                        } else {
                            it.onError(Exception(response.error!!.errorMsg))
                        }
                    }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SimpleObserver<Boolean>() {
                            override fun onNext(t: Boolean) {
                                TraceUtils.logWarning("TaurusDisk", "SaveFolderToDisk", null)
                                TaurusLoading.dismiss()
                                callback.onSuccess()
                            }

                            override fun onError(e: Throwable) {
                                TraceUtils.logEventWithSubType(
                                    "TaurusDisk", "SaveFolderToDisk", "-1", e.message ?: ""
                                )
                                TaurusLoading.dismiss()
                                callback.onError(e as Exception)
                            }
                        })
                }
            }
        val requestCode = OperationManager.addRequest(
            "1000000000000004", SelectType.FOLDER, true,
            OperationCallback.createFromRouteHandler(routeHandler)
        )
        val webService = BundlePlatform.getService(
            WebService::class.java
        )
        val bundle = Bundle()
        bundle.putString("page", "pages/chooseCloudFolder/index")
        bundle.putString(
            "query",
            "requestCode=" + requestCode.toString() + "&chooseType=" + SelectType.FOLDER.type
        )
        webService!!.openUrlWithBundle("1000000000000004", bundle)
    }

    /**
     * Copies synchronously on the caller's thread and picks the path by source space type: BIZ and
     * DISK sources are saved as files by DiskApi, while FILE_SERVER sources go through
     * transformSync.
     */
    override fun copyDentry(model: CopyDentryModel): BaseServiceResponse<DiskFile> {
        val identifier = "" + model.hashCode() + System.currentTimeMillis()
        logWarning(
            TAG, "copyFile start, model=$model, identifier=$identifier"
        )
        // The when has no else branch, so it compiles as an expression only if these three cases
        // cover every SpaceType.
        val response: BaseServiceResponse<DiskFile> = when (model.source.spaceType) {
            SpaceType.BIZ -> DiskApi.saveDentryAsFile(model)
            SpaceType.FILE_SERVER -> {
                transformManager.transformSync(identifier, model.source, model.target)
            }
            SpaceType.DISK -> {
                DiskApi.saveDentryAsFile(model)
            }
        }
        // Success records a trace event; failure records the error code and message as a trace
        // subtype and also logs them. A failed response is expected to carry an error object.
        if (response.isSuccess) {
            TraceUtils.logWarning("TaurusDisk", "CopyFile", null)
        } else {
            TraceUtils.logEventWithSubType(
                "TaurusDisk",
                "CopyFile",
                response.error!!.errorCode ?: "",
                response.error!!.errorMsg ?: ""
            )
            logError(
                TAG, "copyFile failed, model=$model, error=${response.error!!.errorMsg}"
            )
        }
        return response
    }

    /**
     * Runs copyDentry on the shared IO pool, so the callback is invoked on that pool thread, not
     * on the main thread.
     */
    override fun copyDentryAsync(
        model: CopyDentryModel,
        callBack: BaseServiceCallBack<DiskFile>
    ) {
        ThreadPool.getInstance().getIoPool().execute {
            val result = copyDentry(model)
            if (result.isSuccess) {
                callBack.onSuccess(result.model)
            } else {
                callBack.onError(result.error)
            }
        }
    }

    /**
     * Saves the source as a folder through DiskApi and records a trace event for success or
     * failure; nothing is written to DiskLogger.
     */
    override fun copyFolder(model: CopyDentryModel): BaseServiceResponse<DiskFolder> {
        val result = DiskApi.saveDentryAsFolder(model)
        if (result.isSuccess) {
            TraceUtils.logWarning("TaurusDisk", "CopyFolder", null)
        } else {
            TraceUtils.logEventWithSubType(
                "TaurusDisk", "CopyFolder",
                result.error!!.errorCode ?: "",
                result.error!!.errorMsg ?: ""
            )
        }
        return result
    }


    /**
     * Deletes the given dentry by passing it as a single-item list to DiskApi.deleteDentries.
     */
    override fun renameDentry(spaceId: String, dentryId: String): BaseServiceResponse<Boolean> {
        return DiskApi.deleteDentries(spaceId, listOf(dentryId))
    }

    /**
     * Looks up the space id for the type and owner id, then runs renameDentry in that space.
     * Example: when the lookup fails, the result is false with the lookup's error, and no second
     * request is made.
     */
    override fun checkPermission(
        spaceType: String, belongId: String, dentryId: String
    ): BaseServiceResponse<Boolean> {
        val spaceId = DiskApi.getSpaceByType(spaceType, belongId)
        val result: BaseServiceResponse<Boolean>
        // The space id from the first lookup feeds the second call. When the lookup takes the
        // other branch, its error is copied into a response built with false.
        result = if (spaceId.isSuccess)
            renameDentry(spaceId.model!!, dentryId)
        else {
            val failure = BaseServiceResponse<Boolean>(false)
            failure.error = spaceId.error
            failure
        }
        return result
    }

    override fun deleteDentries(spaceId: String, dentryIds: List<String>): BaseServiceResponse<Boolean> {
        return DiskApi.deleteDentries(spaceId, dentryIds)
    }

    /**
     * Returns whatever AclCacheManager.clearCache reports, so every call also clears that cache.
     */
    override fun isEnabled(): Boolean {
        return AclCacheManager.clearCache()
    }

    /**
     * Chains three steps on the IO scheduler: check that the source exists, upload it, then add
     * the dentry. Values found in earlier steps travel through captured local variables rather
     * than through the stream, so each step relies on the one before having set them.
     */
    override fun uploadFile(model: UploadFileModel, listener: DiskService.UploadListener) {
        // A blank taskId is replaced by the MD5 of the source path plus ten random characters, so
        // two uploads of the same path still get different identifiers.
        val identifier =
            if (TextUtils.isEmpty(model.taskId)) MD5Util.getStringMD5(model.sourcePath + Utils.randomString(10)) else model.taskId
        var fileName = ""
        var uploadMediaId = ""
        // Set only in the upload's onSuccess callback; the dentry step dereferences it with !!.
        var encryptMeta: EncryptMeta? = null
        var size = 0L
        // A missing source file fails with code 1001 before any upload starts.
        Observable.create { it: ObservableEmitter<Boolean> ->
            val file = File(model.sourcePath)
            if (file.exists()) {
                fileName = file.name
                it.onNext(true)
            } else {
                it.onErrorSafely(
                    DiskException(
                        "1001",
                        "identifier = $identifier, file not found path = ${model.sourcePath}"
                    )
                )
            }
        }.flatMap {
            // The emitter is completed from the upload callbacks, so this step waits for the
            // asynchronous upload; start and progress events go straight to the listener.
            Observable.create { it: ObservableEmitter<Boolean> ->
                uploadManager.upload(
                    TaurusUploadTask.Builder(identifier, model.sourcePath)
                        .setResume(model.enableResumeUpload)
                        .setEncrypt(model.encrypt)
                        .setCallback(object : TaurusUploadCallback() {
                            override fun onStart(identifier: String) {
                                listener.onStart(identifier)
                            }

                            override fun onProgress(
                                identifier: String,
                                current: Long,
                                total: Long
                            ) {
                                listener.onProgress(current, total)
                            }

                            // Stores the media id, encryption meta and size for the dentry step
                            // before signalling it.
                            override fun onSuccess(
                                identifier: String,
                                mediaId: String,
                                encryptMeta1: EncryptMeta,
                                size1: Long
                            ) {
                                uploadMediaId = mediaId
                                encryptMeta = encryptMeta1
                                size = size1
                                it.onNext(true)
                            }

                            override fun onFailure(identifier: String, e: Throwable) {
                                it.onErrorSafely(e)
                            }
                        })
                        .build()
                )
            }
        }.flatMap {
            // DISK targets add the dentry in the given space and folder with the model's conflict
            // handling; BIZ targets add it by type and owner id; any other space type fails with
            // code 2001.
            Observable.create { it: ObservableEmitter<DiskFile> ->
                when (model.target.spaceType) {
                    SpaceType.DISK -> {
                        val dentry = model.target as DiskSpaceDentry
                        val response = DiskApi.addDentry(
                            dentry.spaceId, dentry.dentryId, fileName, uploadMediaId,
                            Utils.toEncryptMetaJson(encryptMeta!!), size, model.conflictHandlerType
                        )
                        if (response.isSuccess) {
                            it.onNext(response.model)
                        } else {
                            it.onErrorSafely(
                                DiskException(
                                    "2001",
                                    "identifier = $identifier, code = ${response.error!!.errorCode}, msg = ${response.error!!
                                        .errorMsg}"
                                )
                            )
                        }
                    }
                    SpaceType.BIZ -> {
                        val dentry = model.target as BizSpaceDentry
                        val response = DiskApi.addBizDentry(
                            dentry.type, dentry.belongId, fileName, uploadMediaId,
                            Utils.toEncryptMetaJson(encryptMeta!!), size
                        )
                        if (response.isSuccess) {
                            it.onNext(response.model)
                        } else {
                            it.onErrorSafely(
                                DiskException(
                                    "2001",
                                    "identifier = $identifier, code = ${response.error!!.errorCode}, msg = ${response.error!!
                                        .errorMsg}"
                                )
                            )
                        }
                    }
                    else -> it.onErrorSafely(
                        DiskException(
                            "2001",
                            "identifier = $identifier, not support target space type ${model.target.spaceType}"
                        )
                    )
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .subscribe(object : SimpleObserver<DiskFile>() {
                // There is no observeOn, so listener callbacks arrive on the thread that emits the
                // final result, not on the main thread.
                override fun onNext(t: DiskFile) {
                    TraceUtils.logWarning("TaurusDisk", "UploadFileToDisk", null)
                    listener.onSuccess(t)
                }

                // A DiskException keeps its own code, and any other error is reported as -1; the
                // same code and message go to tracing, the log and the listener.
                override fun onError(e: Throwable) {
                    val code = if (e is DiskException) e.code else "-1"
                    val msg = e.message ?: ""
                    TraceUtils.logEventWithSubType("TaurusDisk", "UploadFileToDisk", code, msg)
                    logInfo(
                        TAG,
                        "identifier = $identifier, uploadFileToDisk failed, code=$code, msg=$msg, " +
                                "UploadFileModel: $model", e
                    )
                    listener.onError(code, msg)
                }
            })
    }

    override fun downloadFile(model: DownloadFileModel, listener: DiskService.DownloadListener) {
        var diskFile: DiskFile? = model.diskFile
        // The temp name is the MD5 of spaceId, dentryId and destination path, so repeating the
        // same download maps to the same temp file.
        val temp =
            (DiskCacheManager.bizFileDownloadCachePath + File.separator +
                    DownloadManager.md5(model.spaceId + model.dentryId + model.path) + ".download")
        // Missing parent directories of the destination are created on the calling thread, before
        // the pipeline starts.
        val destParent = File(model.path).getParentFile()
        if (destParent != null && !destParent.exists()) {
            destParent.mkdirs()
        }
        // A supplied DiskFile must have spaceId, id and mediaId; without one, the model's spaceId
        // and dentryId must be set. Either check fails with code 1002 and returns before any
        // further step runs.
        Observable.create { it: ObservableEmitter<Boolean> ->
            if (diskFile != null) {
                if (TextUtils.isEmpty(diskFile!!.spaceId) || TextUtils.isEmpty(diskFile!!.id) || TextUtils.isEmpty(
                        diskFile!!.mediaId
                    )
                ) {
                    it.onErrorSafely(
                        DiskException(
                            "1002",
                            "diskFile.id == null or diskFile.spaceId == null or diskFile.mediaId == null"
                        )
                    )
                    return@create
                }
            } else {
                if (TextUtils.isEmpty(model.spaceId) || TextUtils.isEmpty(model.dentryId)) {
                    it.onErrorSafely(
                        DiskException(
                            "1002",
                            "dentryId == null or spaceId == null"
                        )
                    )
                    return@create
                }
            }
            // Removes a leftover temp file from an earlier attempt before the download starts.
            val file = File(temp)
            if (file.exists()) {
                file.delete()
            }
            it.onNext(true)
        }.flatMap {
            // File info is fetched only when none was supplied; the API error code and message are
            // joined with a comma into a 1002 DiskException.
            Observable.create { it: ObservableEmitter<DiskFile> ->
                if (diskFile == null) {
                    val response: BaseServiceResponse<DiskFile> = DiskApi.getDentryFile(
                        model.spaceId, model.dentryId, model.bundleId
                    )
                    if (response.isSuccess) {
                        it.onNext(response.model)
                    } else {
                        it.onError(
                            DiskException(
                                "1002",
                                response.error!!.errorCode + "," + response.error!!.errorMsg
                            )
                        )
                    }
                } else {
                    it.onNext(diskFile!!)
                }
            }
        }.flatMap {
            // Stores the resolved file so the decrypt step and onSuccess can read its mediaId and
            // encryptMeta.
            diskFile = it
            RxDownload().download(diskFile!!.mediaId, temp, model.biz)
        }.filter { // 下载：进度回调 + 完成拦截
            // 1: created, 2: started, 3: success, 4: progress
            when (it.state) {
                // State 1 reports the download key to listener.onStart, state 4 forwards progress
                // and state 2 is only logged; only state 3 passes the filter, so decryption starts
                // once the download has completed.
                1 -> {
                    logWarning(TAG, "DownloadTask CREATED")
                    listener.onStart(it.downloadKey)
                }
                2 -> {
                    logWarning(TAG, "DownloadTask STARTED")
                }
                4 -> {
                    // 进度回调
                    listener.onProgress(it.current, it.total)
                }
                3 -> {
                    logWarning(TAG, "DownloadTask SUCCESS")
                    return@filter true
                }
            }
            return@filter false
        }.flatMap { // 开始解密
            // Decrypts from the downloaded temp path into model.path, using the dentry's
            // encryptMeta and the model's enabled flag.
            RxEncryption().decrypt(diskFile!!.encryptMeta, it.path, model.path, model.enabled)
        }.filter {
            // Only the SUCCESS state of decryption reaches the subscriber; this when has no else,
            // so these two states must cover every RxEncryption.State.
            return@filter when (it.state) {
                RxEncryption.State.STARTED -> false
                RxEncryption.State.SUCCESS -> true
            }
        }
            .subscribeOn(Schedulers.from(ThreadPool.getInstance().getIoPool()))
            .subscribe(object : SimpleObserver<RxEncryption.Bullet>() {
                // Runs on an IO pool thread because there is no observeOn; it removes the temp
                // file, then reports the resolved file and the decrypted output path.
                override fun onNext(t: RxEncryption.Bullet) {
                    val file = File(temp)
                    if (file.exists()) {
                        file.delete()
                    }
                    listener.onSuccess(diskFile!!, t.path)
                }

                // The temp file is also deleted on failure; the code is the DiskException's own
                // code or -1 for any other error.
                override fun onError(e: Throwable) {
                    val file = File(temp)
                    if (file.exists()) {
                        file.delete()
                    }
                    val code = if (e is DiskException) e.code else "-1"
                    val msg = e.message ?: ""
                    listener.onError(code, msg)
                }
            })
    }

    /**
     * Forwards to DiskApi.saveDentryMessage with the dentry id and message id.
     */
    override fun moveDentry(dentryId: String, msgId: String): BaseServiceResponse<Boolean> {
        return DiskApi.saveDentryMessage(dentryId, msgId)
    }

    /**
     * Cancels through uploadManager only, so transforms and downloads are not reached by this
     * call.
     */
    override fun cancelTask(identifier: String) {
        uploadManager.cancel(identifier)
    }

    /**
     * Asks the IM media service to cancel the media task with this identifier; nothing happens
     * when that service is not registered.
     */
    override fun clearCache(identifier: String) {
        val mService = BundlePlatform.getService(IMMediaService::class.java)
        mService?.cancelMediaTask(identifier)
    }

    /**
     * Returns the disk maximum upload size from Utils.
     */
    override fun getTotalSpace(): Long {
        return Utils.getDiskMaxUploadSize()
    }

    /**
     * Returns the general maximum upload size from Utils.
     */
    override fun getUsedSpace(): Long {
        return Utils.getMaxUploadSize()
    }

    /**
     * Returns the result of DiskApi.createAppSpace for the tenant id and app name.
     */
    override fun getDentryUrl(tenantId: String, appName: String): BaseServiceResponse<String> {
        return DiskApi.createAppSpace(tenantId, appName)
    }

    /**
     * Fetches the dentry on the IO scheduler; on the main thread its fields are copied into a
     * SpaceFileDo and a document preview is opened. Failures are only logged.
     */
    override fun openSpace(context: Context, spaceId: String, dentryId: String) {
        Observable.create { it: ObservableEmitter<DiskFile> ->
            val response: BaseServiceResponse<DiskFile> = DiskApi.getDentryFile(spaceId, dentryId)
            if (response.isSuccess) {
                it.onNext(response.model)
            } else {
                it.onErrorSafely(TaurusNetException(response.error!!))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // .subscribeOn会在子线程做耗时操作，.observeOn执行数据的接受回调
            .subscribe(object : SimpleObserver<DiskFile>() {
                override fun onNext(file: DiskFile) {
                    val spaceFileDo = SpaceFileDo()
                    spaceFileDo.dentryId = file.id
                    // The preview model takes the size as a string.
                    spaceFileDo.fileSize = file.size.toString()
                    spaceFileDo.fileType = file.extension
                    spaceFileDo.fileName = file.name
                    spaceFileDo.spaceId = file.spaceId
                    spaceFileDo.encryptMeta = file.encryptMeta
                    val model = PreviewModel.create(spaceFileDo, "preview", "dingdisk")
                    CDocumentsInterfaceManager.preview(model)
                }

                override fun onError(e: Throwable) {
                    logInfo(TAG, "preview file failed, getFileInfo failed", e)
                }
            })
    }

    /**
     * Calls DiskApi.renameDentry with the new name and returns its response.
     */
    override fun createFile(
        spaceId: String,
        dentryId: String,
        newName: String
    ): BaseServiceResponse<DiskFile> {
        return DiskApi.renameDentry(spaceId, dentryId, newName)
    }

    companion object {
        /**
         * Log tag for every DiskLogger call in this class; trace events use their own category
         * instead.
         */
        const val TAG = "DiskServiceImpl"
    }
}
