/*
 * Reads and writes the meeting notification switch through an IM RPC service and caches its value
 * in the app's default shared preferences. getNotificationConfig answers from the cache when a
 * value exists; otherwise it asks the server and caches the reply. setNotificationConfig sends the
 * new state to the server and caches it once the call succeeds. Each cache key joins the login
 * access token and the notification type, and -1 means nothing has been saved. Every success or
 * failure callback is posted to the main thread.
 */
package com.alibaba.taurus.avmeeting.impl.setting

import android.preference.PreferenceManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.dingguard.api.DingguardService
import com.alibaba.taurus.im.base.IMRpcService
import com.alibaba.taurus.im.base.listener.OnRpcResponseListener
import com.alibaba.taurus.im.base.model.rpc.RpcDataType
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition

object NotificationConfigManager {
    private const val logTag = "NotificationConfigService"
    /**
     * Timeout for setNotificationConfig; getNotificationConfig uses longTimeoutMs instead.
     */
    private const val shortTimeoutMs = 2000L
    private const val longTimeoutMs = 5000L
    const val notificationTypeMeeting = "notification_type_meeting"
    private const val getSignPath = "/r/IDLUserDevice/getVideoNotificationSign"
    private const val setSignPath = "/r/IDLUserDevice/setVideoNotificationSign"
    /**
     * Only the meeting type is mapped, in init, so any other type looks up a null path.
     */
    private var getPathByType = HashMap<String, String>()
    private var setPathByType = HashMap<String, String>()

    init {
        getPathByType[notificationTypeMeeting] = getSignPath

        setPathByType[notificationTypeMeeting] = setSignPath
    }

    fun getNotificationConfig(notificationType: String, callBack: BaseServiceCallBack<Int>) {
        // The preference read and the RPC start run on an IO thread, and results come back through
        // the main-thread helpers.
        ThreadPool.executeOnIo {
            val savedState = readSavedState(notificationType)
            // Any cached value, 0 or 1, ends the call without contacting the server.
            if (savedState != -1) {
                callBackSuccess(callBack, savedState)
                return@executeOnIo
            }
            // A missing IMRpcService fails the call and leaves the cache unchanged.
            val imRpcService = BundlePlatform.getService(IMRpcService::class.java)
            if (imRpcService != null) {
                imRpcService.requestRpc(
                    RpcRequestCondition.Builder().setPath(getPathByType[notificationType])
                        .setRequestMarshal(buildDeviceModel())
                        .setDataType(RpcDataType.PACK)
                        .setRequestTimeoutMills(longTimeoutMs).build(),
                    Int::class.java, object : OnRpcResponseListener<Int> {
                        override fun onResult(result: Int) {
                            MeetingLogger.logVerbose(logTag, "result:$result")
                            // The server's value is cached, so later calls skip the RPC.
                            saveNotificationState(notificationType, result)
                            callBackSuccess(callBack, result)

                        }

                        // RPC errors are logged and passed on, and the cache is left unchanged.
                        override fun onError(errorMsg: String) {
                            MeetingLogger.logError(logTag, "errorMsg:$errorMsg")
                            callBackFail(callBack, errorMsg)

                        }
                    })
            } else {
                MeetingLogger.logError(logTag, "imRpcService is null")
                callBackFail(callBack, "imRpcService is null")
            }
        }
    }

    /**
     *  只用于记录开关的状态
     *  @param: notificationType 信息类型
     *  @return: 0: 代表关
     *           1: 代表开
     *          -1: 表示值还没被初识化
     *
     */
    private fun getSavedState(notificationType: String): Int? {
        return readSavedState(notificationType)
    }

    fun isNotificationEnabled(): Boolean {
        val result = getSavedState(notificationTypeMeeting)
        // Anything except a saved 0 counts as enabled: -1 (never saved) gives true, 1 gives true
        // and 0 gives false.
        return if (result != 0) true else false
    }

