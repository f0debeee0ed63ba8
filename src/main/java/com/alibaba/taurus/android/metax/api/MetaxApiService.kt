/*
 * Sends log commits, log media-id reports and upgrade checks to a remote service. For commitLogs
 * and uploadLogMediaId, the public entry first asks the IM service for its state. If that returns
 * true, the request goes out as a PACK RPC through IMRpcService. If it returns false, the request
 * goes over HTTP only when the downgrade config allows it. An RPC failure while the network is up
 * is retried once over HTTP when the auto-downgrade config allows it. HTTP log requests get shared
 * headers from addCommonParams, and their JSON string reply is reduced to a success flag by
 * parseResponseJson. checkUpgrade and uploadLogMediaIdToMetaX always use HTTP.
 */
package com.alibaba.taurus.android.metax.api

import android.content.Context
import android.text.TextUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.AppInfoHelper
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.dinggov.util.DeviceUtil
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.NetworkUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.metax.api.bean.LogCommitItem
import com.alibaba.taurus.android.metax.api.bean.LogCommitRequest
import com.alibaba.taurus.android.metax.api.bean.LogCommitResponse
import com.alibaba.taurus.android.metax.api.bean.LogUploadRequest
import com.alibaba.taurus.android.metax.api.bean.LogUploadResponse
import com.alibaba.taurus.android.metax.api.bean.ResponseData
import com.alibaba.taurus.android.metax.api.bean.UploadInfoBean
import com.alibaba.taurus.android.metax.api.interceptor.MetaxInterceptor
import com.alibaba.taurus.android.metax.api.utils.MetaXApiLogger
import com.alibaba.taurus.android.metax.api.utils.MetaxUtils
import com.alibaba.taurus.config.ConfigUtils
import com.alibaba.taurus.im.base.IMRpcService
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.listener.OnRpcResponseWithCodeListener
import com.alibaba.taurus.im.base.model.rpc.RpcDataType
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition
import com.alibaba.taurus.model.UpgradeData
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ParamType
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build

/**
 * Holds no mutable state. Each call looks services up from BundlePlatform again, so a service
 * registered after start-up is still found by later calls.
 */
object MetaxApiService {

    const val TAG = "MetaxApiService"

    //降级开关
    private val DOWNGRADE_HTTP_KEY = "metax_loghub_upload_downgrade_http"

    //自动降级开关
    private val AUTO_DOWNGRADE_HTTP_KEY = "metax_loghub_upload_auto_downgrade_http"

    /**
     * Runs once, on first access to the object, before any of its methods. The interceptor is
     * therefore attached before this object sends its first HTTP request. If NetworkService is not
     * yet registered at that moment, this block never retries.
     */
    init {
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        networkService?.addInterceptor(MetaxInterceptor())
        MetaXApiLogger.debug(TAG, "init************")
    }

    /**
     * Returns whatever the IM service's isLoggingIn reports. A missing IM service counts as false,
     * which sends callers down the HTTP-or-error branch.
     */
    private fun isImConnected(): Boolean {
        val imService = BundlePlatform.getService(
            IMService::class.java
        )
        return if (imService != null) {
            imService.isLoggingIn()
        } else {
            false
        }
    }

    /**
     * 上传文本日志
     */
    fun commitLogs(
        bizType: String,
        logs: List<String>,
        callBack: BaseServiceCallBack<LogCommitResponse>
    ) {
        // The full log payload is serialized only in debug builds, so release builds pay no JSON
        // cost here.
        if (DinggovAppContext.isDebug()) {
            MetaXApiLogger.debug(TAG, bizType + ";" + JSON.toJSONString(logs))
        }
        // Routing: LWP first. HTTP is used only when isHttpDowngradeEnabled allows it. Otherwise
        // the caller gets an immediate "-1" error and no request is sent.
        if (isImConnected()) {
            commitLogsByLwp(bizType, logs, callBack)
        } else {
            if (isHttpDowngradeEnabled()) {
                commitLogsByHttp(bizType, logs, callBack)
            } else {
                callBack.onError(
                    BaseErrorMessage(
                        "-1",
                        "LWP is unavailable"
                    )
                )
            }
        }
    }

