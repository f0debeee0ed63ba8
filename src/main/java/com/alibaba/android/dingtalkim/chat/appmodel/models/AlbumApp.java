/*
 * Plus-menu entry for the photo album. A click records the event and hands a redirect flag and an
 * optional page bundle to chatView.handleResult.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.chat.plugin.SubConversationChatPlugin;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;

public class AlbumApp extends ChatAddAppModel {

  public AlbumApp(Activity activity, IChatMsgView chatView) {
    super(activity, chatView,
        ConversationPlusConfig.EntryType.Album,
        R.string.icon_photo_fill,
        R.string.chat_app_title_album,
        false);
  }

  @Override
  public void onClick(View view) {
    chatView.updateExtras("chat_photo_button_click", null);
    boolean needRedirect = true;
    Bundle bundle = null;
    // Only a SubConversationChatPlugin can turn the redirect off, via isSubPageEnabled; any other
    // plugin, or none, leaves it true.
    if (plugin instanceof SubConversationChatPlugin) {
        needRedirect = ((SubConversationChatPlugin) plugin).isSubPageEnabled();
    }

    // Meeting-room chats get a bundle naming a custom page and its spm only while the base IM gray
    // flag is on; otherwise the bundle stays null.
    if (IMGrayUtil.isBaseImGrayEnabled() && ConversationUtils.isMeetingRoomChat(chatView.getConversation())) {
      bundle = new Bundle();
      bundle.putString("custom_page_name","Meetings_Room_Coversation_AlbumActivity");
      bundle.putString("custom_page_spm", "a21hs.b74303800");
    }

    chatView.handleResult(needRedirect, bundle);
  }

  @Override
  public boolean isAvailable() {
    // Shares entry check 1 with CameraApp, so a plugin enables or disables both entries together.
    return plugin == null || plugin.isEntryEnabled(1);
  }
}
