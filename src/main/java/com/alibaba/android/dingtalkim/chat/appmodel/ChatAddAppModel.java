package com.alibaba.android.dingtalkim.chat.appmodel;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.plugin.IChatPlugin;
import com.alibaba.wukong.im.Conversation;

/**
 * One entry of a chat's "+" panel. The entry's face (icon, title, red dot, click) is appModel,
 * set by setupEntry or setAddAppModel; a tap on it reaches onClick unless another listener is
 * given. The panel shows the entry only while isAvailable holds.
 */
public abstract class ChatAddAppModel implements View.OnClickListener {

    protected final Activity activity;
    protected final IChatMsgView chatMsgView;
    /** The same chat view as chatMsgView, under the name the built-in entries use. */
    protected final IChatMsgView chatView;
    public final ConversationPlusConfig.EntryType entryType;
    public AddAppModel appModel;
    /** The chat's plugin when it has one; it may turn entries off (isEntryEnabled). */
    protected final IChatPlugin plugin;

    public ChatAddAppModel(Activity activity, IChatMsgView chatMsgView, ConversationPlusConfig.EntryType entryType) {
        this.activity = activity;
        this.chatMsgView = chatMsgView;
        this.chatView = chatMsgView;
        this.entryType = entryType;
        this.plugin = chatMsgView == null ? null : chatMsgView.getChatPlugin();
    }

    /** An entry with an icon-font icon and a title string, whose tap reaches onClick. */
    public ChatAddAppModel(Activity activity, IChatMsgView chatMsgView, ConversationPlusConfig.EntryType entryType,
                           int iconFontResId, int titleResId, boolean showRedDot) {
        this(activity, chatMsgView, entryType);
        setIconAndTitle(iconFontResId, titleResId, showRedDot);
    }

    /**
     * Whether the panel shows this entry. Entries that gate themselves by isVisible, isShown or
     * isEnabled instead are shown when all three hold.
     */
    public boolean isAvailable() {
        return isVisible() && isShown() && isEnabled();
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isShown() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    public void setAddAppModel(AddAppModel appModel) {
        this.appModel = appModel;
    }

    public void setupEntry(int iconId, int iconFontResId, String iconUrl, int titleResId, String title, boolean showRedDot,
                           View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        this.appModel = new AddAppModel(activity, iconId, iconFontResId, iconUrl, titleResId, title, showRedDot, listener, interceptor);
    }

    public void setup(int iconId, int iconFontResId, String iconUrl, int titleResId, String title, boolean showRedDot,
                      View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        setupEntry(iconId, iconFontResId, iconUrl, titleResId, title, showRedDot, listener, interceptor);
    }

    /** Sets an icon-font icon and a title string; a tap reaches onClick. */
    public void setIconAndTitle(int iconFontResId, int titleResId, boolean showRedDot) {
        setupEntry(0, iconFontResId, null, titleResId, null, showRedDot, this, null);
    }

    public void initEntry(int iconFontResId, int titleResId, boolean showRedDot) {
        setIconAndTitle(iconFontResId, titleResId, showRedDot);
    }

    public void initEntry(int iconId, int iconFontResId, String iconUrl, int titleResId, String title, boolean showRedDot,
                          View.OnClickListener listener, AddAppModel.OnItemClickInterceptor interceptor) {
        setupEntry(iconId, iconFontResId, iconUrl, titleResId, title, showRedDot, listener, interceptor);
    }

    /** Whether the chat's plugin lets the entry code through; without a plugin every code passes. */
    protected boolean hasPermission(int entry) {
        return plugin == null || plugin.isEntryEnabled(entry);
    }

    public Conversation getConversation() {
        return chatMsgView == null ? null : chatMsgView.getConversation();
    }
}