    /**
     * All logs travel in a single LogCommitItem inside the request's item list, tagged with one
     * bizType.
     */
    private fun commitLogsByLwp(
        bizType: String, logs: List<String>,
        back: BaseServiceCallBack<LogCommitResponse>
    ) {
        val service = BundlePlatform.getService(IMRpcService::class.java)
        val logCommitRequest = LogCommitRequest()
        logCommitRequest.logCommitItems = ArrayList<LogCommitItem>()
        val commitItem = LogCommitItem()
        // The item is added to the list before its fields are set. This works because the list
        // holds the same object reference that the next lines fill in.
        logCommitRequest.logCommitItems!!.add(commitItem)
        commitItem.bizType = bizType
        commitItem.logs = logs
        val requestCondition =
            RpcRequestCondition.Builder().setPath("/r/LogHubUploadI/commitLogs")
                .setRequestMarshal(logCommitRequest)
                .setDataType(RpcDataType.PACK).build()
        service?.requestRpcWithCode(requestCondition, LogCommitResponse::class.java,
            object : OnRpcResponseWithCodeListener<LogCommitResponse> {
                override fun onSuccess(response: LogCommitResponse?) {
                    back.onSuccess(response)
                }

                // The RPC path reports exactly one outcome. It either forwards the result or hands
                // the same callback to commitLogsByHttp. The caller therefore never sees both an
                // RPC error and an HTTP result.
                override fun onFailure(message: String?, code: Int) {
                    val context: Context? = DinggovAppContext.getApplication().applicationContext
                    val connected = NetworkUtil.isNetworkConnected(context)
                    // Retrying over HTTP needs a connected network and isAutoDowngradeHttpEnabled.
                    // It does not consult isHttpDowngradeEnabled, although both switches return
                    // false whenever MetaxUtils.isMetaxEnable() is true.
                    if (connected && isAutoDowngradeHttpEnabled()) {
                        commitLogsByHttp(bizType, logs, back)
                    } else {
                        // The RPC's integer code is passed on as a string. For example, code 500
                        // with message "timeout" becomes BaseErrorMessage("500", "timeout").
                        back.onError(
                            BaseErrorMessage(code.toString(), message)
                        )
                    }
                }
            })
    }

    private fun commitLogsByHttp(
        bizType: String, logs: List<String>,
        back: BaseServiceCallBack<LogCommitResponse>
    ) {
        try {
            MetaXApiLogger.verbose(TAG, "commitLogsByHttp")
            // Builds the same single-item request shape as the LWP path, so the server receives
            // one bizType per commit over both transports.
            val logCommitRequest = LogCommitRequest()
            logCommitRequest.logCommitItems = ArrayList<LogCommitItem>()
            val commitItem = LogCommitItem()
            logCommitRequest.logCommitItems!!.add(commitItem)
            commitItem.bizType = bizType
            commitItem.logs = logs
            val baseUrl = DinggovAppContext.getApplication()
                .getString(R.string.metax_config_loghub_host)
            val networkService = BundlePlatform.getService(NetworkService::class.java)
            if (networkService != null) {
                // The whole request object is serialized to one JSON string and sent as the
                // "single-body" parameter. The request uses the json param type.
                val logUploadRequestData = JSON.toJSONString(logCommitRequest)
                val networkRequest = NetworkRequest.Builder()
                    .setBaseUrl(baseUrl)
                    .setPath("/metax/loghub/commit")
                    .addNamedParam("single-body", logUploadRequestData)
                    .addParam("single-body", logUploadRequestData)
                    .setParamType(ParamType.json.name)
                    .enableForceRefresh()
                // Headers must be added before build(). The builder is mutated in place and the
                // built request is fixed after that.
                addCommonParams(networkRequest)
                val request = networkRequest.build()
                // The reply is taken as a raw String and parsed here, rather than bound to a bean
                // by the network layer.
                networkService.sendAsyncWithCallback(request, String::class.java,
                    object : ServiceCallBack<String>() {
                        override fun onSuccess(result: String?) {
                            var logCommitResponse: LogCommitResponse? = null
                            if (result != null) {
                                // parseResponseJson never returns null. Malformed JSON produces a
                                // ResponseData with success false, which lands in the error branch
                                // below.
                                val responseData = parseResponseJson(result)
                                if (responseData.success) {
                                    // Only the success flag is copied into the response. Any other
                                    // fields in the server reply are dropped.
                                    logCommitResponse = LogCommitResponse()
                                    logCommitResponse.success = responseData.success
                                    back.onSuccess(logCommitResponse)
                                } else {
                                    back.onError(BaseErrorMessage(
                                        "-1",
                                        "commitLogsByHttp onSuccess result is null")
                                    )
                                }
                            } else {
                                back.onError(BaseErrorMessage(
                                    "-1",
                                    "commitLogsByHttp onSuccess result is null")
                                )
                            }
                            // Logged after the callback has run, in both the success and the
                            // failure branch.
                            MetaXApiLogger.verbose(
                                TAG,
                                "commitLogsByHttp is success:$bizType==>$result"
                            )
                        }

                        override fun onError(error: BaseErrorMessage) {
                            back.onError(error)
                            MetaXApiLogger.verbose(
                                TAG,
                                "commitLogsByHttp is error:" + bizType + "-->" + error.errorMsg
                            )
                        }
                    })
            } else {
                MetaXApiLogger.verbose(TAG, "networkService is null")
                back.onError(BaseErrorMessage("-1", "networkService is null"))
            }
        } catch (ex: Exception) {
            MetaXApiLogger.verbose(TAG, ex.message)
        }
    }

