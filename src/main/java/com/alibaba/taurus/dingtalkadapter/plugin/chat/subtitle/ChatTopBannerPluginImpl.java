/*
 * Supplies a top banner view for chats. isShown allows it when a conversation is set,
 * isGaoJiaoConversation is false for its id, and the closed flag in preferences is not set.
 * loadTopView then creates a new ChatTopBannerItem on each call and passes its view to the
 * callback only if that view is visible.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatTopView;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.taurus.dingtalkadapter.im.ChatTopBannerItem;

@RegisterPlugin("chat_top_banner_plugin")
public class ChatTopBannerPluginImpl implements EpChatTopView {
    private static final String TAG = "ChatTopBannerPluginImpl";
    private Conversation conversation;
    private Activity activity;

    private ChatTopBannerItem bannerItem;

    @Override
    public void onConversationChanged(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void loadTopView(Activity activity, ApiCallback<View> callback) {
        this.activity = activity;
        if (this.activity == null || this.conversation == null) {
            // Error codes "-1" and "-2" separate missing inputs from a banner view that is not
            // visible.
            callback.onException("-1", "activity or conversation is null");
            return;
        }
        bannerItem = new ChatTopBannerItem(this.activity);
        View contentView = bannerItem.getView();
        if (contentView.getVisibility() == View.VISIBLE) {
            callback.onSuccess(contentView);
        } else {
            callback.onException("-2", "contentView is gone");
        }
    }

    @Override
    public boolean isShown() {
        boolean isGaoJiaoConversation = this.conversation != null && ConversationUtils.isGaoJiaoConversation(this.conversation.getId());
        // Defaults to false, so the banner counts as open until pref_key_top_banner_closed is
        // stored as true.
        boolean bannerIsClosed = PreferenceUtilsV2.getBooleanWithDefault("pref_key_top_banner_closed", false);
        return this.conversation != null && !isGaoJiaoConversation && !bannerIsClosed;
    }

}
