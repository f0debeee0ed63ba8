/*
 * Builds the placeholder hint for the chat input box from a conversation's state. getInputHint
 * asks buildHintText for a plain string, which is chosen in priority order: auto-translate first,
 * then the self conversation, then the encrypted-chat hint unless any of three checks suppresses
 * it. A non-empty result is wrapped in a SpannableString sized to DimenConsts.dp16 across its full
 * length. No state is kept between calls.
 */
package com.alibaba.android.dingtalkim.chat.personal;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.encrypt.EncryptManager;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.Conversation;

/**
 * input hint helper for chat input function
 */
public class ChatInputHintHelper {

    private static final String logTag = "ChatInputHintHelper";

    public CharSequence getInputHint(boolean isAutoTranslateEnabled, Conversation conversation) {

        String inputHint = buildHintText(isAutoTranslateEnabled, conversation);

        // An empty result (null conversation or suppressed encrypt hint) comes back unwrapped, so
        // callers get an empty plain string rather than an empty span.
        if (TextUtils.isEmpty(inputHint)) {
            return inputHint;
        }

        SpannableString spannableString = new SpannableString(inputHint);
        // The span covers index 0 to length with exclusive bounds, so the size applies to the
        // whole hint but not to text inserted at either edge.
        spannableString.setSpan(new AbsoluteSizeSpan(DimenConsts.dp16), 0, inputHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }

    private String buildHintText(boolean isAutoTranslateEnabled, Conversation conversation) {
       if (conversation == null) {
           IMTraceUtils.trace(logTag, "get input hint , conv null");
           return "";
       }
        // Auto-translate takes priority over everything below, even in the self conversation or an
        // encrypted chat.
        if (isAutoTranslateEnabled) {
            return DingtalkBase.getInstance().getApplication().getString(R.string.dt_conversation_autotranslate_input_placeholder);
        }

        if (isMineConversation(conversation)) {
            return DingtalkBase.getInstance().getApplication().getString(R.string.dt_conversation_mine_text_placeholder);
        }

        // The encrypt hint shows only when the conversation passes the encrypted check and neither
        // exclusion applies; any one of the three conditions yields an empty hint.
        if (!EncryptManager.getInstance().isEncryptedChecked(conversation, true)
                || ConversationUtils.isEncryptHintExcluded(conversation)
                || IMInterface.getInterfaceImpl().getEncryptFeatureService().isEncryptHintHidden(conversation)) {
            return "";
        }

        return DingtalkBase.getInstance().getApplication().getString(R.string.dt_conversation_encrypt_text_placeholder);

    }

    private boolean isMineConversation(Conversation conversation) {
        return ConversationUtils.isSelfConversation(conversation);
    }
}
