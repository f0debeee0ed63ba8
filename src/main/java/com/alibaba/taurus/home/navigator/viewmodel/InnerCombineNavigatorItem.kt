/*
 * Wraps a NavigatorItem with display state (icon, background, badge count, selection), plus
 * helpers that build a wrapper from an item, turn it into an adapter value object with a view
 * type, and find one by the inner item's id.
 */
package com.alibaba.taurus.home.navigator.viewmodel

import android.graphics.drawable.Drawable
import com.alibaba.taurus.home.navigator.adapter.NavigatorAdapterItemVO

data class InnerCombineNavigatorItem(
    var item: NavigatorItem,

    var iconDrawable: Drawable? = null,

    var background: Drawable? = null,

    var badgeNum: Int? = null,

    var selected: Boolean = false
) {
    override fun toString(): String {
        return "InnerCombineNavigatorItem { item = $item, iconDrawable = $iconDrawable, background = $background, badgeNum = $badgeNum, selected = $selected}"
    }

    // Drawables are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InnerCombineNavigatorItem

        if (item != other.item) return false
        if (badgeNum != other.badgeNum) return false
        return selected == other.selected
    }

    override fun hashCode(): Int {
        var result = item.hashCode()
        // A null badgeNum hashes like 0, so null and 0 share a hash while equals still tells them
        // apart.
        result = 31 * result + (badgeNum ?: 0)
        result = 31 * result + selected.hashCode()
        return result
    }
}

fun InnerCombineNavigatorItem.toAdapterItemVO(viewType: Int): NavigatorAdapterItemVO {
    return NavigatorAdapterItemVO(this, viewType)
}

fun NavigatorItem.toCombineItem(): InnerCombineNavigatorItem {
    return InnerCombineNavigatorItem(this)
}

/**
 * Returns the first match, so with duplicate ids later entries are never found; returns null on an
 * empty list or when nothing matches.
 */
fun List<InnerCombineNavigatorItem>.findCombineItemById(id: String): InnerCombineNavigatorItem? {
    return this.firstOrNull { it.item.id == id }
}
