package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import io.noties.markwon.Markwon;

/**
 * A robot's markdown message: its title, and its text rendered as markdown.
 */
public abstract class RobotMarkdownMessageViewHolder extends AbsUserMsgHolder {
    private TextView titleView;
    private TextView textView;
    private Markwon markwon;

    public RobotMarkdownMessageViewHolder(boolean isSelfMsg) {
        super(isSelfMsg);
    }

    @Override
    protected void initView(Activity activity, View rootView) {
        super.initView(activity, rootView);
        titleView = (TextView) rootView.findViewById(R.id.robot_markdown_title);
        textView = (TextView) rootView.findViewById(R.id.robot_markdown_text);
        markwon = Markwon.create(activity);
        View content = rootView.findViewById(R.id.robot_markdown_content);
        if (content != null) {
            content.setOnLongClickListener(longClickListener);
        }
    }

    @Override
    protected void bindMessageContent(Activity activity, Message message, int position) {
        if (titleView == null || textView == null) {
            return;
        }
        MessageContent content = message == null ? null : message.messageContent();
        String title = null;
        String text = null;
        if (content instanceof MessageContent.RobotMarkdownContent) {
            title = ((MessageContent.RobotMarkdownContent) content).title();
            text = ((MessageContent.RobotMarkdownContent) content).text();
        }
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        markwon.setMarkdown(textView, text == null ? "" : text);
    }
}
