package com.alibaba.android.encrypt.utils;

/** The kind of an open-encryption alarm that AlarmUtils reports: its subtype and description. */
public class EncryptBizAlarmType {
    public final String subType;
    public final String desc;

    public EncryptBizAlarmType(String subType, String desc) {
        this.subType = subType;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return subType + ":" + desc;
    }
}
