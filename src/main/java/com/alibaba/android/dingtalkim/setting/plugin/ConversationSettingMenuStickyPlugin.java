/*
 * Provides the pin-to-top toggle row of a conversation's settings menu and keeps the switch in
 * step with the conversation's top state. createView seeds the switch from getTop and registers a
 * change listener with the IM ConversationService. Taps go through updateTop, which logs a
 * tracking event, unhides a hidden conversation when pinning and asks the conversation to stay on
 * top. onRefresh unregisters the listener, so registration and removal pair across createView and
 * onRefresh.
 */
package com.alibaba.android.dingtalkim.setting.plugin;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天置顶
 *
 */
@RegisterPlugin(value = "im_conversationSetting_menu_sticky_plugin", description = "群设置里面的群置顶菜单插件", cacheType = PluginCacheType.NO_CACHE)
public class ConversationSettingMenuStickyPlugin extends IMConversationSettingMenuPlugin {

    ToggleButton toggleButton;

    /**
     * Receives the conversations whose top state changed. For each one whose id matches the
     * context conversation, it re-reads getTop from context.conversation, not from the matching
     * item, and checks the switch when that value is above zero.
     */
    ConversationChangeListener conversationListener = new ConversationChangeListener() {
        @Override
        public void onTopChanged(List<Conversation> conversations) {
            super.onTopChanged(conversations);
            for (Conversation c : conversations) {
                if (c.conversationId().equals(context.conversation.conversationId())) {
                    if (toggleButton != null) {
                        toggleButton.setChecked(context.conversation.getTop() > 0);
                    }
                }
            }
        }
    };

    @Override
    public View createView() {
        if (view != null) {
            return view;
        }
        inflateView(getMenuId());

        TextView textView = (TextView) view.findViewById(R.id.menu_item_title);
        textView.setText(R.string.conversation_sticky);

        toggleButton = (ToggleButton) view.findViewById(R.id.menu_item_toggle);
        // Any positive top value counts as pinned, while zero or below shows as unpinned.
        toggleButton.setChecked(context.conversation.getTop() > 0);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTop(toggleButton);
            }
        });

        // Registration happens only on the call that inflates the view, since cached calls return
        // earlier.
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationListener);
        return view;
    }

    @Override
    public int getMenuId() {
        return R.layout.con_setting_menu_item_toggle;
    }

    private void updateTop(final ToggleButton tb) {
        // Taps are ignored when no context or conversation is bound.
        if (context == null || context.conversation == null) {
            return;
        }
        final Conversation conversation = context.conversation;

        Map<String, String> params = new HashMap<>();
        params.put("type",  "oto");
        // The switch has already flipped when the click listener runs, so this is the requested
        // state.
        params.put("status", tb.isChecked() ? "on" : "off");
        // 16: 零售会话
        if (conversation.tag() == 16L) {
            params.put("isretail", String.valueOf(true));
        }
        DoraemonTools.getInstance().ctrlClicked("chat_setting_topswitch_click", params);

        // Pinning a conversation whose status is HIDE first makes it visible. Unpinning never
        // changes visibility.
        if (tb.isChecked() && conversation.status() == Conversation.ConversationStatus.HIDE) {
            conversation.updateToVisible();
        }
        // DoraemonTools wraps the callback together with the activity. Success and progress are
        // no-ops and failures are only logged, so the switch keeps its tapped state even when the
        // call fails.
        conversation.stayOnTop(tb.isChecked(), DoraemonTools.wrapCallback(new Callback<Long>() {
            @Override
            public void onProgress(Long o, int i) {
                handleProgress(o, i);
            }

            @Override
            public void onSuccess(Long aLong) {
                handleSuccess(aLong);
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", null, StringUtils.join("SingleSetting top fail code:", code, " reason:", reason));
            }

            public void handleSuccess(Long aLong) {
            }

            public void handleProgress(Long o, int i) {

            }
        }, Callback.class, context.activity));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Dropping the listener stops switch updates from top changes. createView registers it
        // again only when it inflates a new view.
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationListener);
    }

    @Override
    public boolean isToggleMenu() {
        return true;
    }
}
