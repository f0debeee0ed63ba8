/*
 * Turns navigation-bar extension points into a NavigatorData of default and custom tab items, and
 * maps internal tab ids back to navigation extension ids. buildNavigatorData reads the configured
 * default-open extension id once, translates it through tabIdMapping, and passes it to the per-bar
 * builders so each item can tell whether it should be highlighted. Each builder returns the item
 * paired with the bar's fixed flag, and that flag decides which of the two lists the item joins.
 * mapTabIds does the reverse lookup on the same mapping.
 */
package com.alibaba.taurus.home.data

import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.action.EpAction
import com.alibaba.android.dingtalk.navigationbar.TaurusNavigationBar
import com.alibaba.android.dingtalk.openapi.navigationbar.extensionpoint.EpNavigationBar
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.extension.dynamic.DynamicExtensionService
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.extension.dynamic.PrototypeParser
import com.alibaba.taurus.home.viewmodel.NavigatorData
import com.alibaba.taurus.home.viewmodel.NavigatorItemData

object DataAdapter {

    /**
     * Maps navigation extension ids to internal tab ids; two keys share Constant.meeting, so the
     * reverse lookup in mapTabIds cannot rely on the value alone for that tab.
     */
    private val tabIdMapping = mapOf(
        "taurus_navigation_tab_im" to Constant.conversationList,
        "taurus_navigation_tab_schedule" to Constant.schedule,
        "taurus_navigation_tab_work" to Constant.work,
        "taurus_navigation_tab_contact" to Constant.contact,
        "taurus_navigation_tab_mine" to Constant.mine,
        "taurus_navigation_tab_ei_av_meeting" to Constant.meeting,
        "taurus_navigation_tab_dt_tele" to Constant.meeting,
        "taurus_navigation_tab_ding" to Constant.ding,
    )

    /**
     * Business-field key of the tab container; the "\$" keeps a literal dollar sign instead of
     * starting a template.
     */
    const val navigationTabContainerKey = "tab_container\$navigation_tab"
    private const val defaultOpenExtensionIdKey = "defaultOpenExtensionId"

    /**
     * matchNavigationData start
     */
    fun buildNavigatorData(epNavigationBars: List<EpNavigationBar>): NavigatorData {
        val configService = BundlePlatform.getService(
            DynamicExtensionService::class.java
        )
        val bf = configService?.getBusinessFields(navigationTabContainerKey)
        // Falls back to an empty id when the service, the fields or the entry is missing.
        val defaultAppId = bf?.get(defaultOpenExtensionIdKey) ?: ""
        // Known extension ids become internal tab ids, e.g. "taurus_navigation_tab_work" becomes
        // "work"; unknown ids are used unchanged.
        val defaultId = tabIdMapping[defaultAppId] ?: defaultAppId
        val defaultNavigationList = mutableListOf<NavigatorItemData>()
        val customNavigationList = mutableListOf<NavigatorItemData>()
        for (bar in epNavigationBars) {
            var isDefaultNavigation = false
            var navigatorItemData: NavigatorItemData? = null
            // The Taurus branch comes first, so bars of that type take it even though
            // buildTaurusNavigatorItem later casts them to ExtensionPrototype.
            if (bar is TaurusNavigationBar) {
                val result = buildTaurusNavigatorItem(bar = bar, defaultId = defaultId)
                navigatorItemData = result.first
                isDefaultNavigation = result.second
            } else if (bar is ExtensionPrototype) {
                // Only H5, Mobile_H5 and LightApp prototypes produce an item; other bars are
                // dropped without notice.
                if (bar.getExtensionType() == "H5"
                    || bar.getExtensionType() == "Mobile_H5"
                    || bar.getExtensionType() == "LightApp"
                ) {
                    val result = buildPrototypeNavigatorItem(bar = bar, defaultId = defaultId)
                    navigatorItemData = result.first
                    isDefaultNavigation = result.second
                }
            }
            // Both lists keep the input order of the bars.
            if (navigatorItemData != null) {
                if (isDefaultNavigation) {
                    defaultNavigationList.add(navigatorItemData)
                } else {
                    customNavigationList.add(navigatorItemData)
                }
            }
        }
        return NavigatorData(defaultNavigationList, customNavigationList)
    }

    /**
     * Taurus tabs get a mapped id and carry no URL or schema; they are always embedded, openable
     * nav tabs, and their visibility comes from the bar.
     */
    private fun buildTaurusNavigatorItem(bar: TaurusNavigationBar, defaultId: String?): Pair<NavigatorItemData, Boolean> {
        val type = Constant.tabItem // taurus都是tab类型
        val id = tabIdMapping[bar.getExtensionId()] ?: bar.getExtensionId().orEmpty()
        val configService = BundlePlatform.getService(
            DynamicExtensionService::class.java
        )
        val appCode = configService?.getExtensionCode(bar) ?: ""
        val title = bar.getName()
        val prototypeParser = PrototypeParser(bar as ExtensionPrototype)
        val isDefaultNavigation = bar.isFixed()
        val icon = prototypeParser.getIcon()
        val isShow = bar.isVisible()
        val schema = ""
        val h5Url = ""
        val isEmbed = true
        val autoAuth = false
        val isOpenUri = true
        val isNavTab = true
        // Highlighting compares against the already mapped default id, so both sides use internal
        // tab ids.
        val isHighlighted = (defaultId == id)
        return Pair(
            NavigatorItemData(
                id,
                appCode,
                title,
                type,
                icon,
                isShow,
                isOpenUri,
                h5Url,
                "",
                schema,
                autoAuth,
                isEmbed,
                isHighlighted,
                isNavTab,
                true
            ), isDefaultNavigation
        )
    }

