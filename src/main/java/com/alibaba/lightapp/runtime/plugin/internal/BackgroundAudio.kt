/*
 * Lets a mini-app hide the background music banner. setCustomConfig records the calling app's id
 * and passes a config carrying hideBanner to MiniAppBackgroundAudioManager. onDestroy clears that
 * app's config by setting it to null. Only the appId from the most recent setCustomConfig call is
 * cleared.
 */
package com.alibaba.lightapp.runtime.plugin.internal

import com.alibaba.lightapp.runtime.ActionRequest
import com.alibaba.lightapp.runtime.ActionResponse
import com.alibaba.lightapp.runtime.Plugin
import com.alibaba.lightapp.runtime.PluginAction
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppBackgroundAudioManager
import com.alibaba.lightapp.runtime.model.BackgroundAudioCustomConfig

import org.json.JSONObject

/**
 * 控制音频播放插件
 */
class BackgroundAudio : Plugin() {
    var appId: String? = null

    /**
     * 配置背景音控制
     * @param req args.hideBanner: 是否隐藏音乐悬浮窗
     */
    @PluginAction(async = false)
    fun setCustomConfig(req: ActionRequest): ActionResponse? {
        try {
            // optBoolean gives false when hideBanner is missing.
            val hideBanner = req.args.optBoolean("hideBanner")
            appId = getAppId(req)
            MiniAppBackgroundAudioManager.getInstance()
                .setCustomConfig(appId, BackgroundAudioCustomConfig().apply {
                    this.hideBanner = hideBanner
                })
            return ActionResponse(ActionResponse.Status.OK, JSONObject())
        } catch (e: Exception) {
            // Any exception is returned as an ERROR response carrying its message.
            return ActionResponse(ActionResponse.Status.ERROR, "initRoom exception:" + e.message)
        }
    }

    /**
     * Plugin生命周期回调--onDestroy()
     */
    override fun onDestroy() {
        super.onDestroy()
        // If setCustomConfig never stored an app id, there is nothing to clear.
        if (appId.isNullOrEmpty()) {
            return
        }
        MiniAppBackgroundAudioManager.getInstance().setCustomConfig(appId, null)
    }
}
