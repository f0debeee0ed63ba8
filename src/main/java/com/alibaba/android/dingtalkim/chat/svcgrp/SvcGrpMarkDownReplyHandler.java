package com.alibaba.android.dingtalkim.chat.svcgrp;

import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyHandler;

import java.util.Map;

/** A service-group reply: the markdown reply that also names the answer it reacts to. */
public class SvcGrpMarkDownReplyHandler extends MarkdownReplyHandler {

    private final SvcGrpReplyInfo svcGrpReplyInfo;

    public SvcGrpMarkDownReplyHandler(SvcGrpReplyInfo replyInfo) {
        super(replyInfo);
        this.svcGrpReplyInfo = replyInfo;
    }

    @Override
    protected Map<String, String> extension() {
        Map<String, String> extension = super.extension();
        SvcGrpReplyInfo.AnswerResult result = svcGrpReplyInfo.answerResult;
        if (result != null) {
            extension.put("answerId", result.answerId);
            extension.put("answerMsgId", String.valueOf(result.resultMessageId));
        }
        return extension;
    }
}
