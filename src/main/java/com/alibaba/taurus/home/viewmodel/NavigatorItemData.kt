package com.alibaba.taurus.home.viewmodel

import java.io.Serializable

/**
 * One navigator entry as delivered by the server, the cache or the extension prototypes.
 */
data class NavigatorItemData(
    val id: String,
    val code: String,
    val name: String,
    val type: String,
    val iconUrl: String?,
    val deletable: Boolean,
    val deletableFromMainTab: Boolean,
    var url: String?,
    val appId: String?,
    val schema: String?,
    val needVPN: Boolean,
    val enableShowNav: Boolean,
    val defaultSelected: Boolean,
    val enableMoveToDefaultNavigation: Boolean = true,
    val enableMoveToExtendsNavigation: Boolean = true,
    val aiAgent: Boolean = false,
    val aiAgentExtensions: HashMap<String, String> = HashMap()
) : Serializable
