/*
 * Reports DinamicX widget render outcomes to the log and to tracing. A successful render logs the
 * widget as JSON and records the render time as a warning under "lightapp_dx_render_result". A
 * failed render logs the widget and records an event under the same name, using the error code as
 * the subtype and carrying the widget JSON as an argument. build registers the instance through
 * ModuleManifest.Builder.
 */
package com.alibaba.taurus.lightapp.plugin

import com.alibaba.dingtalk.runtimebase.models.WidgetInfo
import com.alibaba.fastjson.JSON
import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetReportPlugin
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.lightapp.api.utils.LightAppLogger
import com.taobao.android.dinamicx.DXError
import com.taobao.android.dinamicx.template.download.DXTemplateItem

/**
 * desc: 小部件上报
 * 类名: TaurusMiniWidgetReportPluginImpl
 * 包名: com.alibaba.taurus.lightapp.plugin
 */
class TaurusMiniWidgetReportPluginImpl : MiniWidgetReportPlugin(), ModuleManifest.Builder {


    /**
     * Returns the instance typed as MiniWidgetReportPlugin for the module manifest.
     */
    override fun build(): Any {
        return asMiniWidgetReportPlugin()
    }

    /**
     * errorCode is only logged here. The trace map holds just renderTime, so time 120 gives
     * {renderTime=120}.
     */
    override fun commitDXRenderSuccess(widgetInfo: WidgetInfo, dxTemplateItem: DXTemplateItem?,
            errorCode: String?, time: Long) {
        LightAppLogger.logInfo("TaurusMiniWidgetReportPluginImpl",
                "commitDXRenderSuccess," + JSON.toJSONString(widgetInfo) + "," + errorCode + "," + time)

        val map = HashMap<String, String?>().apply {
            put("renderTime", time.toString())
        }
        TraceUtils.logWarning("LightApp", "lightapp_dx_render_result", map)
    }

    override fun commitDXRenderFail(widgetInfo: WidgetInfo, dxTemplateItem: DXTemplateItem?,
            errorCode: String?) {
        LightAppLogger.logError("TaurusMiniWidgetReportPluginImpl",
                "commitDXRenderFail," + JSON.toJSONString(widgetInfo) + "," + errorCode)

        // errorCode is passed both as the subtype and as the next argument, and may be null.
        TraceUtils.logEventWithSubTypeAndArgs("LightApp", "lightapp_dx_render_result", errorCode,
                errorCode, hashMapOf<String, String?>().apply {
            put("widgetInfo", JSON.toJSONString(widgetInfo))
        })
    }

    /**
     * Render result errors are only logged, one extra line per entry in dxError.errorInfos. Nothing is
     * traced.
     */
    override fun commitDXRenderResultError(widgetInfo: WidgetInfo, dxTemplateItem: DXTemplateItem?,
            dxError: DXError?) {
        LightAppLogger.logError("TaurusMiniWidgetReportPluginImpl",
                "commitDXRenderResultError," + JSON.toJSONString(widgetInfo) + "," + dxError?.templateItem)
        dxError?.errorInfos?.forEach { info ->
            LightAppLogger.logError("TaurusMiniWidgetReportPluginImpl",
                    "commitDXRenderResultError info = ${info?.code},${info?.reason}")
        }
    }


    /**
     * Returns this instance typed as MiniWidgetReportPlugin, which build returns.
     */
    fun asMiniWidgetReportPlugin(): MiniWidgetReportPlugin {
        return this
    }

}
