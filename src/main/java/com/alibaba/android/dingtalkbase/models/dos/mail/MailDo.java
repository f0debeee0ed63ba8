package com.alibaba.android.dingtalkbase.models.dos.mail;

import java.io.Serializable;

/**
 * The mail carried by a chat message's extension (DoUtils maps it to and from the extension's
 * string map): the id of the sent mail.
 */
public class MailDo implements Serializable {
    public String mailMessageID;
}
