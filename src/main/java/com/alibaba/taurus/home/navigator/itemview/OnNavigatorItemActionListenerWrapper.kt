/*
 * Declares the same three item callbacks, selection, click and long click, as a separate
 * interface.
 */
package com.alibaba.taurus.home.navigator.itemview

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem

interface OnNavigatorItemActionListenerWrapper {
    fun onItemSelected(item: NavigatorItem)

    fun onItemClick(item: NavigatorItem)

    fun onItemLongClick(item: NavigatorItem)
}
