/*
 * Keeps only conversations with unread messages, and also drops those tagged 4 unless tagged ones
 * may be shown. The display variant then sorts what remains with UnreadConversationListSortHelper.
 */
package com.alibaba.taurus.dingtalkadapter.im.conversation;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.utils.UserSettingManager;
import com.alibaba.taurus.user.interfaze.service.UserSettingsService;
import com.alibaba.wukong.im.Conversation;

import java.util.Iterator;
import java.util.List;

public class ConversationUnreadTabFilter implements IMInterface.ConversationFilter {

    @Override
    public void filter(List<Conversation> data) {
        // A null or empty list returns with nothing to filter.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        // Tagged conversations stay hidden unless UserSettingsService is available and burn chat
        // is off. The service is only checked for presence; the flag itself comes from
        // UserSettingManager.
        boolean showTagged = false;
        UserSettingsService userSettingsService = BundlePlatform.getService(UserSettingsService.class);
        if (userSettingsService != null) {
            showTagged = !UserSettingManager.INSTANCE.isBurnChatEnabled();
        }

        Iterator<Conversation> it = data.iterator();
        while (it.hasNext()) {
            Conversation c = it.next();
            // drop read conversations, and tagged ones unless they are shown
            if (c.unreadMessageCount() == 0
                    || c.tag() == 4L && !showTagged) {
                // Example: a conversation with 3 unread and tag 4 is removed when burn chat is
                // enabled, but kept when it is disabled.
                it.remove();
            }
        }
    }

    @Override
    public void filterDisplay(List<DingtalkConversation> data) {
        // Same rules as filter, applied to the wrapped conversation of each display item.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        boolean showTagged = false;
        UserSettingsService userSettingsService = BundlePlatform.getService(UserSettingsService.class);
        if (userSettingsService != null) {
            showTagged = !UserSettingManager.INSTANCE.isBurnChatEnabled();
        }

        Iterator<DingtalkConversation> it = data.iterator();
        while (it.hasNext()) {
            DingtalkConversation c = it.next();
            // drop read conversations, and tagged ones unless they are shown
            if (c.mConversation.unreadMessageCount() == 0
                    || c.mConversation.tag() == 4L && !showTagged) {
                it.remove();
            }
        }
        // Only the display list is re-sorted after filtering; filter() leaves the order unchanged.
        UnreadConversationListSortHelper.sort(data);

    }
}
