package com.alibaba.android.dingtalkim.chat.svcgrp;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMBaseConsts;
import com.alibaba.wukong.im.Message;

/** Shows a service-group answer's action row as its message and the user's role allow. */
public final class SvcGrpUtils {

    private SvcGrpUtils() {
    }

    /**
     * The row shows for a role above 0: "check answer" when the answer names a recommended
     * answer, "feedback" (disabled once given) when the message is an answer, "create ticket"
     * when the message offers one. The root keeps the message for the row's buttons.
     */
    public static void updateSvcLayout(View rootView, Message message, int role, View svrLayout,
                                       View checkAnswerView, View feedbackView, View createTicketView) {
        if (rootView != null) {
            rootView.setTag(R.id.item_message_data, message);
        }
        if (svrLayout == null) {
            return;
        }
        if (role <= 0 || message == null) {
            svrLayout.setVisibility(View.GONE);
            return;
        }
        svrLayout.setVisibility(View.VISIBLE);
        if (checkAnswerView != null) {
            boolean hasAnswerPage = !TextUtils.isEmpty(message.extension(IMBaseConsts.SVC_GRP_RECOMMEND_ANSWER_URL_KEY));
            checkAnswerView.setVisibility(hasAnswerPage ? View.VISIBLE : View.GONE);
        }
        if (feedbackView != null) {
            boolean isAnswer = "true".equals(message.extension(IMBaseConsts.SVC_GRP_HAS_ANSWER));
            feedbackView.setVisibility(isAnswer ? View.VISIBLE : View.GONE);
            boolean given = "true".equals(message.privateExtension(IMBaseConsts.SVC_GRP_PROBLEM_FEEDBACK))
                    || "true".equals(message.extension(IMBaseConsts.SVC_GRP_PROBLEM_FEEDBACK_DISABLE));
            feedbackView.setEnabled(!given);
        }
        if (createTicketView != null) {
            boolean showTicket = "true".equals(message.extension(IMBaseConsts.SVC_GRP_SHOW_TICKET_BTN_KEY))
                    && !TextUtils.isEmpty(message.extension(IMBaseConsts.SVC_GRP_TICKET_URL_KEY));
            createTicketView.setVisibility(showTicket ? View.VISIBLE : View.GONE);
        }
    }
}
