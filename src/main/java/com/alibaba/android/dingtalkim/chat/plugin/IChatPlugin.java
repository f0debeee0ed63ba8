/*
 * Contract for a chat-screen plugin. A plugin receives a SubConversationConfig, binds to the
 * bottom bar, tab image and input panel views, and answers whether messages, ids and "+" panel
 * entries are allowed. It also supplies buttons, handles the settings menu click and is released
 * at the end.
 */
package com.alibaba.android.dingtalkim.chat.plugin;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;

import java.util.List;

public interface IChatPlugin {
    void setConfig(SubConversationConfig config);
    void bindGroupView(ViewGroup bottomBar);
    void bindImageView(ImageView chatTabView);
    void bindInputPanelView(InputPanelView inputPanelView);
    /**
     * Returns true when the plugin took the click.
     */
    boolean handleMenuSettingClick();
    boolean isConfigAllowed();
    boolean isTypeAllowed(int msgType);
    boolean isIdAllowed(long muid);
    /** Whether the "+" panel entry with this feature number is offered. */
    boolean isEntryEnabled(int entry);
    boolean isExclusive();
    boolean hasPendingNotice();
    boolean addExtraButtons(AddAppContainer appContainer);
    void addConfigButtons(AddAppContainer appContainer);
    List<ChatAddAppModel> getAddAppModels(Activity activity);
    void release();
}
