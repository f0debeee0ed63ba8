package com.alibaba.dingtalk.cmailbase.mail;

import com.alibaba.dingtalk.cmailbase.mail.model.CMailExtData;

/**
 * Told how the sending of a mail goes, for the mail with the local id and the client's UUID that
 * the send was started under: its progress, its completion with the server's mail message id, and
 * its failure with the server's code and message. Each event has its own set of parameters.
 */
public interface MailSendListener {

    /** Sending began. */
    void a(long id, String localUUID);

    /** Progress: current of total bytes sent. */
    void a(long id, String localUUID, CMailExtData data, long current, long total);

    /** Sent: the server gave the mail this message id. */
    void a(long id, String localUUID, CMailExtData data, String mailMessageID);

    /** Failed with the server's code and message. */
    void a(long id, String localUUID, CMailExtData data, String code, String message);
}
