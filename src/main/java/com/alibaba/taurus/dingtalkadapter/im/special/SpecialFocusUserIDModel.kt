/*
 * Mutable holder for a page of user id strings plus paging fields.
 */
package com.alibaba.taurus.dingtalkadapter.im.special

class SpecialFocusUserIDModel {
    var pageSize: Int = 0
    var totalSize: Long = 0
    var nextIndex: String = ""
    var specialAttentionUserIdAndDomain: ArrayList<String> = ArrayList()
}
