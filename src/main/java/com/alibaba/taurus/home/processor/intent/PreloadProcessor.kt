/*
 * Warms a cache of the portal list so later web pages can read it without a request. The chain
 * continues at once, and the check and fetch run on a background task. The list is requested only
 * when the CACHE_WORK_URL entry in the "taurusWeb" light storage for the current access token is
 * empty. A successful non-null result is written back as a JSON string. A failure or empty result
 * only logs, leaving the cache empty so the next launch tries again.
 */
package com.alibaba.taurus.home.processor.intent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.home.HomeLogger
import com.alibaba.taurus.storage.light.TaurusLightStorageManager
import com.alibaba.taurus.web.kit.work.PortalListResultBean
import com.alibaba.taurus.web.kit.work.WorkServiceImpl
import java.util.UUID

/**
 * 预加载逻辑
 */
class PreloadProcessor : IntentProcessor {


    override fun process(context: Context, host: Intent, callback: (exitApp: Boolean, needFinish: Boolean, host: Intent) -> Unit) {
        // 预请求跳转url地址，放到缓存中
        prefetchPortalList()
        // Fires before the background fetch finishes, so startup never waits on the network.
        callback(false, false, host)
    }

    /**
     * 预加载门户列表
     * 在异步线程中启动预加载任务
     */
    private fun prefetchPortalList() {
        // 检查是否有缓存数据，如果没有则请求
        AndTools.createTask("checkPortalListCache").start { fetchPortalList() }
    }


    /**
     * 获取门户列表数据
     * 首先尝试从缓存中获取数据，如果缓存不存在或者为空，则从服务器获取最新数据
     */
    private fun fetchPortalList() {
        // 创建 LightStorage 实例
        val storage = TaurusLightStorageManager.createStorage(
            DinggovAppContext.getApplication(),
            LoginManager.getInstance().accessToken,
            "taurusWeb",
            false
        )
        // A missing or empty CACHE_WORK_URL value triggers the request; any non-empty cached value
        // skips it, with no expiry check.
        if (TextUtils.isEmpty(storage.getString("CACHE_WORK_URL", "")) && !TextUtils.isEmpty(
                UUID.randomUUID().toString()
            )
        ) {
            // 获取url列表
            val data = Bundle()
            // Hyphens are removed from the 36-character UUID, giving a 32-character hex trace id.
            data.putString("traceId", UUID.randomUUID().toString().replace(Regex("-"), ""))
            // The anonymous callback captures `storage`, so the success path writes to the same
            // storage instance that was checked.
            WorkServiceImpl.getPortalList(data, object : BaseServiceCallBack<PortalListResultBean> {

                override fun onFailed(`object`: BaseErrorMessage) {
                    handleError(`object` as BaseErrorMessage)
                }

                override fun onSuccess(`object`: PortalListResultBean?) {
                    handleSuccess(`object` as PortalListResultBean?)
                }

                /**
                 * 处理错误回调
                 */
                override fun handleError(errorMessage: BaseErrorMessage) {
                    // The log tag is "WebKitActivator", not this processor's tag.
                    HomeLogger.logError(
                        "WebKitActivator",
                        "getPortalList fail, errorCode =" + errorMessage.errorCode + "errorMsg =" + errorMessage.errorMsg
                    )
                }

                /**
                 * 处理成功回调
                 */
                private fun handleSuccess(result: PortalListResultBean?) {
                    // A null result or null portals leaves the cache untouched, so it is requested
                    // again next time.
                    if (result == null || result.portals == null) {
                        HomeLogger.logError(
                            "WebKitActivator",
                            "getPortalList onSuccess, result.portals =$result"
                        )
                        return
                    }
                    // Stores only the portals field, serialized with fastjson, under the same key
                    // checked above.
                    storage.edit().putString("CACHE_WORK_URL", JSON.toJSONString(result.portals))
                        .apply()
                }
            })
        }
    }


    override fun getTag(): String = "PreloadProcessor"

    override fun shouldHandle(context: Context, intent: Intent): Boolean = true

    override fun getHookPoint(): String = "onlyOnCreate"
}
