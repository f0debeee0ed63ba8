/*
 * Holds one navigator entry's id, code, label and icon URL, flags for deleting it and for moving
 * it between the default and expand navigations, and AI agent data. Equality and hashing cover
 * every field except aiAgentExtensions, so two items that differ only there count as the same, and
 * InnerCombineNavigatorItem equality inherits this through its item field. The class is
 * Serializable, and its HashMap of strings keeps the whole object serializable.
 */
package com.alibaba.taurus.home.navigator.viewmodel

import java.io.Serializable

data class NavigatorItem(
    var id: String,
    var code: String,
    var name: String,
    var iconUrl: String? = null,
    var deletable: Boolean = false,
    var deletableFromMainTab: Boolean = true,
    var enableMoveToDefaultNavigation: Boolean = true,
    var enableMoveToExpandNavigation: Boolean = true,
    var aiAgent: Boolean = false,
    var aiAgentExtensions: HashMap<String, String> = HashMap()
) : Serializable {

    // aiAgentExtensions is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NavigatorItem

        if (id != other.id) return false
        if (code != other.code) return false
        if (name != other.name) return false
        if (iconUrl != other.iconUrl) return false
        if (deletable != other.deletable) return false
        if (deletableFromMainTab != other.deletableFromMainTab) return false
        if (enableMoveToExpandNavigation != other.enableMoveToExpandNavigation) return false
        if (enableMoveToDefaultNavigation != other.enableMoveToDefaultNavigation) return false
        return aiAgent == other.aiAgent
    }

    override fun hashCode(): Int {
        // Hashes exactly the fields that equals compares, with a null iconUrl contributing 0, so
        // equal items always hash alike.
        var result = id.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + deletable.hashCode()
        result = 31 * result + deletableFromMainTab.hashCode()
        result = 31 * result + enableMoveToExpandNavigation.hashCode()
        result = 31 * result + enableMoveToDefaultNavigation.hashCode()
        result = 31 * result + aiAgent.hashCode()
        return result
    }

    override fun toString(): String {
        // Leaves out code and aiAgentExtensions, so two items that print the same may still differ
        // in code.
        return "NavigatorItem(id='$id', name='$name', iconUrl=$iconUrl, deletable=$deletable, deletableFromMainTab=$deletableFromMainTab, enableMoveToExpandNavigation=$enableMoveToExpandNavigation,  enableMoveToDefaultNavigation=$enableMoveToDefaultNavigation), aiAgent=$aiAgent)"
    }
}
