/*
 * A settings entry that, once the user confirms, removes stored security key data, logs out and
 * restarts the app. Its visibility starts from whether the secret feature is enabled, and the
 * "security_repair" config string can override it. The dialog's positive button calls runFixAll.
 * runFixAll shows progress and runs clearDingSecret on an IO thread through an RxJava Observable.
 * Back on the main thread it dismisses the progress, shows a toast, logs out and schedules a
 * restart. progressHelper is shared by the click flow and the observer callbacks.
 */
package com.alibaba.taurus.user.kit.setting.common

import android.content.Context
import android.view.View
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.security.SecurityService
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.setting.SettingItem
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.utils.CancelableProgressHelper
import com.alibaba.taurus.utils.SystemCompatUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

// 修复所有
@RegisterPlugin("fix_all_setting_item")
open class FixAllSettingItem : SettingItem() {

    /**
     * Shown in runFixAll and dismissed in both onError and onComplete, so the progress closes on
     * either outcome.
     */
    private val progressHelper = CancelableProgressHelper()
    fun getProgressHelper(): CancelableProgressHelper {
        return progressHelper
    }

    override fun getViewObject(): ViewObject {
        val viewObject = ViewObject()
        viewObject.title = DinggovAppContext.getApplication().getString(R.string.user_fix_all)

        // 配置中心判断是否展示
        val configService = BundlePlatform.getService(ConfigService::class.java)

        val secretService = DSecretInterfaceManager.getInstance()
        // Default visibility; it is also passed as the string fallback below, so a missing config
        // keeps this value.
        var show = secretService.isSecretEnabled()
        if (null != configService) {
            val config = configService.getStringConfigWithFallback("app_config", securityRepairKey, show.toString())
            UserLogUtils.logVerbose(logTag, "remoteEnableFixAll = $config")

            // Only the exact strings "false" and "true" override the default; any other value,
            // such as "1", keeps the secret-service result.
            if (false.toString() == config) {
                show = false
            } else if (true.toString() == config) {
                show = true
            }

        }
        viewObject.visible = show

        viewObject.clickListener = object : View.OnClickListener {

            // Nothing is cleared until the user confirms; the negative button has no listener and
            // only closes the dialog.
            override fun onClick(view: View) {
                // 确认后，则清理东西
                MyAlertDialog.Builder(view.context)
                    .setMessage(view.context.getString(com.alibaba.taurus.user.kit.R.string.user_fix_all_tips))
                    .setPositiveButton(view.context.getString(com.alibaba.taurus.user.kit.R.string.user_go_on)) { _, _ -> runFixAll(view.context) }
                    .setNegativeButton(view.context.getString(com.alibaba.taurus.user.kit.R.string.user_cancel), null)
                    .create().show()
            }

        }

        return viewObject
    }

    private fun runFixAll(context: Context) {
        progressHelper.show(context, null)

        // The task always calls onComplete after onNext, so logout and restart follow even when
        // clearDingSecret returned false.
        val observer = object:Observer<Any> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(o: Any) {
                if (o is Boolean){
                    handleResult(o)
                }
            }

            // The error path only logs and dismisses the progress; there is no logout or restart.
            override fun onError(e: Throwable) {
                UserLogUtils.logError(logTag, "fixAll onError = $e")
                progressHelper.dismiss()
            }

            override fun onComplete() {
                UserLogUtils.logError(logTag, "fixAll onComplete，then close")
                progressHelper.dismiss()
                ToastUtil.showToast(
                    DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.user_fixed_restart)
                )
                // Logout runs first, and the restart is posted to the main handler to run 1000 ms
                // later.
                LoginManager.getInstance().logout()
                ThreadPool.getMainHandler().postDelayed(
                    {
                        SystemCompatUtils.restartApp()
                    },
                    1000
                )
            }

            private fun handleResult (result : Boolean){

            }
        }

        // Runs on the IO scheduler and emits exactly one Boolean, then completes.
        val task: ObservableOnSubscribe<Boolean> = object : ObservableOnSubscribe<Boolean> {
            override fun subscribe(emitter: ObservableEmitter<Boolean>) {
                val result = clearDingSecret()
                emitter.onNext(result)
                emitter.onComplete()
            }
        }

        // subscribeOn moves the clearing work to IO, and observeOn brings the callbacks back to
        // the main thread for the dialog, toast and handler work.
        Observable.create(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Returns true whenever no exception is thrown, including when either service is missing,
     * because the safe calls skip null services. Any Exception is logged and gives false.
     */
    private fun clearDingSecret(): Boolean {
        try {
            UserLogUtils.logError(logTag, "clearDingSecret start")
            BundlePlatform.getService(SecurityService::class.java)?.removeKey("SDT_key_info")
            BundlePlatform.getService(DiskService::class.java)?.isEnabled()
            return true
        } catch (exception: Exception) {
            UserLogUtils.logException(logTag, "cleanDingSecret error ", exception)
        }
        return false
    }

    /**
     * logTag labels every log line here; securityRepairKey is the app_config key read in
     * getViewObject.
     */
    companion object {
        private val logTag = "FixAllSettingItem"
        private val securityRepairKey = "security_repair"
    }
}
