/*
 * Extends UserOAFromViewHolder, built with false, with an extra title view: after the parent binds
 * a message, it writes the sender name there, resets the time view's bottom margin by whether the
 * time is shown, and adjusts the title widths.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.oa

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkim.adapters.UserOAFromViewHolder
import com.alibaba.taurus.dingtalkadapter.im.messageviw.MessageViewTitleHelper
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Message

class ChatOAFromViewHolder : UserOAFromViewHolder(false) {
    private var titleExtension: TextView? = null
    override fun initView(activity: Activity, rootView: View) {
        super.initView(activity, rootView)
        titleExtension = rootView.findViewById<TextView>(R.id.chatting_title_extension)
    }

    override fun bindMessageContent(activity: Activity, message: Message, position: Int) {
        // The parent bind runs first, so the helper calls below act on the views after it has set
        // them.
        super.bindMessageContent(activity, message, position)
        MessageViewTitleHelper.setSenderName(titleExtension, message)
        MessageViewTitleHelper.resetBottomMargin(timeView, isTimeShown())
        MessageViewTitleHelper.adjustTitleWidth(this.activity, personStatusView, nickView, titleExtension, message)
    }
}
