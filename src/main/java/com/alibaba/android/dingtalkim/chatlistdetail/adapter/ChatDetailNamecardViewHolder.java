/*
 * Binds a name-card message into a chat-detail row showing the card's name and avatar, and opens
 * the card owner's profile when the row is tapped. Binding and the click each read the content
 * object from the message again and do nothing unless it is a NamecardDo.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.wukong.im.Message;

/**
 * ChatListDetail页面名片消息stub
 */
public class ChatDetailNamecardViewHolder extends AbsChatDetailStubViewHolder {

    private AvatarImageView avatarView;

    private TextView nameView;

    public ChatDetailNamecardViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_chat_detail_item_namecard;
    }

    @Override
    protected void bindView(View container, boolean isHighlight) {
        if (containerView == null) {
            return;
        }

        // These views must be found before bindNamecard runs, because it writes the name and
        // avatar into them.
        avatarView = (AvatarImageView) containerView.findViewById(R.id.namecard_avatar);
        nameView = (TextView) containerView.findViewById(R.id.namecard_name);
        bindNamecard();

        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read at click time, so the profile opened belongs to whatever
                // message is bound when the row is tapped.
                if (chatDetailModel == null) {
                    return;
                }

                Message message = chatDetailModel.message;
                openProfile(message);
            }
        });
    }

    private void bindNamecard() {
        if (chatDetailModel == null) {
            return;
        }

        Object namecard = DingtalkMessageUtils.getContentObject(chatDetailModel.message);
        if (!(namecard instanceof NamecardDo)) {
            return;
        }

        NamecardDo namecardDo = (NamecardDo) namecard;
        // The avatar media id is converted to a URL, and setAvatar also receives the card name
        // alongside it.
        String avatarUrl = MediaIdUtils.toUrl(namecardDo.avatarMediaId);

        nameView.setText(namecardDo.name);
        avatarView.setAvatar(namecardDo.name, avatarUrl);
    }

    private void openProfile(Message message) {
        Object namecard = DingtalkMessageUtils.getContentObject(message);
        if (!(namecard instanceof NamecardDo)) {
            return;
        }

        NamecardDo namecardDo = (NamecardDo) namecard;
        // The profile page receives the card's uid, phone and name taken from the NamecardDo.
        ContactInterface.getInterfaceImpl().navToUserProfile(activity, namecardDo.uid, namecardDo.phone, namecardDo.name, true);
    }
}
