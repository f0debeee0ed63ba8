/*
 * Reuses the RobotMarkdownContentImpl behaviour for a wrapped custom content but reports the fixed
 * type 1400.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.wukong.im.MessageContent

internal class CommentContentImp(mContent: AIMMsgCustomContent) : RobotMarkdownContentImpl(mContent), MessageContent.CommentContent {

    override fun type(): Int = 1400
}
