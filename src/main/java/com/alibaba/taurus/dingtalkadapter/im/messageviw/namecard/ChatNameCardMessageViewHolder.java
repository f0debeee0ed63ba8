package com.alibaba.taurus.dingtalkadapter.im.messageviw.namecard;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

/**
 * Name card message (content type 600): the shared contact's avatar and name in the bubble; a tap
 * opens that contact's profile. Subclasses only choose the side and the layouts.
 */
public abstract class ChatNameCardMessageViewHolder extends BaseMessageViewHolder {

    private AvatarImageView avatarView;
    private TextView nameView;
    private NamecardDo namecard;

    public ChatNameCardMessageViewHolder(boolean isOwner) {
        super(isOwner);
    }

    @Override
    public void initView(Activity activity, View itemView) {
        super.initView(activity, itemView);
        avatarView = (AvatarImageView) itemView.findViewById(R.id.namecard_avatar);
        nameView = (TextView) itemView.findViewById(R.id.namecard_name);
        View card = itemView.findViewById(R.id.ll_name_card_content);
        if (card != null) {
            // The tap reads the card bound last, so a recycled row opens its current contact.
            card.setOnClickListener(v -> {
                if (namecard != null) {
                    ContactInterface.getInterfaceImpl().navToUserProfile(activity, namecard.uid, namecard.phone, namecard.name, true);
                }
            });
            card.setOnLongClickListener(longClickListener);
        }
    }

    @Override
    public void bindMessageContent(Activity activity, Message message, int position) {
        super.bindMessageContent(activity, message, position);
        Object content = DingtalkMessageUtils.getContentObject(message);
        namecard = content instanceof NamecardDo ? (NamecardDo) content : null;
        if (namecard == null) {
            nameView.setText(null);
            avatarView.setAvatar(null, null);
            return;
        }
        nameView.setText(namecard.name);
        avatarView.setAvatar(namecard.name, MediaIdUtils.toUrl(namecard.avatarMediaId));
    }
}
