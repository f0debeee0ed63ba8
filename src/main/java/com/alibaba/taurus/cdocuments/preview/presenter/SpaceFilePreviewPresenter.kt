/*
 * Drives the preview screen for a file kept in a disk space. It picks a preview extension by file
 * extension, loads the file's info and permissions from DiskService on the IO pool, and then
 * either hands the view a fragment or shows a tip bar in its place. The view is held weakly, so UI
 * calls are skipped once it is gone or detached. openPreview chooses extraPreview and must run
 * before loadPreview, because loadPreview takes its size limit, online or offline mode and
 * fragment from that choice. Both flows share fetchFileInfo and store their subscription in
 * disposable, which detachView cancels.
 */
package com.alibaba.taurus.cdocuments.preview.presenter

import android.text.TextUtils
import android.view.View

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.NetworkUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.cdocuments.api.EpExtraPreview
import com.alibaba.taurus.cdocuments.api.PreviewExtensionContainer
import com.alibaba.taurus.cdocuments.api.model.PreviewTaurusFileItem
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.disk.RxDiskOperate
import com.alibaba.taurus.cdocuments.download.RxDownload
import com.alibaba.taurus.cdocuments.enhance.onErrorSafely
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.menus.MenuManager
import com.alibaba.taurus.cdocuments.preview.model.SpaceFilePreviewModel
import com.alibaba.taurus.cdocuments.preview.view.ITaurusPreviewView
import com.alibaba.taurus.cdocuments.utils.DownloadUtils
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DownloadFileModel
import com.alibaba.taurus.framework.exp.TaurusServerException

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

/**
 * Holds per-screen state, so one instance serves one previewed file described by
 * previewModel.spaceFileDo.
 */
class SpaceFilePreviewPresenter(val previewModel: SpaceFilePreviewModel) {
    private val extensionContainer = PreviewExtensionContainer()
    /**
     * Set only by openPreview when an extension accepts the file's extension; while null,
     * loadPreview skips the size check, uses online mode and shows no fragment.
     */
    private var extraPreview: EpExtraPreview? = null
    /**
     * Keeps only the latest subscription: a later openPreview or loadPreview call overwrites it
     * without disposing the earlier one.
     */
    private var disposable: Disposable? = null
    private var viewRef: WeakReference<ITaurusPreviewView> = WeakReference(null)
    /**
     * Written by fetchFileInfo on the IO thread; falls back to an empty list when the permission
     * request fails.
     */
    private var permissions: List<DentryPermission> = emptyList()

    private companion object {
        private const val TAG = "SpaceFilePreviewPresenter"
    }

    /**
     * Clearing the reference first means any event still arriving on the main thread finds no view
     * and does nothing.
     */
    fun detachView() {
        viewRef = WeakReference(null)
        disposable?.dispose()
        disposable = null
    }

    fun attachView(view: ITaurusPreviewView) {
        viewRef = WeakReference(view)
        // Shows the file name through showError as soon as a view attaches, before any network
        // result is in.
        viewRef.get()?.showError(previewModel.spaceFileDo.fileName ?: "")
    }

    /**
     * Returns the availability flag as well as showing a tip bar, so callers can stop before
     * starting a load.
     */
    fun checkNetwork(): Boolean {
        val check = NetworkUtil.isNetworkAvailable(DinggovAppContext.getApplication())
        if (!check) {
            viewRef.get()?.showTipBar(
                previewModel.spaceFileDo.fileName ?: "", DinggovAppContext.getApplication().getString(R.string.cdocument_check_network_tip), false, null, null
            )
            // A null file with no permissions tells the view there is nothing to show permissions
            // for.
            viewRef.get()?.showFilePermissions(null, emptyList())
        }
        return check
    }

