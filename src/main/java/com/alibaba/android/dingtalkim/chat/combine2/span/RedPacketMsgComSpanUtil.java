/*
 * Builds one run of text that holds the nickname of each usable sender. Each name is covered by
 * two spans: one draws an avatar and the name in place of the text, and one opens that sender's
 * profile on tap. createSenderSpans walks the list and calls createUserProfileSpan for each kept
 * entry. The Activity and TextView passed in are handed to the spans, which use them for
 * navigation and for redraws after an avatar loads.
 */
package com.alibaba.android.dingtalkim.chat.combine2.span;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.combinedholder.MsgSenderInfo;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

import java.util.List;

public class RedPacketMsgComSpanUtil {

    /**
     * 为列表中每个发送者的名字创建头像 span 和点击 span.
     */
    public static SpannableStringBuilder createSenderSpans(Activity activity,TextView textView, List<MsgSenderInfo> senderInfoList) {
        // Returns null rather than an empty builder for a null or empty list, so callers must
        // check the result before setting it as text.
        if (CollectionUtils.isEmpty(senderInfoList)) {
            return null;
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            for(MsgSenderInfo senderInfo : senderInfoList) {
                // Entries with no profile are skipped entirely, so their names never appear. Names
                // of kept entries are appended back to back with no separator.
                if (senderInfo != null && senderInfo.profile != null) {
                    int start = spannableStringBuilder.length();
                    spannableStringBuilder.append(senderInfo.nickname);
                    int end = spannableStringBuilder.length();
                    // Both spans cover the same start..end range of the nickname. For example,
                    // after "Ann" the next name "Bo" is covered from 3 to 5.
                    spannableStringBuilder.setSpan(createUserProfileSpan(activity,textView,senderInfo), start, end, 17);
                    spannableStringBuilder.setSpan(new SenderClickSpan(activity, senderInfo), start, end, 17);
                }
            }

            return spannableStringBuilder;
        }
    }

    /**
     * @param senderInfo 发送者信息
     * @return 创建头像 span
     */
    public static UserProfileSpan createUserProfileSpan(Activity activity,TextView textView,MsgSenderInfo senderInfo){
        // build() runs initialize(), so every setter in this chain must come before it.
        UserProfileSpan userProfileSpan  = new UserProfileSpan.Builder<>(UserProfileSpan.class)
                .setTextSize(DimenConsts.dp12)
                .setTextColor(ContextUtils.getColor(R.color.ui_common_level2_base_color))
                .setTextView(textView)
                .setActivity(activity)
                .setSenderInfo(senderInfo).build();
        return userProfileSpan;
    }


}
