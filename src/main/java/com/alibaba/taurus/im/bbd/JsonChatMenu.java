/*
 * Offers a message long-press menu entry configured by a JSON prototype: a shared PrototypeParser
 * supplies the title, icon, allowed message types and allowed conversation types. provideDelegate
 * builds a new EpChatMsgMenuProxy per call; the delegate keeps the message given to bindMessage
 * and consults it both in isVisible and when assembling click parameters. Visibility needs a bound
 * message whose conversation is cached in memory and not flagged by ConversationUtil, and whose
 * message type name and conversation kind name both appear in the prototype lists. Selecting the
 * entry passes an "onClick" ContextParam with the conversation and message ids to
 * parser.fetchPayloads; file messages also add their space and dentry ids.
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
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMsgMenu;
import com.alibaba.dingtalk.im.openservice.model.Message;
import com.alibaba.dingtalk.im.openservice.model.MsgFileContent;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.extension.dynamic.model.ContextParam;
import com.alibaba.taurus.im.impl.pluginproxy.EpChatMsgMenuProxy;
import com.alibaba.taurus.im.utils.ConversationUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RegisterPlugin(value = "prototype_im_message_long_press")
public abstract class JsonChatMenu extends EpChatMsgMenuProxy implements ExtensionPrototype{
    public static final String menuId = "im_json_chat_menu";

    private static final String logTag = "JsonChatMenu";

    private static final String keyMessageType = "messageType";
    private static final String keyConversationType = "conversationType";

    private static final String typeText = "text";
    private static final String typeImage = "image";
    private static final String typeVideo = "video";
    private static final String typeAudio = "audio";
    private static final String typeFile = "file";

    private static final String valueSingleChat = "singleChat";
    private static final String valueGroupChat = "groupChat";

    private static final String keyTitle = "title";
    private static final String keyIcon = "icon";

    /**
     * One parser per plugin instance, created with this prototype and used by all delegates.
     */
    private final PrototypeParser parser = new PrototypeParser(this);
    // Message types and conversation kinds mapped to the names used in the prototype's constraint lists
    private final SparseArray<String> messageTypeNames = new SparseArray<>();
    private final SparseArray<String> conversationTypeNames = new SparseArray<>();

    @Override
    public EpChatMsgMenu provideDelegate() {
        return createDelegate();
    }

    /**
     * Message type codes: 1 text, 2 image, 3 audio, 4 video, 5 file; audio is 3 and video is 4.
     * Conversation kinds: 1 singleChat, 2 groupChat. Unlisted codes have no entry.
     */
    public JsonChatMenu() {
        messageTypeNames.append(1, typeText);
        messageTypeNames.append(2, typeImage);
        messageTypeNames.append(3, typeAudio);
        messageTypeNames.append(4, typeVideo);
        messageTypeNames.append(5, typeFile);

        conversationTypeNames.append(1, valueSingleChat);
        conversationTypeNames.append(2, valueGroupChat);
    }

    public EpChatMsgMenuProxy createDelegate() {
        return new EpChatMsgMenuProxy() {
            // Starts null, which keeps the delegate hidden and its click params empty until
            // bindMessage runs.
            private Message message = null;

            @Override
            public void bindData(Object dataSource) {
                // Unchecked cast: the data source must be a Message.
                bindMessage((Message)dataSource);
            }

            @Override
            public void onSelected(Activity activity) {
                // A copy of the params map goes into the ContextParam; any Exception is logged and
                // dropped instead of reaching the caller.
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

                // The title comes from the "title" payload; the icon is read from the "icon"
                // payload with the application from DinggovAppContext and a transparent
                // ColorDrawable passed as the default.
                menuObject.title = parser.getPayload(keyTitle);
                menuObject.icon = parser.getDrawablePayloadOrDefault(DinggovAppContext.getApplication(),
                        keyIcon, new ColorDrawable(Color.TRANSPARENT));

                return menuObject;
            }

            @Override
            public boolean isVisible() {
                if (message == null || message.getConversation() == null) {
                    return false;
                }

                String conversationId = message.getConversation().getId();
                // The conversation must be present in ConversationService's in-memory cache; an
                // uncached one stays hidden.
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
                // Both lists must match. Example: message type 2 in a kind 1 conversation needs
                // "image" in messageType and "singleChat" in conversationType; a type 7 message
                // looks up null.
                return (messageTypes.contains(msgType) && conversationTypes.contains(conversationType));
            }

            @Override
            public void bindMessage(Message message) {
                this.message = message;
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

                    // Type 5 maps to file; its content is cast to MsgFileContent, and spaceId and
                    // dentryId are added without the emptiness checks that the two ids above get.
                    if (message.getMessageType() == 5) {
                        MsgFileContent content = (MsgFileContent)message.getContent();
                        params.put("spaceId", content.getSpaceId());
                        params.put("dentryId", content.getDentryId());
                    }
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
