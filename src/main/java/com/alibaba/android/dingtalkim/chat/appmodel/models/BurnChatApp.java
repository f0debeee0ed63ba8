/*
 * Plus-menu entry whose click marks a preference, clears the input and calls setTitle2 with
 * "plus_boss". Its icon comes from chatView.getSecretChatIconRes.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.utils.IMRealmUtils;

public class BurnChatApp extends ChatAddAppModel {

  public BurnChatApp(Activity activity, IChatMsgView chatView) {
    super(activity, chatView, ConversationPlusConfig.EntryType.BurnChat);
    setIconAndTitle(chatView.getSecretChatIconRes(),
        R.string.safe_chat_model,
        false);
  }

  @Override
  public void onClick(View view) {
    // The preference flag is written on every click, not only the first.
    PreferenceUtils.putBoolean(activity, "pre_key_chat_burn_clicked", true);
    chatView.clearInput();
    chatView.setTitle2("plus_boss");
  }

  @Override
  public boolean isAvailable() {
    // All three must hold: isActive2 on the view, burn chat not blocked by realm settings, and
    // entry 8 enabled by the plugin when a plugin exists.
    return chatView.isActive2() && !IMRealmUtils.isBurnChatBlocked() && (plugin == null || plugin.isEntryEnabled(8));
  }
}
