/*
 * Picks a push notification template id from a message's content type and whether its conversation
 * id contains a colon, which is treated as a group chat. Group cases get the odd id of each pair
 * and other chats the even one. Types with no template yield null, so no XPNInfo is attached.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.im.utils.Utils;

public class MessageXPNInfoBuilder {
    public static XPNInfo buildXPNInfo(Message message) {
        if (message == null || message.messageContent() == null) {
            return null;
        }

        Conversation conversation = message.conversation();
        int messageType = message.messageContent().type();
        // Example: a type 1 message in a conversation whose id contains a colon gets template 9;
        // without a colon it gets 10.
        boolean isGroupChat = Utils.containsColon(conversation.conversationId());
        int templateId = 0;
        // case values are message content types
        switch (messageType) {
            case 3:
                templateId = isGroupChat ? 15 : 16;
                break;
            case 2:
                templateId = isGroupChat ? 13 : 14;
                break;
            case 7:
            case 102:
            case 104:
            case 1205:
            case 6000:
            case 6001:
            case 6002:
            case 6003:
            case 6005:
            case 6008:
                templateId = isGroupChat ? 21 : 22;
                break;
            case 1:
                templateId = isGroupChat ? 9 : 10;
                break;
            case 103:
                templateId = isGroupChat ? 17 : 18;
                break;
            case 202:
                templateId = isGroupChat ? 19 : 20;
                break;
            default:
                break;
        }

        // Unlisted content types leave templateId at 0, which means no notification info.
        if (templateId == 0) {
            return null;
        }
        XPNInfo notification = new XPNInfo();
        notification.templateId = templateId;
        return notification;
    }
}
