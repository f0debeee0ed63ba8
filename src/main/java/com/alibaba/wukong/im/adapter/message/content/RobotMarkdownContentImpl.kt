/*
 * Robot markdown card content built on a custom content. Its title and markdown text are copied
 * out of the extension map once, at construction, and later setters change only these copies, not
 * the map.
 */
package com.alibaba.wukong.im.adapter.message.content

import android.text.TextUtils
import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.wukong.im.MessageContent

/**
 * 机器人推送卡片消息 Impl 实现
 */
internal open class RobotMarkdownContentImpl(mContent: AIMMsgCustomContent) : CustomContentImpl(mContent), MessageContent.RobotMarkdownContent {

    protected var mText: String = ""
    protected var mTitle: String = ""

    init {
        // Order matters: a non-empty "title" overrides "lastMsg", so with both set the title wins,
        // and with only lastMsg present it becomes the title.
        if (!TextUtils.isEmpty(extension()["lastMsg"])) mTitle = extension()["lastMsg"].toString()
        if (!TextUtils.isEmpty(extension()[MARKDOWN])) mText = extension()[MARKDOWN].toString()
        if (!TextUtils.isEmpty(extension()["title"])) mTitle = extension()["title"].toString()
    }

    override fun text(): String {
        return mText!!
    }

    override fun title(): String {
        return mTitle!!
    }

    override fun setText(txt: String) {
        mText = txt
    }

    override fun setTitle(title: String) {
        mTitle = title
    }

}