    /**
     * Builds an item for web-based prototypes, reading launch options from the LightApp schema's
     * query parameters.
     */
    private fun buildPrototypeNavigatorItem(bar: EpNavigationBar, defaultId: String?): Pair<NavigatorItemData, Boolean> {
        val prototypeParser = PrototypeParser(bar as ExtensionPrototype)
        val isDefaultNavigation = bar.isFixed()

        val id = bar.getExtensionId().orEmpty()
        val configService = BundlePlatform.getService(
            DynamicExtensionService::class.java
        )
        val appCode = configService?.getExtensionCode(bar) ?: ""
        val title = bar.getName()
        val icon = prototypeParser.getIcon()
        // Non-LightApp bars get an empty schema, so uri is null and every schema-derived flag
        // below stays false or empty.
        val schema = if (bar.getExtensionType() == "LightApp") {
            prototypeParser.getPayloadValue("schema")
        } else ""
        // a schema that cannot be parsed is treated as absent
        val uri = try {
            if (TextUtils.isEmpty(schema)) null else Uri.parse(schema)
        } catch (e: Exception) {
            null
        }
        // isTrueFlag accepts "true" in any letter case; a missing parameter gives false.
        val autoAuth = isTrueFlag(uri?.getQueryParameter("needVpn"))
        val isShowNav = isTrueFlag(uri?.getQueryParameter("enableShowNav"))
        val openByEmbed = uri?.getQueryParameter("open_type") == "embedded"
        val appId = uri?.getQueryParameter("appId") ?: ""

        // A missing type counts as "1" and maps to h5; any other value, such as "2", maps to
        // miniApp.
        var serviceType = uri?.getQueryParameter("type") ?: "1" // 1 - h5
        serviceType = if (serviceType == "1") Constant.h5 else Constant.miniApp

        var h5Url: String = ""
        // H5 types build the URL from payload fields, while a LightApp takes it from the schema's
        // "url" query parameter.
        if (bar.getExtensionType() == "H5"
            || bar.getExtensionType() == "Mobile_H5") {
            val payload = mapOf(
                "url" to prototypeParser.getPayloadValue("url"),
                "uri" to prototypeParser.getPayloadValue("uri"),
                "host" to prototypeParser.getPayloadValue("host")
            )
            h5Url = buildPrototypeUrl(payload)
        } else if (bar.getExtensionType() == "LightApp" && uri != null) {
            h5Url = uri.getQueryParameter("url") ?: ""
        }

        // The item is embedded when open_type is "embedded" or enableShowNav is true.
        val isEmbed = openByEmbed || isShowNav
        val isHighlighted = (defaultId == id)
        return Pair(
            NavigatorItemData(
                id,
                appCode,
                title,
                serviceType,
                icon,
                true,
                true,
                h5Url,
                appId,
                schema,
                autoAuth,
                isEmbed,
                isHighlighted,
                true,
                true
            ), isDefaultNavigation
        )
    }

    private fun buildPrototypeUrl(payload: Map<String, String?>): String {
        var url = payload["url"] ?: ""
        if (TextUtils.isEmpty(url)) {
            var host = payload["host"] ?: ""
            var uri = payload["uri"] ?: ""
            if (TextUtils.isEmpty(host)) return ""
            if (host.endsWith("/")) host = host.substring(0, host.length - 1)
            if (uri.startsWith("/")) uri = uri.substring(1, uri.length)
            url = "$host/$uri"
        }
        return url
    }

    private fun isTrueFlag(str: String?): Boolean {
        return str?.lowercase() == "true"
    }
    /**
     * matchNavigationData end
     */

    fun mapTabIds(ids: List<String>): List<String> {
        // Maps internal tab ids back to extension ids; ids not found in tabIdMapping are returned
        // unchanged.
        return ids.map {
            if (it == Constant.meeting) {
                // The meeting tab resolves to the av-meeting extension when that module is
                // available, and to the tele extension otherwise.
                if (MeetingModuleInterface.isAvailable()) "taurus_navigation_tab_ei_av_meeting"
                else "taurus_navigation_tab_dt_tele"
            }
            else if (tabIdMapping.values.contains(it)) {
                // The meeting value is handled above, so the remaining values each have a single
                // key and first always finds exactly one.
                tabIdMapping.entries.first { e -> e.value == it }.key
            }
            else it
        }
    }
}
