/*
 * Starts a scan through the shared TaurusScan instance when its header menu item is clicked, using
 * the click's context.
 */
package com.alibaba.taurus.scan.plugin

import android.content.Context
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem
import com.alibaba.taurus.scan.TaurusScan

class ScanPlugin : HeaderMenuItem.HeaderMenuHandler {

    override fun onMenuClick(context: Context, menuItem: HeaderMenuItem) {
        TaurusScan.instance.startScan(context, true)
    }
}
