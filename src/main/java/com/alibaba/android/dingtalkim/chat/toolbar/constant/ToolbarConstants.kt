/*
 * Key and action strings for toolbar plugin data; the status and animation keys index
 * ToolbarItemObject extension entries.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.constant

object ToolbarConstants {
	const val KEY_PLUGIN_ID = "pluginId"
	const val KEY_CID = "cid"
	const val KEY_INTERACT_PLUGIN_STATUS = "interactPluginStatus"
	const val KEY_LEFT_ICON_ANIM = "leftIconAnim"
	const val ACTION_UPDATE_INTERACT_STATUS = "action.updateToolbarInteractStatus"
}
