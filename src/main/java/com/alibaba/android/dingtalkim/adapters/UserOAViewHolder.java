package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.wukong.im.Message;

/**
 * OA message (content types 300 and 301): the card's header and body titles in the bubble; a tap
 * opens the message detail. Without a parsed OA body the header shows the message's OA title.
 */
public abstract class UserOAViewHolder extends AbsUserMsgHolder {

    private TextView headerTitleView;
    private TextView bodyTitleView;

    public UserOAViewHolder(boolean isSelfMsg) {
        super(isSelfMsg);
    }

    @Override
    protected void initView(Activity activity, View rootView) {
        super.initView(activity, rootView);
        headerTitleView = (TextView) rootView.findViewById(R.id.oa_header_title);
        bodyTitleView = (TextView) rootView.findViewById(R.id.oa_body_title);
        View card = rootView.findViewById(R.id.oa_card_content);
        if (card != null) {
            // The tap reads the message bound last, so a recycled row opens its current message.
            card.setOnClickListener(v -> {
                if (message != null) {
                    ChatUtil.openMessageDetail(message, this.activity);
                }
            });
            card.setOnLongClickListener(longClickListener);
        }
    }

    @Override
    protected void bindMessageContent(Activity activity, Message message, int position) {
        Object body = DingtalkMessageUtils.getMessageBody(message, false);
        OADo oa = body instanceof OADo ? (OADo) body : null;
        String header = oa != null && !TextUtils.isEmpty(oa.headerTitle) ? oa.headerTitle
                : MessageExtraPropertiesUtils.getOAMessageTextContent(activity.getString(R.string.lst_msg_tip_oa), message);
        headerTitleView.setText(header);
        String bodyTitle = oa != null ? oa.bodyTitle : null;
        bodyTitleView.setText(bodyTitle);
        bodyTitleView.setVisibility(TextUtils.isEmpty(bodyTitle) ? View.GONE : View.VISIBLE);
    }
}