    /**
     * 在自身业务切片上传完成之后根据bizType及上传完成的mediaId上报上传信息
     */
    fun uploadLogMediaId(
        bizType: String,
        mediaId: String,
        callBack: BaseServiceCallBack<LogUploadResponse>
    ) {
        // Same routing as commitLogs: LWP when the IM check is true, then HTTP if the downgrade is
        // allowed, otherwise an immediate "-1" error.
        if (isImConnected()) {
            uploadLogMediaIdByLwp(bizType, mediaId, callBack)
        } else {
            if (isHttpDowngradeEnabled()) {
                uploadLogMediaIdByHttp(bizType, mediaId, callBack)
            } else {
                callBack.onError(
                    BaseErrorMessage(
                        "-1",
                        "LWP is unavailable"
                    )
                )
            }
        }
    }

    private fun uploadLogMediaIdByLwp(
        bizType: String,
        mediaId: String,
        back: BaseServiceCallBack<LogUploadResponse>
    ) {
        val service = BundlePlatform.getService(IMRpcService::class.java)
        val request = LogUploadRequest()
        request.bizType = bizType
        // fileType is fixed to "holmes", the same value the HTTP path sends. Both transports
        // therefore describe the upload identically.
        request.fileType = "holmes"
        request.mediaId = mediaId
        val requestCondition =
            RpcRequestCondition.Builder().setPath("/r/LogHubUploadI/uploadLogs")
                .setRequestMarshal(request)
                .setDataType(RpcDataType.PACK).build()
        service?.requestRpcWithCode(requestCondition, LogUploadResponse::class.java,
            object : OnRpcResponseWithCodeListener<LogUploadResponse> {
                override fun onSuccess(response: LogUploadResponse?) {
                    back.onSuccess(response)
                }

                // Mirrors the commit path. With the network up and auto-downgrade on, the same
                // callback moves to the HTTP path. Otherwise the RPC code and message are
                // reported.
                override fun onFailure(message: String?, code: Int) {
                    val context: Context? =
                        DinggovAppContext.getApplication().applicationContext
                    val connected = NetworkUtil.isNetworkConnected(context)
                    if (connected && isAutoDowngradeHttpEnabled()) {
                        uploadLogMediaIdByHttp(bizType, mediaId, back)
                    } else {
                        back.onError(
                            BaseErrorMessage(code.toString(), message)
                        )
                    }
                }
            })
    }

    private fun uploadLogMediaIdByHttp(
        bizType: String,
        mediaId: String,
        back: BaseServiceCallBack<LogUploadResponse>
    ) {
        MetaXApiLogger.verbose(TAG, "uploadLogMediaIdByHttp")
        val baseUrl = DinggovAppContext.getApplication()
            .getString(R.string.metax_config_loghub_host)
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        if (networkService != null) {
            // Unlike the commit path, bizType, mediaId and fileType go as separate JSON params
            // rather than one serialized body.
            val networkRequest = NetworkRequest.Builder()
                .setBaseUrl(baseUrl)
                .setPath("/metax/loghub/upload")
                .addParam("bizType", bizType)
                .addParam("mediaId", mediaId)
                .addParam("fileType", "holmes")
                .setParamType(ParamType.json.name)
                .enableForceRefresh()
            addCommonParams(networkRequest)
            val request = networkRequest.build()
            networkService.sendAsyncWithCallback(request, String::class.java,
                object : ServiceCallBack<String>() {
                    override fun onSuccess(result: String?) {
                        if (result != null) {
                            val responseData = parseResponseJson(result)
                            if (responseData.success) {
                                val logUploadResponse = LogUploadResponse()
                                logUploadResponse.success = responseData.success
                                back.onSuccess(logUploadResponse)
                            } else {
                                // A failed reply keeps the server's code and message when present.
                                // A reply parsed with success false and no code or message becomes
                                // ("-1", "data is null"). A malformed reply has neither field, so
                                // it takes the same defaults.
                                val code =
                                    if (responseData.responseCode == null) "-1" else responseData.responseCode
                                val msg = if (responseData.responseMsg == null) "data is null" else responseData.responseMsg
                                back.onError(BaseErrorMessage(code, msg))
                            }
                        } else {
                            back.onError(BaseErrorMessage("-1", "data is null"))
                        }
                        MetaXApiLogger.verbose(
                            TAG,
                            "uploadLogMediaIdByHttp is success:$bizType==>$result"
                        )
                    }

                    override fun onError(error: BaseErrorMessage) {
                        back.onError(error)
                        MetaXApiLogger.verbose(
                            TAG,
                            "uploadLogMediaIdByHttp is error:" + bizType + "-->" + error.errorMsg
                        )
                    }
                })
        } else {
            MetaXApiLogger.verbose(TAG, "networkService is null")
            back.onError(BaseErrorMessage("-1", "networkService is null"))
        }
    }

