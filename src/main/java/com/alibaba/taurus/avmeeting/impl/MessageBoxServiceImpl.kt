/*
 * Sends two message-box requests through the platform NetworkService: a query for messages by
 * position and a mark-all-read call. Each method looks up ConfigService and NetworkService from
 * BundlePlatform on every call and builds a NetworkRequest against the env config's base URL. It
 * then wraps the caller's callback in one that logs the result or error before passing it on. If
 * NetworkService is missing, no request is sent and the caller's callback is never invoked.
 */
package com.alibaba.taurus.avmeeting.impl

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.avmeeting.api.MessageBoxService
import com.alibaba.taurus.avmeeting.api.model.MessageBoxResp
import com.alibaba.taurus.avmeeting.api.request.MessageQueryParams
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.EnvConfig
import com.alibaba.taurus.network.NetworkService

class MessageBoxServiceImpl : MessageBoxService {
    /**
     * Log tag used by both request callbacks.
     */
    val tag = "MessageBoxServiceImpl"

    /**
     * Returns the handler from sendAsync, or null when NetworkService is unavailable.
     */
    override fun queryMessages(params: MessageQueryParams?, callback: BaseServiceCallBack<MessageBoxResp>?): ApiExecutorHandler? {
        val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
        var baseUrl: String? = null
        val envConfig: EnvConfig? = configService?.getEnvConfig()
        // baseUrl stays null unless both the config service and its env config exist; it is set on
        // the builder either way.
        if (configService != null && envConfig != null) {
            baseUrl = envConfig.getUrlByType(2)
        }
        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)

        val builder: NetworkRequest.Builder = NetworkRequest.Builder()
        // messageBoxPositions carries at most one value: params.queryKey, or an empty list when
        // params or queryKey is null.
        builder.setBaseUrl(baseUrl)
                .setPath("/notification/message/MessageQueryService/positionMessageBox/query")
                .addParamValues("messageBoxPositions", listOfNotNull(params?.queryKey))

        val requestCallback: BaseServiceCallBack<MessageBoxResp> = object : BaseServiceCallBack<MessageBoxResp> {
            override fun onSuccess(data: MessageBoxResp?) {
                handleMessageBoxResult(data)
            }

            override fun onError(errorMsg: BaseErrorMessage?) {
                handleMessageBoxError(errorMsg)
            }

            private fun handleMessageBoxResult(data: MessageBoxResp?) {
                // The response is serialized to JSON only for the debug log; the original object
                // is what reaches the caller.
                MeetingLogger.logDebug(tag, "queryMessageBoxByPosition = ${JSONObject.toJSONString(data)}")
                callback?.onSuccess(data)
            }

            private fun handleMessageBoxError(errorMsg: BaseErrorMessage?) {
                MeetingLogger.logError(tag, "queryMessageBoxByPosition error = " + errorMsg?.errorCode + "," + errorMsg?.errorMsg)
                callback?.onError(errorMsg)
            }
        }

        return networkService?.sendAsync(
                builder.build(),
                MessageBoxResp::class.java,
                requestCallback
        )
    }

    /**
     * Marks messages read for the type in queryScope and the app in queryValue. Unlike
     * queryMessages, it returns no handler, so the caller cannot track or cancel the request.
     */
    override fun markMessageRead(params: MessageQueryParams?, callback: BaseServiceCallBack<String>?) {
        val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
        var baseUrl: String? = null
        val envConfig: EnvConfig? = configService?.getEnvConfig()
        if (configService != null && envConfig != null) {
            baseUrl = envConfig.getUrlByType(2)
        }
        val networkService: NetworkService? = BundlePlatform.getService(NetworkService::class.java)

        val builder: NetworkRequest.Builder = NetworkRequest.Builder()
        builder.setBaseUrl(baseUrl)
                .setPath("/MsgBoxDependService/readAllMessages4App")
                .addParam("msgType", params?.queryScope)
                .addParam("msgApp", params?.queryValue)

        val requestCallback: BaseServiceCallBack<String> = object : BaseServiceCallBack<String> {
            override fun onSuccess(data: String?) {
                handleReadResult(data)
            }

            override fun onError(errorMsg: BaseErrorMessage?) {
                handleReadError(errorMsg)
            }

            private fun handleReadResult(data: String?) {
                MeetingLogger.logDebug(tag, "queryMessageBoxByPosition = $data")
                callback?.onSuccess(data)
            }

            private fun handleReadError(errorMsg: BaseErrorMessage?) {
                MeetingLogger.logError(tag, "updateHomeMsgUneadCount error = " + errorMsg?.errorCode + "," + errorMsg?.errorMsg)
                callback?.onError(errorMsg)
            }
        }

        // The response body is requested as a plain String and passed to the caller unchanged.
        networkService?.sendAsync(
                builder.build(),
                String::class.java,
                requestCallback
        )
    }

}