    /**
     * Returns true only when an extension can preview this file; on false it has already started a
     * background request that fills the tip bar.
     */
    fun openPreview(): Boolean {
        // The same guard opens loadPreview: both flows need a spaceId and a dentryId to query
        // DiskService.
        if (previewModel.spaceFileDo == null || TextUtils.isEmpty(previewModel.spaceFileDo.spaceId) || TextUtils.isEmpty(previewModel.spaceFileDo.dentryId)) {
            CDocumentLogger.error(TAG, "getDiskFileInfo spaceInfo is null, ${previewModel.spaceFileDo?.spaceId},${previewModel.spaceFileDo?.dentryId}")
            viewRef.get()?.showTipBar(previewModel.spaceFileDo?.fileName ?: "", DinggovAppContext.getApplication().getString(R.string.cdocument_data_error_tip), false, "", null)
            return false
        }
        var matched = false
        // The first extension in container order that accepts the extension wins, so order decides
        // the choice when several match.
        if (extensionContainer.previewExtraServices != null && extensionContainer.previewExtraServices.isNotEmpty()) {
            for (preview in extensionContainer.previewExtraServices) {
                if (preview.canPreview(MimeUtils.getExtension(previewModel.spaceFileDo.fileName))) {
                    matched = true
                    extraPreview = preview
                    break
                }
            }
        }
        if (matched == false) {
            /** 加载提示样式设置成非展示状态 */
            viewRef.get()?.setProgressVisible(false)
            fetchFileInfo()
                .subscribeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Pair<DiskFile, List<DentryPermission>>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(pair: Pair<DiskFile, List<DentryPermission>>) {
                        val file = pair.first
                        val permissions = pair.second
                        viewRef.get()?.showError(file.name)
                        viewRef.get()?.showFilePermissions(file, permissions)
                        viewRef.get()?.showLoading()
                        // Either a local copy for this mediaId or an earlier download switches the
                        // button to open with another app.
                        val isExist = DownloadUtils.isLocalFileExist(previewModel.spaceFileDo, file.mediaId)
                        val hasDownload = DownloadUtils.hasDownloaded(file.mediaId)
                        // Downloadable depends on the file, the business type and the fetched
                        // permissions; when false the tip bar has no button action.
                        val isDownloadable = MenuManager.isDownloadable(previewModel.spaceFileDo, previewModel.bizType, permissions)
                        viewRef.get()?.showTipBar(
                            previewModel.spaceFileDo.fileName,
                            if (isDownloadable) DinggovAppContext.getApplication().getString(R.string.cdocument_format_not_support_preview_tip) else DinggovAppContext.getApplication().getString(R.string.cdocument_format_not_support_preview_tip),
                            isDownloadable,
                            if (hasDownload || isExist) DinggovAppContext.getApplication().getString(R.string.cdocument_open_with_third_app) else DinggovAppContext.getApplication().getString(
                                R.string.cdocument_download
                            ),
                            if (isDownloadable) object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // Passes 30 to showFile when a copy is already present and 10
                                    // otherwise, matching the button text chosen above.
                                    viewRef.get()?.showFile(file, if (hasDownload || isExist) 30 else 10)
                                }
                            } else null
                        )
                    }

                    override fun onError(e: Throwable) {
                        // Any failure here, including server errors from fetchFileInfo, ends with
                        // a fixed tip and no button.
                        viewRef.get()?.showLoading()
                        viewRef.get()?.showTipBar(previewModel.spaceFileDo.fileName, DinggovAppContext.getApplication().getString(R.string.cdocument_not_support_preview_tip_pc), false, "", null)
                    }

