package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;

/**
 * A "+" panel entry that a conversation's configuration adds: its own icon and title, and a tap
 * that goes to the given listener.
 */
public class CustomApp extends ChatAddAppModel {

    public CustomApp(Activity activity, IChatMsgView chatView, int iconId, int iconFontResId, String title,
                     int titleResId, String iconUrl, boolean showRedDot, View.OnClickListener listener,
                     AddAppModel.OnItemClickInterceptor interceptor) {
        super(activity, chatView, ConversationPlusConfig.EntryType.Custom);
        setupEntry(iconId, iconFontResId, iconUrl, titleResId, title, showRedDot, listener, interceptor);
    }

    /** Taps go to the listener given at construction. */
    @Override
    public void onClick(View view) {
    }
}
