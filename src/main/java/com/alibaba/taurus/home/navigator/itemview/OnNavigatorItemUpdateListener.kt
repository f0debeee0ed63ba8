/*
 * Callback that hands over a View paired with a navigator item.
 */
package com.alibaba.taurus.home.navigator.itemview

import android.view.View

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem

interface OnNavigatorItemUpdateListener {
    fun onItemUpdate(view: View, item: NavigatorItem)
}
