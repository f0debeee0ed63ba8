/*
 * Supplies the message tab of the navigation bar. Title and icon come from prototype payloads
 * through PrototypeParser, with app resources as fallbacks. The tab creates a new MessageFragment
 * on each request and cannot be removed. Whether it is fixed depends on the navLoc list payload.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.nav

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.alibaba.android.dingtalk.navigationbar.TaurusNavigationBar
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.extension.dynamic.PrototypeParser
import com.alibaba.taurus.im.fragment.MessageFragment
import com.alibaba.taurus.im.kit.R

@RegisterPlugin(value = ImNavigatorPlugin.PLUGIN_NAME)
abstract class ImNavigatorPlugin : TaurusNavigationBar() {

    companion object {
        const val PLUGIN_NAME = "taurus_navigation_tab_im"
        private const val NAV_LOC_KEY = "navLoc"
        private const val DEFAULT_NAV_KEY = "defaultNav"
    }

    /**
     * Constructed with this instance, so it is tied to this plugin's own prototype data.
     */
    private val prototypeParser = PrototypeParser(this)

    override fun getName(): String {
        return prototypeParser.getPayloadOrDefault("title",
                DinggovAppContext.getApplication().getString(R.string.message))
    }

    override fun getIcon(): Drawable {
        // If the ic_message resource lookup gives null, a transparent ColorDrawable becomes the
        // fallback so a non-null Drawable is still passed.
        return prototypeParser.getDrawablePayloadOrDefault(DinggovAppContext.getApplication(), "icon",
                DinggovAppContext.getApplication().getDrawable(R.drawable.ic_message)
                        ?: ColorDrawable(Color.TRANSPARENT))
    }

    override fun getFragment(): Fragment {
        return MessageFragment()
    }

    override fun isRemovable(): Boolean {
        return false
    }

    override fun isFixed(): Boolean {
        // An empty navLoc list counts as fixed. Otherwise the tab is fixed only when the list
        // holds defaultNav, so ["defaultNav","x"] gives true and ["x"] gives false.
        return prototypeParser.getListPayload(NAV_LOC_KEY).let { payload ->
            return if (payload.isEmpty()) {
                true
            } else {
                payload.contains(DEFAULT_NAV_KEY)
            }
        }
    }
}
