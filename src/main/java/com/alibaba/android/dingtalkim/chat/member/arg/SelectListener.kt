/*
 * MemberArgs calls these on single selection changes, select-all and clear.
 */
package com.alibaba.android.dingtalkim.chat.member.arg

interface SelectListener
{
    fun onUidSelected(uid: Long)
    fun onUidDeselected(uid: Long)
    fun onSelectAll()
    fun onClearSelection()
}
