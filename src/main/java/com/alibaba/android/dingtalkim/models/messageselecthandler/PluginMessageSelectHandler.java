/*
 * Turns a plugin-provided message menu into a selection handler: acceptance, the unsupported tips
 * and the action itself are delegated to the menu's handler, while the menu's config supplies the
 * icon and the title. It keeps no count and no select tag, so the base class never shows a count
 * for it and never excludes messages by tag. After the plugin handles the messages, selection mode
 * is left.
 */
package com.alibaba.android.dingtalkim.models.messageselecthandler;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.MessageMoreMenu;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collection;
import java.util.List;

public class PluginMessageSelectHandler extends MessageSelectHandler {
    private final MessageMoreMenu menu;

    public PluginMessageSelectHandler(Activity activity, MessagesSelectManager manager, MessageMoreMenu menu) {
        super(activity, manager);
        this.menu = menu;
    }

    @Override
    public boolean isSupported(Message message) {
        return menu.getHandler().canHandle(message);
    }

    @Override
    public String getUnsupportedTips(Collection<Message> messages) {
        return menu.getHandler().getFilterTitle(messages);
    }

    @Override
    public void performAction(Conversation conversation, List<Message> messages) {
        menu.getHandler().handle(conversation, messages);
        // Exits selection mode right after handing off, whatever the plugin's handler does with
        // the messages.
        manager.exitSelectMode();
    }

    @Override
    protected int getCount() {
        // Zero makes updateCountView return false, so no count is shown for plugin actions.
        return 0;
    }

    @Override
    public String getSelectTag() {
        // A null tag makes isExcludedMessage leave every message to the plugin's canHandle.
        return null;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void bindIcon(ImageView icon) {
        icon.setImageResource(menu.getConfig().iconResId);
    }

    @Override
    public void bindTitle(TextView title) {
        title.setText(menu.getConfig().title);
    }

    @Override
    public void bindContentDescription(View view) {
        // Uses the same config title as the visible label, so screen readers announce the menu
        // name.
        view.setContentDescription(menu.getConfig().title);
    }
}
