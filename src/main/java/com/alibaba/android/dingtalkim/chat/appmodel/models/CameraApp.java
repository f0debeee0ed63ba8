/*
 * Plus-menu camera entry that asks the chat view to refresh when clicked, gated by the same plugin
 * entry check as AlbumApp.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;

public class CameraApp extends ChatAddAppModel {

  public CameraApp(Activity activity, IChatMsgView chatView) {
    super(activity, chatView, ConversationPlusConfig.EntryType.Camera,
        R.string.icon_camera_fill,
        R.string.common_camera,
        false);
  }

  @Override
  public void onClick(View view) {
    chatView.refresh();
  }

  @Override
  public boolean isAvailable() {
    // Entry check 1 matches AlbumApp, so a plugin toggles camera and album together.
    return plugin == null || plugin.isEntryEnabled(1);
  }
}
