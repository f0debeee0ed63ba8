package com.alibaba.taurus.home.viewmodel

/**
 * <b>描述</b>：数据包加自定义标识<br/>
 */
data class CombineData<T, K>(
    val data: T,
    val flag: K
)
