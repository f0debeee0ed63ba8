/*
 * Callbacks for editing: start and end signals plus change, move and single-item change callbacks,
 * each receiving a previous list and an uninstalled list.
 */
package com.alibaba.taurus.home.navigator.itemview

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem

interface OnNavigatorActionListener {

    fun onEditStart()

    fun onItemsChanged(previous: List<NavigatorItem>, uninstalled: List<NavigatorItem>)

    fun onItemsMoved(previous: List<NavigatorItem>, uninstalled: List<NavigatorItem>)

    fun onItemChanged(item: NavigatorItem, previous: List<NavigatorItem>, uninstalled: List<NavigatorItem>)

    fun onEditEnd()

}
