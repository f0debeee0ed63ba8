/*
 * Keeps the push user binding in step with the login state. init registers two receivers: a local
 * broadcast receiver on "tt-action" binds as soon as a built-in channel token arrives while the
 * user is logged in, and an account message receiver binds on login or unbinds on logout using
 * PushConstant.customChannelToken. Only after both receivers are registered are MPPush setup and
 * init called. bind and unBind do their push calls on the IO thread pool and log the result. The
 * initialized flag makes later init calls return early.
 */
package com.alibaba.taurus.mpaas.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.bundle.framework.message.Message
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.foundation.account.CommonAccountMessage
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.mpaas.MpaasLogger
import com.alipay.mobile.common.rpc.RpcException
import com.mpaas.mas.adapter.api.MPDiagnose
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.mps.adapter.api.MPPush
import com.mpaas.mss.adapter.api.MPSync

internal object PushBinder {
	private const val TAG = "PushBinder"
	/**
	 * Set only at the very end of init, after both receivers are registered and MPPush is set up.
	 */
	private var initialized = false

	fun init() {
		if (initialized) {
			MpaasLogger.logInfo("MpaasActivator","PushBinder has been init")
			return
		}
		// 注册adToken内建渠道广播接收者
		LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).registerReceiver(
			object : BroadcastReceiver() {
				override fun onReceive(context: Context, intent: Intent) {
					MpaasLogger.logInfo(TAG,"push localBroadcastManager onReceive ${intent.extras}")
					// A missing push_type extra defaults to 0, which matches no branch, so such a
					// broadcast is only logged.
					val type = intent.getIntExtra("push_type", 0)
					// -2 为内建渠道注册结果
					if (type == -2) {
						// The !! throws if a -2 broadcast carries no push_token extra.
						val adToken = intent.getStringExtra("push_token")!!
						MpaasLogger.logInfo(
							TAG,
							"内建渠道注册成功，adToken值为: $adToken"
						)
						// 已登录则直接bind
						val isLogined = LoginManager.getInstance().isLoggedIn
						if (isLogined) {
							// The login access token is the value that bind later sets as the
							// MPLogger user id.
							bind(
								context,
								LoginManager.getInstance().accessToken,
								adToken
							)
						} else {
							MpaasLogger.logInfo("MpaasActivator","is not login")
						}
					}
				}

			}, IntentFilter("tt-action")
		)
		// 注册登录、登出消息接收者
		BundlePlatform.registerReceiver(
			CommonAccountMessage::class.java,
			object : MessageReceiver<CommonAccountMessage> {
				override fun onMessage(message: CommonAccountMessage) {
					handleAccountMessage(message as CommonAccountMessage)
				}

				private fun handleAccountMessage(message: CommonAccountMessage) {
					// On login, binding happens here only if a custom channel token is already
					// known; otherwise the broadcast receiver binds when the token arrives.
					if (message.type == 1) {
						MPLogger.reportUserLogin(LoginManager.getInstance().accessToken)
						// 登录判断adToken是否为空，不为空的话绑定
						if (TextUtils.isEmpty(PushConstant.customChannelToken)) {
							MpaasLogger.logError(TAG,"adToken为空")
						} else {
							MpaasLogger.logInfo(TAG,"adToken不为空")
							bind(
								DinggovAppContext.getApplication(),
								LoginManager.getInstance().accessToken,
								PushConstant.customChannelToken!!
							)
						}
					} else if (message.type == 3) {
						// The user id is read before it is cleared, so unBind still gets the id
						// that was bound; it may be null.
						val userId = MPLogger.getUserId()
						MPLogger.setUserId(null)
						// 登出
						if (!TextUtils.isEmpty(PushConstant.customChannelToken)) {
							unBind(
								DinggovAppContext.getApplication(),
								userId,
								PushConstant.customChannelToken!!
							)
							MpaasLogger.logInfo(TAG,"登出，解绑")
						} else {
							MpaasLogger.logError(TAG,"登出，但是adToken为空")
						}
					}
				}

			})
		// Because the receivers are registered first, a token broadcast sent during MPPush setup
		// or init is already heard.
		MPPush.setup(DinggovAppContext.getApplication())
		MPPush.init(DinggovAppContext.getApplication())
		initialized = true
	}

	private fun bind(context: Context,lastLoginUserId: String,customChToken: String) {
		// Every Throwable is caught and logged, so a failed bind leaves the user unbound until the
		// next login or token broadcast.
		ThreadPool.executeOnIo(Runnable {
			try {
				MPLogger.setUserId(lastLoginUserId)
				//设置自定义通道推送token，绑定uid和已注册的通道token
				val result = MPPush.bind(context, customChToken)
				// 注意，注册diagnose和sync的回调代码执行时机->bind后
				MPSync.setup(DinggovAppContext.getApplication())
				MPDiagnose.initSyncChannel(context)
				MpaasLogger.logDebug(TAG,"push bind result = ${result.success}")
			} catch(e: Throwable) {
				MpaasLogger.logThrowable(TAG,"push bind exception",e)
			}
		})
	}
	private fun unBind(context: Context,lastLoginUserId:String?,customChToken: String) {
		ThreadPool.executeOnIo(Runnable {
			try {
				// Only RpcException is caught here, while bind catches every Throwable.
				val result = MPPush.unbind(context, lastLoginUserId, customChToken)
				MpaasLogger.logDebug(TAG,"push unbind result = ${result.success}")

			} catch(e: RpcException) {
				MpaasLogger.logThrowable(TAG,"push unbind exception",e)
			}
		})
	}
}
