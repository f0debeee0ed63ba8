/*
 * Single-method callback receiving the navigator item being deleted.
 */
package com.alibaba.taurus.home.navigator.itemview

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem

interface OnNavigatorItemDeleteListener {
    fun onItemDelete(item: NavigatorItem)
}
