/*
 * Plus-menu entry that opens the Ding composer for the current conversation. Its icon and title
 * follow config switches read once in the constructor.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.DingUtil;
import com.alibaba.wukong.im.Conversation;

public class DingApp extends ChatAddAppModel {

  public DingApp(Activity activity, IChatMsgView chatView) {
    super(activity, chatView, ConversationPlusConfig.EntryType.Ding);
    boolean changeName = DingInterface.getInterfaceImpl().changeDingNameToNotification();
    // The icon depends on the DING_TAB_V3_ENABLE flag (default false), and the title on
    // changeDingNameToNotification. Both are read only at construction.
    setIconAndTitle(ConfigInterface.getInstance().getBoolean(ConfigKey.DING_TAB_V3_ENABLE, false) ? R.string.icon_ding_lightning_fill : R.string.icon_ding_fill,
        changeName ? R.string.dt_ding_filter_notification : R.string.dt_im_message_action_ding, false);
  }

  @Override
  public void onClick(View view) {
    Conversation conv = getConversation();
    if (conv != null) {
      // Recording, navigation and clearing the input happen only when a conversation exists.
      chatView.updateExtras("chat_sendding_button_click_ding", null);
      DingUtil.openDing(activity, conv);
      chatView.clearInput();
    }
  }

  @Override
  public boolean isAvailable() {
    // Requires an ESchedule chat, plus entry 5 enabled when a plugin is attached.
    return ConversationUtils.isEScheduleChat(getConversation())
        && (plugin == null || plugin.isEntryEnabled(5));
  }

}
