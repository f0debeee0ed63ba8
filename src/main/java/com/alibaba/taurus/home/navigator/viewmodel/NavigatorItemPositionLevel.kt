package com.alibaba.taurus.home.navigator.viewmodel

/**
 * Where an item sits: in the fixed bottom bar or in the expanded drawer.
 */
enum class NavigatorItemPositionLevel {
    FIXED,
    EXPAND
}
