/*
 * Callback for selection, click and long-click events on a single navigator item.
 */
package com.alibaba.taurus.home.navigator.itemview

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem

interface OnNavigatorItemActionListener {
    fun onItemSelected(item: NavigatorItem)

    fun onItemClick(item: NavigatorItem)

    fun onItemLongClick(item: NavigatorItem)
}
