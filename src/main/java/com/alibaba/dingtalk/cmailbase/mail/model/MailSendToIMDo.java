/*
 * Pairs a mail with the long id of the conversation it is sent to.
 */
package com.alibaba.dingtalk.cmailbase.mail.model;

import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;

public class MailSendToIMDo {
    /**
     * 邮件信息
     */
    public MailDo mailDo;
    /**
     * 邮件发送送到目标会话的id
     */
    public long conversationId;
}
