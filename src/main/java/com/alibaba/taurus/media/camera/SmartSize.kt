package com.alibaba.taurus.media.camera

import android.util.Size
import kotlin.math.max
import kotlin.math.min

/**
 * A camera or screen size with its sides ordered, so that sizes compare alike in either
 * orientation.
 */
class SmartSize(width: Int, height: Int) {
    val size = Size(width, height)
    val longSide = max(width, height)
    val shortSide = min(width, height)

    override fun toString() = "SmartSize(${longSide}x${shortSide})"
}
