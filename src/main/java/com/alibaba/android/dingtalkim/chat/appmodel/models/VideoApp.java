package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;

/** Plus-panel entry that records a video for the chat. */
public class VideoApp extends ChatAddAppModel {

    public VideoApp(Activity activity, IChatMsgView chatView) {
        super(activity, chatView, ConversationPlusConfig.EntryType.Video,
                R.string.icon_video_fill, R.string.chat_app_title_video, false);
    }

    @Override
    public void onClick(View view) {
        chatView.updateExtras("chat_video_button_click", null);
    }

    @Override
    public boolean isAvailable() {
        return hasPermission(3);
    }
}
