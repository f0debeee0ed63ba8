/*
 * Defines a plugin navigation tab whose title, icon and fixed flag come from a PrototypeParser
 * prototype, with app resources as defaults. Its tab content is an empty Fragment.
 */
package com.alibaba.taurus.android.ding.components.nav

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.alibaba.android.dingtalk.navigationbar.TaurusNavigationBar
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.ding.kit.R
import com.alibaba.taurus.extension.dynamic.PrototypeParser

@RegisterPlugin("taurus_navigation_tab_ding")
abstract class DingNavTab : TaurusNavigationBar() {
    private val prototypeParser = PrototypeParser(this)

    override fun getFragment(): Fragment {
        // A new blank Fragment is returned on every call.
        return Fragment()
    }

    override fun getName(): String {
        val title = DinggovAppContext.getApplication().getString(R.string.ding)
        return prototypeParser.getPayloadOrDefault("title", title)
    }

    override fun getIcon(): Drawable {
        val defaultIcon = DinggovAppContext.getApplication().getDrawable(R.drawable.ic_taurus_ding_tab)
        // If the resource drawable is null, a transparent ColorDrawable(0) becomes the default.
        return prototypeParser.getDrawablePayloadOrDefault(DinggovAppContext.getApplication(), "icon", defaultIcon ?: ColorDrawable(0))
    }

    override fun isFixed(): Boolean {
        val navLocs = prototypeParser.getListPayload(NAV_LOC)
        // The tab is fixed only if the navLoc list contains "defaultNav". For example,
        // ["defaultNav","more"] gives true, and an empty list gives false.
        return if (navLocs.isEmpty()) false else navLocs.contains(DEFAULT_NAV)
    }

    override fun isDefaultSelected(): Boolean {
        // This tab is never the initial selection.
        return false
    }

    companion object {
        private const val NAV_LOC = "navLoc"
        private const val DEFAULT_NAV = "defaultNav"
    }
}
