/*
 * One sender inside a combined message: the sender id, an optional representative message, the
 * messages sent by that sender, the profile, and the resolved nickname. getCount adds the display
 * count of the single message to the summed display count of the message list. Equality is by
 * value over profile, message, sender id and nickname.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.model.BaseItemObject;
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * 消息发送者信息
 * (1) senderId
 * (2) profile
 * (3) nickName
 * (4) count
 */
public class MsgSenderInfo extends BaseItemObject {
    public final long senderId;
    public Message message;
    public List<Message> messages;
    public UserProfileObject profile;
    public String nickname;

    /**
     * Takes senderId from the message, so msg must not be null.
     */
    public MsgSenderInfo(Message msg) {
        super(1);

        this.message = msg;
        this.senderId = msg.senderId();
    }

    /**
     * Used when only a uid is known. message and profile are filled in later by the fetcher.
     */
    public MsgSenderInfo(long senderId) {
        super(1);
        this.senderId = senderId;
    }

    public int getCount() {
        // Both counts come from CombinedMsgUtils, which accepts the single message and the list
        // separately.
        return CombinedMsgUtils.getDisplayCount(message) + CombinedMsgUtils.sumDisplayCount(messages);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The messages list is not part of equality; two infos with different lists but the same
        // other fields are equal.
        if (!(o instanceof MsgSenderInfo)) {
            return false;
        }
        MsgSenderInfo another = (MsgSenderInfo) o;

        if (profile == null && another.profile != null) {
            return false;
        }
        if (profile != null && !profile.equals(another.profile)) {
            return false;
        }

        if (message == null && another.message != null) {
            return false;
        }
        if (message != null && !message.equals(another.message)) {
            return false;
        }

        if (senderId != another.senderId || !TextUtils.equals(nickname, another.nickname)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses senderId, nickname and profile, a subset of the fields equals compares, so equal
        // objects get equal hashes. senderId is folded to int as high bits XOR low bits, the same
        // way Long.hashCode does it.
        int result = ((int) (senderId ^ (senderId >>> 32)) * 31) + (nickname != null ? nickname.hashCode() : 0);
        result = result * 31 + (profile != null ? profile.hashCode() : 0);
        return result;
    }
}
