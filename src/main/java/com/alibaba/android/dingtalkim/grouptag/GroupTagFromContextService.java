package com.alibaba.android.dingtalkim.grouptag;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;

/** The tag icon that the conversation's own kind gives (an org group, a cooperative group...). */
public class GroupTagFromContextService extends BaseGroupTagService {

    @Override
    protected boolean handleTag(Context context, LinearLayout layout, Object conversation) {
        int resId = 0;
        if (conversation instanceof Conversation) {
            resId = ConversationUtils.getTagResId((Conversation) conversation);
        } else if (conversation instanceof DingtalkConversation) {
            DingtalkConversation item = (DingtalkConversation) conversation;
            if (item.mConversation != null) {
                resId = ConversationUtils.getTagResId(item.mConversation);
            } else if (item.mConversationMap != null) {
                resId = ConversationUtils.getTagDrawable(ConvertVoUtil.toLong(item.mConversationMap.get("tag"), -1L), null);
            }
        }
        if (resId == 0) {
            return false;
        }
        GroupTagView tagView = obtainTagView(context, layout);
        if (tagView.getDrawable() == null || tagView.getResId() != resId) {
            tagView.setImageResource(resId);
        }
        return true;
    }
}
