/*
 * Merges join-group system messages into one line that lists each new member's nickname. A
 * nickname becomes a clickable NickSpan when its uid parses to a positive number.
 * isJoinGroupMessage decides which messages qualify, and canCombine requires both messages of a
 * pair to qualify. combineMessages builds the text from each candidate's extension fields,
 * measuring every span's offsets from the start of the nickname list.
 */
package com.alibaba.android.dingtalkim.chat.sysmsgcombine;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.GlobalizationUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupSystemMsgCombinePlugin implements ISystemMessageCombinePlugin {

    private static final String tag = "JoinGroupSystemMsgCombinePlugin";

    private static final String mergeTemplateTypeKey= "mergeTemplateType";
    private static final String memberUidKey = "memberUid";
    private static final String memberNickKey = "memberNick";
    private static final String joinGroupType = "joinGroup";

    @Override
    public boolean isJoinGroupMessage(Message message) {
        return message != null
                && message.recallStatus() != 1
                && message.shieldStatus() != 1
                && message.extension() != null
                && joinGroupType.equals(message.extension(mergeTemplateTypeKey))
                && !TextUtils.isEmpty(message.extension(memberNickKey));
    }
    @Override
    public boolean canCombine(Message message, Message message1) {
        return isJoinGroupMessage(message) && isJoinGroupMessage(message1);
    }
    @Override
    public SpannableString combineMessages(List<Message> candidates) {
        // Null or empty input yields null rather than an empty SpannableString, so callers must
        // handle null.
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }
        StringBuilder memberNickList = new StringBuilder();
        final List<NickSpan> clickSpans = new ArrayList<>();
        String punctuation = GlobalizationUtils.getListSeparator();
        int nickCount = 0;
        for (Message msg : candidates) {
            // begin is the nickname's offset in the list before it is appended; with nicknames
            // "Ann" and "Bo" and separator ", " the ranges are 0-3 and 5-7.
            int begin = memberNickList.length();
            String nick = msg.extension(memberNickKey);
            // Turning a missing or non-numeric uid into a number is left to
            // ConvertVoUtil.parseLong; only a result above zero gets a span, and the nickname is
            // listed either way.
            long uid = ConvertVoUtil.parseLong(msg.extension(memberUidKey));
            if (uid > 0) {//only do link for valued uid
                NickSpan echoClickSpan = new NickSpan(msg.conversation(), uid, begin, begin +nick.length());
                clickSpans.add(echoClickSpan);
            }
            memberNickList.append(nick);
            memberNickList.append(punctuation);
            nickCount++;
        }
        //remove the last separator
        memberNickList.setLength(memberNickList.length() - punctuation.length());
        // The trim just above is safe because the empty check ensures at least one separator was
        // appended; nickCount ends equal to candidates.size() and fills the count argument of the
        // template.
        String allInfo = ContextUtils.getContext().getString(R.string.dt_im_joined_group_count, memberNickList.toString(), String.valueOf(nickCount));
        SpannableString retString = new SpannableString(allInfo);
        for (NickSpan span : clickSpans) {
            // SPAN_INCLUSIVE_EXCLUSIVE ends the span on the nickname's last character, so the
            // separator that follows is not clickable.
            retString.setSpan(span, span.start, span.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return retString;
    }
    @Override
    public String getPluginName() {
        return tag;
    }

}
