/*
 * Groups integer type codes as compile-time constants, each named after its own value, so callers
 * can compare a content's custom type against them by name.
 */
package com.alibaba.wukong.im.adapter.message.constant

object CustomType {

    const val type1205 = 1205
    const val type7 = 7
    const val type600 = 600
    const val type6003 = 6003
    const val type6006 = 6006
    const val type6007 = 6007
    const val type2950 = 2950
    const val type6101 = 6101
    const val type6102 = 6102
    const val type6400 = 6400
    const val type6500 = 6500
    const val type6501 = 6501
    const val type6300 = 6300
    const val type300 = 300
}
