/*
 * Receives the id of a member whose data source was updated.
 */
package com.alibaba.android.dingtalkim.chat.member

interface MemberDataSourceListener {
    /**
     * 数据源更新 回调
     */
    fun onSourceUpdated(memberId: String)
}