    /**
     * Unlike the getter, this starts the RPC on the caller's thread; only the callbacks move to
     * the main thread.
     */
    fun setNotificationConfig(
        notificationType: String,
        isOpen: Boolean,
        callBack: BaseServiceCallBack<Boolean>
    ) {
        val imRpcService = BundlePlatform.getService(IMRpcService::class.java)
        if (imRpcService != null) {
            // The body is the device model followed by 1 or 0; for example, isOpen=false sends
            // [model, 0].
            val requestBody: Array<Any> = arrayOf(buildDeviceModel(), boolToInt(isOpen))

            val rpcRequestCondition = RpcRequestCondition.Builder()
                .setPath(setPathByType[notificationType])
                .setRequestBody(
                    requestBody
                )
                .setDataType(RpcDataType.PACK)
                .setRequestTimeoutMills(shortTimeoutMs).build()
            imRpcService.requestRpc(rpcRequestCondition, NotificationSetResultModel::class.java,
                object : OnRpcResponseListener<NotificationSetResultModel> {
                    override fun onResult(result: NotificationSetResultModel?) {
                        // The requested state is cached, not anything read from result, which may
                        // be null.
                        saveNotificationState(notificationType, boolToInt(isOpen))

                        callBackSuccess(callBack, true)
                    }

                    override fun onError(errorMsg: String) {
                        MeetingLogger.logError(logTag, "errorMsg:$errorMsg")
                        callBackFail(callBack, errorMsg)
                    }

                })
        } else {
            MeetingLogger.logError(logTag, "imRpcService is null")
            callBackFail(callBack, "imRpcService is null")
        }
    }


    /**
     * Identifies this device to the server with its push token (which may be null), package name
     * and device id. umidToken is filled only when a DingguardService is available.
     */
    private fun buildDeviceModel(): UserDeviceModel {
        val userDeviceModel = UserDeviceModel()
        userDeviceModel.deviceToken = getPushToken()
        userDeviceModel.packageName = DinggovAppContext.getApplication().packageName
        userDeviceModel.deviceId = DeviceInfo.getInstance().utdid
        val dingguardService = BundlePlatform.getService(DingguardService::class.java)
        if (dingguardService != null) {
            userDeviceModel.umidToken = dingguardService.version
        }
        return userDeviceModel
    }

    private fun getPushToken(): String? {
        val pushToken = PreferenceManager.getDefaultSharedPreferences(
            DinggovAppContext.getApplication()
        )
            .getString("xpn_key_regid", null)
        // Logs only whether a token exists, not its value.
        MeetingLogger.logError(logTag, "token exists:${pushToken != null}")
        return pushToken
    }

    /**
     *  保存开关的状态
     *  @param: notificationType 信息类型
     *  @param: isOpen 0:关闭 1:开启
     *
     */
    private fun saveNotificationState(notificationType: String, isOpen: Int) {
        MeetingLogger.logError(logTag, "更新sp, notificationType:$notificationType isOpen:$isOpen")
        val sp = PreferenceManager.getDefaultSharedPreferences(
            DinggovAppContext.getApplication()
        )
        // The key includes the access token, so a different login token starts again at -1.
        val key = "${LoginManager.getInstance().accessToken}_${notificationType}"
        sp.edit().putInt(key, isOpen).apply()
    }


    private fun readSavedState(notificationType: String): Int {
        val sp = PreferenceManager.getDefaultSharedPreferences(
            DinggovAppContext.getApplication()
        )
        val key = "${LoginManager.getInstance().accessToken}_${notificationType}"
        // Returns -1 when nothing has been saved under this key.
        val result = sp.getInt(key, -1)
        return result
    }

    /**
     * Posts to the main thread, so callers can update views from onSuccess.
     */
    private fun <T> callBackSuccess(back: BaseServiceCallBack<T>, result: T) {
        ThreadPool.getInstance().runOnMainThread {
            back.onSuccess(result)
        }
    }

    /**
     * Every failure carries the code "-1" and the given message, which may be null.
     */
    private fun <T> callBackFail(back: BaseServiceCallBack<T>, errMsg: String?) {
        ThreadPool.getInstance().runOnMainThread {
            back.onError(
                BaseErrorMessage(
                    "-1",
                    errMsg
                )
            )
        }
    }

    private fun boolToInt(isOpen: Boolean): Int {
        return if (isOpen) 1 else 0
    }

}