    //是否可降级到http上传，默认true (false时，不允许降级到http)
    private fun isHttpDowngradeEnabled(): Boolean {
        if (MetaxUtils.isMetaxEnable()) {
            return false
        }
        return ConfigUtils.getBooleanConfig("app_config", DOWNGRADE_HTTP_KEY, "true")
    }

    //LWP请求失败且有网络时，是否自动降级到http重试，默认true (false时，不重试直接回调错误)
    private fun isAutoDowngradeHttpEnabled(): Boolean {
        if (MetaxUtils.isMetaxEnable()) {
            return false
        }
        return ConfigUtils.getBooleanConfig("app_config", AUTO_DOWNGRADE_HTTP_KEY, "true")
    }

    /**
     * Any parse exception is swallowed, and a null result is replaced by a fresh ResponseData with
     * success false. Callers can therefore read success without null checks.
     */
    private fun parseResponseJson(json: String?): ResponseData {
        var jsonObjectData: ResponseData? = null
        try {
            jsonObjectData = JSON.parseObject(json, ResponseData::class.java)
        } catch (e: Exception) {
        }
        if (jsonObjectData == null) {
            jsonObjectData = ResponseData()
            jsonObjectData.success = false
        }
        return jsonObjectData
    }
    /**
     * 自动升级检查
     */
    fun checkUpgrade(back: BaseServiceCallBack<UpgradeData?>?): ApiExecutorHandler? {
        // Returns the handler from sendAsync so the caller can manage the call. Returns null and
        // sends nothing when NetworkService is not registered, so callers must treat null as "not
        // sent".
        val networkService: NetworkService? =
            BundlePlatform.getService(NetworkService::class.java)
        if (networkService != null) {
            val appUUID = FlavorConfigUtils.getStringConfig(R.string.app_uuid)
            val baseUrl = DinggovAppContext.getApplication().getString(R.string.metax_config_host)
            // Unlike the log paths, this request carries no addCommonParams headers. The device
            // and app identity travel as body params instead.
            val networkRequest: NetworkRequest = NetworkRequest.Builder()
                .setBaseUrl(baseUrl)
                .setPath("/metax/client/grey/getUpgradeInfo")
                .addParam("buildVersion", AppInfoHelper.getBuildId())
                .addParam("deviceId", DeviceInfo.getInstance().getUtdid())
                .addParam("bundleId", DinggovAppContext.getApplication().getPackageName())
                .addParam("appUuid", appUUID)
                .addParam("systemAbiNum", getSystemAbiNum())
                .addParam("isHarmonyOS", if (DeviceUtil.isHarmonyOs()) "1" else "0")
                .setParamType(ParamType.json.name)
                .build()
            // The reply is bound directly to UpgradeData by the network layer and delivered to
            // back.
            return networkService.sendAsync(networkRequest, UpgradeData::class.java, back)
        }
        return null
    }

