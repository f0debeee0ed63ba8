/*
 * Plus-menu entry that opens the schedule creator for the current conversation. It logs the click
 * and turns off a schedule guide preference.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.DingUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.im.Conversation;

public class CalendarAddApp extends ChatAddAppModel {

  public CalendarAddApp(Activity activity, IChatMsgView chatView) {
    super(activity, chatView, ConversationPlusConfig.EntryType.DingSchedule);
    setIconAndTitle(R.string.icon_calendar_fill,
        R.string.dt_ding_filter_new_calendar,
        false);
  }

  @Override
  public void onClick(View view) {
    Conversation conv = getConversation();
    if (conv != null) {
      ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked("chat_sendding_button_click_meeting");
      DingUtil.openSchedule(activity, conv);
      // Set after the schedule opens, so the guide flag stays false once a schedule has been
      // opened from here.
      PreferenceUtils.putAppBoolean("pref_key_ding_schedule_guide", false);
    }
  }

  @Override
  public boolean isAvailable() {
    // Requires an ESchedule chat and schedule creation enabled in DingInterface. When a plugin is
    // attached, entry 7 must also be enabled.
    return ConversationUtils.isEScheduleChat(getConversation())
        && DingInterface.getInterfaceImpl().isEScheduleCreateEnable()
        && (plugin == null || plugin.isEntryEnabled(7));
  }

}
