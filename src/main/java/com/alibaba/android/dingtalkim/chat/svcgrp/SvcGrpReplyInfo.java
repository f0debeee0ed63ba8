package com.alibaba.android.dingtalkim.chat.svcgrp;

import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyInfo;

import java.io.Serializable;

/**
 * A reply in a service group: a markdown reply that also carries the answer it reacts to (the
 * answer message, the answer's id, and whether it is sent at once without editing).
 */
public class SvcGrpReplyInfo extends MarkdownReplyInfo {
    public final AnswerResult answerResult;

    public SvcGrpReplyInfo(AnswerResult answerResult) {
        this.answerResult = answerResult;
    }

    /** The service-group answer a reply reacts to, as the answer card's intent hands it over. */
    public static class AnswerResult implements Serializable {
        /** The answer message's id; -1 when the intent did not name one. */
        public final long resultMessageId;
        public final String answerId;
        /** True: the reply is sent as soon as it is made, not left in the input for editing. */
        public final boolean replyDirectly;

        public AnswerResult(long resultMessageId, String answerId, boolean replyDirectly) {
            this.resultMessageId = resultMessageId;
            this.answerId = answerId;
            this.replyDirectly = replyDirectly;
        }
    }
}
