/*
 * Reads and writes the user's IM text-notification setting, caching it locally as 0 or 1 and
 * syncing it with the server over IMRpcService. fetchNotificationConfig answers from the cache
 * when it can and otherwise issues the get RPC, caching the result. setNotificationConfig issues
 * the set RPC and caches the requested value once the call returns. Both RPCs send a device model
 * from buildUserDevice, and every outcome goes through dispatchSuccess or dispatchError, so
 * callers always hear back on the main thread.
 */
package com.alibaba.taurus.im.settings.msg.notification

import android.preference.PreferenceManager
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.taurus.dingguard.api.DingguardService
import com.alibaba.taurus.im.base.IMRpcService
import com.alibaba.taurus.im.base.listener.OnRpcResponseListener
import com.alibaba.taurus.im.base.model.rpc.RpcDataType
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition
import com.alibaba.taurus.im.notification.model.NotificationSignResultModel
import com.alibaba.taurus.im.notification.model.NotificationSignDeviceModel
import com.alibaba.taurus.im.utils.IMLogger
import com.selrovel.idl.Marshal

object IMNotificationConfigManager {

  private const val TAG = "NotificationConfigService"
  const val notificationTypeIm = "notification_type_im"
  /**
   * Timeouts are in milliseconds: the set call waits 2 s and the get call waits 5 s.
   */
  private const val SET_TIMEOUT_MS: Long = 2000
  private const val GET_TIMEOUT_MS: Long = 5000
  private const val SET_SIGN_PATH = "/r/IDLUserDevice/setTextNotificationSign"
  private const val GET_SIGN_PATH = "/r/IDLUserDevice/getTextNotificationSign"

  /**
   * The whole lookup runs on a new thread, so the preference read never blocks the caller. The
   * callback still arrives on the main thread.
   */
  fun fetchNotificationConfig(callBack: BaseServiceCallBack<Int>) {
    // 先查本地sp
    AndTools.newThread("getNotificationConfig").start {
      val type = readNotificationType()
      // 本地没有, 去查远程配置
      if (type != -1) {
        dispatchSuccess(callBack, type)
      } else {
        val imRpcService = BundlePlatform.getService(IMRpcService::class.java)
        if (imRpcService != null) {
          imRpcService.requestRpc(
            RpcRequestCondition.Builder()
              .setPath(GET_SIGN_PATH)
              .setRequestMarshal(buildUserDevice() as Marshal)
              .setDataType(RpcDataType.PACK)
              .setRequestTimeoutMills(GET_TIMEOUT_MS)
              .build(),
            Int::class.javaPrimitiveType,
            object : OnRpcResponseListener<Int> {
              override fun onResult(result: Int) {
                IMLogger.logDebug(TAG, "result:$result")
                // Caching the server value means later calls skip the RPC until the token, and
                // with it the key, changes.
                saveNotificationType(result)
                dispatchSuccess(callBack, result)
              }

              override fun onError(errorMsg: String) {
                IMLogger.logDebug(TAG, "errorMsg:$errorMsg")
                dispatchError(callBack, errorMsg)
              }
            })
        } else {
          IMLogger.logError(TAG, "imRpcService is null")
          dispatchError(callBack, "imRpcService is null")
        }
      }
    }
  }

  /**
   * Returns -1 rather than null when no value is cached.
   */
  fun getNotificationType(): Int? {
    return readNotificationType()
  }

  /**
   * Unlike fetchNotificationConfig, this starts the RPC on the calling thread. The request body is
   * [device model, 0 or 1].
   */
  fun setNotificationConfig(isOpen: Boolean, callBack: BaseServiceCallBack<Boolean>) {
    val imRpcService = BundlePlatform.getService(IMRpcService::class.java)
    if (imRpcService != null) {
      val list: MutableList<Any> = ArrayList()
      list.add(buildUserDevice())
      list.add(boolToInt(isOpen))
      imRpcService.requestRpc(
        RpcRequestCondition.Builder()
          .setPath(SET_SIGN_PATH)
          .setRequestBody(list.toTypedArray())
          .setDataType(RpcDataType.PACK)
          .setRequestTimeoutMills(SET_TIMEOUT_MS)
          .build(),
        NotificationSignResultModel::class.java,
        object : OnRpcResponseListener<NotificationSignResultModel?> {
          // The local value is taken from isOpen, and errCode and errMsg from the response are
          // only logged. The caller always receives true here.
          override fun onResult(notificationSetResultModel: NotificationSignResultModel?) {
            IMLogger.logDebug(TAG, "notificationSetResultModel.errCode:${notificationSetResultModel?.errCode}")
            IMLogger.logDebug(TAG, "notificationSetResultModel.errMsg:${notificationSetResultModel?.errMsg}")
            // isOpen: false - 0, true - 1
            saveNotificationType(boolToInt(isOpen))
            dispatchSuccess(callBack, true)
          }

          override fun onError(errorMsg: String) {
            IMLogger.logDebug(TAG, "errorMsg:$errorMsg")
            dispatchError(callBack, errorMsg)
          }
        })
    } else {
      IMLogger.logError(TAG, "imRpcService is null")
      dispatchError(callBack, "imRpcService is null")
    }
  }

  /**
   * umidToken is filled from the DingguardService version only when that service is registered;
   * otherwise it keeps the model's default.
   */
  private fun buildUserDevice(): NotificationSignDeviceModel {
    val userDeviceModel = NotificationSignDeviceModel()
    userDeviceModel.deviceToken = deviceToken
    userDeviceModel.packageName = DinggovAppContext.getApplication().packageName
    userDeviceModel.deviceId = DeviceInfo.getInstance().getUtdid()
    val dingguardService = BundlePlatform.getService(DingguardService::class.java)
    if (dingguardService != null) {
      userDeviceModel.umidToken = dingguardService.version
    }
    return userDeviceModel
  }


  /**
   * Read fresh on every access from the default preferences under "xpn_key_regid", and null when
   * nothing is stored there.
   */
  private val deviceToken: String?
    get() {
      val token = PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.getApplication())
        .getString("xpn_key_regid", null)
      IMLogger.logDebug(TAG, "token:$token")
      return token
    }

  private fun saveNotificationType(isOpen: Int) {
    IMLogger.logDebug(
      TAG,
      "更新sp, notificationType:" + notificationTypeIm + " isOpen:" + isOpen
    )
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.getApplication())
    // For example, a token "abc" gives the key "abc_notification_type_im", so each login keeps its
    // own cached value.
    val key = LoginManager.getInstance().accessToken + "_" + notificationTypeIm
    sharedPreferences.edit().putInt(key, isOpen).apply()
  }

  private fun readNotificationType(): Int {
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.getApplication())
    val key = LoginManager.getInstance().accessToken + "_" + notificationTypeIm
    return sharedPreferences.getInt(key, -1)
  }

  private fun <T> dispatchSuccess(callBack: BaseServiceCallBack<T>, result: T) {
    MainLooperHandler.getInstance().post {
      callBack.onSuccess(result)
    }
  }

  /**
   * Every error reaches the caller with code "-1" and the given text.
   */
  private fun <T> dispatchError(callBack: BaseServiceCallBack<T>, errorMSg: String) {
    MainLooperHandler.getInstance().post {
      callBack.onError(BaseErrorMessage("-1", errorMSg))
    }
  }

  // isOpen: false - 0, true - 1
  private fun boolToInt(open: Boolean): Int {
    return if (open) 1 else 0
  }
}
