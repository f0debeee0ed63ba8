package com.alibaba.taurus.home.navigator.viewmodel

/**
 * The navigator's display mode: NORMAL to open tabs, EDIT to move and delete them.
 */
enum class NavigatorMode {
    NORMAL,
    EDIT
}
