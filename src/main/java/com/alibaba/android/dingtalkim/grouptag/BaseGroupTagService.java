package com.alibaba.android.dingtalkim.grouptag;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

/**
 * The tags beside a conversation's name, shown in a LinearLayout by a chain of handlers: each
 * handler in turn (nextService) may bind the conversation's tag; the first that does ends the
 * chain. A conversation is a Conversation or a list item's DingtalkConversation.
 */
public abstract class BaseGroupTagService {

    protected BaseGroupTagService nextService;

    public void showTag(Context context, LinearLayout layout, Conversation conversation) {
        if (context == null || layout == null || conversation == null) {
            return;
        }
        resetTagLayout(layout);
        bindTagViews(context, layout, conversation);
    }

    public void showDingtalkTag(Context context, LinearLayout layout, DingtalkConversation conversation) {
        if (context == null || layout == null || conversation == null) {
            return;
        }
        resetTagLayout(layout);
        bindTagViews(context, layout, (Object) conversation);
    }

    /** Binds the conversation's tag into the layout when this handler knows one. */
    protected boolean handleTag(Context context, LinearLayout layout, Object conversation) {
        return false;
    }

    /** Lets the handlers after this one bind the tag; the layout shows once one did. */
    protected <T> void bindTagViews(Context context, LinearLayout layout, T conversation) {
        for (BaseGroupTagService service = nextService; service != null; service = service.nextService) {
            if (service.handleTag(context, layout, conversation)) {
                layout.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    /** The group tag view of the layout, added at its end the first time. */
    protected GroupTagView obtainTagView(Context context, LinearLayout layout) {
        GroupTagView tagView = (GroupTagView) layout.findViewById(R.id.group_tag);
        if (tagView == null) {
            tagView = new GroupTagView(context);
            tagView.setId(R.id.group_tag);
            layout.addView(tagView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        tagView.setVisibility(View.VISIBLE);
        return tagView;
    }

    /** The layout remembers which conversation it shows (its tag). */
    protected void bindConversationId(String conversationId, LinearLayout layout) {
        layout.setTag(conversationId);
    }

    protected boolean isSameConversation(String conversationId, LinearLayout layout) {
        return conversationId != null && conversationId.equals(layout.getTag());
    }

    /** Hides every tag and the layout, before the tags of another conversation are bound. */
    protected void resetTagLayout(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(View.GONE);
        }
        layout.setVisibility(View.GONE);
    }

    protected String getConversationId(DingtalkConversation conversation) {
        if (conversation.mConversation != null) {
            return conversation.mConversation.conversationId();
        }
        return conversation.mConversationMap == null ? null : conversation.mConversationMap.get("cid");
    }
}
