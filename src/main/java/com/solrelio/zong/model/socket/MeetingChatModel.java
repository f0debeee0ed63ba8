/*
 * Serializable meeting chat message: schedule id, sender name and id, message text and send time.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class MeetingChatModel implements Serializable {

    public String scheduleId;

    public String userName;
    public int userID;

    // 聊天内容的文字
    public String sendText;
    public String sendTime;
}
