/*
 * Callback receiving a touched navigator item together with a RecyclerView ViewHolder.
 */
package com.alibaba.taurus.home.navigator.itemview

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem

interface OnNavigatorItemTouchListener {
    fun onItemTouch(holder: RecyclerView.ViewHolder,item: NavigatorItem)
}
