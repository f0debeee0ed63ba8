package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * Robot action card (content type 1201): the card's title and text, and its single button, whose
 * tap opens the button's URL in the app. A card without a button title or URL hides the button.
 */
public abstract class RobotActionCardViewHolder extends AbsUserMsgHolder {

    private TextView titleView;
    private TextView textView;
    private TextView buttonView;

    public RobotActionCardViewHolder(boolean isSelfMsg) {
        super(isSelfMsg);
    }

    @Override
    protected void initView(Activity activity, View rootView) {
        super.initView(activity, rootView);
        titleView = (TextView) rootView.findViewById(R.id.action_card_title);
        textView = (TextView) rootView.findViewById(R.id.action_card_text);
        buttonView = (TextView) rootView.findViewById(R.id.action_card_button);
    }

    @Override
    protected void bindMessageContent(Activity activity, Message message, int position) {
        MessageContent content = message.messageContent();
        MessageContent.RobotMarkdownContent card = content instanceof MessageContent.RobotMarkdownContent
                ? (MessageContent.RobotMarkdownContent) content : null;
        titleView.setText(card == null ? null : card.title());
        textView.setText(card == null ? null : card.text());
        String buttonTitle = null;
        String buttonUrl = null;
        if (card instanceof MessageContent.RobotMarkdownExContent) {
            buttonTitle = ((MessageContent.RobotMarkdownExContent) card).singleBtTitle();
            buttonUrl = ((MessageContent.RobotMarkdownExContent) card).singleBtUrl();
        }
        if (TextUtils.isEmpty(buttonTitle) || TextUtils.isEmpty(buttonUrl)) {
            buttonView.setVisibility(View.GONE);
            buttonView.setOnClickListener(null);
            return;
        }
        final Uri destination = Uri.parse(buttonUrl);
        buttonView.setVisibility(View.VISIBLE);
        buttonView.setText(buttonTitle);
        buttonView.setOnClickListener(v -> MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(activity, destination, null));
    }
}
