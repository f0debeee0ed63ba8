package com.alibaba.dingtalk.cmailbase.mail;

import com.alibaba.dingtalk.cmailbase.mail.model.MailSendToIMDo;

/**
 * Told when a mail being written is to be sent to a chat instead, or when writing it failed.
 */
public interface MailComposeListener {
    void onSendToIm(MailSendToIMDo mail, String type);

    void onComposeFailed(String reason);
}
