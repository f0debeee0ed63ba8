package com.alibaba.android.dingtalkim.grouptag;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

/** The work-group tag that the Lemon or cloud config names for the group (its groupTagConfig). */
public class GroupTagFromLemonCSService extends BaseGroupTagService {

    @Override
    protected boolean handleTag(Context context, LinearLayout layout, Object conversation) {
        GroupTagLemonCSFactory factory = GroupTagLemonCSFactory.getInstance();
        GroupTag tag = null;
        if (conversation instanceof Conversation) {
            tag = factory.getTag((Conversation) conversation);
        } else if (conversation instanceof DingtalkConversation) {
            DingtalkConversation item = (DingtalkConversation) conversation;
            tag = item.mConversation != null ? factory.getTag(item.mConversation) : factory.getTagFromMap(item.mExtension);
        }
        if (tag == null || TextUtils.isEmpty(tag.markText)) {
            return false;
        }
        factory.bindTag(obtainTagView(context, layout), tag);
        return true;
    }
}
