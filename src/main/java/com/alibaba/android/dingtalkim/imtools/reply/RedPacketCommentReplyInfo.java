package com.alibaba.android.dingtalkim.imtools.reply;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketCommentParams;

/** A markdown reply that comments on a red packet. */
public class RedPacketCommentReplyInfo extends MarkdownReplyInfo {
    public final RedPacketCommentParams params;

    public RedPacketCommentReplyInfo(RedPacketCommentParams params) {
        this.params = params;
    }
}
