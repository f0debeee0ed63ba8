/*
 * Contract for filling a wrapped navigator item using a Context; accepts reports whether an item
 * is handled.
 */
package com.alibaba.taurus.home.navigator.viewmodel

import android.content.Context

interface NavigatorItemProcessor {
    fun process(context: Context, item: InnerCombineNavigatorItem): InnerCombineNavigatorItem

    fun accepts(item: InnerCombineNavigatorItem): Boolean
}
