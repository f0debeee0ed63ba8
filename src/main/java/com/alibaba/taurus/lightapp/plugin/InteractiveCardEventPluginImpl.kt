/*
 * Handles DinamicX engine events raised by interactive cards. It returns true when the event is
 * consumed and false when the SDK should run its default handling. dtOpenLink sends its first
 * argument through LightAppNavigator.openSafely, and dtCallJsFunc is swallowed. dtConfirm,
 * dtSendOutData and any unlisted event name pass through to the SDK. build hands the instance
 * itself to the module manifest.
 */
package com.alibaba.taurus.lightapp.plugin

import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetPlugin
import com.alibaba.taurus.lightapp.api.utils.LightAppLogger
import com.alibaba.taurus.lightapp.nav.LightAppNavigator
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

class InteractiveCardEventPluginImpl : MiniWidgetPlugin(), ModuleManifest.Builder {

    override fun build(): Any {
        return asMiniWidgetPlugin()
    }

    override fun handleEngineEvent(eventName: String?, event: DXEvent?, args: Array<out Any>?,
            runtimeContext: DXRuntimeContext?): Boolean {
        LightAppLogger.logInfo("InteractiveCardEventPluginImpl", "eventName = $eventName")

        when(eventName) {
            "dtOpenLink" -> {
                //跳转
                if (args != null && args.isNotEmpty() && args[0] is String) {
                    val openLink: String = args[0] as String
                    LightAppLogger.logInfo("InteractiveCardEventPluginImpl", "openLink = $openLink")
                    LightAppNavigator.openSafely(openLink)
                } else {
                    LightAppLogger.logError("InteractiveCardEventPluginImpl",
                            "DX_EVENT_DT_OPEN_LINK fail,${args?.getOrNull(0)}")
                }
                // The event is consumed even when the argument was invalid, so the SDK default
                // never runs for dtOpenLink.
                return true
            }
            "dtConfirm" -> {
                // 卡片内容弹框
                // 不拦截执行默认操作
                return false
            }
            "dtSendOutData" -> {
                // 发送数据给小程序
                // 不拦截执行默认操作
                LightAppLogger.logInfo("InteractiveCardEventPluginImpl",
                        "dtSendOutData transfer to light app sdk process")
                return false
            }
            "dtCallJsFunc" -> {
                // 调用小程序涉嫌浮层接口
                // 拦截不执行
                return true
            }
        }

        // 其他的透出给SDK去处理
        return false
    }

    /**
     * Returns this instance typed as MiniWidgetPlugin, which build returns.
     */
    fun asMiniWidgetPlugin(): MiniWidgetPlugin {
        return this
    }
}
