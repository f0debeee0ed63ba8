/*
 * Builds the do-not-disturb toggle row in a conversation's settings menu and turns each tap into a
 * tracking event plus a notification update on the conversation. createView inflates the toggle
 * layout once, seeds the switch from the conversation and wires taps to toggleMute, which reads
 * the switch's new state.
 */
package com.alibaba.android.dingtalkim.setting.plugin;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * 勿扰模式插件
 *
 */
@RegisterPlugin(value = "im_conversationSetting_menu_mute_plugin", description = "群设置里面的勿扰模式菜单插件", cacheType = PluginCacheType.NO_CACHE)
public class ConversationSettingMenuMutePlugin extends IMConversationSettingMenuPlugin {

    private ToggleButton toggleButton;

    @Override
    public View createView() {
        // The row is inflated at most once, and later calls return the same view.
        if (view != null) {
            return view;
        }
        inflateView(getMenuId());

        TextView textView = (TextView) view.findViewById(R.id.menu_item_title);
        textView.setText(R.string.conversation_notice_mute);
        toggleButton = (ToggleButton) view.findViewById(R.id.menu_item_toggle);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMute();
            }
        });
        // Checked means muted, so the switch starts as the inverse of notification-enabled. This
        // line needs context.conversation to be non-null.
        toggleButton.setChecked(!context.conversation.isNotificationEnabled());
        return view;
    }

    @Override
    public int getMenuId() {
        return R.layout.con_setting_menu_item_toggle;
    }

    private void toggleMute() {
        final Conversation conversation = context.conversation;
        if (conversation != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type",  "oto");
            // A ToggleButton flips its checked state before the click listener runs, so this is
            // the state after the tap: on means now muted.
            params.put("status", toggleButton.isChecked() ? "on" : "off");
            // 16: 零售会话
            if (conversation.tag() == 16L) {
                params.put("isretail", String.valueOf(true));
            }
            DoraemonTools.getInstance().ctrlClicked("chat_setting_silenceswitch_click", params);

            // The inverse is passed again, so checked (muted) sends false for notifications. No
            // callback is given, so a failed update leaves the switch as tapped.
            conversation.updateNotification(!toggleButton.isChecked(), null);
        }
    }

    @Override
    public boolean isToggleMenu() {
        return true;
    }

}
