package com.alibaba.android.dingtalkim.monitor;

/**
 * The IM business flows whose outcome IMBizMonitor reports; each is a monitor point of its own.
 */
public enum BizType {
    PULL_ENCRYPT_KEY("pull_encrypt_key"),
    MSG_ENCRYPT("msg_encrypt"),
    MSG_DECRYPT("msg_decrypt"),
    GROUP_MEMBER_MANAGER("group_member_manager");

    public final String monitorPoint;

    BizType(String monitorPoint) {
        this.monitorPoint = monitorPoint;
    }
}
