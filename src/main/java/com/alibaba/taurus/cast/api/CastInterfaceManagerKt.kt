@file:JvmName("CastInterfaceManagerKt")

package com.alibaba.taurus.cast.api

/**
 * Constant representing the cast button click tracking event.
 * 投屏按钮点击跟踪事件常量
 */
const val BUTTON_CAST_ADD_CLICK = "Button_clk_cast_add" // 投屏按钮_点击
