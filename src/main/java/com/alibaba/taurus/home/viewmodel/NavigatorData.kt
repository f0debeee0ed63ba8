package com.alibaba.taurus.home.viewmodel

import com.alibaba.fastjson.annotation.JSONCreator
import java.io.Serializable

/**
 * <b>描述</b>：最主要的bean数据类<br/>
 */

data class NavigatorData @JSONCreator constructor(
    val fixedData: List<NavigatorItemData>,
    val expandData: List<NavigatorItemData>,
    val forceReplace: Boolean = false,
    val hintMsg:String?=null
) : Serializable
