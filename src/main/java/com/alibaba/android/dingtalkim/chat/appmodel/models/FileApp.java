/*
 * Adds a file entry whose click records the event and calls dismissLoading2 on the chat view, with
 * no conversation check. It is hidden when a plugin disables entry 13; otherwise a flavor boolean
 * that defaults to true decides.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;

public class FileApp extends ChatAddAppModel {
    public FileApp(Activity activity, IChatMsgView chatMsgView) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.File);
        initEntry(R.string.icon_file_fill, R.string.chat_app_title_file, false);
    }

    @Override
    public void onClick(View view) {
        chatMsgView.updateExtras("chat_sendfile_button_click", null);
        chatMsgView.dismissLoading2();
    }

    @Override
    public boolean isAvailable() {
        if (plugin != null && !plugin.isEntryEnabled(13)) {
            return false;
        }
        // If the flavor does not define the group-files setting, getBooleanOr returns the true
        // fallback and the entry shows.
        return FlavorConfigUtils.getBooleanOr(com.alibaba.android.dingtalkim.R.string.is_group_files_enabled, true);
    }
}
