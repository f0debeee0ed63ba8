/*
 * Supplies an IM conversation "plus" menu entry whose title, icon, visibility rules and click
 * action all come from a JSON prototype read through one PrototypeParser. The framework asks
 * provideDelegate for an EpChatMenuProxy; each call builds a fresh anonymous delegate that keeps
 * its own bound Conversation while sharing the outer parser and kind-name table. A delegate is
 * shown only for a bound conversation that is found in the in-memory ConversationService cache, is
 * not flagged by ConversationUtil, and has a kind name in the prototype's conversationType list.
 * Selecting it sends an "onClick" ContextParam carrying the conversation id to
 * parser.fetchPayloads.
 */
package com.alibaba.taurus.im.bbd;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMenu;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.extension.dynamic.model.ContextParam;
import com.alibaba.taurus.im.impl.pluginproxy.EpChatMenuProxy;
import com.alibaba.taurus.im.utils.ConversationUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;
import java.util.Map;

@RegisterPlugin(value = "prototype_im_conversation_plus")
public abstract class JsonChatAddMenu extends EpChatMenuProxy implements ExtensionPrototype{
    private static final String logTag = "JsonChatAddMenu";

    private static final String keyConversationType = "conversationType";
    private static final String valueSingleChat = "singleChat";
    private static final String valueGroupChat = "groupChat";

    private static final String keyTitle = "title";
    private static final String keyIcon = "icon";

    /**
     * Built once per plugin instance with this prototype and shared by every delegate that
     * createDelegate returns.
     */
    private final PrototypeParser parser = new PrototypeParser(this);
    // Conversation kinds mapped to the names used in the prototype's "conversationType" list
    private final SparseArray<String> conversationTypeNames = new SparseArray<>();

    @Override
    public EpChatMenu provideDelegate() {
        return createDelegate();
    }

    /**
     * Kind 1 maps to singleChat and kind 2 to groupChat; any other kind has no entry.
     */
    public JsonChatAddMenu() {
        conversationTypeNames.append(1, valueSingleChat);
        conversationTypeNames.append(2, valueGroupChat);
    }

    /**
     * Returns a new delegate on each call, so each one's bound conversation is kept separately
     * while the parser is shared.
     */
    public EpChatMenuProxy createDelegate() {
        return new EpChatMenuProxy() {
            private Conversation conversation;

            @Override
            public void bindData(Object dataSource) {
                // Unchecked cast: the data source must be a Conversation; null leaves the delegate
                // unbound.
                bindConversation((Conversation)dataSource);
            }

            // Any Exception from building the params or fetching payloads is logged under logTag
            // and swallowed, so a failed click does not escape to the caller.
            @Override
            public void onSelected(Activity activity) {
                try {
                    ContextParam contextParam = new ContextParam();
                    contextParam.setMethodName("onClick");
                    contextParam.setParams(new HashMap<>(buildParams()));
                    parser.fetchPayloads(activity, contextParam, null);
                } catch (Exception e) {
                    IMLogger.logException(logTag, "", e);
                }
            }

            @Override
            public MenuObject getMenuObject() {
                MenuObject menuObject = new MenuObject();

                menuObject.title = parser.getPayload(keyTitle);
                menuObject.icon = parser.getDrawablePayloadOrDefault(DinggovAppContext.getApplication(),
                        keyIcon, new ColorDrawable(Color.TRANSPARENT));

                return menuObject;
            }

            @Override
            public void bindConversation(Conversation conversation) {
                this.conversation = conversation;
            }

            @Override
            public boolean isVisible() {
                if (conversation == null) {
                    return false;
                }
                String conversationId = conversation.getId();
                // Visibility requires the id to resolve in ConversationService's in-memory cache;
                // no other lookup is made here, so an uncached conversation stays hidden.
                com.alibaba.wukong.im.Conversation tmpConversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(conversationId);
                if (tmpConversation == null) {
                    return false;
                }
                if (ConversationUtil.INSTANCE.isDingdingConversation(tmpConversation)) {
                    return false;
                }
                // Example: a bound conversation of kind 2 looks up groupChat, so the entry shows
                // only if the prototype's conversationType list contains "groupChat"; a kind
                // outside 1 and 2 looks up null instead.
                return parser.getListPayload(keyConversationType).contains(conversationTypeNames.get(conversation.getKind()));
            }

            private Map<String, String> buildParams() {
                Map<String, String> params = new HashMap<String, String>();
                if (conversation == null) {
                    return params;
                }

                String conversationId = conversation.getId();
                if (!TextUtils.isEmpty(conversationId)) {
                    params.put("conversationId", conversationId);
                }

                return params;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        };
    }
}
