/*
 * Tells a server which uploaded log file belongs to which log time range, and chooses between two
 * backends to do it. uploadLogMediaId checks isServerDowngraded on every call. It then either
 * builds an HTTP request to the ops log endpoint itself or hands the bean to MetaxApiService. The
 * caller gets its result only through the BaseServiceCallBack<Boolean>: onSuccess(true) after a
 * successful response, or onError with the server's error or a "-1" code for local failures.
 */
package com.alibaba.taurus.android.metax.log.manager

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.taurus.android.metax.api.MetaxApiService
import com.alibaba.taurus.android.metax.api.bean.UploadInfoBean
import com.alibaba.taurus.android.metax.api.utils.MetaxUtils
import com.alibaba.taurus.android.metax.log.utils.LogLogger
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.ConfigUtils
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

object LogApiManager {
    const val TAG: String = "LogApiManager"
    /**
     * Boolean key read from the "app_config" group; it is consulted by isServerDowngraded.
     */
    private const val DOWNGRADE_CONFIG_KEY = "dg_holmeslog_notify_server_downgrade"


    /**
     * The backend is chosen again on each call rather than cached here.
     */
    fun uploadLogMediaId(uploadInfoBean: UploadInfoBean, callBack: BaseServiceCallBack<Boolean>) {
        if (isServerDowngraded()) {
            uploadLogMediaId2Ops(uploadInfoBean, callBack)
        } else {
            uploadLogMediaIdToMetaX(uploadInfoBean, callBack)
        }
    }

    private fun uploadLogMediaId2Ops(
        uploadInfoBean: UploadInfoBean,
        impl: BaseServiceCallBack<Boolean>,
    ) {
        try {
            LogLogger.error(TAG, "ops_uploadLogMediaId")
            // With an empty fileName the method logs and returns, and neither onSuccess nor
            // onError is invoked on impl.
            if (TextUtils.isEmpty(uploadInfoBean.fileName)) {
                LogLogger.error(
                    TAG,
                    "uploadLogMediaIdToMetaX param is "
                )
                return
            }
            val service =
                BundlePlatform.getService(
                    ConfigService::class.java
                )
            // If ConfigService is unavailable the base URL stays empty, and the request is still
            // built with only the path.
            var url = ""
            if (service != null) {
                // 2 selects the gateway URL
                url = service.envConfig.getUrlByType(2)
            }
            val networkService =
                BundlePlatform.getService(
                    NetworkService::class.java
                )
            if (networkService != null) {
                val builder =
                    NetworkRequest.Builder().setBaseUrl(url)
                // accountId falls back to an empty string when no user info is present. The
                // mediaId parameter carries the bean's fileName, and startTime/endTime bound the
                // log range.
                builder.addParam(
                    "accountId",
                    if (LoginManager.getInstance()
                            .getCurrentUserInfo() != null
                    ) LoginManager.getInstance()
                        .getCurrentUserInfo()
                        .accountId else ""
                )
                    .addParam("tenantId", LoginManager.getInstance().getRefreshToken())
                    .addParam("mediaId", uploadInfoBean.fileName)
                    .addParam("deviceId", DeviceInfo.getInstance().getUtdid())
                    .addLongParam("startTime", uploadInfoBean.startTime)
                    .addLongParam("endTime", uploadInfoBean.endTime)
                    .addParam("platform", "android")
                    .setPath("/gov-ding-ops/log/content/upload")
                // Here mediaId holds the log task id as text. buildUploadInfo turns a logId of 0L
                // into "0", so such tasks send no logId parameter, while 42L adds logId=42.
                if (!TextUtils.equals(
                        "0",
                        uploadInfoBean.mediaId
                    )
                ) {
                    builder.addParam("logId", uploadInfoBean.mediaId)
                }
                networkService.sendAsyncWithCallback(
                    builder.build(),
                    String::class.java,
                    object : ServiceCallBack<String>() {
                        override fun onSuccess(result: String?) {
                            LogLogger.logInfo(
                                TAG,
                                "uploadLogMediaId networkService is success:result=$result"
                            )
                            // Any successful response counts as success; the body is only logged.
                            impl.onSuccess(true)
                        }

                        override fun onError(error: BaseErrorMessage) {
                            LogLogger.error(
                                TAG,
                                "uploadLogMediaId networkService is error:" + error.errorMsg
                            )
                            impl.onError(error)
                        }
                    })
            } else {
                LogLogger.error(TAG, "networkService is null")
                // Local failures use the code "-1".
                impl.onError(BaseErrorMessage("-1", "ops networkService is null"))
            }
        } catch (e: Exception) {
            LogLogger.error(TAG, e.message)
            // Any exception thrown while building or sending the request becomes onError with code
            // "-1" and the exception message prefixed by "ops:".
            impl.onError(BaseErrorMessage("-1", "ops:" + e.message))
        }
    }

    private fun uploadLogMediaIdToMetaX(
        uploadInfoBean: UploadInfoBean,
        impl: BaseServiceCallBack<Boolean>,
    ) {
        // The callback is passed through unchanged.
        MetaxApiService.uploadLogMediaIdToMetaX(uploadInfoBean, impl)
    }

    /**
     * Whether upload notifications go to the ops server instead of MetaX.
     * @return true when MetaX is enabled or the downgrade switch is on
     */
    fun isServerDowngraded(): Boolean {
        // The config switch is read only when MetaX is disabled.
        if (MetaxUtils.isMetaxEnable()) {
            return true
        }
        return ConfigUtils.getBoolean("app_config", DOWNGRADE_CONFIG_KEY)
    }
}
