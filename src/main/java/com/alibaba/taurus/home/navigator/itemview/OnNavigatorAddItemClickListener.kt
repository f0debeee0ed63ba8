package com.alibaba.taurus.home.navigator.itemview

/**
 * Called when the add item of the navigator list is tapped.
 */
interface OnNavigatorAddItemClickListener {
    fun onAddItemClick()
}
