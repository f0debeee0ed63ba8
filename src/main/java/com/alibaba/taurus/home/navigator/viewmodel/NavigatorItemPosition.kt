/*
 * Pairs a navigator level with an index inside that level; equality and hashing use both, so the
 * same index in different levels is a different position.
 */
package com.alibaba.taurus.home.navigator.viewmodel

data class NavigatorItemPosition(
    var level: NavigatorItemPositionLevel,
    var index: Int
) {
    override fun toString(): String {
        return "NavigatorItemPosition{level = $level, index = $index}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NavigatorItemPosition

        if (level != other.level) return false
        return index == other.index
    }

    override fun hashCode(): Int {
        var result = level.hashCode()
        result = 31 * result + index
        return result
    }
}