                    override fun onComplete() {

                    }
                })
        }
        return matched
    }

    /**
     * Runs its network calls inside create, so they happen on the thread chosen by subscribeOn. It
     * emits one pair and never calls onComplete, so the observers' onComplete bodies are not
     * reached from this source.
     */
    private fun fetchFileInfo(): Observable<Pair<DiskFile, List<DentryPermission>>> {
        return Observable.create {
            // Skips both requests if the subscriber disposed before the body ran.
            if (it.isDisposed) {
                return@create
            }
            //获取文件的权限、信息
            val spaceInfo = previewModel.spaceFileDo
            val diskService = BundlePlatform.getService(DiskService::class.java)
            // A missing DiskService leaves fileResponse null, which the check below turns into an
            // error.
            val fileResponse = diskService?.getFile(spaceInfo.spaceId, spaceInfo.dentryId)
            RxDiskOperate.traceFileInfo(previewModel.spaceFileDo.spaceId,
                previewModel.spaceFileDo.dentryId, fileResponse)
            if (fileResponse?.isSuccess != true) {
                // When the error message is not a BaseErrorMessage, the code falls back to "-1"
                // and the message to the generic data-error text.
                val errorCode = (fileResponse?.errorMessage as? BaseErrorMessage)?.errorCode ?: "-1"
                val errorMsg = (fileResponse?.errorMessage as? BaseErrorMessage)?.errorMsg ?: DinggovAppContext.getApplication().getString(R.string.cdocument_data_error_tip)
                it.onErrorSafely(TaurusServerException(errorCode, errorMsg))
                return@create
            }
            val response = diskService?.getDentryPermissions(spaceInfo.spaceId, spaceInfo.dentryId)
            // A failed permission request is not an error here; the empty list makes the READ
            // check in loadPreview fail instead.
            permissions = if (response?.isSuccess == true) response.model else emptyList()
            it.onNext(Pair(fileResponse.model, permissions))
        }
    }

    fun loadPreview() {
        if (previewModel.spaceFileDo == null || TextUtils.isEmpty(previewModel.spaceFileDo.spaceId) || TextUtils.isEmpty(previewModel.spaceFileDo.dentryId)) {
            CDocumentLogger.error(TAG, "getDiskFileInfo spaceInfo is null, ${previewModel.spaceFileDo?.spaceId},${previewModel.spaceFileDo?.dentryId}")
            viewRef.get()?.showTipBar(previewModel.spaceFileDo?.fileName ?: "", DinggovAppContext.getApplication().getString(R.string.cdocument_data_error_tip), false, "", null)
            return
        }
        // A file name without an extension falls back to "", which is passed to the extension's
        // getPreviewMode.
        val isOfflineMode = isOfflineMode(MimeUtils.getExtension(previewModel.spaceFileDo.fileName) ?: "")
        // The progress indicator is visible only in offline mode, where a download runs before the
        // preview can appear.
        viewRef.get()?.setProgressVisible(isOfflineMode)
        fetchFileInfo()
            //权限处理
            .flatMap(object : Function<Pair<DiskFile, List<DentryPermission>>, ObservableSource<Pair<DiskFile, List<DentryPermission>>>> {
                override fun apply(t: Pair<DiskFile, List<DentryPermission>>): ObservableSource<Pair<DiskFile, List<DentryPermission>>> {
                    val file = t.first
                    val permissions = t.second
                    // The view updates are posted through ThreadPool while this flatMap goes on to
                    // build the permission check.
                    ThreadPool.getInstance().post(Runnable {
                        viewRef.get()?.showError(file.name)
                        viewRef.get()?.showFilePermissions(file, permissions)
                    })
                    return createPermissionObservable(file, permissions)
                }
            })
            //获取URL
            .flatMap(object : Function<Pair<DiskFile, List<DentryPermission>>, ObservableSource<Pair<DiskFile, String>>> {
                override fun apply(t: Pair<DiskFile, List<DentryPermission>>): ObservableSource<Pair<DiskFile, String>> {
                    val file = t.first
                    // Offline mode downloads the file first and passes its local path; online mode
                    // passes an empty path.
                    return if (isOfflineMode) createOfflineObservable(file) else createOnlineObservable(file)
                }
            })
            //加载页面处理
            .subscribeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Pair<DiskFile, String>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(pair: Pair<DiskFile, String>) {
                    viewRef.get()?.showLoading()
                    val file = pair.first
                    val path = pair.second
                    val item = PreviewTaurusFileItem()
                    item.dentryId = file.id
                    item.spaceId = file.spaceId
                    item.fileName = file.name
                    item.fileSize = file.size
                    item.path = path
                    // The extension builds the fragment from the item; with no extension or a null
                    // fragment the screen stays as it is.
                    val previewFragment = extraPreview?.getPreviewFragment(item)
                    if (previewFragment != null) {
                        viewRef.get()?.showFragment(previewFragment)
                    }
                }

                override fun onError(e: Throwable) {
                    viewRef.get()?.showLoading()
                    // Server exceptions, including the permission and size errors raised inside
                    // this chain, show their own message; other errors show the generic data-error
                    // text.
                    if (e is TaurusServerException) {
                        viewRef.get()?.showTipBar(previewModel.spaceFileDo.fileName, e.errorMsg, false, "", null)
                    } else {
                        viewRef.get()?.showTipBar(previewModel.spaceFileDo.fileName, DinggovAppContext.getApplication().getString(R.string.cdocument_data_error_tip), false, "", null)
                    }
                }

                override fun onComplete() {

                }
            })
    }

    private fun createOnlineObservable(file: DiskFile): Observable<Pair<DiskFile, String>> {
        return Observable.create<Pair<DiskFile, String>> {
            // Emits at once with an empty path and never completes, which leaves the preview
            // extension to load the file by its ids.
            it.onNext(Pair(file, ""))
        }
    }

    private fun createOfflineObservable(file: DiskFile): Observable<Pair<DiskFile, String>> {
        // The target directory is keyed by dentry id and created first, since the download writes
        // to a path inside it.
        val filePath = DownloadUtils.getDentryFilePath(file.id)
        val dir = File(filePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val path = DownloadUtils.joinPath(filePath, file.name)
        return RxDownload()
            .downloadByModel(
                DownloadFileModel.Builder(file)
                    .withBiz(previewModel.bizType)
                    .withEnabled(true)
                    .withPath(path)
                    .build())
            .filter {
                // Only progress updates with state 3 pass, so the chain emits once the download
                // reports that state.
                it.state != -1 && it.state != 1 && it.state != 2 && it.state == 3
            }
            .map {
                // The downloader's reported path is used, not the path built above.
                return@map Pair(file, it.path)
            }
    }

    private fun createPermissionObservable(file: DiskFile, permissionList: List<DentryPermission>): Observable<Pair<DiskFile, List<DentryPermission>>> {
        return Observable.create {
            // READ must be in the list; the empty list left by a failed permission request also
            // ends here with the no-permission message.
            if (!permissionList.contains(DentryPermission.READ)) {
                it.onErrorSafely(TaurusServerException("-1", DinggovAppContext.getApplication().getString(R.string.cdocument_preview_no_permission)))
                return@create
            }
            // A null or -1 limit means no size limit. For example, with a limit of 10000000 and a
            // file size of 12000000, the error with the max-file tip is raised.
            if (extraPreview?.getMaxSupportedSize() != null && extraPreview?.getMaxSupportedSize()!! != -1L && file.size > extraPreview?.getMaxSupportedSize()!!) {
                it.onErrorSafely(TaurusServerException("-1", DinggovAppContext.getApplication().getString(R.string.cdocument_max_file_tips)))
                return@create
            }
            it.onNext(Pair(file, permissionList))
        }
    }

    private fun isOfflineMode(fileType: String): Boolean {
        // Exact match on the string "OFFLINE"; any other result, or no extension chosen, means
        // online mode.
        return extraPreview?.getPreviewMode(fileType) == "OFFLINE"
    }
}
