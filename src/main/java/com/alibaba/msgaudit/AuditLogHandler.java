/*
 * Callback that receives each log message together with its severity level.
 */
package com.alibaba.msgaudit;

public interface AuditLogHandler {
    void log(AuditLogLevel level,
             String msg);
}
