/*
 * Provides a space-file menu action for chat messages, configured by a JSON prototype through one
 * PrototypeParser. Unlike the delegate-based menus, the plugin object itself holds the bound
 * message, which bindData or setMessage sets. It reads that message in isVisible and again when
 * onMenuClick assembles parameters. The action is visible only for a message whose conversation is
 * cached in memory and not flagged by ConversationUtil, whose type maps to file, and whose
 * conversation kind name is in the prototype's conversationType list. A click sends an "onClick"
 * ContextParam to parser.fetchPayloads.
 */
package com.alibaba.taurus.im.bbd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.im.extensionpoint.EpSpaceFileMenu;
import com.alibaba.dingtalk.im.openservice.model.Message;
import com.alibaba.dingtalk.im.openservice.model.MsgFileContent;
import com.alibaba.android.dingtalk.extension.action.Sortable;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.extension.dynamic.model.ContextParam;
import com.alibaba.taurus.im.utils.ConversationUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered for message space-file menus and Sortable; the $$Impl subclass supplies the sort
 * index.
 */
@RegisterPlugin(value = "prototype_im_message_space_file_menus")
public abstract class JsonChatSpaceFileMenu extends EpSpaceFileMenu implements ExtensionPrototype, Sortable {
    public static final String menuId = "im_json_chat_space_file_menu";

    private static final String logTag = "JsonChatSpaceFileMenu";

    private static final String keyMessageType = "messageType";
    private static final String keyConversationType = "conversationType";

    private static final String typeFile = "file";

    private static final String valueSingleChat = "singleChat";
    private static final String valueGroupChat = "groupChat";

    private static final String keyTitle = "title";
    private static final String keyIcon = "icon";

    private final PrototypeParser parser = new PrototypeParser(this);
    // Message types and conversation kinds mapped to the names used in the prototype's constraint lists
    private final SparseArray<String> messageTypeNames = new SparseArray<>();
    private final SparseArray<String> conversationTypeNames = new SparseArray<>();

    /**
     * Single bound message per plugin instance; binding a new one replaces it for both visibility
     * and click parameters.
     */
    private Message message = null;

    @Override
    public void bindData(Object dataSource){
        // Unchecked cast: the data source must be a Message.
        setMessage((Message)dataSource);
    }

    public JsonChatSpaceFileMenu() {
        // Only type 5 gets a name, so every other message type looks up null.
        messageTypeNames.append(5, typeFile);

        conversationTypeNames.append(1, valueSingleChat);
        conversationTypeNames.append(2, valueGroupChat);
    }
    @Override
    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public MenuObject getMenuObject() {
        MenuObject menuObject = new MenuObject();

        menuObject.title = parser.getPayload(keyTitle);
        menuObject.icon = parser.getDrawablePayloadOrDefault(DinggovAppContext.getApplication(),keyIcon, new ColorDrawable(Color.TRANSPARENT));

        return menuObject;
    }

    @Override
    public void onMenuClick(Context activity) {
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
    public boolean isVisible() {
        if (message == null || message.getConversation() == null) {
            return false;
        }

        String conversationId = message.getConversation().getId();
        // Resolves the id against ConversationService's in-memory cache only; an uncached
        // conversation hides the action.
        Conversation tmpConversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(conversationId);
        if (tmpConversation == null) {
            return false;
        }
        if (ConversationUtil.INSTANCE.isDingdingConversation(tmpConversation)) {
            return false;
        }

        List<String> messageTypes = parser.getListPayload(keyMessageType);
        List<String> conversationTypes = parser.getListPayload(keyConversationType);
        String msgType = messageTypeNames.get(message.getMessageType());
        String conversationType = conversationTypeNames.get(message.getConversation().getKind());
        // Example: a file message (type 5) in a kind 2 conversation is shown only if messageType
        // contains "file" and conversationType contains "groupChat".
        return (messageTypes.contains(msgType) && conversationTypes.contains(conversationType));
    }
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (message == null || message.getConversation() == null) {
            return params;
        }

        String conversationId = message.getConversation().getId();
        if (!TextUtils.isEmpty(conversationId)) {
            params.put("conversationId", conversationId);
        }

        if (message != null) {
            String messageId = message.getMessageId();
            if (!TextUtils.isEmpty(messageId)) {
                params.put("messageId", messageId);
            }

            // File messages also contribute the space and dentry ids from their MsgFileContent,
            // added without the emptiness check applied to the two ids above.
            if (message.getMessageType() == 5) {
                MsgFileContent content = (MsgFileContent)message.getContent();
                params.put("spaceId", content.getSpaceId());
                params.put("dentryId", content.getDentryId());
            }
        }

        return params;
    }


    /**
     * Enabled in every state, including when no message is bound.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
