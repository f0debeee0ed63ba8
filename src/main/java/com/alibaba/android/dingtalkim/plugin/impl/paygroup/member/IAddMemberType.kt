/*
 * Strategy contract for one way of adding the picked user ids to a conversation.
 */
package com.alibaba.android.dingtalkim.plugin.impl.paygroup.member

import android.app.Activity
import com.alibaba.wukong.im.Conversation

interface IAddMemberType {
    fun addMember(activity: Activity, session: Conversation?, selectedTypes: MutableList<Long>?)
}
