/*
 * Plus-menu entry defined only by an icon URL, a title and a target URL. Placeholders in the URL
 * are filled from the current conversation at click time, and an optional action string gives the
 * generator a sort key.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Conversation;

/**
 * 自定义入口的Model，只需配置url
 */
public class CustomActionApp extends ChatAddAppModel {
    /**
     * getSortOrder looks this value up in the order map before falling back to the entry type.
     */
    protected String action;
    protected String url;

    public CustomActionApp(Activity activity, IChatMsgView chatView, String action,
            String iconUrl, String title, String urlStr) {
        this(activity, chatView, ConversationPlusConfig.EntryType.Custom, iconUrl, title, urlStr);
        // The action is set after the delegated constructor, so it is still null while the base
        // setup runs.
        this.setAction(action);
    }

    public CustomActionApp(Activity activity, IChatMsgView chatView,
            ConversationPlusConfig.EntryType entryType, String iconUrl, String title, String urlStr) {
        super(activity, chatView, entryType);
        // Uses the string icon URL and title instead of resource ids, with zeros for the resource
        // slots, and registers this object as its own listener.
        this.setup(0, 0, iconUrl, 0, title, false, this, null);
        this.url = urlStr;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return this.action;
    }

    @Override
    public void onClick(View view) {
        // The URL is resolved on each click, so placeholders reflect the conversation at that
        // moment.
        MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(this.activity, Uri.parse(this.resolveUrl(this.url)), null);
    }

    public String resolveUrl(String urlStr) {
        // Null or empty URLs are returned unchanged.
        if(TextUtils.isEmpty(urlStr)) {
            return urlStr;
        } else {
            Conversation conv = this.getConversation();
            String cid = conv.conversationId();
            String corpId = ConversationUtils.getCorpId(conv);
            // For example, "open?c=${cid}&o=${corpId}" with cid "abc" and a null corpId gives
            // "open?c=abc&o=", since null values become empty strings.
            return urlStr.replace("${cid}", cid == null?"":cid).replace("${corpId}", corpId == null?"":corpId);
        }
    }

    @Override
    public boolean isAvailable() {
        // Always reports itself available, so only the generator's filters decide whether it is
        // shown.
        return true;
    }
}
