/*
 * Shared log tag and the floating call window's size in dp, converted to pixels by
 * CallContentView.
 */
@file:JvmName("CallContentViewKt")

package com.alibaba.taurus.avmeeting.impl.floating

/**
 * Description: 原生视频通话-浮窗视频界面
 */
internal const val TAG: String = "CallContentView"

internal const val DEFAULT_WIDTH = 90f

internal const val DEFAULT_HEIGHT = 160f
