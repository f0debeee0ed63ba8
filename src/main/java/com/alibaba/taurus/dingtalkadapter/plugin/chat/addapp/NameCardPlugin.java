/*
 * Adds exactly one name-card entry to the chat "+" panel, without the conversation, service and
 * menu-plugin checks that the other add-app plugins make. The entry takes its icon from the
 * PrototypeParser built on this prototype, and takes its title from the "title" payload via
 * getPayloadOrDefault, with the application's name-card title string as the default. A click
 * records a tracking event for the conversation and then opens the contact chooser, configured
 * through a Bundle of options. Whether the entry shows is decided by hasPermission(10).
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.im.kit.R;

import java.util.Collections;
import java.util.List;

/**
 *
 * @description: 会话，“+”个人名片服务
 */
@RegisterPlugin(value = "im_chat_add_app_name_card")
public abstract class NameCardPlugin extends BaseAddAppPlugin implements ExtensionPrototype {

    private PrototypeParser prototypeParser = new PrototypeParser(this);

    @Override
    public List<ChatAddAppModel> buildAddAppModels(Activity activity, IChatMsgView msgView) {
        // Each call creates a new model inside an immutable single-element list; the one parser is
        // shared by every model.
        return Collections.singletonList(new NameCardAppGov(activity, msgView, prototypeParser));
    }

    /**
     * Because the class is static, it holds no reference to the enclosing plugin, and everything
     * it needs arrives through the constructor.
     */
    static class NameCardAppGov extends ChatAddAppModel{

        private NameCardAppGov(Activity activity, IChatMsgView msgView, PrototypeParser prototypeParser) {
            super(activity, msgView, ConversationPlusConfig.EntryType.NameCard);
            String icon = prototypeParser.getIcon();
            // The default string is resolved from the application context on every construction,
            // even when a payload title exists, because Java evaluates arguments before the call.
            String title = prototypeParser.getPayloadOrDefault("title", DinggovAppContext.getApplication().getString(R.string.chat_app_title_namecard));
            // The parsed icon string is passed next to the icon resource and the resolved title,
            // and the model passes itself as one of the arguments.
            initEntry(0, R.string.icon_people_fill, icon, 0, title, false, this, null);
        }

        @Override
        public void onClick(View view) {
            // Tracking runs before navigation, so the event is recorded even if opening the
            // chooser then fails.
            IMUtUtils.trackConversationClick(getConversation(), "chat_namecard_button_click");
            // The option keys are plain string literals read by the chooser, so a misspelled key
            // is not caught at compile time.
            Bundle chooseConfig = new Bundle();
            chooseConfig.putString("show_select_dialog_tips",
                    ContextUtils.getString(com.alibaba.android.dingtalkim.R.string.send_name_card_to_chat));
            chooseConfig.putBoolean("can_choose_current_user", true);
            chooseConfig.putString("activity_identify", "ACTIVITY_IDENTIFY_NAME_CARD");
            chooseConfig.putString("title", ContextUtils.getString(com.alibaba.android.dingtalkim.R.string.select_contact_name_card));
            chooseConfig.putBoolean("needCreateUid", true);
            chooseConfig.putBoolean("hide_org_external", false);
            chooseConfig.putInt("choose_people_action", 2);
            // activity here is the field inherited from ChatAddAppModel; this class keeps no copy
            // of its constructor parameter.
            ContactInterface.getInterfaceImpl().navToChoosePage(activity, null, 1, 1, 0, false, chooseConfig);
        }

        /**
         * With no chat plugin the entry always shows. Otherwise the plugin's entry 10 decides.
         */
        @Override
        public boolean isShown() {
            return hasPermission(10);
        }
    }
}
