package com.alibaba.taurus.dingtalkadapter.im.messageviw.announcement;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.taurus.android.ding.tools.DingKitUtils;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.im.base.IMMessageService;
import com.alibaba.taurus.im.base.model.message.GroupAnnouncementMessageContent;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Group announcement (type 6001): its header and body; a tap opens the announcement page of the
 * group, as an admin when the user is the owner or an admin.
 */
public abstract class GroupAnnouncementMessageViewHolder extends BaseMessageViewHolder {

    private View announcementContainer;
    private TextView announcementTitleView;
    private TextView announcementBodyView;

    public GroupAnnouncementMessageViewHolder(boolean isOwner) {
        super(isOwner);
    }

    @Override
    public void initView(Activity act, View itemView) {
        super.initView(act, itemView);
        announcementContainer = itemView.findViewById(R.id.container);
        announcementTitleView = (TextView) itemView.findViewById(R.id.chatting_announcement_title);
        announcementBodyView = (TextView) itemView.findViewById(R.id.chatting_announcement_content);
        announcementContainer.setOnLongClickListener(longClickListener);
    }

    @Override
    public void bindMessageContent(final Activity act, final Message message, int position) {
        IMMessageService service = BundlePlatform.getService(IMMessageService.class);
        GroupAnnouncementMessageContent content = service != null ? service.getGroupAnnouncementContent(message) : null;
        String header = content != null ? content.getHeaderText() : null;
        announcementTitleView.setText(TextUtils.isEmpty(header) ? getString(R.string.taurus_im_group_announcement_summary) : header);
        announcementBodyView.setText(content != null ? content.getBodyText() : null);
        final String announcementId = content != null ? content.getAnnouncementId() : null;
        announcementContainer.setOnClickListener(v -> openAnnouncement(act, message.conversation(), announcementId));
        super.bindMessageContent(act, message, position);
    }

    private static void openAnnouncement(Activity act, Conversation conv, String announcementId) {
        NavService navService = BundlePlatform.getService(NavService.class);
        if (conv == null || navService == null) {
            return;
        }
        StringBuilder url = DingKitUtils.buildAnnouncementBuilder(conv.conversationId(), String.valueOf(conv.getOwnerId()),
                IMUtils.isOwnerOrAdmin(conv), announcementId);
        navService.navigate(act, Uri.parse(url.toString()));
    }

    @Override
    public String getSummaryContent() {
        return getViewText(announcementTitleView);
    }
}
