package app.device;

import com.zenraria.emmsdk.api.model.MessageInfo;
import com.zenraria.emmsdk.api.model.MessageList;
import com.zenraria.emmsdk.component.net.response.info.MsgInfo;
import com.zenraria.emmsdk.component.net.response.info.MsgList;

public class MessageConverter2 {
    /**
     * Copies the counts and each message. The sender field becomes the title. A null source list
     * adds no messages.
     */
    public static MessageList toMessageList(MsgList src) {
        MessageList dst = new MessageList();
        dst.totalCount = src.totalCount;
        dst.totalUnreadCount = src.totalUnreadCount;
        if (src.msgList != null) {
            for (MsgInfo msgInfo : src.msgList) {
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.id = msgInfo.id;
                messageInfo.uuid = msgInfo.uuid;
                messageInfo.body = msgInfo.body;
                messageInfo.date = msgInfo.date;
                messageInfo.title = msgInfo.from;
                // Status "1" maps to READ, "10" to DELETED, and any other value to UNREAD.
                messageInfo.status = msgInfo.status.equals("1") ? MessageInfo.MessageStatus.READ :
                        (msgInfo.status.equals("10") ? MessageInfo.MessageStatus.DELETED : MessageInfo.MessageStatus.UNREAD);
                dst.msgList.add(messageInfo);
            }
        }
        return dst;
    }
}
