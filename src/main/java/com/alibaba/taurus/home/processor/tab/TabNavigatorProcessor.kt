package com.alibaba.taurus.home.processor.tab

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.dingtalk.navigationbar.NavigationBarContainer
import com.alibaba.android.dingtalk.openapi.navigationbar.extensionpoint.EpNavigationBar
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.extension.dynamic.DynamicExtensionService
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype

/**
 * A tab whose page comes from the navigation bar extension it was built from: the bar with the
 * model's code, or, without a code, the bar whose extension id is the model's id.
 */
class TabNavigatorProcessor(model: NavigatorProcessorModel) : NavigatorProcessor(model) {

    override fun createFragment(): Fragment? {
        return findBar()?.getFragment()
    }

    private fun findBar(): EpNavigationBar? {
        val bars = NavigationBarContainer().getNavigationTabs()
        if (!TextUtils.isEmpty(model.code)) {
            val service = BundlePlatform.getService(DynamicExtensionService::class.java)
            if (service != null) {
                bars.firstOrNull { service.getExtensionCode(it) == model.code }?.let { return it }
            }
        }
        return bars.firstOrNull { it is ExtensionPrototype && it.getExtensionId() == model.id }
    }
}
