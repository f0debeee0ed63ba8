/*
 * Holds a navigator module record and converts it into a NavigatorItem for the home navigator.
 */
package com.alibaba.taurus.navigator.bean

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem

class NavigatorAddModular {
	var needVpn: Int = 0
	var id: String = ""
	var code: String = ""
	var name: String = ""
	var icon: String = ""
	var desc: String = ""
	var state: Boolean = true
	var enableDelete: Boolean = true
	var deletableFromMainTab: Boolean = true
	var enableMoveToExpandNavigation: Boolean = true
	var enableMoveToDefaultNavigation: Boolean = true
}

fun NavigatorAddModular.toNavigatorItem() : NavigatorItem {
	// iconUrl is set only when icon is a media id, which MediaIdUtils turns into a URL; any other
	// icon value gives null. needVpn, desc and state are not carried over.
	return NavigatorItem(
		id = id,
		code = code,
		name = name,
		iconUrl = if (MediaIdUtils.isMediaId(icon)) MediaIdUtils.toUrl(icon) else null,
		deletable = enableDelete,
		deletableFromMainTab = deletableFromMainTab,
		enableMoveToDefaultNavigation = enableMoveToDefaultNavigation,
		enableMoveToExpandNavigation = enableMoveToExpandNavigation,
	)
}
