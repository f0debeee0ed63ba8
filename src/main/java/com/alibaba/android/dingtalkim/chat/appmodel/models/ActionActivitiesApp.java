/*
 * Plus-menu entry that opens the activity sign-up mini app with the current conversation id as its
 * query. It is shown only when a remote switch is on and any attached plugin enables its entry.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Conversation;

public class ActionActivitiesApp extends ChatAddAppModel {
    public ActionActivitiesApp(Activity activity, IChatMsgView chatView) {
        super(activity, chatView, ConversationPlusConfig.EntryType.ActionActivities);
        // The last argument false is passed to setIconAndTitle along with the icon and title
        // resources.
        setIconAndTitle(R.string.icon_activity_fill, R.string.dt_im_action_activities_title, false);
    }

    @Override
    public void onClick(View view) {
        // The conversation id goes into the query; when it is empty nothing opens and no click is
        // recorded.
        Conversation conversation = getConversation();
        String cid = conversation != null ? conversation.conversationId() : null;
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        // The click is recorded only after the cid check passes, and before navigation.
        chatView.updateExtras("chat_activity_signup_click", null);
        // The cid is appended as is after an already percent-encoded "cid=" prefix inside the
        // query parameter.
        String url = StringUtils.join(new String[]{"dingtalk://dingtalkclient/action/open_mini_app?miniAppId=ACTIVITY_MINI_APP_ID&query=cid%3D", cid});
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        MainModuleInterface.getInterfaceImpl().nav2WebViewPage(this.activity, bundle);
    }

    @Override
    public boolean isAvailable() {
        // The switch defaults to false, so the entry stays hidden when the switch is unset.
        // Without a plugin, the switch alone decides.
        return ContactInterface.getInterfaceImpl().getConfigSwitch("im_group_sign_up_mini_app_enabled", false) && (this.plugin == null || this.plugin.isEntryEnabled(23));
    }
}
