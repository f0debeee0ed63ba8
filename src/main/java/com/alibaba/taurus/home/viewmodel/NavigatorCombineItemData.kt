package com.alibaba.taurus.home.viewmodel

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPosition

/**
 * <b>描述</b>：导航项组装数据<br/>
 */
data class NavigatorCombineItemData(
    val item: NavigatorItem,
    val position: NavigatorItemPosition
)
