/*
 * Reports an item moving between two positions together with the item lists before and after the
 * move, plus a checkValid callback through which the listener answers whether the move is valid.
 */
package com.alibaba.taurus.home.navigator.itemview

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPosition

interface OnNavigatorItemMoveListener {
    fun onItemMove(
        item: NavigatorItem,
        from: NavigatorItemPosition,
        to: NavigatorItemPosition,
        beforeItems: List<NavigatorItem>,
        afterItems: List<NavigatorItem>,
        checkValid:(valid:Boolean)->(Unit)
    )
}
