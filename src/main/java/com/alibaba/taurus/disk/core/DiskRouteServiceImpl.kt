/*
 * Opens the disk pages of the web app named by APP_ID. Each page is opened by putting a page path
 * and a query string into a Bundle and passing it to WebService.openUrlWithBundle. selectItems
 * first registers a pending operation with OperationManager and sends its id as requestCode, so
 * the chooser page's result can be matched back to the RouteHandler. The overloads that take a
 * type and belong id resolve the space id through DiskApi on the io scheduler, then on the main
 * thread delegate to the direct gotoSpace or gotoDentry. Titles are URL-encoded unless the tenant
 * config turns this off. openPage uses ARouter instead of the web app.
 */
package com.alibaba.taurus.disk.core

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.disk.core.Utils.APP_ID
import com.alibaba.taurus.disk.core.api.DiskApi
import com.alibaba.taurus.disk.core.enhance.SimpleObserver
import com.alibaba.taurus.disk.core.exp.TaurusNetException
import com.alibaba.taurus.disk.core.jsapi.operation.OperationCallback
import com.alibaba.taurus.disk.core.jsapi.operation.OperationManager
import com.alibaba.taurus.disk.interfaze.DiskRouteService
import com.alibaba.taurus.disk.interfaze.model.BaseDiskItem
import com.alibaba.taurus.disk.interfaze.model.SelectParams
import com.alibaba.taurus.web.service.WebService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

class DiskRouteServiceImpl : DiskRouteService {
    companion object {
        const val TAG = "DiskRouteServiceImpl"
        /**
         * Shared by gotoSpace and gotoDentry, which differ only in the query they send.
         */
        const val PREVIEW_FOLDER_PAGE = "pages/previewIMFolder/index"
        /**
         * Read from the "tenant_config" group by isUrlEncodeTitleEnabled.
         */
        const val URL_ENCODE_TITLE_ENABLE_KEY = "disk_url_encode_title_enable"
    }

    override fun <T : BaseDiskItem> selectItems(params: SelectParams,
        handler: DiskRouteService.RouteHandler<MutableList<T>>) {
        // The request is registered before the page opens, so its id can be sent as requestCode
        // and the callback is already in place when a result arrives.
        val operationId = OperationManager.addRequest(APP_ID, params.type, true,
            OperationCallback.createFromRouteHandler(handler))
        val webService = BundlePlatform.getService(WebService::class.java)
        val bundle = Bundle()
        bundle.putString("page", "pages/chooseCloudFolder/index")
        // For example, operationId 5 and maxCount 9 give
        // "requestCode=5&chooseType=<type>&maxChooseCount=9"; a maxCount of 0 or less leaves the
        // maxChooseCount parameter out.
        val query = StringBuilder().apply {
            append("requestCode=$operationId&chooseType=${params.type.type}")
            if (params.maxCount > 0) {
                append("&maxChooseCount=${params.maxCount}")
            }
        }.toString()
        bundle.putString("query", query)
        webService!!.openUrlWithBundle(APP_ID, bundle)
    }

    override fun gotoSpace(spaceId: String, spaceName: String, spaceType: String, bizParams: Map<String, String>) {
        var newSpaceName = spaceName
        val webService = BundlePlatform.getService(WebService::class.java)
        val bundle = Bundle()
        bundle.putString("page", PREVIEW_FOLDER_PAGE)
        // Only the name is encoded; spaceId, spaceType and bizParams go into the query as given.
        // URLEncoder turns spaces into "+".
        if (isUrlEncodeTitleEnabled()) {
            newSpaceName = URLEncoder.encode(spaceName, "utf-8")
            GDLogUtil.debug("TaurusDisk", TAG, "gotoSpace encode spaceName = $spaceName, newSpaceName = $newSpaceName")
        }

        // folderId is fixed at 0 here, while gotoDentry puts the dentry id in the same slot.
        var query = "name=$newSpaceName&spaceId=$spaceId&folderId=0&sortType=21&topType=1"
        // An empty spaceType leaves the parameter out.
        spaceType.takeIf { it.isNotEmpty() }?.let {
            query += "&spaceType=$it"
        }
        if (bizParams.isNotEmpty()) {
            // Each entry becomes "&key=value", in the map's iteration order, so {a=1, b=2} appends
            // "&a=1&b=2". The isNotEmpty guard is needed because reduce throws on an empty list.
            query += bizParams.entries.map { "&${it.key}=${it.value}" }.reduce { acc, s -> "$acc$s" }
        }

        bundle.putString("query", query)
        webService!!.openUrlWithBundle(APP_ID, bundle)
    }

