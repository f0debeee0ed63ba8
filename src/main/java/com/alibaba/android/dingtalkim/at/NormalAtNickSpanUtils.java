/*
 * Gives each at-mention range in a message's text a blue clickable span whose taps go to
 * AtNickNavigator, then asks ChatAtNickSpanHelper to mark the mention's last character. Unlike
 * ChatAtNickSpanHelper, it makes no distinction by sender, read status or whether the mention
 * targets the current user, so every in-range mention is treated the same way.
 */
package com.alibaba.android.dingtalkim.at;

import android.content.Context;
import android.text.Spannable;

import com.alibaba.android.dingtalkbase.utils.span.AtNickSpec;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.views.spans.AtNickClickableSpan;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class NormalAtNickSpanUtils {
    private static final AtNickClickableSpan.AtNickClickListener clickListener = new AtNickClickableSpan.AtNickClickListener() {
        @Override
        public void onNickClick(Context context, Message message, long userId, String atText) {
            AtNickNavigator.onAtNickClick(context, message, userId, atText);
        }
    };

    public static void applyAtNickSpans(Message message, Conversation conversation, Spannable text, List<AtNickSpec> atNickSpecs) {
        // Null specs and specs that start before 0 or end past the text are skipped, so those
        // indices never reach setSpan.
        for (AtNickSpec nickSpec : atNickSpecs) {
            if (nickSpec == null || nickSpec.start < 0 || nickSpec.end > text.length()) {
                continue;
            }

            long atUserId = nickSpec.userId;

            // A clickable span already overlapping the range blocks a second one, so running this
            // again on the same Spannable does not stack spans.
            AtNickClickableSpan[] spans = text.getSpans(nickSpec.start, nickSpec.end, AtNickClickableSpan.class);
            if (spans == null || spans.length == 0) {
                String conversationId = (conversation == null) ? null : conversation.conversationId();
                AtNickClickableSpan clickSpan = new AtNickClickableSpan(message,
                        ContextUtils.getColor(R.color.ui_common_blue1_color), atUserId,
                        conversationId, nickSpec.start, nickSpec.end, clickListener);

                text.setSpan(clickSpan, nickSpec.start, nickSpec.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // This runs even when a click span already existed. For a mention covering 5..10 it
            // checks index 9, which is marked only when it holds the placeholder character and the
            // gray switch is on.
            ChatAtNickSpanHelper.applyBlankReplaceSpan(text, nickSpec.end - 1, 1);
        }
    }
}
