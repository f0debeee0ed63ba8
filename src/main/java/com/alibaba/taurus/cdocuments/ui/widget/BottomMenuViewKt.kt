/*
 * Default slot cap that BottomMenuView's maxCount starts from.
 */
@file:JvmName("BottomMenuViewKt")

package com.alibaba.taurus.cdocuments.ui.widget

const val DEFAULT_MAX_COUNT = 3
