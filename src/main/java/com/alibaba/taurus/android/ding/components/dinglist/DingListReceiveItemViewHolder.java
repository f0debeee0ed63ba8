/*
 * Binds one received-ding row. It reuses the shared header and body binding of
 * DingListItemViewHolder and then adds the sender's avatar, name and organization and an unread
 * dot. Tapping the avatar opens the sender's profile through ARouter, passing the sender uid as
 * staffId.
 */
package com.alibaba.taurus.android.ding.components.dinglist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;

public class DingListReceiveItemViewHolder extends DingListItemViewHolder {

    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView orgNameView;
    private View unreadTip;

    public DingListReceiveItemViewHolder(RecyclerView.Adapter adpater, View itemView, int type) {
        super(adpater, itemView, type);
        avatarView = itemView.findViewById(R.id.ding_sender_avatar);
        nameView = itemView.findViewById(R.id.ding_sender_name);
        orgNameView = itemView.findViewById(R.id.ding_sender_org_name);
        unreadTip = itemView.findViewById(R.id.ding_unread_tip);
    }

    @Override
    public void bind(DingListItemVO vo, int position) {
        // The shared part is bound first; the sender fields set below do not overlap with it.
        super.bind(vo, position);
        avatarView.setAvatar(vo.senderName, vo.senderAvatar);
        avatarView.setOnClickListener(v -> openProfile(vo, v));
        nameView.setText(vo.senderName);
        orgNameView.setText(vo.senderOrgName);
        // The dot is visible exactly when the item is unread, and it is updated again on every
        // rebind.
        unreadTip.setVisibility(vo.hasRead ? View.GONE : View.VISIBLE);
    }

    /**
     * Navigates without a context, so ARouter picks how the profile screen is launched.
     */
    private static void openProfile(DingListItemVO vo, View v) {
        ARouter.getInstance().build("/user/profile.html")
                .withString("staffId", vo.senderUid)
                .navigation();
    }
}
