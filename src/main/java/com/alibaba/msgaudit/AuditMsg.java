package com.alibaba.msgaudit;

import java.io.Serializable;

/** A message to audit: its id and when it was sent. */
public class AuditMsg implements Serializable {
    public long msgId;
    public long sendTime;
}
