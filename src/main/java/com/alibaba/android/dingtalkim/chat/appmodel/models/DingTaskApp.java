/*
 * Adds a chat-panel entry for creating a task from the current conversation. The label text
 * depends on a gray switch, and the entry never carries a badge. A click opens the task creation
 * page when the Ding interface reports it enabled, and otherwise opens a Ding for the
 * conversation. Availability requires the conversation utility check plus the plugin rule.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.DingUtil;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.im.Conversation;

public class DingTaskApp extends ChatAddAppModel {
    public DingTaskApp(Activity activity, IChatMsgView chatMsgView) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.DingTask);
        initEntry(R.string.icon_grouptask_fill, IMGrayUtil.isChangeTextTodoToTaskEnabled() ? com.alibaba.android.dingtalkim.R.string.dt_ding_list_task : com.alibaba.android.dingtalkim.R.string.dt_im_tb_todo_title, false);
    }

    @Override
    public void onClick(View view) {
        // When there is no conversation nothing happens, not even click tracking.
        Conversation conversation = getConversation();
        if (conversation != null) {
            chatMsgView.updateExtras("chat_sendding_button_click_task", null);
            if (DingInterface.getInterfaceImpl().isETaskEnable()) {
                DingInterface.getInterfaceImpl().nav2ETaskCreate(this.activity);
            } else {
                DingUtil.openDing(this.activity, conversation);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // canShowDingTask receives the conversation as returned, which may be null; a false result
        // here hides the entry regardless of the plugin.
        if (ConversationUtils.canShowDingTask(getConversation())) {
            // A missing plugin means no restriction. Otherwise entry 6 must be enabled.
            return plugin == null || plugin.isEntryEnabled(6);
        } else {
            return false;
        }
    }
}
