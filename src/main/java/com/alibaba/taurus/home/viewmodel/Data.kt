/*
 * Converts navigation data between server beans, the NavigatorData view model and the item types
 * used by the UI and the processors. toNavigatorData maps each item bean of a NavigatorBean
 * through toItemData. The resulting NavigatorData can then be split into positioned UI items by
 * toCombineItems, flattened, or compared with isDifferent. Every function here puts fixed or
 * default items before expand or extend items, and treats a null bean list as empty.
 */
package com.alibaba.taurus.home.viewmodel

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPosition
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPositionLevel
import com.alibaba.taurus.home.processor.tab.NavigatorProcessorModel
import com.alibaba.taurus.home.server.bean.NavigatorBean
import com.alibaba.taurus.home.server.bean.NavigatorItemBean

/**
 * <b>描述</b>：Bean与业务Bean的转换<br/>
 */

/**
 * 数据组装
 */
fun NavigatorData.toCombineItems(): List<NavigatorCombineItemData> {
    val items = mutableListOf<NavigatorCombineItemData>()
    // Each level keeps its own counter, so the first expand item gets index 0 even when fixed
    // items come before it. For example, 2 fixed and 3 expand items give FIXED 0,1 and EXPAND
    // 0,1,2.
    var expandIndex = 0
    var fixedIndex = 0

    fixedData.forEach {
        items.add(
            NavigatorCombineItemData(
                it.toNavigatorItem(),
                NavigatorItemPosition(NavigatorItemPositionLevel.FIXED, fixedIndex++)
            )
        )
    }

    expandData.forEach {
        items.add(
            NavigatorCombineItemData(
                it.toNavigatorItem(),
                NavigatorItemPosition(NavigatorItemPositionLevel.EXPAND, expandIndex++)
            )
        )
    }

    return items
}

fun NavigatorBean.flattenItemBeans(): List<NavigatorItemBean> {
    val list: MutableList<NavigatorItemBean> = mutableListOf()
    defaultNavigationItems?.let { list.addAll(it) }
    extendNavigationItems?.let { list.addAll(it) }
    return list
}

/**
 * 判断两份[NavigatorData]是否不同
 */
fun NavigatorData.isDifferent(other: NavigatorData): Boolean {
    // Returning early on a size mismatch also keeps the index loops below inside the bounds of
    // other.
    if (fixedData.size != other.fixedData.size || expandData.size != other.expandData.size) {
        return true
    }

    fixedData.indices.forEach {
        // Items are compared by their equals at the same index, so order matters: the same items
        // in a different order count as different.
        if (fixedData[it] != other.fixedData[it]) {
            return true
        }
    }

    expandData.indices.forEach {
        if (expandData[it] != other.expandData[it]) {
            return true
        }
    }

    return false
}

/**
 * 全部平铺：固定项 + 扩展项
 */
fun NavigatorData.flattenItems(): List<NavigatorItemData> {
    val list: MutableList<NavigatorItemData> = mutableListOf()
    list.addAll(fixedData)
    list.addAll(expandData)
    return list
}

/**
 * 转化成导航项数据包
 */
fun NavigatorItemData.toNavigatorItem(): NavigatorItem {
    return NavigatorItem(
        id,
        code,
        name,
        iconUrl,
        deletable,
        deletableFromMainTab,
        enableMoveToDefaultNavigation,
        enableMoveToExtendsNavigation,
        aiAgent,
        aiAgentExtensions
    )
}

/**
 * 转换成[NavigatorProcessorModel]
 */
fun NavigatorItemData.toProcessorModel(): NavigatorProcessorModel {
    return NavigatorProcessorModel(
        id,
        code,
        type,
        name,
        url,
        appId,
        schema,
        needVPN,
        enableShowNav,
        defaultSelected,
        aiAgent,
        aiAgentExtensions
    )
}

/**
 * 接口bean转换过来[NavigatorItemData]
 */
fun NavigatorItemBean.toItemData(): NavigatorItemData {
    // Only a value that MediaIdUtils recognises as a media id is turned into a URL. Any other
    // value gives an empty icon URL.
    var iconUrl =
        if (MediaIdUtils.isMediaId(itemIcon)) MediaIdUtils.toUrl(itemIcon) else ""
    // Missing openSchema parts become an empty schema type or null url, appId and schema. needVpn
    // counts as true only when it equals 1.
    return NavigatorItemData(
        id,
        "",
        itemName,
        openSchema?.schemaType ?: "",
        iconUrl,
        enableDelete,
        deletableFromMainTab,
        openSchema?.schema?.url,
        openSchema?.schema?.appId,
        openSchema?.schema?.schema,
        needVpn == 1,
        enableShowNav,
        defaultSelected,
        enableMoveToDefaultNavigation,
        enableMoveToExtendsNavigation,
        aiAgent,
        aiAgentExtensions
    )
}

/**
 * 转化成真正要输出的导航项数据
 */
fun NavigatorBean.toNavigatorData(): NavigatorData {
    // A null bean list maps to an empty list, so the resulting NavigatorData never holds a null
    // item list.
    return NavigatorData(
        defaultNavigationItems?.map {
            it.toItemData()
        } ?: listOf(),
        extendNavigationItems?.map { it.toItemData() } ?: listOf(),
        forceReplace,
        hintMsg
    )
}
