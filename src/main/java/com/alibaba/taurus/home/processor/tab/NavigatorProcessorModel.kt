package com.alibaba.taurus.home.processor.tab

/**
 * What a tab processor is built from: the navigator item's identity, its kind and how it opens.
 * Two models are the same tab only when every field is equal.
 */
data class NavigatorProcessorModel(
    val id: String,
    val code: String,
    val type: String,
    val name: String,
    val url: String?,
    val appId: String?,
    val schema: String?,
    val needVPN: Boolean,
    val enableShowNav: Boolean,
    val defaultSelected: Boolean,
    val aiAgent: Boolean = false,
    val aiAgentExtensions: HashMap<String, String> = HashMap()
)
