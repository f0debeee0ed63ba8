/*
 * Adds a chat-panel entry that opens a document selector page for sharing into the current
 * conversation. The constructor shows a badge until the entry is first clicked, which is tracked
 * by a stored boolean flag. onClick sets that flag, builds a page URL holding the conversation id,
 * URL-encodes it behind a deep-link prefix and opens the result in a common web view. isAvailable
 * defers to a gray switch.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.wukong.im.Conversation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DingDocChatApp extends ChatAddAppModel {
    private static final String deepLinkPrefix = "app://client.example/page/link?url=";
    private static final String logTag = "DingDocChatApp";
    /**
     * Both templates take the conversation id as their single %s argument; the pre variant is
     * chosen only in debug running mode.
     */
    private static final String preShareToConvUrl = "https://pre-docs.example/i/dentrySelector/shareToConv?cid=%s&withCreate=true&bizFrom=im&dd_mode=present";
    private static final String shareToConvUrl = "https://docs.example/i/dentrySelector/shareToConv?cid=%s&withCreate=true&bizFrom=im&dd_mode=present";

    public DingDocChatApp(Activity activity, IChatMsgView chatMsgView) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.DingDoc);
        // The badge flag is the negation of the clicked preference, so the badge shows until
        // onClick stores true.
        initEntry(R.string.icon_coulddocuments_filed, R.string.dt_doc_card_smart_doc, !PreferenceUtilsV2.getBooleanWithDefault("pre_key_chat_ding_doc_clicked", false));
    }

    @Override
    public void onClick(View view) {
        if (chatMsgView != null) {
            chatMsgView.updateExtras("chat_dingding_doc_button_click", null);
        }
        String cid = "";
        Conversation conversation = getConversation();
        if (conversation != null) {
            cid = conversation.conversationId();
        }
        // Without a conversation id the share page has no target, so the click is traced and
        // dropped before the clicked preference is touched.
        if (TextUtils.isEmpty(cid)) {
            IMTraceUtils.trace(logTag, "on click, cid is empty.");
            return;
        }
        String shareToConv;
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            shareToConv = String.format(preShareToConvUrl, new Object[]{cid});
        } else {
            shareToConv = String.format(shareToConvUrl, new Object[]{cid});
        }
        DDStringBuilder sb = new DDStringBuilder();
        sb.append(deepLinkPrefix);
        try {
            // Encoding turns the whole share URL, with its own ? and & separators, into a single
            // value of the url parameter; if encoding throws, only the prefix is sent.
            sb.append(URLEncoder.encode(shareToConv, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            IMTraceUtils.trace(logTag, "UnsupportedEncodingException");
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", sb.toString());
        PreferenceUtilsV2.setBoolean("pre_key_chat_ding_doc_clicked", true);
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(this.activity, bundle);
    }

    @Override
    public boolean isAvailable() {
        return IMGrayUtil.isAddChatAppDingDocEnabled();
    }
}
