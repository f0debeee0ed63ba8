package com.alibaba.taurus.uikit.guide

/**
 * Where a guide step's popup stands against its target view: above it or below it.
 */
enum class GuideViewLocation {
    TOP,
    BOTTOM
}