    /**
     * Defaults to "32" and switches to "64" only when the CPU's abis string contains "64". For
     * example, "arm64-v8a,armeabi-v7a" gives "64", "armeabi-v7a" gives "32", and a missing cpu or
     * an exception leaves "32".
     */
    private fun getSystemAbiNum(): String? {
        var systemAbiNum: String? = "32"
        if (!TextUtils.isEmpty(systemAbiNum)) {
            try {
                if ((DeviceInfo.getInstance().cpu != null)) {
                    val abis: String = DeviceInfo.getInstance().cpu.abis
                    if (!TextUtils.isEmpty(abis)) {
                        if (abis.contains("64")) {
                            systemAbiNum = "64"
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
            }
        }
        return systemAbiNum
    }


    fun uploadLogMediaIdToMetaX(
        uploadInfoBean: UploadInfoBean,
        callBack: BaseServiceCallBack<Boolean>) {
        try {
            // An empty or null fileName is rejected up front with "-1", before any service lookup.
            if (TextUtils.isEmpty(uploadInfoBean.fileName)) {
                MetaXApiLogger.verbose(TAG, "uploadLogMediaIdToMetaX param is ")
                callBack.onError(BaseErrorMessage("-1", "fileName is empty"))
                return
            }
            MetaXApiLogger.verbose(TAG, "uploadLogMediaIdToMetaX")
            val baseUrl = DinggovAppContext.getApplication().getString(R.string.metax_config_host)
            val networkService = BundlePlatform.getService(NetworkService::class.java)
            val map: MutableMap<String, Any?> = HashMap()
            val type: NetworkUtil.NetworkType =
                NetworkUtil.getNetworkType(DinggovAppContext.getApplication())
            map["networkEnv"] = type.getType()
            if (networkService != null) {
                val builder: NetworkRequest.Builder =
                    NetworkRequest.Builder()
                        .setBaseUrl(baseUrl)
                        .addParam("mediaId", uploadInfoBean.fileName)
                        .addLongParam("startTime", uploadInfoBean.fileSize)
                        .addLongParam("endTime", uploadInfoBean.timestamp)
                        .addParam("extra", "")
                        .addParam("taskType", uploadInfoBean.checksum)
                        .setPath("/metax/client/localLog/updateStatus")
                        .setParamType(ParamType.json.name)
                        .addParam("deviceId", DeviceInfo.getInstance().getUtdid())
                // The platform value distinguishes tablets ("Android_Pad") from other devices
                // ("Android").
                if (DeviceUtil.isPad(DinggovAppContext.getApplication())) {
                    builder
                        .addParam("platform", "Android_Pad")
                } else {
                    builder.addParam("platform", "Android")
                }
                // Account-related params are added only while logged in. Logged-out reports omit
                // them entirely rather than sending empty values.
                if (LoginManager.getInstance().isLoggedIn()) {
                    builder.addParam("tenantId", LoginManager.getInstance().getRefreshToken())
                        .addParam("accountId", LoginManager.getInstance().getAccessToken())
                }
                // A mediaId of exactly "0" means no logId param is sent. Any other value is passed
                // through as logId.
                if (!TextUtils.equals("0", uploadInfoBean.mediaId)) {
                    builder.addParam("logId", uploadInfoBean.mediaId)
                }
                val request: NetworkRequest = builder.build()
                networkService.sendAsyncWithCallback(
                    request,
                    String::class.java,
                    object : ServiceCallBack<String>() {
                        // Any HTTP success counts as true. The reply body, even when null, is not
                        // parsed.
                        override fun onSuccess(result: String?) {
                            callBack.onSuccess(true)
                            MetaXApiLogger.verbose(
                                TAG,
                                "uploadLogMediaId networkService is success:" + uploadInfoBean.fileName
                            )
                        }

                        override fun onError(error: BaseErrorMessage) {
                            MetaXApiLogger.verbose(
                                TAG,
                                "uploadLogMediaId networkService is error:" + uploadInfoBean.fileName + "-->" + error.errorMsg
                            )
                            callBack.onError(error)
                        }
                    })
            } else {
                MetaXApiLogger.verbose(TAG, "networkService is null")
                callBack.onError(BaseErrorMessage("-1", "networkService is null"))
            }
        } catch (ex: java.lang.Exception) {
            MetaXApiLogger.verbose(TAG, ex.message)
            callBack.onError(BaseErrorMessage("-1", ex.message))
        }
    }

    /**
     * Adds device, app and network identity as headers to the given builder. Only the two HTTP log
     * paths call it, and both call it before build().
     */
    private fun addCommonParams(builder: NetworkRequest.Builder) {
        builder
            .addHeader("appId", DinggovAppContext.getProductName())
            .addHeader("appVersion", DinggovAppContext.getAppVersion())
            .addHeader("systemType", "Android")
            .addHeader("systemVersion", Build.VERSION.getRELEASE())
            .addHeader("deviceBrand", android.os.Build.BRAND)
            .addHeader("deviceModel", Build.getMODEL())
            .addHeader("clientIp", NetworkUtil.getIpAddress())
            .addHeader("buildVersion", AppInfoHelper.getBuildId())
        // The uid header is sent only while logged in, so logged-out requests carry no uid header
        // at all.
        if (LoginManager.getInstance().isLoggedIn()) {
            builder.addHeader("uid", LoginManager.getInstance().getAccessToken())
        }
    }
}
