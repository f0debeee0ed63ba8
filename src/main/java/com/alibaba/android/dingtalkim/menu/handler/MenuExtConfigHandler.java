/*
 * Handles an extension menu item described by a ChatMenuConfigObject. When the config has a jump
 * URL, it builds a URL from the conversation and this single message and opens it in the common
 * web view. It then clears the first-click guide flag and logs the click with the message content
 * type. A non-empty biz type is logged as a separate click event, whether or not a URL was
 * present.
 */
package com.alibaba.android.dingtalkim.menu.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.model.ChatMenuConfigObject;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 扩展菜单配置Handler
 */
public class MenuExtConfigHandler implements ChatMenuHandler {
    private static final String LOG_TAG = "MenuExtConfigHandler";

    @Override
    public void handle(Context context, Conversation conversation, Message message, long cid,
                       ChatMsgMenuContext chatMsgMenuContext, MenuObject menuObject) {
        // This preference write comes before the null checks, so it happens on every call,
        // including calls that return early.
        PreferenceUtilsV2.setBooleanDefault("pref_key_msg_ext_config_red_dot", true);
        if (context == null || menuObject == null || message == null) {
            return;
        }

        if (!(menuObject.extraObject instanceof ChatMenuConfigObject)) {
            return;
        }

        ChatMenuConfigObject menuConfigObject = (ChatMenuConfigObject) menuObject.extraObject;
        if (!TextUtils.isEmpty(menuConfigObject.mJumpUrl)) {
            // buildUrl receives the message wrapped in a one-item list.
            String url = menuConfigObject.buildUrl(conversation, Collections.singletonList(message));
            IMTraceUtils.trace(LOG_TAG, new String[] { "ext menu click url:", url });
            Bundle params = new Bundle();
            params.putString("url", url);
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, params);
            // 取消第一次引导标识
            PreferenceUtilsV2.setBooleanDefault("pref_key_msg_ext_config_first_click", false);
            // 增加埋点:扩展菜单呼出次数统计
            Map<String, String> utParams = new HashMap<>();
            // "messagetype" is added only when the message has content; otherwise the event is
            // sent with an empty map.
            if (message.messageContent() != null) {
                utParams.put("messagetype", String.valueOf(message.messageContent().type()));
            }
            String actionKey = "Chat_Menu_Button-Shortcuts";
            IMUtUtils.trackConversationClickWithProps(conversation, actionKey, utParams);
        }
        // This is not an else, so a config with both a URL and a biz type produces two tracking
        // events.
        if (!TextUtils.isEmpty(menuConfigObject.mBizType)) {
            IMUtUtils.trackConversationClick(conversation, menuConfigObject.mBizType);
        }
    }
}
