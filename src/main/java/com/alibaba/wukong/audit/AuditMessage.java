/*
 * Holds a message id and send time and converts them, one at a time or as a list, into the audit
 * library's AuditMsg objects.
 */
package com.alibaba.wukong.audit;

import com.alibaba.msgaudit.AuditMsg;

import java.util.ArrayList;
import java.util.List;

public final class AuditMessage {

    public long msgId = 0;
    public long sendTime = 0;

    public static AuditMsg toAuditMsg(AuditMessage message) {
        if (message == null) {
            return null;
        }
        AuditMsg auditMsg = new AuditMsg();
        auditMsg.msgId = message.msgId;
        auditMsg.sendTime = message.sendTime;
        return auditMsg;
    }

    /**
     * Always returns a new list, which is empty for null or empty input; null elements are dropped
     * because toAuditMsg returns null for them.
     */
    public static ArrayList<AuditMsg> toAuditMsgs(List<AuditMessage> messages) {
        ArrayList<AuditMsg> auditMsgs = new ArrayList<>();
        if (messages != null && messages.size() > 0) {
            for (AuditMessage message : messages) {
                AuditMsg auditMsg = toAuditMsg(message);
                if (auditMsg != null) {
                    auditMsgs.add(auditMsg);
                }
            }
        }
        return auditMsgs;
    }
}