    override fun gotoDentry(spaceId: String, dentryId: String, folderName: String) {
        var newFolderName = folderName
        val webService = BundlePlatform.getService(WebService::class.java)
        val bundle = Bundle()
        bundle.putString("page", PREVIEW_FOLDER_PAGE)
        if (isUrlEncodeTitleEnabled()) {
            newFolderName = URLEncoder.encode(folderName, "utf-8")
            GDLogUtil.debug("TaurusDisk", TAG, "gotoSpace encode folderName = $folderName, newFolderName = $newFolderName")
        }

        // Same query shape as gotoSpace, but the folder is dentryId and no spaceType or bizParams
        // are sent.
        val query = "name=$newFolderName&spaceId=$spaceId&folderId=$dentryId&sortType=21&topType=1"
        bundle.putString("query", query)
        webService!!.openUrlWithBundle(APP_ID, bundle)
    }

    override fun gotoSpace(bizType: String, belongId: String, spaceName: String, spaceType: String,
        bizParams: Map<String, String>) {
        // The space lookup is a blocking network call, so it runs on Schedulers.io(). The result
        // is observed on the main thread before the page is opened.
        io.reactivex.Observable.create<String> { emitter ->
            try {
                val result = DiskApi.getSpaceByType(bizType, belongId)
                if (result.isSuccess) {
                    emitter.onNext(result.getModel())
                } else {
                    // A failed result becomes a TaurusNetException carrying the server's code and
                    // message; onError only logs it, so no page opens.
                    emitter.onError(TaurusNetException(result.error.errorCode, result.error.errorMsg))
                }
            } catch (ex: Exception) {
                emitter.onError(ex)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleObserver<String>() {
                    override fun onNext(t: String) {
                        handleSpaceId(t)
                    }

                    fun handleSpaceId(t: String) {
                        // This resolves by signature to the four-argument gotoSpace overload, with
                        // the resolved id as spaceId.
                        gotoSpace(t, spaceName, spaceType, bizParams)
                    }

                    override fun onError(e: Throwable) {
                        DiskLogger.logInfo(TAG, "gotoSpace failed", e)
                    }
                })
    }

    override fun gotoDentryWithSchema(type: String, belongId: String, dentryId: String, folderName: String) {
        // These are written inside the emitter before onNext is emitted, so they are already set
        // when handleFolderReady reads them on the main thread.
        var spaceId = ""
        var folderId = ""
        io.reactivex.Observable.create<Boolean> { emitter ->
            try {
                val result = DiskApi.getSpaceByType(type, belongId)
                if (result.isSuccess) {
                    spaceId = result.getModel()
                    folderId = dentryId
                    emitter.onNext(true)
                } else {
                    emitter.onError(TaurusNetException(result.error.errorCode, result.error.errorMsg))
                }
            } catch (ex: Exception) {
                emitter.onError(ex)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<Boolean>() {
                override fun onNext(t: Boolean) {
                    handleFolderReady(t)
                }

                fun handleFolderReady(t: Boolean) {
                    // Opens the resolved space at dentryId through gotoDentry.
                    gotoDentry(spaceId, folderId, folderName)
                }

                override fun onError(e: Throwable) {
                    // Failures are only logged; nothing opens and the caller is not notified.
                    DiskLogger.logInfo(TAG, "gotoFolder failed", e)
                }
            })
    }

    override fun openPage(context: Context, dentryId: String) {
        // Navigates to the history version route, passing dentryId under RouteConst.DENTRY_ID.
        val navigation = ARouter.getInstance().build(RouteConst.HISTORY_VERSION_PATH)
            .withString(RouteConst.DENTRY_ID, dentryId)
        navigation.navigation(context)
    }

    fun isUrlEncodeTitleEnabled(): Boolean {
        // Defaults to true: if ConfigService is not registered or the lookup throws, titles are
        // still encoded.
        var enable = true
        val configService = BundlePlatform.getService(ConfigService::class.java)
        configService?.run {
            try {
                enable = getBooleanConfigOrDefault("tenant_config", URL_ENCODE_TITLE_ENABLE_KEY, true)
            } catch (ex: Exception) {
                DiskLogger.logInfo(TAG, "gotoFolder failed", ex)
            }
        }
        return enable
    }
}
