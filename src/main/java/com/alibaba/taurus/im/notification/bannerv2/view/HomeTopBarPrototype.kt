/*
 * Builds the view object for a home top bar extension from payload values read through a prototype
 * parser bound to this instance. onCreate delegates to createViewObject, which reads the title and
 * icon payloads and falls back to an empty string or a transparent drawable when they are missing.
 * It also installs a click listener that asks the parser to fetch payloads with the clicked view's
 * context.
 */
package com.alibaba.taurus.im.notification.bannerv2.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeTopBar
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.extension.dynamic.PrototypeParser

@RegisterPlugin("prototype_top_bar")
abstract class HomeTopBarPrototype : EpHomeTopBar(), ExtensionPrototype {

    /**
     * Bound to this instance at construction; both createViewObject and the click handler go
     * through it.
     */
    private val parser = PrototypeParser(this)

    override fun onCreate(): HomeTopViewObject? = createViewObject()

    override fun onDestroy() {}

    fun createViewObject(): HomeTopViewObject {
        return HomeTopViewObject().apply {
            visible = true

            title = parser.getPayload(TITLE_KEY) ?: ""
            subtitle = parser.getPayload(ICON_KEY) ?: ""
            val app = DinggovAppContext.getApplication()
            icon = parser.getDrawablePayloadOrDefault(app, ICON_KEY, ColorDrawable(Color.TRANSPARENT))

            clickListener = View.OnClickListener {
                handleViewClick(this@HomeTopBarPrototype, it)
            }
        }
    }

    companion object {
        private const val TITLE_KEY = "title"
        private const val ICON_KEY = "icon"
        private fun handleViewClick(instance: HomeTopBarPrototype, it: View) {
            instance.parser.fetchPayloads(it.context, null, null)
        }
    }
}
