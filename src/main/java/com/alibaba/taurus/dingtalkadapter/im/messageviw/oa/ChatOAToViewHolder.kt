/*
 * Subclass of UserOAToViewHolder built with the argument true; both overrides only call the
 * parent, so view setup and message binding add nothing to the parent's behavior.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.oa

import android.app.Activity
import android.view.View
import com.alibaba.android.dingtalkim.adapters.UserOAToViewHolder
import com.alibaba.wukong.im.Message

class ChatOAToViewHolder : UserOAToViewHolder(true) {
    override fun initView(activity: Activity, rootView: View) {
        super.initView(activity, rootView)
    }

    override fun bindMessageContent(activity: Activity, message: Message, position: Int) {
        super.bindMessageContent(activity, message, position)
    }
}
