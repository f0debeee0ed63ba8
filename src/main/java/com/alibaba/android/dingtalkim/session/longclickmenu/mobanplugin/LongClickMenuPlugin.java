/*
 * Acts as a session long-click menu entry that forwards each EpSessionMenu call to an optional
 * delegate. It also carries a Context describing the conversation the menu was opened for. With no
 * delegate, the label and title are null, isVisible returns true, and the selection callbacks do
 * nothing. Subclasses override these methods and read context for their own behaviour.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import android.app.Activity;

import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionMenu;
import com.alibaba.dingtalk.im.openservice.model.Conversation;

public class LongClickMenuPlugin extends EpSessionMenu {
    private EpSessionMenu delegate;

    /**
     * Must be set through setContext before the menu is used, since subclasses read its fields
     * without a null check.
     */
    protected Context context;

    public LongClickMenuPlugin() {
    }

    public LongClickMenuPlugin(EpSessionMenu delegate) {
        this.delegate = delegate;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The title is the delegate's label, so the two always match for a delegating entry.
     */
    public CharSequence getTitle() {
        return delegate != null ? delegate.getLabel() : null;
    }

    @Override
    public void onConversationSelected(com.alibaba.dingtalk.im.openservice.model.Conversation conversation) {
        if(delegate != null) {
            delegate.onConversationSelected(conversation);
        }
    }

    @Override
    public boolean isVisible() {
        return delegate != null ? delegate.isVisible() : true;
    }

    @Override
    public String getLabel() {
        return delegate != null ? delegate.getLabel() : null;
    }

    @Override
    public void onSelected(Activity activity) {
        if (this.delegate != null) {
            delegate.onSelected(activity);
        }
    }

    /**
     * Describes the conversation a long-click menu acts on: its key, the underlying conversation,
     * and its hidden and burn-chat flags, along with the fields documented below.
     */
    public static class Context {
        public String key;
        public com.alibaba.wukong.im.Conversation conversation;

        public boolean hidden;

        public boolean burnChat;

        /** The title the session list shows for the conversation. */
        public String title;

        /** Whether the conversation may be moved to another category, and whether its place is locked. */
        public boolean movable;

        public boolean locked;
    }
}
